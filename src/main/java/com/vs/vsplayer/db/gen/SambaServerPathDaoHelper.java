package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.List;

/**
 * Static helpers over SambaServerPathDao, the saved recording targets.
 */
public class SambaServerPathDaoHelper {

    public static long insertSambaServerPath(SambaServerPath sambaServerPath) {
        ThreadManager.checkRunOnWrokThread("insertSambaServerPath");
        return DBService.getSambaServerPathDao().insertOrReplace(sambaServerPath);
    }

    /**
     * Writes the whole list in one transaction; rows with a table id are replaced, so the checked
     * flags of an edited list are stored together.
     */
    public static void insertOrReplaceSambaServerPathList(List<SambaServerPath> list) {
        ThreadManager.checkRunOnWrokThread("insertOrReplaceSambaServerPathList");
        DBService.getSambaServerPathDao().insertOrReplaceInTx(list);
    }

    public static List<SambaServerPath> getSambaServerPathList() {
        ThreadManager.checkRunOnWrokThread("getSambaServerPathList");
        DBService.getSambaServerPathDao().detachAll();
        return DBService.getSambaServerPathDao().queryBuilder()
                .orderAsc(SambaServerPathDao.Properties.TableId)
                .list();
    }

    /**
     * The target recordings go to, or null when none is checked.
     */
    public static SambaServerPath getSambaServerPathWhichIsChecked() {
        ThreadManager.checkRunOnWrokThread("getSambaServerPathWhichIsChecked");
        DBService.getSambaServerPathDao().detachAll();
        List<SambaServerPath> list = DBService.getSambaServerPathDao().queryBuilder()
                .where(SambaServerPathDao.Properties.Checked.eq(true))
                .orderAsc(SambaServerPathDao.Properties.TableId)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes by table id; an entry that was never stored is ignored.
     */
    public static void deleteSambaServerPath(SambaServerPath sambaServerPath) {
        ThreadManager.checkRunOnWrokThread("deleteSambaServerPath");
        if (sambaServerPath == null || sambaServerPath.getTableId() == null) {
            return;
        }
        DBService.getSambaServerPathDao().deleteByKey(sambaServerPath.getTableId());
    }
}
