/*
 * Actor that plays the flower atlas frames once at 0.2 s each. It advances its own clock in act
 * and draws the current frame from its bottom-left corner. Every frame after the first is drawn at
 * half the actor's width and height; the first frame uses the full size.
 */
package app.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.core.Assets;

public final class FlowerActor extends Actor {
	public final Animation<TextureRegion> animation;
	public float stateTime = 0;
	/**
	 * This is a copy, so changing its alpha never alters the shared Color.WHITE.
	 */
	public final Color tint = Color.WHITE.cpy();
	public TextureRegion currentFrame;
	
	public FlowerActor () {
		super();
		animation = new Animation<TextureRegion>(0.2f, Assets.atlas.findRegions("flower"), PlayMode.NORMAL);
	}
	
	@Override
	public void act (float delta) {
		super.act(delta);
		stateTime += delta;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		currentFrame = animation.getKeyFrame(stateTime);

		int frameIndex = animation.getKeyFrameIndex(stateTime);
		float w = getWidth();
		float h = getHeight();
		if (frameIndex > 0) {
			w/=2;
			h/=2;
		}
		
		if (currentFrame != null) {
			// Only the parent's alpha is applied; the red, green and blue channels stay white, so
			// the frame keeps its own colours.
			tint.a = parentAlpha;
			batch.setColor(tint);
			batch.draw(
				currentFrame,
				getX(), getY(),
				0, 0,
				w, h,
				getScaleX(), getScaleY(),
				0);
		}
	}
}
