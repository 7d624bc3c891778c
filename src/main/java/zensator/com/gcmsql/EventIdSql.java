/*
 * Static helpers that keep a set of event ids in the EventId table, each fetching the runtime DAO
 * through GcmDatabaseManager, so init must have run first. addEventId and removeEventId call
 * checkEventId first, which queries the event_id column. As a result, adding an id already stored
 * writes nothing and removing an absent id deletes nothing. DAO failures surface as unchecked
 * RuntimeExceptions, not SQLException.
 */
package zensator.com.gcmsql;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import zensator.com.gcmmessagelibrary.EventId;

public class EventIdSql {


    public static void addEventIdToDataBase(EventId eventId) {
        RuntimeExceptionDao<EventId, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getEventIdRuntimeDao();
        eventIdRuntimeDao.create(eventId);
    }

    public static List<EventId> getAllEventId(){
        RuntimeExceptionDao<EventId, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getEventIdRuntimeDao();
        List<EventId> eventIds = eventIdRuntimeDao.queryForAll();
        return eventIds;
    }

    /**
     * Deletes each row matching the id one at a time, so duplicates inserted by calling
     * addEventIdToDataBase directly are all removed.
     */
    public static void removeEventById(int event_id){
        RuntimeExceptionDao<EventId, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getEventIdRuntimeDao();
        List<EventId> eventIds = eventIdRuntimeDao.queryForEq("event_id", event_id);
        for(EventId eventId : eventIds){
            eventIdRuntimeDao.delete(eventId);
        }
    }

    /**
     * Loads every row and deletes that collection; on an empty table nothing is deleted.
     */
    public static void removeAllEventId(){
        RuntimeExceptionDao<EventId, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getEventIdRuntimeDao();
        eventIdRuntimeDao.delete(eventIdRuntimeDao.queryForAll());
    }

    /**
     * True when at least one row has this event_id; with stored ids 5 and 7, 7 gives true and 6
     * gives false.
     */
    public static boolean checkEventId(int event_id){
            RuntimeExceptionDao<EventId, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getEventIdRuntimeDao();
            List<EventId> eventId = eventIdRuntimeDao.queryForEq("event_id", event_id);
            if (eventId.size() == 0) {
                return false;
            } else {
                return true;
            }
    }

    public static void addEventId(int event_id) {
        if (!checkEventId(event_id)) {
            addEventIdToDataBase(new EventId(0, event_id));
        }
    }

    public static void removeEventId(int event_id) {
        if (checkEventId(event_id)) {
            removeEventById(event_id);
        }
    }

    public static void showAllEventId(){
        List<EventId> eventIds = getAllEventId();
        if(eventIds.size() != 0) {
            for (EventId id : eventIds) {

            }
        }
    }

}//EventIdSql
