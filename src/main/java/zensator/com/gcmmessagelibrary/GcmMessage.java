/*
 * ORMLite entity stored in the gcmtable table, one row per message with title, text, person id,
 * contact status, networking flag, datetime string and read flag. The GcmMessagesSql helpers
 * create, list, update and delete these rows, and its updateGcmMessage is where isread becomes
 * true. The nested Invitation object has no column, so it is never written to or read back from
 * the table.
 */
package zensator.com.gcmmessagelibrary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "gcmtable")
public class GcmMessage {
    /**
     * The database generates this key on insert and ORMLite writes it back into the object;
     * deleteById and update in GcmMessagesSql match rows by it.
     */
    @DatabaseField(generatedId = true)
    int message_id;

    @DatabaseField
    int message_person_id;

    @DatabaseField
    String title;

    @DatabaseField
    String message;

    Invitation invitation;

    @DatabaseField
    int person_id;

    @DatabaseField
    String contact_status;

    @DatabaseField
    boolean is_networking_message;

    @DatabaseField
    String datetime;

    @DatabaseField
    boolean isread;

    /**
     * ORMLite needs this no-argument constructor to build objects for the rows it reads.
     */
    public GcmMessage() {
    }

    public int getMessage_id() {
        return message_id;
    }

    public int getMessage_person_id() {
        return message_person_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Invitation getInvitation() {
        return invitation;
    }

    public int getPerson_id() {
        return person_id;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }

    public String getContact_status() {
        return contact_status;
    }

    public void setContact_status(String contact_status) {
        this.contact_status = contact_status;
    }

    public boolean is_networking_message() {
        return is_networking_message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    /**
     * Inner rather than static, so each instance needs an enclosing GcmMessage; nothing shown
     * assigns its two fields.
     */
    public class Invitation{
        int person_id;
        String contact_status;

        public Invitation() {
        }

        public int getPerson_id() {
            return person_id;
        }

        public String getContact_status() {
            return contact_status;
        }
    }//Invitation
}//GcmMessage
