package zensator.com.model_sport;

/**
 * Group a team plays in. It arrives under the team's "rank" key.
 */
public class Group {
    String name;

    public String getName() {
        return name;
    }
}
