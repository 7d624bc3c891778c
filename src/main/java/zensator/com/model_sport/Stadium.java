/*
 * Match venue with an id, name, icon, details text, an access entry and a flag for whether extra
 * content exists.
 */
package zensator.com.model_sport;

import zensator.com.model.AccessItem;

public class Stadium{
    int id;
    String name;
    /**
     * Access information is reused from the general AccessItem model.
     */
    AccessItem access;
    String icon_url;
    String details;
    boolean has_content;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AccessItem getAccess() {
        return access;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDetails() {
        return details;
    }

    public boolean isHas_content() {
        return has_content;
    }
}
