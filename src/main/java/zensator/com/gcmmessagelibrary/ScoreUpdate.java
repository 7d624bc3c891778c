package zensator.com.gcmmessagelibrary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Latest score of one match, as served by score_updates. The id is the match id, kept as given, so
 * the stored row of a match can be found and updated by it.
 */
@DatabaseTable(tableName = "scoreupdatetable")
public class ScoreUpdate {

    @DatabaseField(id = true)
    int id;

    @DatabaseField
    int score_team_1;

    @DatabaseField
    int score_team_2;

    public ScoreUpdate() {
    }

    public int getId() {
        return id;
    }

    public int getScore_team_1() {
        return score_team_1;
    }

    public int getScore_team_2() {
        return score_team_2;
    }
}
