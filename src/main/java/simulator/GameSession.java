/*
 * Tracks the player's level and the battle record of the current round, and saves both through
 * libGDX Json.
 */
package simulator;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** Level and current battle record. */
public final class GameSession implements Json.Serializable {
	public BattleState currentRecord;
	public int level;

	public GameSession() {
		currentRecord = new BattleState(0);
		level = 0;
	}

	/** round tracking functions. */
	public void finish(boolean won) {
		if (won) {
			currentRecord.winCount++;
			// The level rises only when the win count reaches exactly 5. Later wins leave it
			// unchanged, because the record is not reset here.
			if (currentRecord.winCount == 5) {
				level++;
			}
		} else {
			currentRecord.loseCount++;
		}
	}

	@Override
	public void write(Json json) {
		json.writeValue("level", level);
		json.writeValue("currentRecord", currentRecord);
	}

	@Override
	public void read(Json json, JsonValue jsonValue) {
		level = jsonValue.getInt("level", 0);
		currentRecord = json.readValue("currentRecord", BattleState.class, jsonValue);
	}
}
