/*
 * Event carrying a message_person_id, readable directly or through its getter.
 */
package zensator.com.gcmmessagelibrary;

public class NetworkingEvent{

    public int message_person_id;

    public NetworkingEvent(int message_person_id) {
        this.message_person_id = message_person_id;
    }

    public int getMessage_person_id() {
        return message_person_id;
    }
}
