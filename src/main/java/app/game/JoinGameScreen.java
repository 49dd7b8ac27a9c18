/*
 * Screen for joining a LAN game as "Player2". The IP field is prefilled with this device's address
 * prefix, and Connect hands the field to ConnectClickListener. The constructor creates, starts and
 * registers the GameClient's kryonet Client. connectState starts at 1, becomes 2 after Connect and
 * 3 once a record arrives and a GameScreen takes over the client. dispose reads it to decide
 * whether to stop the client.
 */
package app.game;

import app.core.Assets;
import app.core.GameState;
import app.netplay.ClientListener;
import app.netplay.GameClient;
import app.screen.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.kryonet.Client;
import com.minikara.crack.netplay.dto.Network;

public final class JoinGameScreen extends BaseScreen {
    public final GameClient matchController;
    /**
     * Holds the values 1, 2 or 3. It is written by ConnectClickListener and by the posted runnable
     * below, and read in dispose.
     */
    public volatile int connectState = 1;

    public JoinGameScreen() {
        super(540, 960);

        // Set menu background
        Image background = new Image(Assets.atlas.findRegion("square-backb"));
        background.setScaling(Scaling.fill);
        background.setFillParent(true);
        this.stage.addActor(background);

        final String ownIP = Network.getIP();
        String base = ownIP.substring(0, ownIP.lastIndexOf(".") + 1);

        TextField ipText = new TextField(base, Assets.skin);
        new TextField("Player2", Assets.skin);

        Label title = new Label("Input the IP of server which you could see from other player who created the game.", Assets.skin);
        title.setWrap(true);

        final TextButton connect = new TextButton("Connect", Assets.skin);

        TextButton back = new TextButton("Back", Assets.skin);

        Table buttons = new Table();
        Table menuItems = new Table();

        menuItems.add(title).expandX().fillX().pad(50).row();
        menuItems.add(ipText).width(440).pad(50).row();

        buttons.add(connect).size(150, 75).pad(50);
        buttons.add(back).size(150, 75).pad(50);

        // The 400-unit bottom pad pushes the title, field and buttons toward the top of the
        // screen.
        menuItems.add(buttons).expandX().fillX().pad(50, 50, 400, 50).row();
        menuItems.setFillParent(true);
        this.stage.addActor(menuItems);

        connect.addListener(new ConnectClickListener(this, ipText, connect));

        back.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                goBack();
                Assets.soundManager.playClick();
            }
        });

        matchController = new GameClient("Player2");
        // postRunnable runs the screen switch on the rendering thread, where scene work belongs,
        // whichever thread calls the listener.
        matchController.recordListener = (record) -> {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    // This is set before the switch, so whenever this screen is disposed, dispose
                    // leaves running the client the new GameScreen now holds.
                    connectState = 3;
                    ((BaseScreen) GameState.instance.getScreen()).replaceScreen(new GameScreen(matchController, null, record));
                }
            });
        };
        matchController.client = new Client();
        matchController.client.start();
        // Registration and the listener are set up here in the constructor, before any Connect
        // click can hand this client to ConnectThread.
        Network.register(matchController.client);
        matchController.client.addListener(new ClientListener(matchController));

    }

    @Override
    public final void dispose() {
        super.dispose();

        // Stops the client, connected or not, unless a game took it over.
        if (connectState != 3) {
            matchController.client.stop();
        }
    }
}
