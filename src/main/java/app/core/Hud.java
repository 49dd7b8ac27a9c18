package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The side panel beside a board: the level or puzzle, the moves, the level reached, the counter, and
 * a bonus that flashes after a big match or a chain.
 */
public final class Hud extends Table {
    public final Label levelLabel;
    public final Label survivalLabel;
    public final Label counterLabel;
    public final Label movesLabel;
    public final Label bonusLabel;

    /**
     * level is zero-based and shown one-based: index 4 shows "5".
     */
    public Hud(int level) {
        Label.LabelStyle style = Assets.skin.get("default", Label.LabelStyle.class);
        levelLabel = new Label(String.valueOf(level + 1), style);
        survivalLabel = new Label("0", style);
        // Counter and moves start empty, survival starts at "0", until the setters run.
        counterLabel = new Label("", style);
        movesLabel = new Label("", style);
        bonusLabel = new Label("", style);
        bonusLabel.setColor(Color.YELLOW);
        // Rows stack from the panel's top edge.
        top();
        // Row order is fixed here: title, level, moves, survival, counter, bonus.
        add(new Label("Level", style)).row();
        add(levelLabel).padBottom(10).row();
        add(movesLabel).padBottom(10).row();
        add(survivalLabel).padBottom(10).row();
        add(counterLabel).padBottom(10).row();
        add(bonusLabel).row();
    }

    /** The survival level, which sets the speed. */
    public void setSurvivalLevel(int level) {
        survivalLabel.setText("Lv " + level);
    }

    public void setCounter(int counter) {
        counterLabel.setText(String.valueOf(counter));
    }

    /** The moves made (the score) on a rising board, or the moves left on a puzzle. */
    public void setMoves(int moves) {
        movesLabel.setText("Moves " + moves);
    }

    public void showBonus(int bonus) {
        bonusLabel.setText("+" + bonus);
        // Clears a fade still running from an earlier bonus and restores full alpha, so each bonus
        // shows 1 s, then fades over 0.5 s.
        bonusLabel.clearActions();
        bonusLabel.getColor().a = 1;
        bonusLabel.addAction(Actions.sequence(Actions.delay(1f), Actions.fadeOut(0.5f)));
    }
}
