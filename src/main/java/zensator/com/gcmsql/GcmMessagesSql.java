/*
 * Static helpers over the gcmtable rows, each fetching the runtime DAO from GcmDatabaseManager, so
 * init must run first; DAO failures come out as RuntimeExceptions.
 */
package zensator.com.gcmsql;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Collections;
import java.util.List;

import zensator.com.gcmmessagelibrary.GcmMessage;

public class GcmMessagesSql {

    public static void addMessageToDataBase(GcmMessage gcmMessage) {
        RuntimeExceptionDao<GcmMessage, Integer> gcmmessageRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getGcmMessageRuntimeDao();
        gcmmessageRuntimeDao.create(gcmMessage);
    }

    /**
     * Reverses whatever order queryForAll returns; rows returned with ids 1, 2, 3 come back as 3,
     * 2, 1.
     */
    public static List<GcmMessage> getAllGcmMessages(){
        RuntimeExceptionDao<GcmMessage, Integer> gcmmessageRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getGcmMessageRuntimeDao();
        List<GcmMessage> gcmMessages = gcmmessageRuntimeDao.queryForAll();
        Collections.reverse(gcmMessages);
        return gcmMessages;
    }

    /**
     * Deletes by the generated message_id; an id with no row deletes nothing.
     */
    public static void removeGcmMessage(int gcm_message_id){
        RuntimeExceptionDao<GcmMessage, Integer> gcmmessageRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getGcmMessageRuntimeDao();
        gcmmessageRuntimeDao.deleteById(gcm_message_id);
    }

    /**
     * Always marks the message read before saving, so any field change saved here also sets
     * isread; the row is matched by message_id.
     */
    public static void updateGcmMessage(GcmMessage gcmMessage){
        RuntimeExceptionDao<GcmMessage, Integer> gcmmessageRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getGcmMessageRuntimeDao();
        gcmMessage.setIsread(true);
        gcmmessageRuntimeDao.update(gcmMessage);
    }

    public static void removeAllGcmMessage(){
        RuntimeExceptionDao<GcmMessage, Integer> gcmmessageRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getGcmMessageRuntimeDao();
        gcmmessageRuntimeDao.delete(gcmmessageRuntimeDao.queryForAll());
    }

}//GcmMessagesSql
