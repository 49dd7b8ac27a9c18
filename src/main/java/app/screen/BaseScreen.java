package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.core.GameState;

/**
 * A screen drawn by its stage. Screens open on top of one another (the one below waits on
 * GameState's screen stack), replace one another, or go back to the one below; the device's back
 * key (Escape on the desktop) goes back.
 */
public class BaseScreen implements Screen {
    public final Stage stage;

    public BaseScreen() {
        this(540, 960);
    }

    public BaseScreen(int width, int height) {
        // FitViewport keeps the virtual size's aspect ratio and adds bars where the window's shape
        // differs.
        stage = new Stage(new FitViewport(width, height));
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    goBack();
                    // Returning true marks the key as handled.
                    return true;
                }
                return false;
            }
        });
    }

    /** Opens the screen on top of this one, which waits below it. */
    public void pushScreen(Screen screen) {
        GameState game = GameState.instance;
        // Pushed before switching, so goBack on the new screen returns here. This screen is not
        // disposed.
        game.screenStack.push(this);
        game.setScreen(screen);
    }

    /** Opens the screen in place of this one. */
    public void replaceScreen(Screen screen) {
        // Nothing is pushed, so going back from the new screen skips this one.
        GameState.instance.setScreen(screen);
        disposeLater();
    }

    /** Closes this screen and returns to the one below; with none below, the game ends. */
    public void goBack() {
        GameState game = GameState.instance;
        if (game.screenStack.isEmpty()) {
            Gdx.app.exit();
            return;
        }
        game.setScreen(game.screenStack.pop());
        disposeLater();
    }

    /** Brings the screen up to date after a popup on it has closed. */
    public void refresh() {
    }

    /** The screen may be left from inside its own stage's events, so it is disposed next frame. */
    private void disposeLater() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }

    @Override
    public void show() {
        // Set on every show, so a screen returned to by goBack takes input again.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera on the virtual area after each resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
