/*
 * Hosts a two-player LAN match: the constructor shows this device's IP, starts a Kryonet server on
 * TCP port 54555, then starts the host's own client and connects it to that server at localhost.
 * When the client receives a record, the current screen is replaced by a GameScreen that takes
 * over the client, the server and the record. connectionState links those steps to dispose, which
 * stops the networking only while no game has started.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.kryonet.Client;
import com.minikara.crack.netplay.dto.Network;
import com.minikara.crack.netplay.dto.VsNetRecordDto;

import java.io.IOException;

import app.netplay.ClientListener;
import app.netplay.ConnectThread;
import app.netplay.GameClient;
import app.netplay.GameRoom;
import app.netplay.GameServer;
import app.netplay.ServerListener;
import app.screen.BaseScreen;
import app.core.Assets;
import app.core.GameState;

public final class LanHostScreen extends BaseScreen {

	public final GameRoom server; //the host
	public final GameClient client; //the client
	
	/**
	 * Starts at 1 while waiting for the second player and becomes 2 when the posted switch to
	 * GameScreen runs; dispose reads it to decide whether to stop the server and client.
	 */
	public volatile int connectionState = 1;
	
	public LanHostScreen() {
		super(540, 960);
		server = new GameRoom();
		
		final Image background = new Image(Assets.atlas.findRegion("square-backb"));
		background.setScaling(Scaling.fill);
		background.setFillParent(true);
		stage.addActor(background);
		
		final Label ipTitle = new Label("Server IP:", Assets.skin.get("title", Label.LabelStyle.class));
		ipTitle.setAlignment(Align.left);
		
		final Label ipLabel  = new Label(Network.getIP(), Assets.skin.get("title", Label.LabelStyle.class));
		ipLabel.setAlignment(Align.left);
		
		final Label waitingLabel  = new Label("Waiting other player to join. \nOther player could use the above IP to Join", Assets.skin);
		waitingLabel.setAlignment(Align.left);
		waitingLabel.setWrap(true);
		
		final Actor back = new TextButton("Back", Assets.skin);
		
		final Table table = new Table();
		table.add(ipTitle).expandX().fillX().pad(15).row();
		table.add(ipLabel).expandX().fillX().pad(15).row();
		table.add(waitingLabel).expandX().fillX().pad(15).row();
		table.add(back).size(150, 75).pad(100);
		
		table.setFillParent(true);
		stage.addActor(table);
		
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goBack();
				Assets.soundManager.playClick();
			}
		});
		
		server.server = new GameServer();
		// Kryonet needs the same classes registered on both ends, so the server here and the
		// client below both go through Network.register.
		Network.register(server.server);
		server.server.addListener(new ServerListener(server));
		// A failed bind or start is only printed; construction goes on and the host client still
		// tries to connect.
		try {
			server.server.bind(54555);
			server.server.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		client = new GameClient("Player1");
		client.recordListener = new GameClient.RecordListener() {
			@Override
			public void onRecord(final VsNetRecordDto record) {
				// The screen change is posted so that it runs on the libGDX render thread, where
				// stage and screen changes are made.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Set before the switch so that dispose of this screen sees 2 and leaves
						// the server and client running for GameScreen.
						connectionState = 2;
						((BaseScreen) GameState.instance.getScreen()).replaceScreen(new GameScreen(client, server, record));
					}
				});
			}
		};
		
		client.client = new Client();
		client.client.start();
		
		Network.register(client.client);
		client.client.addListener(new ClientListener(client));
		
		// Builds a popup saying the address could not be reached, with a Go button; the runnable
		// is only created here and handed to ConnectThread.
		final Runnable connectionFailed = new Runnable() {
			@Override
			public void run() {
				final Table popup = new Table();
				popup.setBackground(new NinePatchDrawable(Assets.skin.getPatch("BgPopupFrame02")));
				stage.addActor(popup);
				popup.setBounds(
						stage.getWidth() * 0.1f, 
						stage.getHeight() * 0.3f, 
						stage.getWidth() * 0.8f, 
						stage.getHeight() * 0.33f);
				Label label = new Label("You can not reach the server address you inputted. Please make sure the server IP is correct and you are in the same local network. This is a LAN versus game which means you and your friend's phone should be in the same local network. For example, you could connect to the same WIFI or let one of your phone work as a Hotspot and the other join the WIFI.", 
						Assets.skin.get("default-green", Label.LabelStyle.class));
				label.setWrap(true);
				popup.add(label).expand().fill().row();
				
				final Actor go = new TextButton("Go", Assets.skin);
				popup.add(go).size(180, 90).pad(10);
				
				go.addListener(new HostDismissListener(LanHostScreen.this, popup));
				
				popup.setFillParent(true);
				stage.addActor(popup);
			}
		};
		// The host's client reaches its own server through localhost, on a started thread so the
		// constructor does not wait for the connection.
		if (!client.connected) {
			new ConnectThread(client, "localhost", connectionFailed).start();
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The server and the host's own client are stopped only if no game took them over; after a
		// match starts they belong to GameScreen.
		if (connectionState == 1) {
			server.server.stop();
			client.client.stop();
		}
	}
}
