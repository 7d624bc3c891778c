/*
 * Links one Team to its Score within a match under its own id.
 */
package zensator.com.model_sport;

public class MatchTeam {
    int id;
    Team team;
    Score score;

    public int getId() {
        return id;
    }

    public Score getScore() {
        return score;
    }

    public Team getTeam() {
        return team;
    }
}
