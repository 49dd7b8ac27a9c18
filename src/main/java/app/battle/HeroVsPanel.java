/*
 * Framed panel for the pre-round matchup. It shows the horizontally mirrored hero, the vs text and
 * the opponent chosen by state.enemyId, each avatar stacked above its heart row.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import simulator.BattleState;
import app.core.Assets;

public final class HeroVsPanel extends Table {
	public HeroVsPanel (BattleState state) {
		setBackground(new NinePatchDrawable(Assets.skin.getPatch("framemine")));
		
		TextureRegion heroRegion = new TextureRegion(Assets.atlas.findRegion("hero-normal"));
		heroRegion.flip(true, false);
		Image heroAvatar = new Image(heroRegion);
		Image textVS = new Image(Assets.atlas.findRegion("text-vs"));
		// enemyId is used as an index into the challenge frame list, so it must be smaller than
		// that list's size.
		Image challengeAvatar = new Image(Assets.atlas.findRegions("challenge").get(state.enemyId));
		
		// Each side starts with 5 hearts, and the opponent loses one per player win. Example:
		// winCount 2 shows 3 opponent hearts.
		LifeHearts challengeHearts = new LifeHearts(5 - state.winCount);
		Table challenge = new Table();
		challenge.add(challengeAvatar).size(72).pad(10, 10, 0, 10).row();
		challenge.add(challengeHearts).height(24).pad(0, 0, 12, 0);
		
		// The player's hearts count down with loseCount the same way.
		LifeHearts yourHearts = new LifeHearts(5 - state.loseCount);
		Table hero = new Table();
		hero.add(heroAvatar).size(72).pad(10, 10, 0, 10).row();
		hero.add(yourHearts).height(24).pad(0, 0, 12, 0);

		add(hero).pad(10, 10, 0, 0);
		add(textVS).expand().fill().pad(4);
		add(challenge).pad(10, 0, 0, 10);
	}
}
