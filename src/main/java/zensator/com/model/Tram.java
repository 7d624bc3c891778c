package zensator.com.model;

/**
 * A tram line: a numeric id plus the line identifier as a string.
 */
public class Tram {
    int id;
    String line_id;

    public String getLine_id() {
        return line_id;
    }

    public int getId() {
        return id;
    }
}
