/*
 * Checks two database stores used with push messages: favourite event ids kept by EventIdSql and
 * per-match scores kept by ScoreUpdateSql. Before each test the static GcmDatabaseManager instance
 * is cleared and initialised again with the app's database name and version.
 */
package zensator.com.gcmsql;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zensator.com.cebulaapp.R;
import zensator.com.gcmmessagelibrary.ScoreUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAndScoresTest {

    @Before
    public void openDatabase() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The static instance is cleared before init so a manager from an earlier test is not
        // carried into this one.
        GcmDatabaseManager.instance = null;
        GcmDatabaseManager.init(ctx, ctx.getString(R.string.db_name), ctx.getResources().getInteger(R.integer.db_version));
    }

    @Test
    public void favouritesAreStoredAndRemoved() {
        EventIdSql.addEventId(3);
        EventIdSql.addEventId(5);
        assertTrue(EventIdSql.checkEventId(3));
        // Removing one id leaves the others in place; removeAllEventId then empties the store.
        EventIdSql.removeEventById(3);
        assertFalse(EventIdSql.checkEventId(3));
        assertTrue(EventIdSql.checkEventId(5));
        EventIdSql.removeAllEventId();
        assertEquals(0, EventIdSql.getAllEventId().size());
    }

    @Test
    public void aScoreCountsAsChangedWhenNewOrDifferent() {
        // IsScoreChange is true for an unseen match or a different score and false for a repeat.
        // Here 2:1:0 is new, then the same; 2:2:0 differs, then repeats. All four calls use match
        // id 2, so one row remains.
        assertTrue(ScoreUpdateSql.IsScoreChange(score(2, 1, 0)));
        assertFalse(ScoreUpdateSql.IsScoreChange(score(2, 1, 0)));
        assertTrue(ScoreUpdateSql.IsScoreChange(score(2, 2, 0)));
        assertFalse(ScoreUpdateSql.IsScoreChange(score(2, 2, 0)));
        assertEquals(1, ScoreUpdateSql.getAll().size());
    }

    /**
     * Builds a ScoreUpdate through Gson; for example, score(2, 1, 0) parses
     * {"id":2,"score_team_1":1,"score_team_2":0}.
     */
    private static ScoreUpdate score(int matchId, int team1, int team2) {
        return new Gson().fromJson("{\"id\":" + matchId + ",\"score_team_1\":" + team1 + ",\"score_team_2\":" + team2 + "}", ScoreUpdate.class);
    }
}
