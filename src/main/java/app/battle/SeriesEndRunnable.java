/*
 * Plays the end-of-series effects on the result screen when either the win count or the lose count
 * in BattleState is exactly 5, and otherwise does nothing. On a hero win it flips and darkens the
 * challenger image, swaps the hero image for a looping jump animation, changes the title to "LEVEL
 * UP!", and updates and blinks the level gauge. On a loss it swaps the hero image for a fail
 * animation that plays once and changes the title to "TRY AGAIN!". Text changes and the gauge
 * update run inside fade sequences through small Runnable classes, so each change happens while
 * its widget is faded out.
 */
package app.battle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import simulator.BattleState;
import app.core.Assets;

public final class SeriesEndRunnable implements Runnable {
	public final VsResultScreen screen;
	public final BattleState state;
	public final Image heroImage;
	public final Image challengeImage;

	public SeriesEndRunnable(VsResultScreen screen, BattleState state, Image heroImage, Image challengeImage) {
		this.screen = screen;
		this.state = state;
		this.heroImage = heroImage;
		this.challengeImage = challengeImage;
	}

	@Override
	public final void run() {
		if (state.loseCount == 5 || state.winCount == 5) {
			// If both counts were 5, the win branch would be taken, because only winCount is
			// tested here.
			boolean isHeroWinner = state.winCount == 5;
			if (isHeroWinner) {
				// With a centred origin, the horizontal squash closes toward the middle of the
				// image instead of its left edge.
				challengeImage.setOrigin(Align.center);
				// Four squash-and-restore flips on the horizontal axis at 1 second per cycle,
				// tinting between gray and black, ending dark gray: about 5 seconds in total.
				challengeImage.addAction(Actions.sequence(
					Actions.color(Color.DARK_GRAY, 1.f),
					Actions.scaleTo(0.01f, 1.f, 0.5f),
					Actions.color(Color.BLACK),
					Actions.scaleTo(1.f, 1.f, 0.5f),
					Actions.color(Color.GRAY),
					Actions.scaleTo(0.01f, 1.f, 0.5f),
					Actions.color(Color.BLACK),
					Actions.scaleTo(1.f, 1.f, 0.5f),
					Actions.color(Color.GRAY),
					Actions.scaleTo(0.01f, 1.f, 0.5f),
					Actions.color(Color.BLACK),
					Actions.scaleTo(1.f, 1.f, 0.5f),
					Actions.color(Color.GRAY),
					Actions.scaleTo(0.01f, 1.f, 0.5f),
					Actions.color(Color.BLACK),
					Actions.scaleTo(1.f, 1.f, 0.5f),
					Actions.color(Color.DARK_GRAY))
				);

				// The hero image stays hidden while the jump animation stands in at the same
				// bounds, and RemoveAndShowRunnable shows it again afterwards.
				heroImage.setVisible(false);

				/* hero's jumping character animation */
				{
					Array<TextureRegion> frames = screen.loadFrames("hero-jump");
					// The animation plays at eight frames per second. loadFrames returns mirrored
					// frames, which match the mirrored hero image.
					AnimatedActor animation = new AnimatedActor(1f/8, frames, Animation.PlayMode.LOOP);
					animation.setBounds(heroImage.getX(), heroImage.getY(), heroImage.getWidth(), heroImage.getHeight());

					// Two jumps, each one image height rising 0.5 s and falling 0.5 s, so the
					// animation is swapped back for the image after 2 seconds.
					float h = heroImage.getHeight();
					animation.addAction(Actions.sequence(
						Actions.moveBy(0, h, 0.5f),
						Actions.moveBy(0, -h, 0.5f),

						Actions.moveBy(0, h, 0.5f),
						Actions.moveBy(0, -h, 0.5f),

						Actions.run(new RemoveAndShowRunnable(animation, heroImage))
					));
					// The animation is added to the image's parent so the bounds copied from the
					// image fall in the same coordinate space.
					heroImage.getParent().addActor(animation);
				}
				// The title fades out over 0.2 s, its text is swapped while it is invisible, and
				// it fades back in over 0.2 s, then pulses three times to 1.2x in 0.5 s cycles,
				// about 1.9 s in all. Scaling is drawn only because VsResultScreen enables
				// transform on titleBox.
				Actor titleBox = screen.titleBox;
				titleBox.setOrigin(Align.center);
				titleBox.addAction(Actions.sequence(
					Actions.fadeOut(0.2f),
					Actions.run(new LevelUpRunnable(screen)),
					Actions.fadeIn(0.2f),
					Actions.scaleTo(1.2f, 1.2f, 0.25f),
					Actions.scaleTo(1.0f, 1.0f, 0.25f),
					Actions.scaleTo(1.2f, 1.2f, 0.25f),
					Actions.scaleTo(1.0f, 1.0f, 0.25f),
					Actions.scaleTo(1.2f, 1.2f, 0.25f),
					Actions.scaleTo(1.0f, 1.0f, 0.25f)
				));

				// level gauge: update + blinking
				{
					// The gauge fades out, takes the session level while invisible, fades back in
					// and then tints red and white three times over 1.5 s.
					SequenceAction action = Actions.sequence(
						Actions.fadeOut(0.2f),
						Actions.run(new UpdateGaugeRunnable(screen)),
						Actions.fadeIn(0.2f),
						Actions.color(Color.RED,   0.25f),
						Actions.color(Color.WHITE, 0.25f),
						Actions.color(Color.RED,   0.25f),
						Actions.color(Color.WHITE, 0.25f),
						Actions.color(Color.RED,   0.25f),
						Actions.color(Color.WHITE, 0.25f)
					);
					screen.gauge.addAction(action);
					// This sets the gauge to the new level at once, before the fade-out starts,
					// and UpdateGaugeRunnable later sets the same value again.
					screen.gauge.setLevel(Assets.series.session.level);
				}
			}
			else {
				// On the loss path no runnable restores the hero image, so the fail animation
				// stays in its place.
				heroImage.setVisible(false);

				Array<TextureRegion> frames = screen.loadFrames("hero-fail");
				// NORMAL play mode runs the frames once and then holds on the last frame.
				final Actor actor = new AnimatedActor(1f/8, frames, Animation.PlayMode.NORMAL);
				actor.setBounds(heroImage.getX(), heroImage.getY(), heroImage.getWidth(), heroImage.getHeight());
				heroImage.getParent().addActor(actor);

				Actor titleBox = screen.titleBox;
				titleBox.setOrigin(Align.center);
				titleBox.addAction(Actions.sequence(
					Actions.fadeOut(0.2f),
					Actions.run(new TryAgainRunnable(screen)),
					Actions.fadeIn(0.2f),
					Actions.scaleTo(1.2f, 1.2f, 0.25f),
					Actions.scaleTo(1.0f, 1.0f, 0.25f),
					Actions.scaleTo(1.2f, 1.2f, 0.25f),
					Actions.scaleTo(1.0f, 1.0f, 0.25f),
					Actions.scaleTo(1.2f, 1.2f, 0.25f),
					Actions.scaleTo(1.0f, 1.0f, 0.25f)
				));
			}
		}
	}
}
