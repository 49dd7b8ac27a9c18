/*
 * Counts wins and losses against one enemy and saves them through libGDX Json under the keys
 * enemyID, winCount and loseCount.
 */
package simulator;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** Win and loss record against one enemy. */
public final class BattleState implements Json.Serializable {
	public int enemyId;
	public int winCount;
	public int loseCount;

	public BattleState() {
		this(0);
	}

	public BattleState(int enemyId) {
		this.enemyId = enemyId;
		winCount = 0;
		loseCount = 0;
	}

	@Override
	public void write(Json json) {
		json.writeValue("enemyID", enemyId);
		json.writeValue("winCount", winCount);
		json.writeValue("loseCount", loseCount);
	}

	@Override
	public void read(Json json, JsonValue jsonValue) {
		// A missing enemyID reads as 1, unlike the 0 that the no-argument constructor sets.
		enemyId = jsonValue.getInt("enemyID", 1);
		winCount = jsonValue.getInt("winCount", 0);
		loseCount = jsonValue.getInt("loseCount", 0);
	}
}
