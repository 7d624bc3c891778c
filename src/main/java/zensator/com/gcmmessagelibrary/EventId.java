package zensator.com.gcmmessagelibrary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One favourite event id per row. An id of 0 lets ORMLite generate it on create.
 */
@DatabaseTable(tableName = "eventidtable")
public class EventId {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    int event_id;

    public EventId() {
    }

    public EventId(int id, int event_id) {
        this.id = id;
        this.event_id = event_id;
    }
}
