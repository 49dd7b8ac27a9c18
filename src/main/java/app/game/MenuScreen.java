/*
 * Builds the main menu stage: a versus frame with two life counters, a level gauge, a grid of
 * challenge cards, and Continue and New buttons. On construction it reads the session's current
 * battle record. A finished or untouched record starts a new game; otherwise the saved challenge
 * is shown again and the card cursor snaps to it. startNewGame rolls a random challenge, resets
 * both life counters, and queues a shuffle animation on the card cursor, keeping New disabled
 * until that animation finishes. Continue opens a new VsAiScreen in place of the menu.
 */
package app.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.battle.ChallengeBoard;
import app.battle.LevelGauge;
import app.battle.CursorJumpTask;
import app.battle.TileSnapAction;
import app.battle.VsFramePanel;
import app.core.Assets;
import simulator.BattleState;
import simulator.GameSession;
import app.screen.BaseScreen;

public final class MenuScreen extends BaseScreen {

    public final VsFramePanel board;
    public final TextButton newButton;
    public final ChallengeBoard cardGrid;

    public MenuScreen() {
        super(540, 960);

        Table root = new Table();
        root.setFillParent(true);
        stage.addActor(root);

        board = new VsFramePanel();

        // add buttons
        final Table buttons = new Table();
        cardGrid = new ChallengeBoard();

        // action buttons
        newButton = new TextButton("New", Assets.skin);
        TextButton continueButton;
        buttons.add(continueButton = new TextButton("Continue", Assets.skin)).size(150, 75).pad(8);
        buttons.add(newButton).size(150, 75).pad(8).row();

        // new button
        newButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (newButton.isDisabled()) return;
                Assets.soundManager.playClick();
                startNewGame();
            }
        });

        // continue
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                VsAiScreen state = new VsAiScreen();
                replaceScreen(state);
                Assets.soundManager.playClick();
            }
        });

        LevelGauge level = new LevelGauge(Assets.series.session.level);

        root.add(board).expandY().row();
        root.add(level).expandX().left().padLeft(32).row();
        root.add(cardGrid).expandY().row();
        root.add(buttons).expandY().row();

        {
            // auto-reveal previous battle result

            BattleState prevBattle = Assets.series.session.currentRecord;
            // A series counts as finished once either side reaches five. For example, winCount 5
            // with loseCount 2 is completed, so a fresh game is started.
            boolean completed = prevBattle.loseCount == 5 || prevBattle.winCount == 5;
            boolean start = (prevBattle.winCount == 0 && prevBattle.loseCount == 0);

            if (completed || start) {
                // start a new game

                startNewGame();
            }
            else {
                // load existing game

                final int challenge = prevBattle.enemyId;
                board.setChallenge(challenge);

                {
                    final BattleState battle = Assets.series.session.currentRecord;
                    // Lives shown are what is left of five. For example, loseCount 2 leaves the
                    // player 3 lives, and winCount 1 leaves the enemy 4.
                    int playerLives = 5 - battle.loseCount;
                    int enemyLives = 5 - battle.winCount;

                    board.enemyLives.setLives(enemyLives);
                    board.playerLives.setLives(playerLives);
                }

                SequenceAction action = Actions.sequence();
                // After half a second the cursor snaps straight to the saved challenge tile, with
                // no shuffle.
                action.addAction(Actions.delay(0.5f, Actions.run(new TileSnapAction(cardGrid, challenge))));
                cardGrid.cursor.addAction(action);
            }
        }
    }

    public void startNewGame() {
        // Only onComplete enables New again, so the click handler's isDisabled check ignores New
        // while a shuffle is running.
        newButton.setDisabled(true);
        GameSession session = Assets.series.session;
        // MathUtils.random with ints includes both ends, so any of 33 challenges from 0 to 32 can
        // be picked.
        final int challenge = MathUtils.random(0, 32);
        session.currentRecord = new BattleState(challenge);
        {
            final BattleState battle = Assets.series.session.currentRecord;
            int playerLives = 5 - battle.loseCount;
            int enemyLives = 5 - battle.winCount;

            board.enemyLives.setLives(enemyLives);
            board.playerLives.setLives(playerLives);
        }

        board.frameOverlay.setVisible(true);

        RunnableAction onComplete = new RunnableAction() {
            @Override
            public void run() {
                board.setChallenge(challenge);
                newButton.setDisabled(false);
            }
        };

        // shuffle the cards, then reveal the chosen challenge
        SequenceAction reveal = Actions.sequence();
        // The shuffle is eleven cursor jumps 0.25 s apart, and the snap follows 0.25 s later. That
        // puts the reveal about 3 s after the call (12 × 0.25).
        for (int i = 0; i < 11; i++) {
            reveal.addAction(Actions.delay(0.25f, Actions.run(new CursorJumpTask(cardGrid))));
        }
        reveal.addAction(Actions.delay(0.25f, Actions.run(new TileSnapAction(cardGrid, challenge))));
        // onComplete is last in the sequence, so the frame receives the challenge and New is
        // enabled again only after the snap.
        reveal.addAction(onComplete);
        cardGrid.cursor.addAction(reveal);
    }

}
