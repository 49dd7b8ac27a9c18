/*
 * Plays a looping or one-shot TextureRegion animation as a scene2d actor: act advances stateTime
 * by each frame's delta, and draw looks up the key frame for that accumulated time and draws it,
 * tinted, at the actor's bounds.
 */
package app.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public final class AnimatedActor extends Actor {
    public final Animation<TextureRegion> animation;
    public TextureRegion currentFrame;
    public float stateTime = 0.0F;
    public final Color tint = Color.WHITE;

    public AnimatedActor(float frameDuration, Array<? extends TextureRegion> keyFrames, Animation.PlayMode pm) {
        animation = new Animation<>(frameDuration, keyFrames, pm);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        stateTime += delta;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        currentFrame = animation.getKeyFrame(stateTime);
        if (currentFrame == null) return;
        Color t = this.tint;
        // The tint's alpha is multiplied by parentAlpha so that fading a parent group also fades
        // this animation.
        batch.setColor(t.r, t.g, t.b, t.a * parentAlpha);
        // The origin is 0,0, so scaling grows from the bottom-left corner, and the rotation is
        // fixed at 0, so the actor's own rotation is not applied.
        batch.draw(currentFrame, getX(), getY(), 0f, 0f, getWidth(), getHeight(), getScaleX(), getScaleY(), 0f);
    }
}
