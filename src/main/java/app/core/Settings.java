package app.core;

import java.util.ArrayList;
import java.util.Collections;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved progress on the "crack-pref" preferences: level progress and best scores, survival top
 * scores, solved puzzles and the Pro purchase.
 */
public final class Settings {
    public final Preferences prefs;
    public boolean pro;
    public int progress;
    public int gamesPlayed;
    public final ArrayList<Integer> levelScores;
    public final ArrayList<Integer> topScores;
    public final ArrayList<Integer> solved;
    /** The first puzzle not solved yet; a fresh install has puzzle 0 new. */
    public final ArrayList<Integer> newPuzzles = new ArrayList<>();

    public Settings() {
        prefs = Gdx.app.getPreferences("crack-pref");
        pro = prefs.getBoolean("isPro", false);
        progress = prefs.getInteger("progress", 0);
        gamesPlayed = prefs.getInteger("gamesPlayed", 0);
        levelScores = readList("ls");
        topScores = readList("ts");
        solved = readList("pp");
        // Must come after solved is read, since it is worked out from it.
        findNewPuzzle();
    }

    /**
     * Writes every field and flushes once, then refreshes newPuzzles for the puzzles just solved.
     */
    public void save() {
        prefs.putBoolean("isPro", pro);
        prefs.putInteger("progress", progress);
        prefs.putInteger("gamesPlayed", gamesPlayed);
        writeList("ls", levelScores);
        writeList("ts", topScores);
        writeList("pp", solved);
        prefs.flush();
        findNewPuzzle();
    }

    private void findNewPuzzle() {
        newPuzzles.clear();
        // The highest solved plus one, not the first gap: solved [0, 1, 4] gives 5; none solved
        // gives 0.
        newPuzzles.add(solved.isEmpty() ? 0 : Collections.max(solved) + 1);
    }

    /** A list is kept as its size under key + "size" and its entries under key + "_" + i. */
    private ArrayList<Integer> readList(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        // A missing size key reads 0, giving an empty list; a missing entry reads 0.
        int size = prefs.getInteger(key + "size", 0);
        for (int i = 0; i < size; i++) {
            list.add(prefs.getInteger(key + "_" + i, 0));
        }
        return list;
    }

    private void writeList(String key, ArrayList<Integer> list) {
        // A shorter list leaves older entries past the size in the file; readList ignores them.
        prefs.putInteger(key + "size", list.size());
        for (int i = 0; i < list.size(); i++) {
            prefs.putInteger(key + "_" + i, list.get(i));
        }
    }
}
