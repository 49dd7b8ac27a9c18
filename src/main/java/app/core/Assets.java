package app.core;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import simulator.Level;

/**
 * The game's shared state: loaded art and sounds, saved settings, the current level and the
 * mode flags that the screens set for one another.
 */
public final class Assets {
    /** data/sprite/sprite.atlas: squares, heroes, icons and frames. */
    public static TextureAtlas atlas;
    /** data/jpgs/jpgs.atlas: the backgrounds and world maps. */
    public static TextureAtlas jpgsAtlas;
    /**
     * Static state outlives every screen; fields without an initializer stay null until assigned,
     * settings, soundManager and series in GameState.create.
     */
    public static Skin skin;
    public static SoundManager soundManager;
    public static Settings settings;
    /** The VS. AI series (GameState creates it). */
    public static SeriesStore series;
    /** The level or puzzle being played. */
    public static RandomSource currentLevel = new RandomSource();
    /** The puzzles read from the level file, and one solution token per puzzle. */
    public static ArrayList<Level> levels = new ArrayList<>();
    /**
     * Same order as levels, so solutions.get(i) belongs to levels.get(i).
     */
    public static ArrayList<String> solutions = new ArrayList<>();
    /** 1 for numbered levels, VS. AI, survival and LAN; 2 for puzzle and train. */
    public static int mode = 1;
    /**
     * ExploreClickListener sets 1 when it opens level select.
     */
    public static int menuState;
    public static int adMode = 1;
    public static int ratePromptMode;

    /**
     * Only static members; never instantiated.
     */
    private Assets() {
    }
}
