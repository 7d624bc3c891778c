/*
 * Team extended with its matches, which getEvents returns.
 */
package zensator.com.model_sport;

import java.util.List;

public class TeamMatches extends Team {
    List<Match> matches;

    public List<Match> getEvents() {
        return matches;
    }
}
