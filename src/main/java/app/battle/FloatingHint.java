/*
 * A 54-pixel hint icon that fades in while bouncing upward, lingers, fades out and then removes
 * itself. A single action queued in the constructor drives all of this. Type 2 selects the "x"
 * region family, and every other type selects the "c" family, numbered by hint.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;

import app.core.Assets;

public final class FloatingHint extends Group
{
    // ========================================= //
    // == CONSTRUCTION ========================= //
    // ========================================= //

    public FloatingHint(int type, int hint)
    {
        String name;
        // For example, type 2 with hint 3 looks up "x3", and type 0 with hint 3 looks up "c3".
        if (type == 2) name = "x" + hint; else name = "c" + hint;

        TextureAtlas.AtlasRegion region = Assets.atlas.findRegion(name);

        // fall back to a default region when the numbered one is missing
        if (region == null)
        {
            if (type == 2) region = Assets.atlas.findRegion("x2");
            else region = Assets.atlas.findRegion("c4");
        }

        Actor image = new Image(region);
        image.setBounds(0.f, 0.f, 54.f, 54.f);
        addActor(image);

        setTouchable(Touchable.disabled);
        setColor(1.f, 1.f, 1.f, 0.f);

        // Type 2 rises 4 cells (216 px), and other types rise 3 cells (162 px).
        int riseCells = (type == 2) ? 4 : 3;

        // The parallel step lasts as long as its 2 s rise, so with the 1 s hold and the 0.5 s
        // fade-out, the hint lives 3.5 s.
        Action action = Actions.sequence(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveBy(0.f, riseCells * 54.f, 2.f, Interpolation.bounceOut)),
                                 Actions.delay(1.f), Actions.fadeOut(0.5f), Actions.removeActor());

        addAction(action);
    }

    // ========================================= //
    // == INTERFACE ============================ //
    // ========================================= //

    public static FloatingHint createAt(int type, int hint, int x, int y)
    {
        FloatingHint hintObject = new FloatingHint(type, hint);
        // Uses the same grid-to-pixel mapping as ColorPiece, so a hint starts exactly over the
        // piece at that cell.
        hintObject.setPosition(x * 54.f, (-y - 1) * 54.f);
        return hintObject;
    }

    // ========================================= //
    // == PRIVATE ============================== //
    // ========================================= //

    static {
        new HashMap<>();
    }
}
