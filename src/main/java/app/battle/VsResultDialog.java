/*
 * Result panel for a networked round. It shows both avatars with the heart counts from before this
 * round and slides in from the left. It then takes a heart from the round's loser and sends
 * sparkles up from the winner. Once the series is decided it plays a closing animation: after a
 * fifth win the opponent flickers while the hero jumps and the message becomes the level-up text;
 * after a fifth loss the hero plays a fail animation with the try-again text. Continue returns to
 * the multiplayer menu or asks the server for the next game, and Back always returns to the menu.
 */
package app.battle;

import app.game.GameScreen;
import app.game.MultiplayerMenuScreen;
import app.netplay.GameClient;
import app.netplay.PlayerStats;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.minikara.crack.netplay.dto.EventStartGameRequestDto;
import com.minikara.crack.netplay.dto.VsNetRecordDto;
import app.core.Assets;
import app.core.GameState;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public final class VsResultDialog extends Table {
	/**
	 * Assigned after the Continue listener is created. That works because the listener and the two
	 * text runnables read it only later, after construction has finished.
	 */
	public final Label message;
	public final Container<Label> messageContainer;
	
	public VsResultDialog (final boolean win, final PlayerStats stats, VsNetRecordDto challengeRecord, final GameScreen screen) {
		setBackground(new TextureRegionDrawable(Assets.atlas.findRegion("vs-result")));
		
		// The player's own avatar comes from stats.avatarId and the opponent's from the record's
		// avatarID; both index the challenge frame list. The variable named challengeAvatar holds
		// the player's avatar and sits in the hero column.
		final Image challengeAvatar = new Image(Assets.atlas.findRegions("challenge").get(stats.avatarId));
		Image textVS = new Image(Assets.atlas.findRegion("text-vs"));
		final Image opponentAvatar = new Image(Assets.atlas.findRegions("challenge").get(challengeRecord.avatarID));
		
		String result = win? "WIN": "LOSE";
		String text = win? "CONGRATULATIONS": "COME ON";
		
		// stats already counts this round, so one heart is added back to the side that lost it;
		// the animation then takes it away. Example: a win with winCount 3 shows the opponent
		// 5-3+1 = 3 hearts, animated down to 2.
		int yourLives = 5 - stats.loseCount;
		int opponentLives = 5 - stats.winCount;
		if (win) {
			opponentLives++;
		} else {
			yourLives++;
		}
		
		final LifeHearts challengeLives = new LifeHearts(opponentLives);
		Table challenge = new Table();
		challenge.add(opponentAvatar).size(72).pad(10, 10, 0, 10).row();
		challenge.add(challengeLives).height(24).pad(0, 0, 12, 0);
		
		final LifeHearts yourHearts = new LifeHearts(yourLives);
		Table hero = new Table();
		hero.add(challengeAvatar).size(72).pad(10, 10, 0, 10).row();
		hero.add(yourHearts).height(24).pad(0, 0, 12, 0);

		Table vs = new Table();
		vs.add(hero).pad(10, 80, 0, 0);
		vs.add(textVS).expandX().fillX().pad(4);
		vs.add(challenge).pad(10, 0, 0, 80);
		
		add(new Label(result, Assets.skin.get("title", LabelStyle.class)))
		.left().pad(55, 80, 35, 0).row();
		add(vs).left().row();
		
		Table buttons = new Table();
		final TextButton back = new TextButton("Back", Assets.skin);
		final TextButton cont = new TextButton("Continue", Assets.skin);
		buttons.add(cont).size(150, 75).pad(8);
		buttons.add(back).size(150, 75).pad(8).row();
		
		back.addListener(new BackListener(screen));
		cont.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Assets.soundManager.playClick();
				
				// Both buttons are disabled and the message changed before anything is sent,
				// showing that the click was taken.
				cont.setDisabled(true);
				back.setDisabled(true);
				message.setText("Please wait.");
				
				// The series ends at 5 wins or 5 losses, matching the 5-heart rows.
				boolean finished = stats.loseCount == 5 || stats.winCount == 5;
				if (finished) {
					screen.replaceScreen(new MultiplayerMenuScreen());
					Assets.series.stop();
				} else {
					// Marks on the screen that this client has asked for the next game before the
					// request goes out.
					screen.startSent = true;
					GameClient gameClient = screen.gameClient;
					EventStartGameRequestDto request = new EventStartGameRequestDto();
					// The request carries a fresh copy of the client's own record (avatar, losses,
					// wins) read from gameClient.stats, not from the stats passed to this dialog.
					PlayerStats record = gameClient.stats;
					VsNetRecordDto recordDto = new VsNetRecordDto();
					recordDto.avatarID = record.avatarId;
					recordDto.loseCount = record.loseCount;
					recordDto.winCount = record.winCount;
					request.vsNetRecordDto = recordDto;
					// Sent over TCP on the client's connection; this handler does not wait for any
					// reply.
					gameClient.client.sendTCP(request);
				}
			}
		});
		
		message = new Label(text, Assets.skin.get("title", LabelStyle.class));
		message.setAlignment(Align.center);
		messageContainer = new Container<Label>(message);
		// Transform must be on for the scaleTo pulses below to resize the container when drawn.
		messageContainer.setTransform(true);
		add(messageContainer).expandX().fillX().height(100).padTop(60).row();
		
		add(buttons).expandX().padTop(10).row();
		add().expand().row();
		
		// The dialog starts fully off-screen at x = -520. It slides right by 530 with an
		// accelerating curve over 0.7 s, landing at (10, 160).
		setSize(520, 665);
		setPosition(-520, 165 - 5);
		addAction(sequence(
			Actions.moveBy(530, 0, 0.7f, Interpolation.pow2In),
			run(new Runnable() {
				public void run () {
					if (win) {
						challengeLives.animateLostLife();
						spawnSparkles(VsResultDialog.this, challengeAvatar);
					} else {
						yourHearts.animateLostLife();
						spawnSparkles(VsResultDialog.this, opponentAvatar);
					}
				}
			}),
			delay(1.7f, run(new Runnable() {
				public void run () {
					boolean finished = stats.loseCount == 5 || stats.winCount == 5;
					if (finished) {
						// A winCount of 5 means the player took the series; otherwise loseCount is
						// the one at 5.
						boolean stageClear = stats.winCount == 5;
						if (stageClear) {
							// the beaten opponent flips and flickers
							Actor opponent = opponentAvatar;
							opponent.setOrigin(Align.center);
							// The first tint to dark grey takes 1 s. Four pairs then squeeze the
							// opponent to 1% width about its centre and back in 0.5 s steps,
							// switching between grey and black tints, about 5 s in all.
							opponent.addAction(sequence(
								color(Color.DARK_GRAY, 1), scaleTo(0.01f, 1, 0.5f),
								color(Color.BLACK), scaleTo(1, 1, 0.5f),
								color(Color.GRAY), scaleTo(0.01f, 1, 0.5f),
								color(Color.BLACK), scaleTo(1, 1, 0.5f),
								color(Color.GRAY), scaleTo(0.01f, 1, 0.5f),
								color(Color.BLACK), scaleTo(1, 1, 0.5f),
								color(Color.GRAY), scaleTo(0.01f, 1, 0.5f),
								color(Color.BLACK), scaleTo(1, 1, 0.5f),
								color(Color.DARK_GRAY)));

							// The player's avatar is hidden, and a mirrored jump animation at
							// 0.125 s per frame takes its exact bounds. The jump bounces up one
							// avatar height twice in 2 s; ActorRemover then removes it and shows
							// the avatar again.
							challengeAvatar.setVisible(false);
							Array<TextureRegion> frames = loadFlippedFrames("hero-jump");
							final AnimatedActor jump = new AnimatedActor(0.25f/2, frames, PlayMode.LOOP);
							jump.setBounds(challengeAvatar.getX(), challengeAvatar.getY(),
									challengeAvatar.getWidth(), challengeAvatar.getHeight());
							jump.addAction(sequence(
								Actions.moveBy(0, challengeAvatar.getHeight(), 0.5f),
								Actions.moveBy(0, -challengeAvatar.getHeight(), 0.5f),
								Actions.moveBy(0, challengeAvatar.getHeight(), 0.5f),
								Actions.moveBy(0, -challengeAvatar.getHeight(), 0.5f),
								Actions.run(new ActorRemover(jump, challengeAvatar))));
							// The jump actor is added to the avatar's own parent, so the copied
							// bounds are in the same coordinate space.
							challengeAvatar.getParent().addActor(jump);

							Actor box = messageContainer;
							box.setOrigin(Align.center);
							
							// The text is swapped while the box is faded out. Three 0.5 s pulses
							// to 120% follow, 1.9 s in all.
							box.addAction(sequence(
								fadeOut(0.2f),
								Actions.run(new LevelUpTextRunnable(VsResultDialog.this)),
								fadeIn(0.2f),
								scaleTo(1.2f, 1.2f, 0.25f), scaleTo(1, 1, 0.25f),
								scaleTo(1.2f, 1.2f, 0.25f), scaleTo(1, 1, 0.25f),
								scaleTo(1.2f, 1.2f, 0.25f), scaleTo(1, 1, 0.25f)));
						} else {
							// After a lost series the fail animation replaces the avatar and,
							// unlike the jump, is never removed here, so the avatar stays hidden.
							challengeAvatar.setVisible(false);
							Array<TextureRegion> frames = loadFlippedFrames("hero-fail");
							AnimatedActor lose = new AnimatedActor(0.25f/2, frames, PlayMode.NORMAL);
							lose.setBounds(challengeAvatar.getX(), challengeAvatar.getY(),
									challengeAvatar.getWidth(), challengeAvatar.getHeight());
							challengeAvatar.getParent().addActor(lose);

							Actor box = messageContainer;
							box.setOrigin(Align.center);
							
							box.addAction(sequence(
								fadeOut(0.2f),
								Actions.run(new TryAgainTextRunnable(VsResultDialog.this)),
								fadeIn(0.2f),
								scaleTo(1.2f, 1.2f, 0.25f), scaleTo(1, 1, 0.25f),
								scaleTo(1.2f, 1.2f, 0.25f), scaleTo(1, 1, 0.25f),
								scaleTo(1.2f, 1.2f, 0.25f), scaleTo(1, 1, 0.25f)));
						}
					}
				}
			}))
		));
	}
	
	/**
	 * Each region is copied into a new TextureRegion before flipping, so the atlas's own regions
	 * stay unmirrored for other users.
	 */
	public Array<TextureRegion> loadFlippedFrames (String textureName) {
		Array<TextureAtlas.AtlasRegion> regions = Assets.atlas.findRegions(textureName);
		Array<TextureRegion> frames = new Array<TextureRegion>();
		for (int i = 0; i < regions.size; i++) {
			TextureRegion frame = new TextureRegion(regions.get(i));
			frame.flip(true, false);
			frames.add(frame);
		}
		return frames;
	}
	
	/**
	 * Spawns eight thin white streaks evenly spaced across the placeholder's width. Each streak is
	 * a fifth of a one-eighth slice wide and a quarter of the avatar's height tall. Each waits up
	 * to 0.25 s, then over 0.75 s it rises 1 to 2 avatar heights, stretches vertically and fades
	 * to half alpha before removing itself. Example: a 72 px avatar gives streaks 1.8 by 18 px,
	 * spaced 9 px apart.
	 */
	public static void spawnSparkles (VsResultDialog dialog, Image placeHolder) {
		float w = 8;
		float h = 4;
		float sparkW = placeHolder.getWidth()/w;
		float sparkH = placeHolder.getHeight()/h;
		float range = placeHolder.getHeight();
		float startX = placeHolder.getX();
		for (int x = 0; x < w; x++) {
			Actor spark = new Image(Assets.skin.getRegion("white"));
			// The streaks start at the parent's y = 0, not at the avatar's y; x is in the same
			// parent coordinates as placeHolder.getX().
			spark.setBounds(startX + x * sparkW, 0, sparkW*0.2f, sparkH);
			spark.addAction(sequence(
					delay(MathUtils.random(0.25f),
				parallel(
					Actions.moveBy(0, MathUtils.random(1f, 2f)*range, 0.75f),
					Actions.scaleBy(0, MathUtils.random(0.5f, 3), 0.75f),
					alpha(0.5f, 0.75f))),
				Actions.removeActor()));
			placeHolder.getParent().addActor(spark);
		}	
	}
}
