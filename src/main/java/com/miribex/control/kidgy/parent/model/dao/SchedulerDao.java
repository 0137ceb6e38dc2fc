/*
 * Stores scheduled tasks and the actions produced for them, both keyed by account. Actions are
 * served split into pending and finished by their status. Writes replace rows on key conflict.
 * Removing a task or clearing everything runs as one transaction over both tables, so deleteTask
 * does not leave a task's actions behind once its row is gone.
 */
package com.miribex.control.kidgy.parent.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;
import com.miribex.control.kidgy.parent.model.SchedulerAction;
import com.miribex.control.kidgy.parent.model.SchedulerTask;

import java.util.List;

@Dao
public abstract class SchedulerDao implements KidgyDao {

    @Query("SELECT * FROM scheduler_tasks WHERE account_ref = :accountRef AND task_id = :taskId")
    public abstract SchedulerTask getTask(String accountRef, String taskId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTasks(List<SchedulerTask> tasks);

    /**
     * An empty id list leaves the NOT IN test true for every row, which removes all of the
     * account's tasks. Their actions are not touched by this query.
     */
    @Query("DELETE FROM scheduler_tasks WHERE account_ref = :accountRef AND task_id NOT IN (:taskIds)")
    public abstract void deleteOtherTasks(String accountRef, List<String> taskIds);

    @Query("DELETE FROM scheduler_tasks WHERE account_ref = :accountRef AND task_id = :taskId")
    abstract void deleteTaskRow(String accountRef, String taskId);

    @Query("DELETE FROM scheduler_actions WHERE account_ref = :accountRef AND task_id = :taskId")
    abstract void deleteTaskActions(String accountRef, String taskId);

    /**
     * Deletes the task with its actions.
     */
    @Transaction
    public void deleteTask(String accountRef, String taskId) {
        // Actions are matched by the same account and task id, so actions of a task with the same
        // id under another account stay.
        deleteTaskRow(accountRef, taskId);
        deleteTaskActions(accountRef, taskId);
    }

    @Query("DELETE FROM scheduler_actions WHERE account_ref = :accountRef AND action_id = :actionId")
    public abstract void deleteAction(String accountRef, String actionId);

    /**
     * Inserted actions land in the pending or the history query according to whether their status
     * is in the finished id list spliced into those queries. A NULL status would match neither
     * query.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertActions(List<SchedulerAction> actions);

    /**
     * Unfinished actions, earliest first; a limit of -1 gives all.
     */
    @Query("SELECT * FROM scheduler_actions WHERE account_ref = :accountRef AND status NOT IN " + TaskStatus.Constants.FINISHED_IDS
            + " ORDER BY start_time ASC LIMIT :limit")
    public abstract List<SchedulerAction> getPendingActions(String accountRef, int limit);

    /**
     * Finished actions, latest first; a limit of -1 gives all.
     */
    @Query("SELECT * FROM scheduler_actions WHERE account_ref = :accountRef AND status IN " + TaskStatus.Constants.FINISHED_IDS
            + " ORDER BY start_time DESC LIMIT :limit")
    public abstract List<SchedulerAction> getHistoryActions(String accountRef, int limit);

    @Query("DELETE FROM scheduler_tasks")
    abstract void clearTasks();

    @Query("DELETE FROM scheduler_actions")
    abstract void clearActions();

    /**
     * Both tables are emptied for every account, unlike the other deletes here, which are all
     * scoped to one account.
     */
    @Override
    @Transaction
    public void clearAll() {
        clearTasks();
        clearActions();
    }
}
