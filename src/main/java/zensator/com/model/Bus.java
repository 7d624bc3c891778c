package zensator.com.model;

/**
 * A bus line: a numeric id plus the line identifier as a string.
 */
public class Bus {
    int id;
    String line_id;

    public String getLine_id() {
        return line_id;
    }

    public int getId() {
        return id;
    }
}
