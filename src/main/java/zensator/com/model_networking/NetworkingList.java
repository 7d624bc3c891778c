/*
 * Response body of the networking list call: one page of people, the networking groups, the
 * networking date window as raw strings, invitation counters and a status code. Fields are
 * package-private with getters only, so nothing here validates, converts or changes what was
 * received.
 */
package zensator.com.model_networking;

import java.util.List;

public class NetworkingList {
    /**
     * Start row, end row and total rows describe which slice of the full result this page holds,
     * and nothing here checks that they agree with each other or with the size of people.
     */
    int start_row;
    int end_row;
    int total_rows;
    List<NetworkingPerson> people;
    List<NetworkingGroup> networking_groups;
    String networking_date_start;
    String networking_date_end;
    int invitations_sent;
    int invitations_received;
    int status;

    public int getStatus() {
        return status;
    }

    public int getStartRow() {
        return start_row;
    }

    public int getEndRow() {
        return end_row;
    }

    public int getTotalRows() {
        return total_rows;
    }

    public int getInvitations_received() {
        return invitations_received;
    }

    public int getInvitations_sent() {
        return invitations_sent;
    }

    public String getNetworking_date_end() {
        return networking_date_end;
    }

    public String getNetworking_date_start() {
        return networking_date_start;
    }

    public List<NetworkingPerson> getPeople() {
        return people;
    }

    public List<NetworkingGroup> getNetworking_groups() {
        return networking_groups;
    }
}
