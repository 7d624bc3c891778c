package zensator.com.model;

/**
 * A news category: id, title, short content, photo URL and a sort-by-date flag.
 */
public class NewsCategory{

    int id;
    String title;
    String short_content;
    String photo_url;
    boolean sort_by_date;

    public NewsCategory() {}

    /**
     * sort_by_date is not a parameter, so objects made here report false from isSort_by_date.
     */
    public NewsCategory(int id, String title, String short_content, String photo_url) {
        this.id = id;
        this.title = title;
        this.short_content = short_content;
        this.photo_url = photo_url;
    }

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

    public boolean isSort_by_date() {
        return sort_by_date;
    }
}
