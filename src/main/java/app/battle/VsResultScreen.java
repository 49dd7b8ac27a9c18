/*
 * Result panel shown after a versus match, holding a WIN or LOSE title, a level gauge, both
 * contestants with their hearts, Continue and Back buttons, and a message box. It slides in from
 * the left, runs ResultRunnable, and 1.7 s later runs SeriesEndRunnable, which uses gauge,
 * titleBox, titleLabel and loadFrames for the series-end effects. spawnParticles is a static
 * helper that adds rising white streaks above an image.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import app.game.VsAiScreen;
import simulator.BattleState;
import app.core.Assets;

public final class VsResultScreen extends Table {
	public final LevelGauge gauge;
	public final Container<Label> titleBox;
	public final Label titleLabel;

	public VsResultScreen(boolean isHeroWinner, BattleState state, int level, final VsAiScreen info) {
		super();

		setBackground(new TextureRegionDrawable(Assets.atlas.findRegion("vs-result")));

		TextureRegion heroNormal = new TextureRegion(Assets.atlas.findRegion("hero-normal"));
		heroNormal.flip(true, false);

		Image imgHero = new Image(heroNormal);
		Image imgVs = new Image(Assets.atlas.findRegion("text-vs"));
		// state.enemyId indexes the "challenge" regions without clamping, so it must be in range.
		Image imgChallenge = new Image(Assets.atlas.findRegions("challenge").get(state.enemyId));

		String title = isHeroWinner ? "WIN" : "LOSE";
		String titleVsResult = isHeroWinner ? "CONGRATULATIONS" : "COME ON";

		// Each side's hearts are five minus its losses, and the loser of this match gets one more.
		// For example, winCount 3 after a win gives the challenger 5 - 3 + 1 = 3 hearts.
		int heroLives = 5 - state.loseCount;
		int challengeLives = 5 - state.winCount;
		if (isHeroWinner)
			challengeLives += 1;
		else
			heroLives += 1;

		LifeHearts heartsChallenge = new LifeHearts(challengeLives);
		Table tbChallenge = new Table();
		tbChallenge.add(imgChallenge).size(96-24).pad(10, 10, 0, 10).row();
		tbChallenge.add(heartsChallenge).height(24).pad(0, 0, 12, 0);

		LifeHearts heartsHero = new LifeHearts(heroLives);
		Table tbHero = new Table();
		tbHero.add(imgHero).size(96-24).pad(10, 10, 0, 10).row();
		tbHero.add(heartsHero).height(24).pad(0, 0, 12, 0);

		Table tbContestants = new Table();
		tbContestants.add(tbHero).pad(10, 80, 0, 0);
		tbContestants.add(imgVs).expandX().fillX().pad(4);
		tbContestants.add(tbChallenge).pad(10, 0, 0, 80);


		Label labelWinner = new Label(title, Assets.skin.get("title", Label.LabelStyle.class));

		gauge = new LevelGauge(level);

		add(labelWinner).left().pad(55, 80, 35, 0).row();
		add(gauge).expandX().left().padLeft(32).row();
		add(tbContestants).left().row();

		Table tbControls = new Table();
		{
			TextButton btnMenu = new TextButton("Back", Assets.skin);
			TextButton btnNext = new TextButton("Continue", Assets.skin);

			tbControls.add(btnNext).size(150,75).pad(8);
			tbControls.add(btnMenu).size(150,75).pad(8).row();

			btnMenu.addListener(new MenuClickListener(info));
			btnNext.addListener(new ChallengeClickListener(state, info));
		}

		titleLabel = new Label(titleVsResult, Assets.skin.get("title", Label.LabelStyle.class));
		titleLabel.setAlignment(Align.center);

		titleBox = new Container<Label>(titleLabel);
		// Transform must be on for the scale actions applied to titleBox to change how it draws.
		titleBox.setTransform(true);

		add(titleBox).expandX().fillX().height(100).padTop(30).row();
		add(tbControls).expandX().padTop(10).row();
		// An empty expanding cell takes the leftover height, so the rows above stay packed toward
		// the top.
		add().expand().row();

		setSize(520, 665);
		// The panel starts just off screen at x -520, its own width. Moving it 530 over 0.7 s
		// leaves it at x 10.
		setPosition(-520, 160);
		// The delay wraps the run action, so SeriesEndRunnable fires 1.7 s after ResultRunnable,
		// which is 2.4 s after the slide starts.
		addAction(Actions.sequence(
			Actions.moveBy(520+10, 0, 0.7f, Interpolation.pow2In),
			Actions.run(new ResultRunnable(this, isHeroWinner, heartsChallenge, imgHero, heartsHero, imgChallenge)),
			Actions.delay(1.7f,
				Actions.run(new SeriesEndRunnable(this, state, imgHero, imgChallenge)))
		));
	}

	/**
	 * Adds eight thin white bars to the image's parent, one for each eighth of the image's width.
	 * Each bar waits up to 0.25 s, then over 0.75 s rises 1 to 2 image heights, stretches
	 * vertically and fades to half alpha, and finally removes itself.
	 */
	public static void spawnParticles(VsResultScreen screen, Image image) {
		int cols = 8;
		int rows = 4;
		
		float w = image.getWidth()/cols;
		// Bars are a quarter of the image's height and 20% of a column wide: a 72-pixel image
		// gives bars 18 pixels tall.
		float h = image.getHeight()/rows;
		float y = image.getHeight();
		float startX = image.getX();

		for (int i = 0; i < cols; ++i) {
			Image part = new Image(Assets.skin.getRegion("white"));
			// x follows the image's position, but y starts at 0 in the parent rather than at the
			// image's y.
			part.setBounds((i*w)+startX, 0, w * 0.2f, h);
			part.addAction(Actions.sequence(
				Actions.delay(MathUtils.random(0.25f), Actions.parallel(Actions.moveBy(0, MathUtils.random(1f, 2f)*y, 0.75f), Actions.scaleBy(0, MathUtils.random(0.5f, 3), 0.75f), Actions.alpha(0.5f, 0.75f))),
				Actions.removeActor()
			));

			image.getParent().addActor(part);
		}
	}

	/**
	 * Collects every region under the key in atlas order and returns horizontally mirrored
	 * TextureRegion copies, so the atlas regions themselves stay unflipped.
	 */
	public final Array<TextureRegion> loadFrames(String key) {
		Array<TextureAtlas.AtlasRegion> regions = Assets.atlas.findRegions(key);
		Array<TextureRegion> res = new Array<TextureRegion>();
		for (int i = 0; i < regions.size; ++i) {
			TextureRegion r = new TextureRegion(regions.get(i));
			r.flip(true, false);
			res.add(r);
		}
		return res;
	}
}
