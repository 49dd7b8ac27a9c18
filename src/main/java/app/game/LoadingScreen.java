/*
 * Loads startup assets and then hands over to the main menu. The constructor queues two atlases, a
 * skin and eight sounds on the AssetManager. Each render call after the first two frames advances
 * loading and draws a progress bar. When loading completes, the assets are copied into the Assets
 * statics and the SoundManager, and the game switches to MainMenuScreen and disposes this screen.
 * Frame 0 only renders, frame 1 creates the ShapeRenderer, and loading starts at frame 2.
 */
package app.game;

import app.core.Assets;
import app.core.GameState;
import app.core.SoundManager;
import app.screen.BaseScreen;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectSet;

public final class LoadingScreen extends BaseScreen {
    /**
     * Counts render calls, so the renderer exists (frame 1) before any loading or drawing starts
     * (frame 2 on).
     */
    public int frameCount = 0;
    public final GameState game;
    public final AssetManager assets;
    public ShapeRenderer progressRenderer;
    /**
     * The value is packed RGBA8888, so the final FF byte makes the bar fully opaque.
     */
    public final Color barColor = new Color(0x4048CCFF);

    public LoadingScreen(GameState game, AssetManager assets) {
        this.game = game;
        this.assets = assets;

        // Queue assets to be loaded
        this.assets.load("data/jpgs/jpgs.atlas", TextureAtlas.class);
        this.assets.load("data/sprite/sprite.atlas",
            TextureAtlas.class);
        this.assets.load("data/extraskin/extraskin.json", Skin.class);
        this.assets.load("audio/select.wav", Sound.class);
        this.assets.load("audio/combo.wav", Sound.class);
        this.assets.load("audio/end.wav", Sound.class);
        this.assets.load("audio/clock.wav", Sound.class);
        this.assets.load("audio/timewarning.wav", Sound.class);
        this.assets.load("audio/win.wav", Sound.class);
        this.assets.load("audio/explodeone.wav", Sound.class);
        this.assets.load("audio/exchange2.mp3", Sound.class);
    }

    /**
     * This empty override and the one for hide replace whatever BaseScreen does on show and hide.
     */
    @Override
    public final void show() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void render(float delta) {
        super.render(delta);

        if (frameCount == 1) {
            // Initialize the progress bar renderer
            progressRenderer = new ShapeRenderer();
        }

        // update loads a step and returns true once every queued asset is ready. It is called here
        // and again below, so one frame may load twice and the finish branch can run in the same
        // frame.
        if (frameCount > 1 && !this.assets.update()) {
            // The bar is 80% of the smaller stage side. On a 540x960 stage that is min(768, 432) =
            // 432 wide, starting at x 54 and y 288.
            int pgrsWidth = (int) Math.min(this.stage.getHeight() * .8f, this.stage.getWidth() * .8);
            int pgrsX = (int) (this.stage.getWidth() / 2 - (float) pgrsWidth / 2);
            int pgrsY = (int) (this.stage.getHeight() * .3f);
            // getProgress runs from 0 to 1, so this gives how many units of the bar are filled.
            int pgrsCurrentWidth = (int) (this.assets.getProgress() * pgrsWidth);
            this.progressRenderer.setColor(barColor);
            // Uses the stage camera so the rectangles are in stage units, matching the size
            // computed from the stage.
            this.progressRenderer.setProjectionMatrix(this.stage.getCamera().combined);
            // Draw progress bar border
            this.progressRenderer.begin(ShapeRenderer.ShapeType.Line);
            this.progressRenderer.rect(pgrsX, pgrsY, pgrsWidth, 20);
            this.progressRenderer.end();

            // Draw progress bar filling
            this.progressRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // Fill is inset inside the 20-high border; below about 3% progress it is empty.
            this.progressRenderer.rect(pgrsX + 5, pgrsY + 6, Math.max(0, pgrsCurrentWidth - 11), 9);
            this.progressRenderer.end();
        }

        if (frameCount > 1 && this.assets.update()) {
            // Register skins and texture atlases for later use
            Assets.skin = this.assets.get("data/extraskin" +
                "/extraskin.json");
            Assets.atlas = this.assets.get
                ("data/sprite/sprite.atlas");
            Assets.jpgsAtlas = this.assets.get
                ("data/jpgs/jpgs.atlas");

            // Set the sprite atlas texture filter to nearest
            ObjectSet<Texture> textures = Assets.atlas.getTextures();
            Texture.TextureFilter filter = Texture.TextureFilter.Nearest;
            for (Texture texture : textures) {
                texture.setFilter(filter, filter);
            }

            // Register the loaded sounds
            SoundManager sounds = Assets.soundManager;
            sounds.selectSound = this.assets.get("audio/select.wav");
            sounds.comboSound = this.assets.get("audio/combo.wav");
            sounds.endSound = this.assets.get("audio/end.wav");
            sounds.clockSound = this.assets.get("audio/clock.wav");
            sounds.timeWarningSound = this.assets.get("audio/timewarning.wav");
            sounds.winSound = this.assets.get("audio/win.wav");
            sounds.explodeSound = this.assets.get("audio/explodeone.wav");
            sounds.exchangeSound = this.assets.get("audio/exchange2.mp3");

            // Switch to the menu screen and dispose the old one
            MainMenuScreen menuScreen = new MainMenuScreen();
            // The current screen, this loading screen, is taken before setScreen so it can still
            // be disposed after the switch.
            Screen oldScreen = game.getScreen();
            game.setScreen(menuScreen);
            // Disposing here frees the progress renderer while render is still running; only the
            // frameCount increment follows.
            oldScreen.dispose();
        }

        frameCount++;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The renderer is null if the screen is disposed before frame 1.
        if (progressRenderer != null) {
            progressRenderer.dispose();
        }
    }
}
