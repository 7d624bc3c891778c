/*
 * Holds the one GcmDatabaseHelper that every Sql helper class reaches through getInstance(). init
 * creates it only on the first call, so later calls with another name or version are ignored.
 * getInstance returns null until init has run.
 */
package zensator.com.gcmsql;

import android.content.Context;

public class GcmDatabaseManager {

    public static GcmDatabaseManager instance;
    public static void init(Context ctx, String dbname, int dbversion){
        if(null == instance){
            instance = new GcmDatabaseManager(ctx, dbname, dbversion);
        }
    }

    public GcmDatabaseHelper helper;

    public GcmDatabaseManager(Context ctx, String dbname, int dbversion){
        helper = new GcmDatabaseHelper(ctx, dbname, dbversion);
    }

    public static GcmDatabaseManager getInstance() {
       return instance;

    }

    public GcmDatabaseHelper getHelper() {
        return helper;
    }
    
}//GcmDatabaseManager
