/*
 * Turns board simulator events into scene2d animations, sounds, HUD label updates, saved progress
 * and, when a sender or result callback is attached, network messages. State is shared through the
 * Board it was given: onFall, onSwap, onRemove and onExplode keep the ColorPiece slots in
 * screen.tiles in step with the simulator, while the scroll, HUD and settings are updated from the
 * other callbacks. The comboCount field counts nonzero chain reports across calls, and the next
 * zero report turns that run into one obstacle message. Game over and goal reached each schedule a
 * screen change two seconds later.
 */
package app.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.minikara.crack.netplay.dto.EventAddObstacleDto;
import com.minikara.crack.netplay.dto.EventLoseDto;
import com.minikara.crack.netplay.dto.ExplodeDto;

import app.game.LevelCompleteScreen;
import app.game.GameOverScreen;

import simulator.BoardSimulator;
import simulator.ObstacleBlock;
import simulator.SquareType;

import app.core.GameState;
import app.core.AdHost;
import app.core.Assets;
import app.core.RandomSource;
import app.core.Settings;
import app.core.SoundManager;

import app.screen.BaseScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class GameBoardListener implements BoardSimulator.BoardListener
{
    public final Board screen;
    public final BaseScreen navigator;
    /**
     * Mode 1 and 2 are single player, mode 3 sends events over the network; any other value skips
     * both mode switches in onGameOver.
     */
    public final int mode;
    /**
     * Counts nonzero onChain reports since the last zero report; onChain sends the run and resets
     * this to 0.
     */
    public int comboCount;

    public GameBoardListener(final Board screen, final BaseScreen uiNav, final int mode)
    {
        this.screen = screen;
        this.navigator = uiNav;
        this.mode = mode;
        comboCount = 0;
    }

    @Override
    public void onGameOver()
    {
        screen.mode = 3;
        if (mode == 2)
        {
            // keep the five best scores
            Settings settings = Assets.settings;
            int moves = screen.moveCount;
            settings.gamesPlayed++;
            ArrayList<Integer> topScores = settings.topScores;
            if (topScores.size() < 5)
            {
                topScores.add(moves);
            }
            else
            {
                // Sorting ascending puts the lowest kept score at index 0, so a new score can
                // replace only the current minimum: [3,7,9,12,15] with 10 moves becomes
                // [10,7,9,12,15].
                Collections.sort(topScores);
                if (topScores.get(0) < moves)
                    topScores.set(0, moves);
            }
            settings.save();
        }

        BoardSimulator model = screen.grid;
        int width = model.columns;
        int rowCount = model.getRowCount();
        // Gray-out starts one row above the scroll offset, clamped to 0, and ends at the smaller
        // of the row count and maxRow-1, inclusive.
        int startr = model.getScrollOffset() - 1;
        int endr = rowCount < model.maxRow - 1 ? rowCount : model.maxRow - 1;
        if (startr < 0)
            startr = 0;
        for (int y = startr; y <= endr; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                if (screen.tiles.getSquare(x, y) == null)
                    continue;
                if (!screen.tiles.getSquare(x, y).color.equals(SquareType.SQ_EMPTY))
                {
                    // The delay grows 0.1 s per row from startr, so rows gray out in a wave: row
                    // startr waits 0.1 s and startr+4 waits 0.5 s.
                    screen.tiles.getSquare(x, y).grayOut((y - startr + 1) * 0.1f);
                }
            }
        }

        if (screen.callbacks != null)
            screen.callbacks.onRetry();

        switch (mode)
        {
            // single player modes
            case 1:
            case 2:
                // GameOverScreen replaces the current screen after two seconds, while the gray-out
                // wave plays.
                screen.addAction(Actions.delay(2, Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        navigator.replaceScreen(new GameOverScreen(navigator));
                    }
                })));
                Assets.soundManager.stopMusic();
                SoundManager sounds = Assets.soundManager;
                if (sounds.effectOn)
                    sounds.endSound.play();
                String levelName = Assets.currentLevel.levelName();
                AdHost tracker = GameState.instance.tracker;
                if (tracker != null)
                    tracker.logEvent("failLevel_" + levelName);
                break;

            // network play
            case 3:
                if (screen.resultCallback != null)
                    screen.resultCallback.onEnd();
                if (screen.netSender != null)
                {
                    // In network play the loss is sent with a score of 0, not moveCount.
                    EventLoseDto event = new EventLoseDto();
                    event.score = 0;
                    screen.netSender.send(event);
                }
                break;
        }

        // Ad mode 1 skips the ad on the level at index 0, mode 2 shows it on every game over, and
        // other values show none.
        switch (Assets.adMode)
        {
            case 1:
                if (Assets.currentLevel.index > 0)
                {
                    Gdx.app.log("board", "show ad");
                    GameState.instance.showAd();
                }
                break;

            case 2:
                Gdx.app.log("board", "show ad");
                GameState.instance.showAd();
                break;
        }
    }

    @Override
    public void onNearTop()
    {
        // shake the remaining pieces vertically
        final BoardSimulator model = screen.grid;
        final int width = model.columns;
        final int height = model.getRowCount();
        for (int y = screen.grid.getScrollOffset(); y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                if (screen.tiles.getSquare(x, y) == null)
                    continue;
                if (!screen.tiles.getSquare(x, y).color.equals(SquareType.SQ_EMPTY))
                {
                    ColorPiece sq = screen.tiles.getSquare(x, y);
                    Random rand = ColorPiece.random;
                    // Each piece starts after a random wait of up to 0.5 s. It then repeats three
                    // times a bounce of size/3 and then size/6, squashing to 70% height while it
                    // does so. moveTo(0, 0) returns the face image to its origin inside the piece.
                    sq.faceImage.addAction(
                            Actions.delay(rand.nextFloat() * 0.5f,
                            Actions.repeat(3,
                            Actions.parallel(Actions.sequence(
                             Actions.moveBy(0, sq.size / 3, 0.3f),
                                Actions.delay(0.1f),
                                    Actions.moveTo(0, 0, 0.2f),
                                    Actions.moveBy(0, sq.size / 6, 0.1f),
                                    Actions.moveTo(0, 0, 0.1f),
                                    Actions.delay(0.1f)
                                ),
                            Actions.sequence(
                                    Actions.scaleTo(1, 0.7f, 0.4f),
                                    Actions.scaleTo(1, 1, 0.2f),
                                    Actions.delay(0.3f)
                                ))))
                            );
                }
            }
        }

        SoundManager sounds = Assets.soundManager;
        if (sounds.effectOn)
            sounds.timeWarningSound.play();

        if (screen.callbacks != null)
            screen.callbacks.onStart();
    }

    /**
     * Only matches of more than three pieces earn a bonus; smaller ones pause the scroll for a
     * quarter second.
     */
    @Override
    public void onMatch(int matchCount, int x, int y)
    {
        if (matchCount > 3)
        {
            Gdx.app.log("sim", "informMatch=" + matchCount);
            screen.addActor(FloatingHint.createAt(1, matchCount, x, y));
            // Pause and bonus both use matchCount-1, so a four-piece match pauses the scroll by 3
            // and shows a bonus of 3.
            screen.scroll.pause(matchCount - 1);
            screen.hud.showBonus(matchCount - 1);
            SoundManager sounds = Assets.soundManager;
            if (sounds.effectOn)
                sounds.comboSound.play();
            if (screen.context != null)
            {
                // Tiers start at four-piece matches: 4 maps to label 0, 5 to label 1, and anything
                // past the last icon to the last label.
                int index = matchCount - 4;
                if (index < 0)
                    index = 0;
                else if (index >= screen.context.colorIconNames.length)
                    index = screen.context.colorIconNames.length - 1;
                // Labels hold "*N". substring(1) drops the star before parsing, so any other text
                // throws NumberFormatException.
                int value = Integer.parseInt(screen.context.colorLabels[index].getText().toString().substring(1));
                ++value;
                screen.context.colorLabels[index].setText("*" + value);
            }

            if (screen.callbacks != null)
            {
                screen.callbacks.onPause();
            }

            if (screen.resultCallback != null)
            {
                // The opponent's obstacle level is matchCount-1, the same value sendMatchEvent
                // sends.
                screen.resultCallback.onSpawn(matchCount - 1);
            }
            if (screen.netSender != null)
            {
                sendMatchEvent(matchCount);
            }
        }
        else
        {
            screen.scroll.pause(0.25f);
        }
    }

    @Override
    public void onChain(int comboCount, int x, int y)
    {
        // The parameter shadows the field: the parameter is this report's chain, and
        // this.comboCount counts reports in a row.
        if (comboCount != 0)
        {
            Gdx.app.log("sim", "informCombo=" + comboCount);
            screen.addActor(FloatingHint.createAt(2, comboCount, x, y));
            screen.scroll.pause(comboCount - 1);
            screen.hud.showBonus(comboCount - 1);
            if (screen.context != null)
            {
                // Label 0 is a chain of 2. After its label goes up, the label one tier below goes
                // down, so a chain rising from 2 to 3 moves one count from label 0 to label 1. A
                // value that would drop below zero leaves the label unchanged.
                int index = comboCount - 2;
                if (index < 0)
                    index = 0;
                else if (index >= screen.context.multiplierIconNames.length)
                    index = screen.context.multiplierIconNames.length - 1;
                int value = Integer.parseInt(screen.context.multiplierLabels[index].getText().toString().substring(1));
                ++value;
                screen.context.multiplierLabels[index].setText("*" + value);
                if (index > 0)
                {
                    --index;
                    value = Integer.parseInt(screen.context.multiplierLabels[index].getText().toString().substring(1));
                    --value;
                    if (value >= 0)
                        screen.context.multiplierLabels[index].setText("*" + value);
                }
            }
            ++this.comboCount;
        }
        else
        {
            // A zero report ends the run and sends an obstacle of level run length plus 5, so
            // three nonzero reports in a row send level 8.
            if (this.comboCount > 0)
            {
                if (screen.resultCallback != null)
                {
                    screen.resultCallback.onSpawn(this.comboCount - 1 + 6);
                }
                if (screen.netSender != null)
                {
                    EventAddObstacleDto event = new EventAddObstacleDto();
                    event.level = this.comboCount - 1 + 6;
                    screen.netSender.sendObstacle(event);
                }
                this.comboCount = 0;
            }
        }
    }

    @Override
    public void onLevelUp(int score)
    {
        // Fall speed grows linearly with score: 0 gives 6.48, 15 gives 9.72 and 30 gives 12.96.
        screen.fallSpeed = (score / 30.0f + 1.0f) * 6.48f;
        screen.hud.setSurvivalLevel(score);

        if (screen.callbacks != null)
            screen.callbacks.onStart();
    }

    @Override
    public void onScoreChanged(int moveCount)
    {
        screen.hud.setMoves(moveCount);
        // onGameOver and onGoalReached later save this stored count as the score.
        screen.moveCount = moveCount;
        if (mode == 3)
        {
            if (screen.resultCallback != null)
                screen.resultCallback.onIdle();
        }
    }

    /**
     * Moves the piece's grid slot from source to target and animates it; the source slot is left
     * empty.
     */
    @Override
    public void onFall(int from_x, int from_y, int to_x, int to_y)
    {
        System.out.println("fall:" + from_x + "," + from_y + "," + to_x + "," + to_y);
        ColorPiece sq = screen.tiles.getSquare(from_x, from_y);
        // A piece already cleared, for example by onExplode or onRemove, is logged and skipped.
        if (sq == null)
        {
            Gdx.app.log("board", "want to fall but already removed");
            return;
        }
        // Clearing the source before writing the target keeps the piece when both cells map to the
        // same ring slot of SquareGrid.
        screen.tiles.setSquare(from_x, from_y, null);
        screen.tiles.setSquare(to_x, to_y, sq);
        screen.animateFall(sq, from_x, from_y, to_x, to_y, screen.idleTask, 0.0f);
    }

    @Override
    public void onGoalReached()
    {
        // explode the remaining pieces
        BoardSimulator model = screen.grid;
        int width = model.columns;
        int rowCount = model.getRowCount();
        // Unlike onGameOver, the sweep starts at the scroll offset itself.
        int startr = model.getScrollOffset();
        int endr = rowCount < model.maxRow - 1 ? rowCount : model.maxRow - 1;
        for (int y = startr; y <= endr; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                if (screen.tiles.getSquare(x, y) == null)
                    continue;
                if (!screen.tiles.getSquare(x, y).color.equals(SquareType.SQ_EMPTY))
                {
                    // Row position and span let onExplode stagger effects by row: with startr 2
                    // and endr 12, row 7 gets 0.4*5/10 = 0.2 s.
                    onExplode(x, y, y - startr, endr - startr);
                }
            }
        }

        if (screen.callbacks != null)
            screen.callbacks.onPause();

        Settings settings = Assets.settings;
        int numMoves = screen.moveCount;
        RandomSource level = Assets.currentLevel;
        int index = level.index;
        // Progress advances by one only when the finished level is at or past it, so replaying an
        // earlier level leaves it unchanged.
        if (index >= settings.progress)
            settings.progress++;
        // Keeps the higher of the stored and new move counts per level index; when the list is no
        // longer than the index, the count is appended.
        if (settings.levelScores.size() <= index)
            settings.levelScores.add(numMoves);
        else if (settings.levelScores.get(index) < numMoves)
            settings.levelScores.set(index, numMoves);
        settings.save();

        Runnable runner = new Runnable()
        {
            @Override
            public void run()
            {
                screen.mode = 2;
                int colorLabelsUsed = 0;
                int multiplierLabelsUsed = 0;
                if (screen.context != null)
                {
                    // Counts tiers whose label is not "*0", meaning reached at least once, and
                    // passes those counts to LevelCompleteScreen.
                    for (int i = 0; i < screen.context.colorIconNames.length; ++i)
                    {
                        if (!screen.context.colorLabels[i].getText().equals("*0"))
                            ++colorLabelsUsed;
                    }
                    for (int i = 0; i < screen.context.multiplierIconNames.length; ++i)
                    {
                        if (!screen.context.multiplierLabels[i].getText().equals("*0"))
                            ++multiplierLabelsUsed;
                    }
                    navigator.pushScreen(new LevelCompleteScreen(navigator, screen.moveCount, colorLabelsUsed, multiplierLabelsUsed));
                }
                else
                {
                    navigator.pushScreen(new LevelCompleteScreen(navigator, screen.moveCount, 0, 0));
                }
            }
        };
        screen.addAction(Actions.delay(2, Actions.run(runner)));
        Assets.soundManager.stopMusic();
        SoundManager sounds = Assets.soundManager;
        if (sounds.effectOn)
            sounds.winSound.play();
        String levelName = level.levelName();
        AdHost tracker = GameState.instance.tracker;
        if (tracker != null)
            tracker.logEvent("finishLevel_" + levelName);
        // Ad mode is not checked here; any level past index 0 shows an ad.
        if (level.index > 0)
        {
            Gdx.app.log("board", "show ad");
            GameState.instance.showAd();
        }
    }

    @Override
    public void onExplode(int x, int y, int i, int n)
    {
        final ColorPiece sq = screen.tiles.getSquare(x, y);
        // i/n is the row's place in the sweep, and n of 0 gives no delay instead of dividing by
        // zero. The slot is cleared at once, before the animation, so later lookups find it empty.
        float delay = (n == 0) ? 0 : (0.4f * i / n);
        screen.tiles.setSquare(x, y, null);
        if (sq != null)
        {
            // Waits 0.35 s, flashes, waits 0.3 s, then spawns the explosion effect (sending it
            // when a sender is set) and finally removes the piece actor.
            sq.addAction(Actions.delay(0.35f,
                Actions.sequence(Actions.run(new SquareActionRunnable(sq)),  Actions.delay(0.3f),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ExplosionEffect mayhem = new ExplosionEffect(x, y, sq.color, delay);
                            mayhem.setTouchable(Touchable.disabled);
                            screen.addActor(mayhem);
                            if (screen.netSender != null)
                            {
                                ExplodeDto ex = new ExplodeDto();
                                ex.xi = mayhem.gridX;
                                ex.yi = mayhem.gridY;
                                ex.emitDelay = mayhem.delay;
                                ex.squareType = mayhem.color.ordinal();
                                screen.netSender.send(ex);
                            }
                        }
                    }),
                    Actions.removeActor())

            ));
        }
    }

    @Override
    public int indexOf(int x, int y)
    {
        // Returns -1 for an empty slot, otherwise the piece's own index.
        ColorPiece sq = screen.tiles.getSquare(x, y);
        if (sq == null)
            return -1;
        return sq.index;
    }

    @Override
    public void onHalfway()
    {
        // shake the remaining pieces sideways
        final BoardSimulator model = screen.grid;
        final int width = model.columns;
        final int height = model.getRowCount();
        for (int y = screen.grid.getScrollOffset(); y < height; ++y)
        {
            for (int x = 0; x < width; ++x)
            {
                if (screen.tiles.getSquare(x, y) == null)
                    continue;
                if (!screen.tiles.getSquare(x, y).color.equals(SquareType.SQ_EMPTY))
                {
                    ColorPiece sq = screen.tiles.getSquare(x, y);
                    Random rand = ColorPiece.random;
                    // Each piece picks a random side. It moves a full piece size split into a
                    // third and then a sixth, while squashing to 70% width.
                    int direction = rand.nextBoolean() ? 1 : -1;
                    float distance = direction * sq.size;
                    sq.faceImage.addAction(
                            Actions.delay(rand.nextFloat() * 0.5f,
                            Actions.repeat(3,
                            Actions.parallel(Actions.sequence(
                                    Actions.moveBy(distance / 3, 0, 0.3f),
                                    Actions.delay(0.1f),
                                    Actions.moveTo(0, 0, 0.2f),
                                    Actions.moveBy(distance / 6, 0, 0.1f),
                                    Actions.moveTo(0, 0, 0.1f),
                                    Actions.delay(0.1f)
                                ),
                            Actions.sequence(
                                    Actions.scaleTo(0.7f, 1, 0.4f),
                                    Actions.scaleTo(1, 1, 0.2f),
                                    Actions.delay(0.3f)
                                ))))
                            );
                }
            }
        }

        SoundManager sounds = Assets.soundManager;
        if (sounds.effectOn)
            sounds.timeWarningSound.play();
        // After a 3 s pause the board scrolls at boostSpeed, and the next row boundary adds two
        // rows through onLineSpawned.
        screen.scroll.speed = screen.boostSpeed;
        screen.scroll.rowIndex++;
        screen.scroll.pause(3);
        screen.scroll.callback = screen.onLineSpawned;
    }

    @Override
    public void onObstacleFall(int uid)
    {
        // Obstacle actors are found by the name "obstacle_" plus uid; a missing one is ignored.
        Actor found = screen.obstacleGroup.findActor("obstacle_"+uid);
        if (found != null)
        {
            ObstacleTable obstacle = (ObstacleTable)found;
            obstacle.dropAndBounce(0.25f, 0.1f);
        }
    }

    @Override
    public void onObstaclesHit(final ArrayList<ObstacleBlock> obstacles)
    {
        for (int i = 0; i < obstacles.size(); ++i)
        {
            int uid = obstacles.get(i).id;
            Actor found = screen.obstacleGroup.findActor("obstacle_"+uid);
            if (found != null)
            {
                ObstacleTable obstacle = (ObstacleTable)found;
                // After 0.25 s the obstacle's face images fade within 0.8 s, each getting an equal
                // share, and then the actor removes itself.
                float factor = 0.8f / obstacle.faceImages.length;
                obstacle.addAction(Actions.sequence(
                        Actions.delay(0.25f),
                        Actions.run(new ObstacleFadeInRunnable(obstacle, factor)),
                        Actions.delay(0.8f),
                        Actions.removeActor()
                ));
            }
        }

        if (obstacles.size() > 0)
        {
            // The simulator stays paused while the new pieces appear; the 1.15 s action below
            // resumes it.
            screen.grid.paused = true;
            SquareGrid grid = screen.tiles;
            // Types cycle through indices 0 to 4 from a random offset, so cells next to each other
            // in visit order get different types: offset 2 gives 2, 3, 4, 0, 1, 2.
            int colorOffset = MathUtils.random(5);
            ArrayList<ColorPiece> newSquares = new ArrayList<>();
            ArrayList<SquareType> newTypes = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < obstacles.size(); ++i)
            {
                ObstacleBlock block = obstacles.get(i);
                total += block.width * block.height;
            }
            // the new pieces fade in one after another
            float step = 0.8f / total;
            int count = 0;
            for (int i = 0; i < obstacles.size(); ++i)
            {
                // Cells are visited in the same order and with the same row clamp as in
                // BoardFillRunnable, so newSquares and newTypes line up with its index.
                ObstacleBlock block = obstacles.get(i);
                // Blocks fill upward from block.bottom for block.height rows but stop at row 0;
                // BoardFillRunnable must walk the cells in the same order.
                int endRow = block.bottom - block.height;
                if (endRow < -1)
                    endRow = -1;
                for (int y = block.bottom; y > endRow; --y)
                {
                    int startX = block.x;
                    for (int x = startX; x < block.width + startX; ++x)
                    {
                        SquareType type = SquareType.fromIndex((count + colorOffset) % 5);
                        ++count;
                        ColorPiece sq = new ColorPiece(x, y, type);
                        newSquares.add(sq);
                        newTypes.add(type);
                        sq.addListener(grid.clickListener);
                        grid.layer.addActor(sq);
                        // Each new piece is added to the layer fully transparent and gets its own
                        // delayed ColorResetTask.
                        sq.setColor(1, 1, 1, 0);
                        // Piece k, counting from 1, runs its task at k*step+0.25 s: with 8 cells
                        // step is 0.1, and the fifth runs at 0.75 s.
                        sq.addAction(Actions.delay(count * step + 0.25f, Actions.run(new ColorResetTask(sq))));
                    }
                }
            }
            // The model and grid are filled one step after the last piece's task.
            grid.layer.addAction(Actions.delay(step * (count + 1) + 0.25f,
                    Actions.run(new BoardFillRunnable(grid, obstacles, newSquares, newTypes))));
            // The resume time is fixed at 1.15 s, whatever the cell count.
            screen.addAction(Actions.delay(1.15f, Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    screen.grid.paused = false;
                }
            })));
        }
    }

    @Override
    public void onSwap(int fx, int fy, int tx, int ty)
    {
        System.out.println("swap:" + fx + "," + fy + "," + tx + "," + ty);
        // Both pieces are read before either slot is written, so no temporary is needed; a null on
        // either side moves an empty slot.
        ColorPiece sq1 = screen.tiles.getSquare(fx, fy);
        ColorPiece sq2 = screen.tiles.getSquare(tx, ty);
        screen.tiles.setSquare(tx, ty, sq1);
        screen.tiles.setSquare(fx, fy, sq2);
        if (sq1 != null)
        {
            screen.animateFall(sq1, fx, fy, tx, ty, screen.idleTask, 0.0f);
        }
        if (sq2 != null)
        {
            screen.animateFall(sq2, tx, ty, fx, fy, screen.idleTask, 0.0f);
        }
    }

    @Override
    public void onRemove(int x, int y)
    {
        // Only the view slot is cleared; the actor stays on the stage.
        screen.tiles.setSquare(x, y, null);
    }

    /**
     * Sends an obstacle of level matchCount-1; its caller checks that netSender is set.
     */
    private void sendMatchEvent(int matchCount)
    {
        EventAddObstacleDto event = new EventAddObstacleDto();
        event.level = matchCount - 1;
        screen.netSender.sendObstacle(event);
    }
}
