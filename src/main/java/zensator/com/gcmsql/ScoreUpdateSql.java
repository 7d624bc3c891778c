/*
 * Static helpers that keep score rows in the ScoreUpdate table through the runtime DAO from
 * GcmDatabaseManager. IsScoreChange both reports whether an incoming score differs from the stored
 * one and writes the incoming object when it differs or when no row exists yet.
 */
package zensator.com.gcmsql;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import zensator.com.gcmmessagelibrary.ScoreUpdate;

public class ScoreUpdateSql {

    public static List<ScoreUpdate> getAll(){
        RuntimeExceptionDao<ScoreUpdate, Integer> scoreUpdateRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        return scoreUpdateRuntimeDao.queryForAll();
    }

    public static void removeAll(){
        RuntimeExceptionDao<ScoreUpdate, Integer> scoreUpdateRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        scoreUpdateRuntimeDao.delete(scoreUpdateRuntimeDao.queryForAll());
    }

    public static void add(ScoreUpdate scoreUpdate){
        RuntimeExceptionDao<ScoreUpdate, Integer> scoreUpdateRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        scoreUpdateRuntimeDao.create(scoreUpdate);
    }

    /**
     * Only the two team scores of the first row matching id are compared. With stored 2-1, an
     * incoming 2-1 returns false and writes nothing, while an incoming 3-1 is saved with update
     * and returns true. An unknown id is inserted through add and returns true.
     */
    public static boolean IsScoreChange(ScoreUpdate scoreUpdate){
        RuntimeExceptionDao<ScoreUpdate, Integer> scoreUpdateRuntimeDao = GcmDatabaseManager.getInstance().getHelper().getScoreUpdateRuntimeDao();
        List<ScoreUpdate> storedScores = scoreUpdateRuntimeDao.queryForEq("id", scoreUpdate.getId());
        if(storedScores.size() != 0){
            if(storedScores.get(0).getScore_team_1() == scoreUpdate.getScore_team_1()
                    && storedScores.get(0).getScore_team_2() == scoreUpdate.getScore_team_2()){
                return false;
            } else {
                scoreUpdateRuntimeDao.update(scoreUpdate);
                return true;
            }
        } else {
            add(scoreUpdate);
            return true;
        }
    }

}//ScoreUpdateSql
