/*
 * Team with country, icon, short text, a group and a content flag, all read through getters.
 */
package zensator.com.model_sport;

public class Team {
    int id;
    String name, country, icon_url, short_content;
    Group rank;
    boolean has_content;

    public int getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }


    public String getShort_content() {
        return short_content;
    }

    /**
     * Returns the Group held in the field named rank.
     */
    public Group getGroup() {
        return rank;
    }

    public boolean isHas_content() {
        return has_content;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
