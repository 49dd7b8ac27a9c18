package simulator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The VS. AI series: the fifth win over a challenger raises the series level, once. */
public class GameSessionTest {
    @Test
    public void fiveWinsRaiseTheLevelOnceAndLossesOnlyCount() {
        GameSession session = new GameSession();
        // The loss only adds to loseCount: four wins after it still leave level 0.
        session.finish(false);
        for (int i = 0; i < 4; i++) session.finish(true);
        assertEquals(0, session.level);
        session.finish(true);
        assertEquals(1, session.level);
        // A sixth win does not raise the level again.
        session.finish(true);
        assertEquals(1, session.level);
        assertEquals(6, session.currentRecord.winCount);
        assertEquals(1, session.currentRecord.loseCount);
    }
}
