package com.miribex.control.kidgy.child.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.miribex.control.kidgy.child.model.ChildSchedulerAction;
import com.miribex.control.kidgy.child.model.ChildSchedulerActionItem;
import com.miribex.control.kidgy.child.model.ChildSchedulerTask;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.model.dao.KidgyDao;

import java.util.List;

@Dao
public abstract class ChildSchedulerDao implements KidgyDao {

    /**
     * Unfinished actions (see TaskStatus.isFinished()) with their task's columns.
     */
    private static final String UNFINISHED_ITEMS = "SELECT a.*, t.title, t.description, t.duration, t.type, t.days, "
            + "t.time_of_the_day AS timeOfTheDay FROM child_scheduler_actions a "
            + "LEFT JOIN child_scheduler_tasks t ON t.task_id = a.task_id WHERE a.status NOT IN "
            + TaskStatus.Constants.FINISHED_IDS;

    @Query(UNFINISHED_ITEMS + " AND a.start_time <= :nowSeconds ORDER BY a.start_time")
    public abstract List<ChildSchedulerActionItem> getOngoingActionItems(long nowSeconds);

    @Query(UNFINISHED_ITEMS + " AND a.start_time > :nowSeconds ORDER BY a.start_time")
    public abstract List<ChildSchedulerActionItem> getPendingActionItems(long nowSeconds);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTasks(List<ChildSchedulerTask> tasks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertActions(List<ChildSchedulerAction> actions);

    @Update
    public abstract void updateAction(ChildSchedulerAction action);

    @Query("DELETE FROM child_scheduler_tasks WHERE task_id = :taskId")
    abstract void deleteTaskRow(String taskId);

    @Query("DELETE FROM child_scheduler_actions WHERE task_id = :taskId")
    abstract void deleteTaskActions(String taskId);

    /**
     * Deletes the task with its actions.
     */
    @Transaction
    public void deleteTask(String taskId) {
        deleteTaskRow(taskId);
        deleteTaskActions(taskId);
    }

    @Query("DELETE FROM child_scheduler_actions WHERE action_id = :actionId")
    public abstract void deleteAction(String actionId);

    @Query("DELETE FROM child_scheduler_tasks WHERE task_id NOT IN (:taskIds)")
    public abstract void deleteOtherTasks(List<String> taskIds);

    @Query("DELETE FROM child_scheduler_actions WHERE action_id NOT IN (:actionIds)")
    public abstract void deleteOtherActions(List<String> actionIds);

    @Query("DELETE FROM child_scheduler_tasks")
    abstract void clearTasks();

    @Query("DELETE FROM child_scheduler_actions")
    abstract void clearActions();

    @Override
    @Transaction
    public void clearAll() {
        clearTasks();
        clearActions();
    }
}
