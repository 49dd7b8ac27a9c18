/*
 * Builds the on-screen view of one obstacle block as a table scaled to 54-pixel cells: a stretched
 * obstacle image fills it, and a grid of face images is laid over it, starting fully transparent.
 * The constructor places the table at the block's column and bottom row, and dropAndBounce later
 * animates it down to that same row with a short bounce on landing.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

import simulator.ObstacleBlock;

import app.core.Assets;

public final class ObstacleTable extends Table {
    public final Table grid = new Table();
    public final ObstacleBlock obstacle;
    public final Image obstacleImage;
    public final Array<TextureAtlas.AtlasRegion> explodeRegions = Assets.atlas.findRegions("explodes");
    public final Image[] faceImages;
    public static final int INITIAL = 0;

    public ObstacleTable(ObstacleBlock obstacle) {
        this.obstacle = obstacle;
        this.obstacleImage = new Image(Assets.atlas.findRegion("obstacle" + obstacle.length));
        int width = obstacle.width;
        int height = obstacle.height;
        // The grid gets one face image per cell of the block, so a 2 by 3 block makes 6 faces.
        int count = obstacle.width * obstacle.height;
        this.faceImages = new Image[count];
        for(int i=0; i < count; i++){
            this.faceImages[i] = new Image(Assets.atlas.findRegion("face"));
            this.grid.add(this.faceImages[i]).size(54.0F);
            // the face grid wraps after six cells
            if(i % 6 == 5)
                this.grid.row();
        }

        // Cell coordinates become pixels at 54 per cell, with rows growing downward as negative y:
        // for x = 3 and bottom = 2 the table sits at (162, -162).
        setBounds(obstacle.x * 54.0F, (-obstacle.bottom - 1) * 54.0F,
                width * 54.0F, height * 54.0F);
        add(this.obstacleImage).expand().fill();
        this.grid.setFillParent(true);
        // With alpha 0, only the obstacle image shows until something raises the grid's alpha.
        this.grid.setColor(1, 1, 1, 0);
        addActor(this.grid);
        setName("obstacle_" + obstacle.id);
        // Input events pass through the obstacle to whatever is behind it.
        setTouchable(Touchable.disabled);
    }

    public final void dropAndBounce(float delayTime, float duration){

        // The distance is measured from the current y to the row the constructor computed, so it
        // works after the actor has been moved. For example, if y is 0 and bottom is 2, the drop
        // is -162.
        final float dropDistance = (-obstacle.bottom - 1) * 54.0F - getY();
        // The bounce is queued by the run action, so it starts only after the delay and the drop
        // have both finished.
        addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveBy(0, dropDistance,duration), Actions.run(new Runnable() {
            @Override
            public final void run() {
                // short bounce once the drop has landed
                // Jumps up 6.75 at once, holds 0.05 s, then settles back over 0.025 s, so the net
                // offset is zero.
                addAction(Actions.sequence(Actions.moveBy(0,6.75f), Actions.delay(0.05F), Actions.moveBy(0,-6.75f,0.025F)));
            }
        })));
    }
}
