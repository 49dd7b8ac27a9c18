package app.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.core.GameState;

/**
 * Desktop start: the game in a window of the 540x960 stage's shape, with no ads or store.
 */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Blocks");
        // 405x720 is 540x960 at 0.75, the same 9:16 shape.
        config.setWindowedMode(405, 720);
        // No purchase manager or ad host is set, so both stay null.
        new Lwjgl3Application(new GameState(), config);
    }
}
