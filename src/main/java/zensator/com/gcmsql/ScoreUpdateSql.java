package zensator.com.gcmsql;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import zensator.com.gcmmessagelibrary.ScoreUpdate;

public class ScoreUpdateSql {

    public static List<ScoreUpdate> getAll(){
        RuntimeExceptionDao<ScoreUpdate, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        List<ScoreUpdate> eventIds = eventIdRuntimeDao.queryForAll();
        for(ScoreUpdate eventId : eventIds){

        }
        return eventIds;
    }

    public static void removeAll(){
        RuntimeExceptionDao<ScoreUpdate, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        eventIdRuntimeDao.delete(eventIdRuntimeDao.queryForAll());
    }

    public static void add(ScoreUpdate scoreUpdate){
        RuntimeExceptionDao<ScoreUpdate, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        int i = eventIdRuntimeDao.create(scoreUpdate);
        if(i == 1){

        }
    }

    /**
     * Returns true when the id is new, storing the row, or when either score differs from the
     * stored row, updating it. Returns false when both scores match. Only the first row with this
     * id is compared.
     */
    public static boolean IsScoreChange(ScoreUpdate scoreUpdate){
        RuntimeExceptionDao<ScoreUpdate, Integer> eventIdRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        List<ScoreUpdate> eventId = eventIdRuntimeDao.queryForEq("id", scoreUpdate.getId());
        if(eventId.size() != 0){
            if(eventId.get(0).getScore_team_1() == scoreUpdate.getScore_team_1()
                    && eventId.get(0).getScore_team_2() == scoreUpdate.getScore_team_2()){
                return false;
            } else {
                // The updated row becomes the baseline that the next call for this id compares
                // against.
                eventIdRuntimeDao.update(scoreUpdate);
                return true;
            }
        } else {
            add(scoreUpdate);
            return true;
        }
    }

}//ScoreUpdateSql
