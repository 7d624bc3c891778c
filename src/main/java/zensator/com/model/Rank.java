package zensator.com.model;

/**
 * A rank with a numeric id and a name.
 */
public class Rank {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
