/*
 * ORMLite open helper for the message, event id and score tables, caching one DAO pair per entity
 * that the Sql helper classes fetch through GcmDatabaseManager. Android calls onCreate when the
 * database file is first opened and onUpgrade when the version passed to the constructor is higher
 * than the stored one. That version comes from GcmDatabaseManager.init. exportDatabse separately
 * copies the raw database file to external storage.
 */
package zensator.com.gcmsql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;

import zensator.com.gcmmessagelibrary.EventId;
import zensator.com.gcmmessagelibrary.GcmMessage;
import zensator.com.gcmmessagelibrary.ScoreUpdate;

public class GcmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Each DAO field stays null until its getter first runs; the Dao and the RuntimeExceptionDao
     * for an entity are cached separately.
     */
    private Dao<GcmMessage, Integer> gcmmessageDao = null;
    private RuntimeExceptionDao<GcmMessage, Integer> gcmmessageRuntimeDao = null;

    private Dao<ScoreUpdate, Integer> scoreUpdateDao = null;
    private RuntimeExceptionDao<ScoreUpdate, Integer> scoreUpdateRuntimeDao = null;

    private Dao<EventId, Integer> eventIdDao = null;
    private RuntimeExceptionDao<EventId, Integer> eventIdRuntimeDao = null;


    private Context _context;

    /**
     * getDatabasePath resolves the name to a full path in the app's database folder, and the
     * context is kept for exportDatabse.
     */
    public GcmDatabaseHelper(Context context, String databasename, int databaseversion){
        super(context, context.getDatabasePath(databasename).getPath(), null, databaseversion);

        this._context = context;
    }

    /**
     * If getDao throws, the failure is only printed and null is returned; the field stays null, so
     * the next call tries again.
     */
    public Dao<ScoreUpdate, Integer> getScoreUpdateDao() {
        if (null == scoreUpdateDao) {
            try {
                scoreUpdateDao = getDao(ScoreUpdate.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return scoreUpdateDao;
    }

    /**
     * getRuntimeExceptionDao wraps the DAO so SQLException becomes an unchecked RuntimeException;
     * the first call creates and caches it and later calls reuse it.
     */
    public RuntimeExceptionDao<ScoreUpdate, Integer> getScoreUpdateRuntimeDao(){
        if(null == scoreUpdateRuntimeDao){
            scoreUpdateRuntimeDao = getRuntimeExceptionDao(ScoreUpdate.class);
        }
        return scoreUpdateRuntimeDao;
    }

    /**
     * Same lazy pattern as getScoreUpdateDao, for messages.
     */
    public Dao<GcmMessage, Integer> getGcmMessageDao() {
        if (null == gcmmessageDao) {
            try {
                gcmmessageDao = getDao(GcmMessage.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return gcmmessageDao;
    }

    /**
     * Same caching as getScoreUpdateRuntimeDao, for messages.
     */
    public RuntimeExceptionDao<GcmMessage, Integer> getGcmMessageRuntimeDao(){
        if(null == gcmmessageRuntimeDao){
            gcmmessageRuntimeDao = getRuntimeExceptionDao(GcmMessage.class);
        }
        return gcmmessageRuntimeDao;
    }

    /**
     * Same lazy pattern as getScoreUpdateDao, for event ids.
     */
    public Dao<EventId, Integer> getEventIdDao() {
        if (null == eventIdDao) {
            try {
                eventIdDao = getDao(EventId.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return eventIdDao;
    }

    /**
     * Same caching as getScoreUpdateRuntimeDao, for event ids.
     */
    public RuntimeExceptionDao<EventId, Integer> getEventIdRuntimeDao(){
        if(null == eventIdRuntimeDao){
            eventIdRuntimeDao = getRuntimeExceptionDao(EventId.class);
        }
        return eventIdRuntimeDao;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(GcmDatabaseHelper.class.getName(), "onCreate");
            // All three tables are created together here and onUpgrade reuses this method, so a
            // new entity class must be added here and to the drops in onUpgrade.
            TableUtils.createTable(connectionSource, GcmMessage.class);
            TableUtils.createTable(connectionSource, EventId.class);
            TableUtils.createTable(connectionSource, ScoreUpdate.class);

        } catch (SQLException e) {
            Log.e(GcmDatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrowing as RuntimeException makes a failed table creation fail the database open
            // rather than continue silently.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(GcmDatabaseHelper.class.getName(), "onUpgrade");
            // Any version change drops all three tables, so every stored message, event id and score is lost.
            // The true flag ignores errors, such as a table that does not exist yet.
            TableUtils.dropTable(connectionSource, GcmMessage.class, true);
            TableUtils.dropTable(connectionSource, EventId.class, true);
            TableUtils.dropTable(connectionSource, ScoreUpdate.class, true);

            // after we drop the old databases, we create the new ones
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(GcmDatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the database file to backupname.db in this app's own folder on external storage,
     * which other apps can't read. Nothing happens when storage is not writable or the file is
     * missing, and any exception is caught and dropped.
     */
    public void exportDatabse(String databaseName) {
        try {

            File sd = _context.getExternalFilesDir(null);
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {
                // Joined to Environment.getDataDirectory(), this gives
                // /data/data/<package>/databases/<name> once File collapses the doubled slashes.
                // databaseName must match the name given to the constructor for the file to be
                // found.
                String currentDBPath = "//data//"+ _context.getPackageName() +"//databases//" + databaseName;
                String backupDBPath = "backupname.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    // Opening a FileOutputStream without append truncates any earlier backup
                    // before the copy. Both channels close even when the copy throws.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

}//GcmDatabaseHelper
