/*
 * Read-only holder for a networking group's numeric id and name.
 */
package zensator.com.model_networking;

public class NetworkingGroup {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
