package zensator.com.model;

/**
 * A news entry with an id, title, short content, photo URL and its date-time kept as a string, all
 * read through getters only.
 */
public class NewsItem {

    int id;
    String title;
    String short_content;
    String photo_url;
    String datetime;
    
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_content() {
        return short_content;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getDatetime() {
        return datetime;
    }
}
