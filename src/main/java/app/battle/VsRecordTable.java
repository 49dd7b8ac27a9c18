/*
 * Framed table that shows a versus record: the player's avatar and hearts on the left, a VS image
 * in the middle, and the opponent's avatar and hearts on the right. Both heart rows count down
 * from five: the player's drops by one for each loss in pstats and the opponent's by one for each
 * win.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import app.netplay.PlayerStats;
import com.minikara.crack.netplay.dto.VsNetRecordDto;
import app.core.Assets;

public final class VsRecordTable extends Table {
	public VsRecordTable(PlayerStats pstats, VsNetRecordDto net) {
		setBackground(new NinePatchDrawable(Assets.skin.getPatch("framemine")));

		Image imgVs = new Image(Assets.atlas.findRegion("text-vs"));
		Array<TextureAtlas.AtlasRegion> challenges = Assets.atlas.findRegions("challenge");
		// The opponent avatar ID from the network record is clamped into the region list: with 5
		// regions, ID 7 gives index 4.
		Image imgOpponent = new Image(challenges.get(MathUtils.clamp(net.avatarID, 0, challenges.size - 1)));
		// The player's avatarId is used without clamping, so it must index an existing "challenge"
		// region.
		Image imgHero = new Image(Assets.atlas.findRegions("challenge").get(pstats.avatarId));

		// Two wins leave the opponent 3 hearts, and LifeHearts hides the slots from index 3
		// upward.
		LifeHearts heartsOpponent = new LifeHearts(5 - pstats.winCount);
		Table tbOpponent = new Table();
		{
			tbOpponent.add(imgOpponent).size(96-24).pad(10, 10, 0, 10).row();
			tbOpponent.add(heartsOpponent).height(24).pad(0, 0, 12, 0);
		}

		LifeHearts heartsHero = new LifeHearts(5 - pstats.loseCount);
		Table tbHero = new Table();
		{
			tbHero.add(imgHero).size(96-24).pad(10, 10, 0, 10).row();
			tbHero.add(heartsHero).height(24).pad(0, 0, 12, 0);
		}

		add(tbHero).pad(10, 10, 0, 0);
		add(imgVs).expand().fill().pad(4);
		add(tbOpponent).pad(10, 0, 0, 10);
	}
}
