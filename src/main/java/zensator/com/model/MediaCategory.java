package zensator.com.model;

/**
 * Read-only media category; its items are fetched separately by id.
 */
public class MediaCategory {
    int id;
    String name;
    String icon_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
