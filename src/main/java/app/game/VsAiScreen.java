package app.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.battle.Board;
import app.battle.HeroVsPanel;
import app.core.Assets;
import app.core.Hud;
import app.screen.BaseScreen;
import game.chain.ChainBoard;
import game.chain.ChainSolver;
import game.chain.SwapAction;
import simulator.BoardSimulator;

/**
 * The VS. AI battle: the player's board on the left, the computer's on the right, both in game
 * mode 3. The board that tops out loses the battle (DefeatCallback / VictoryCallback); big matches
 * and chains drop obstacles on the other board, a flower flying from posA to posB or back.
 */
public final class VsAiScreen extends BaseScreen {

    /** The boards are drawn at this scale, so two 324 by 648 boards fit side by side. */
    private static final float BOARD_SCALE = 0.75f;
    /** Seconds the computer waits between two moves. */
    private static final float THINK_TIME = 1.0f;

    public final Board board;
    public final Board aiBoard;
    /** Stage positions of the top centre of the player's and of the computer's board. */
    public final Vector2 posA = new Vector2();
    public final Vector2 posB = new Vector2();
    /** The computer: a copy of aiBoard's grid that ChainSolver searches for the best swap. */
    public final ChainBoard brain;

    public VsAiScreen() {
        super(540, 960);

        Hud hud = new Hud(Assets.currentLevel.index);
        Hud altHud = new Hud(Assets.currentLevel.index);

        board = new Board(hud, null, 3, this);
        board.resultCallback = new DefeatCallback(this);
        aiBoard = new Board(altHud, null, 3, this);
        aiBoard.resultCallback = new VictoryCallback(this);
        brain = new ChainBoard(aiBoard.grid);

        // Player at x 18, computer at 279. Each board is 324 * 0.75 = 243 wide, so 18 + 243 = 261
        // leaves an 18 gap, and 279 + 243 = 522 leaves 18 on the right.
        Table panel = boardPanel(board, 18, 150);
        Table altPanel = boardPanel(aiBoard, 279, 150);
        // only the computer moves its board
        altPanel.setTouchable(Touchable.disabled);
        // 162 is half the 324 width. For the player this gives 18 + 121.5 = 139.5 and 150 + 486 =
        // 636.
        posA.set(panel.getX() + 162 * BOARD_SCALE, panel.getY() + 648 * BOARD_SCALE);
        posB.set(altPanel.getX() + 162 * BOARD_SCALE, altPanel.getY() + 648 * BOARD_SCALE);

        // the series record over both boards, each side panel beside it
        Table top = new Table();
        top.add(hud).width(110).top();
        top.add(new HeroVsPanel(Assets.series.session.currentRecord)).expandX();
        top.add(altHud).width(110).top();
        // The top row starts 10 above the boards, at 646, and fills the remaining 314 up to 960.
        top.setBounds(0, 150 + 648 * BOARD_SCALE + 10, 540, 960 - (150 + 648 * BOARD_SCALE + 10));
        stage.addActor(top);

        // controls: boost, the two skills, pause
        Table controls = new Table();
        Button up = new Button(Assets.skin.get("up-red", Button.ButtonStyle.class));
        up.addListener(new BattleBoostListener(this));
        TextButton skill3 = new TextButton("3", Assets.skin);
        skill3.addListener(new SkillThreeListener(this));
        TextButton skill7 = new TextButton("7", Assets.skin);
        skill7.addListener(new SkillSevenListener(this));
        Button gear = new Button(Assets.skin.get("pause2", Button.ButtonStyle.class));
        gear.addListener(new OpenDialogListener(this));
        controls.add(up).size(81).pad(10);
        controls.add(skill3).size(81).pad(10);
        controls.add(skill7).size(81).pad(10);
        controls.add(gear).size(70).pad(10);
        controls.setBounds(0, 20, 540, 110);
        stage.addActor(controls);

        // Only the player's board takes keys.
        stage.addListener(board.keyListener);
    }

    /** A clipped, darkened panel holding the board, scaled down and framed like BattleScreen's. */
    private Table boardPanel(Board b, float x, float y) {
        Table panel = new Table();
        panel.setBounds(x, y, 324, 648);
        panel.setClip(true);
        // Transform must be on for the scale to apply to the panel's children.
        panel.setTransform(true);
        panel.setScale(BOARD_SCALE);

        Image backdrop = new Image(Assets.skin.getRegion("white"));
        backdrop.setBounds(0, 0, 324, 648);
        backdrop.setColor(0, 0, 0, 0.5f);
        panel.addActor(backdrop);
        panel.addActor(b);

        Image frame = new Image(Assets.skin.getPatch("framemine"));
        // The frame is 10 larger on each side of the scaled board, 263 by 506. It is added before
        // the panel, so it draws behind it.
        frame.setBounds(x - 10, y - 10, 324 * BOARD_SCALE + 20, 648 * BOARD_SCALE + 20);
        stage.addActor(frame);
        stage.addActor(panel);
        return panel;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The computer plays only while its board does, and never while the solver still runs.
        if (aiBoard.mode != 1 || brain.running.get()) {
            return;
        }
        // At most one queued swap is tried per frame.
        SwapAction next = brain.pendingActions.poll();
        if (next != null) {
            // A swap whose squares are still moving is dropped; the next search finds another.
            next.test(aiBoard);
            return;
        }
        // The timer grows only while nothing is queued and no search runs, so a new search starts
        // one second after the last swap was tried.
        brain.timer += delta;
        if (brain.timer < THINK_TIME) {
            return;
        }
        brain.timer = 0;

        // copy the visible rows of the live grid, then search it off the render thread
        BoardSimulator live = aiBoard.grid;
        ChainBoard.BoardGrid copy = brain.grid;
        copy.offset = live.getScrollOffset();
        copy.limit = live.getRowCount();
        for (int row = copy.offset; row < copy.limit; ++row) {
            for (int col = 0; col < copy.columns; ++col) {
                copy.set(col, row, live.squareAt(col, row));
            }
        }
        brain.topOffset = copy.offset;
        brain.bottomOffset = copy.limit;
        // Raised before the thread starts, so the following frames return early instead of
        // starting a second search.
        brain.running.set(true);
        new Thread(new ChainSolver(brain)).start();
    }
}
