/*
 * A 54-pixel board piece for one square colour that stacks a back image, a white flash overlay and
 * a face image, looked up by colour in two static name maps. Its position comes from grid
 * coordinates whose rows run downward, and it ignores touch input. The flash, bounce and grayOut
 * methods each queue actions on individual layers, so they animate separately from the group
 * itself.
 */
package app.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;
import java.util.Random;

import simulator.SquareType;
import app.core.Assets;

public final class ColorPiece extends Group
{
    // ========================================= //
    // == CONSTRUCTION ========================= //
    // ========================================= //

    public ColorPiece(int x, int y, SquareType color)
    {
        faceImage = new Image(Assets.atlas.findRegion(squareNames.get(color)));
        backImage = new Image(Assets.atlas.findRegion(backNames.get(color)));
        flashImage = new Image(Assets.atlas.findRegion("white"));
        flashImage.setColor(1.f, 1.f, 1.f, 0.f);
        this.color = color;

        // Children draw in insertion order, so the overlay lies between back and face, and the
        // face is on top.
        addActor(backImage);
        addActor(flashImage);
        addActor(faceImage);

        size = 54.f;
        faceImage.setSize(54.f, 54.f);
        flashImage.setSize(54.f, 54.f);
        backImage.setSize(54.f, 54.f);
        // Rows map to negative heights: x=2, y=0 gives (108, -54), and y=3 gives (108, -216).
        setBounds(x * 54.f, (-y - 1) * 54.f, 54.f, 54.f);

        setTouchable(Touchable.disabled);

        // Each new piece takes the next value of the shared static counter.
        index = idCounter++;
    }

    // ========================================= //
    // == VISUAL EFFECTS ====================== //
    // ======================================== //

    public void flash()
    {
        // Each cycle shows the overlay at 0.6 alpha for 0.075 s, then hides it for 0.075 s; ten
        // cycles last 1.5 s.
        flashImage.addAction(Actions.repeat(10, Actions.sequence(Actions.alpha(0.6f), Actions.delay(0.075f), Actions.alpha(0.f), Actions.delay(0.075f))));
    }

    public void bounce()
    {
        // Jumps the face up by size/8 (6.75 px) at once, holds 0.05 s, then returns to offset (0,
        // 0) in 0.025 s.
        faceImage.addAction(Actions.sequence(Actions.moveBy(0.f, size / 8), Actions.delay(0.05f), Actions.moveTo(0.f, 0.f, 0.025f)));
    }

    public void grayOut(float delay)
    {
        // With no duration given, the tint applies instantly once the delay ends; the flash
        // overlay keeps its colour.
        backImage.addAction(Actions.delay(delay, Actions.color(Color.GRAY)));
        faceImage.addAction(Actions.delay(delay, Actions.color(Color.GRAY)));
    }

    /**
     * Reassigning this does not swap the images chosen in the constructor.
     */
    public SquareType color;
    public final int index;
    public final float size;
    public final Image faceImage;
    public final Image backImage;
    public final Image flashImage;
    public static final Random random = new Random();
    public static int idCounter = 0;

    public static final HashMap<SquareType, String> squareNames = new HashMap<SquareType, String>();
    public static final HashMap<SquareType, String> backNames;

    static {
        squareNames.put(SquareType.SQ_RED, "square-0");
        squareNames.put(SquareType.SQ_YELLOW, "square-1");
        squareNames.put(SquareType.SQ_GREEN, "square-2");
        squareNames.put(SquareType.SQ_BLUE, "square-3");
        squareNames.put(SquareType.SQ_PURPLE, "square-4");
        squareNames.put(SquareType.SQ_BLUE_LIGHT, "square-5");
        squareNames.put(SquareType.SQ_EXCLAIM, "square-6");
        // SQ_NONE gets a transparent face but reuses the back-6 region.
        squareNames.put(SquareType.SQ_NONE, "transparent");

        backNames = new HashMap<SquareType, String>();
        backNames.put(SquareType.SQ_RED, "back-0");
        backNames.put(SquareType.SQ_YELLOW, "back-1");
        backNames.put(SquareType.SQ_GREEN, "back-2");
        backNames.put(SquareType.SQ_BLUE, "back-3");
        backNames.put(SquareType.SQ_PURPLE, "back-4");
        backNames.put(SquareType.SQ_BLUE_LIGHT, "back-5");
        backNames.put(SquareType.SQ_EXCLAIM, "back-6");
        backNames.put(SquareType.SQ_NONE, "back-6");
    }
}
