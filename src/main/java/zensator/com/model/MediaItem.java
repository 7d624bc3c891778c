package zensator.com.model;

/**
 * A media entry with an id, name, description, details, an int type, and media and thumbnail URLs.
 */
public class MediaItem {

    int id;
    String name;
    String description;
    String details;
    int type;
    String media_url;
    String thumbnail_url;

    /**
     * Leaves every field at its default value of 0 or null.
     */
    public MediaItem() {}

    /**
     * details is not a parameter, so it stays null for objects made here.
     */
    public MediaItem(int id, String name, String description, int type, String media_url, String thumbnail_url) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.media_url = media_url;
        this.thumbnail_url = thumbnail_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getDetails() {
        return details;
    }
}
