package zensator.com.model;

/**
 * A menu entry with an id, a type string, a title, an optional news category or news item, and a
 * custom URL with its target.
 */
public class MenuItem{

    int id;
    String type;
    String title;
    NewsCategory news_category;
    NewsItem news_item;
    String custom_url;
    String custom_url_target;

    public MenuItem() {}

    /**
     * custom_url and custom_url_target are not set here and stay null.
     */
    public MenuItem(int id, String type, String title, NewsCategory news_category, NewsItem news_item) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.news_category = news_category;
        this.news_item = news_item;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public NewsCategory getNews_category() {
        return news_category;
    }

    public NewsItem getNews_item() {
        return news_item;
    }

    public String getCustom_url() {
        return custom_url;
    }

    public String getCustom_url_target() {
        return custom_url_target;
    }

    /**
     * type is the only field that has a setter.
     */
    public void setType(String type) {
        this.type = type;
    }
}
