/*
 * An 80-pixel square cursor made of four 40-pixel corner images, taken in order from the "frame"
 * atlas regions, that pulses forever once built.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import app.core.Assets;

public final class CursorFrame extends Group
{
    // ========================================= //
    // == CONSTRUCTION ========================= //
    // ========================================= //

    public CursorFrame()
    {
        Array<TextureAtlas.AtlasRegion> frames = Assets.atlas.findRegions("frame");

        // Regions 0 to 3 go upper-left, upper-right, lower-left and lower-right; y points up, so
        // the upper pair sit at y=40.
        Actor ul = new Image(frames.get(0));
        ul.setBounds(0.f, 40.f, 40.f, 40.f);
        addActor(ul);

        Actor ur = new Image(frames.get(1));
        ur.setBounds(40.f, 40.f, 40.f, 40.f);
        addActor(ur);

        Actor ll = new Image(frames.get(2));
        ll.setBounds(0.f, 0.f, 40.f, 40.f);
        addActor(ll);

        Actor lr = new Image(frames.get(3));
        lr.setBounds(40.f, 0.f, 40.f, 40.f);
        addActor(lr);

        setSize(80.f, 80.f);

        // Scaling grows from the bottom-left origin, 80 to 96 px, so the 8-px move down-left keeps
        // it centred: at peak it spans -8 to 88. Each track lasts 1 s, so alpha blinks twice per
        // swell.
        addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1.f, 1.f, 0.5f)),
                                   Actions.sequence(Actions.moveBy(-8.f, -8.f, 0.5f), Actions.moveBy(8.f, 8.f, 0.5f)),
                                   Actions.sequence(Actions.alpha(0.5f, 0.25f), Actions.alpha(1.f, 0.25f), Actions.alpha(0.5f, 0.25f), Actions.alpha(1.f, 0.25f)))));
    }
}
