/*
 * One match: a time window, a name and a short text, the stadium, the two participating teams with
 * their scores, and an icon. All fields are read-only apart from the score_change flag.
 */
package zensator.com.model_sport;

public class Match {
    int id;
    /**
     * Start and end times stay as strings; nothing here parses or compares them.
     */
    String datetime_start, datetime_end, name, short_content;
    Stadium stadium;
    boolean has_content;
    MatchTeam match_team_1, match_team_2;
    boolean score_change;
    String icon_url;

    public int getId() {
        return id;
    }

    public String getDatetime_start() {
        return datetime_start;
    }

    public String getDatetime_end() {
        return datetime_end;
    }

    public String getName() {
        return name;
    }

    public String getShort_content() {
        return short_content;
    }

    /**
     * Despite its name, this returns the Stadium field.
     */
    public Stadium getMap_area() {
        return stadium;
    }

    public boolean isHas_content() {
        return has_content;
    }

    public MatchTeam getMatch_team_1() {
        return match_team_1;
    }

    public MatchTeam getMatch_team_2() {
        return match_team_2;
    }

    public boolean isScore_change() {
        return score_change;
    }

    public String getIcon_url() {
        return icon_url;
    }


    /**
     * The only setter in the class, so the score_change flag can be set or cleared after the match
     * is loaded.
     */
    public void setScore_change(boolean score_change) {
        this.score_change = score_change;
    }



}
