/*
 * Robolectric tests of the Room DAOs in the database DbModule builds. Each test inserts a few
 * rows, most under account ref a, then checks query results: ordering, joins, summed counts,
 * upserts, time ranges, page limits and deletes. LiveData queries are awaited by idling the main
 * looper; the other queries run blocking on the test thread.
 */
package com.miribex.control.kidgy.common.model.dao

import android.os.Looper
import com.miribex.control.kidgy.child.model.ChildSchedulerAction
import com.miribex.control.kidgy.child.model.ChildSchedulerTask
import com.miribex.control.kidgy.common.di.DbModule
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.enums.TaskStatus
import com.miribex.control.kidgy.common.enums.TaskType
import com.miribex.control.kidgy.parent.model.Account
import com.miribex.control.kidgy.parent.model.AccountListItem
import com.miribex.control.kidgy.parent.model.AccountStatus
import com.miribex.control.kidgy.parent.model.App
import com.miribex.control.kidgy.parent.model.Location
import com.miribex.control.kidgy.parent.model.PanicItem
import com.miribex.control.kidgy.parent.model.SchedulerAction
import com.miribex.control.kidgy.parent.model.UnviewedCount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DaoTest {

    /**
     * JUnit makes a new instance, and so a new database, for every test; close releases it after
     * each.
     */
    private val db: MainDatabase = DbModule().getMainDb(RuntimeEnvironment.getApplication())

    @After
    fun close() = db.close()

    private fun location(id: String, time: Long, panicRef: String? = null) =
        Location(null, "a", id, panicRef, time, 1.0, 2.0, 5f)

    @Test
    fun accountListJoinsStatusAndSumsUnviewedCounts() {
        // Inserted b before a, so the a-first order checked below comes from the query's sort, not
        // from insertion order.
        db.accountDao.insertAccounts(listOf(Account("b", name = "B", linked = false), Account("a", name = "A", linked = true)))
        db.accountDao.insertStatuses(listOf(AccountStatus("a", timestamp = 100, latitude = 0.0, longitude = 0.0)))
        // Two counts for a, 2 and 3, which its list item sums to 5; b has none and reads 0.
        db.unviewedCountDao.insertInTx(listOf(UnviewedCount(null, "a", SensorType.APPS, 2), UnviewedCount(null, "a", SensorType.SMS, 3, extra = "chat")))

        var items: List<AccountListItem>? = null
        // Room runs the LiveData query off the main thread and posts the result to the main
        // looper, so the loop idles that looper for up to 500 rounds of 10 ms.
        db.accountDao.getAllAccountsItemSortedLiveData().observeForever { items = it }
        for (i in 0 until 500) {
            if (items != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf("a", "b"), items!!.map { it.account.accountRef })
        // b has no status row, so its status timestamp reads 0.
        assertEquals(listOf(100L, 0L), items!!.map { it.statusTimestamp })
        assertEquals(listOf(5, 0), items!!.map { it.changesCounter })
    }

    @Test
    fun unviewedCountIsKeyedByExtraAndUpsertedOnItsIndex() {
        val dao = db.unviewedCountDao
        dao.insert(UnviewedCount(null, "a", SensorType.SMS, 1))
        dao.insert(UnviewedCount(null, "a", SensorType.SMS, 4, extra = "c1"))
        // Same account, sensor and extra as the row before, so it replaces that row: c1 holds 6,
        // not 4, and the table keeps two rows.
        dao.insert(UnviewedCount(null, "a", SensorType.SMS, 6, extra = "c1"))

        // Without an extra, the lookup finds the row that has none, count 1.
        assertEquals(1, dao.getUnviewedCount("a", SensorType.SMS).count)
        assertEquals(6, dao.getUnviewedCount("a", SensorType.SMS, "c1").count)
        assertEquals(2, dao.getUnviewedCounts("a").size)
        // No row for extra c2 gives null, not a zero count.
        assertNull(dao.getUnviewedCount("a", SensorType.SMS, "c2"))
    }

    @Test
    fun locationsByDayAndClearDataKeepPanicLocationsApart() {
        db.locationDao.insert(listOf(location("l1", 100), location("l2", 200), location("l3", 300)))
        // Panic locations at 50 and 150 sit apart from the plain ones, so the oldest plain
        // location is still 100.
        db.panicDao.insertLocations(listOf(location("p1", 50, "p"), location("p2", 150, "p")))

        assertEquals(100L, db.locationDao.getOldestLocationAsync("a").blockingGet().timestamp)
        // The range 150 to 300 gives 200 and 300, oldest first, unlike the panic list below.
        assertEquals(listOf("l2", "l3"), db.locationDao.getLocationsAsync("a", 150, 300).blockingGet().map { it.locationId })
        // Panic locations come newest first.
        assertEquals(listOf("p2", "p1"), db.panicDao.getLocations("a", "p").map { it.locationId })

        // A cutoff of 250_000 removes l1 and l2 and keeps l3, which fits it being compared as 250
        // against the stored timestamps; panic locations are left alone.
        db.locationDao.clearData("a", 250_000)
        assertEquals(listOf("l3"), db.locationDao.getAllLocationsAsync("a").blockingGet().map { it.locationId })
        assertEquals(2, db.panicDao.getLocations("a", "p").size)

        // Deletes panic p's locations whose ids are not in the list, so only p2 stays.
        db.panicDao.deleteOthersLocations("a", "p", listOf("p2"))
        assertEquals(listOf("p2"), db.panicDao.getLocationsAsync("a", "p").blockingGet().map { it.locationId })
    }

    @Test
    fun schedulerActionsSplitIntoPendingAndHistoryPages() {
        db.schedulerDao.insertActions(listOf(
            SchedulerAction(null, "a", "x1", "t", TaskStatus.PENDING, 30),
            SchedulerAction(null, "a", "x2", "t", TaskStatus.IN_PROGRESS, 10),
            SchedulerAction(null, "a", "x3", "t", TaskStatus.SUCCESS, 20),
            SchedulerAction(null, "a", "x4", "t", TaskStatus.CANCELED, 40)))

        // The pending page holds PENDING and IN_PROGRESS, sorted by the last field ascending (x2
        // at 10, then x1 at 30); a limit of 1 returns one row, and -1 returns both.
        assertEquals(listOf("x2"), db.schedulerDao.getPendingActions("a", 1).map { it.actionId })
        assertEquals(listOf("x2", "x1"), db.schedulerDao.getPendingActions("a", -1).map { it.actionId })
        // History holds SUCCESS and CANCELED, sorted by the last field descending: x4 at 40, then
        // x3 at 20.
        assertEquals(listOf("x4", "x3"), db.schedulerDao.getHistoryActions("a", -1).map { it.actionId })
    }

    @Test
    fun childActionItemsCarryTheirTaskAndSplitByStartTime() {
        val dao = db.childSchedulerDao
        // One task t, titled Read with duration 600; the action items join it to read the title
        // and duration.
        dao.insertTasks(listOf(ChildSchedulerTask("t", "Read", "Book", TaskType.ONE_TIME, 100, null, 600, cancelTime = null)))
        dao.insertActions(listOf(
            ChildSchedulerAction(null, "x1", "t", TaskStatus.IN_PROGRESS, 100),
            ChildSchedulerAction(null, "x2", "t", TaskStatus.PENDING, 300),
            ChildSchedulerAction(null, "x3", "t", TaskStatus.SUCCESS, 50)))

        // At time 200 the IN_PROGRESS action from 100 is ongoing, the PENDING one at 300 is still
        // to come, and the SUCCESS action is in neither list.
        val ongoing = dao.getOngoingActionItems(200)
        assertEquals(listOf("x1"), ongoing.map { it.action.actionId })
        assertEquals("Read", ongoing[0].getTitle())
        assertEquals(600L, ongoing[0].duration)
        assertEquals(listOf("x2"), dao.getPendingActionItems(200).map { it.action.actionId })
    }

    @Test
    fun appsAreFilteredBySystemFlagAndOrderedByColumns() {
        db.appDao.insert(listOf(
            App(null, "a", "p.z", "Alpha"), App(null, "a", "p.a", "Beta"),
            App(null, "a", "p.b", "Alpha", system = true), App(null, "a", "p.u", "Old", uninstalled = true)))

        // The flag list picks which system values to include; the uninstalled app is left out both
        // times. Rows sort by title, then package name, so Alpha (p.z) comes before Beta (p.a).
        val user = db.appDao.getAppsAsync("a", false, listOf(false), listOf("title", "package_name")).blockingGet()
        assertEquals(listOf("p.z", "p.a"), user.map { it.packageName })
        val all = db.appDao.getAppsAsync("a", false, listOf(false, true), listOf("title", "package_name")).blockingGet()
        // With system apps included, p.b and p.z share the title Alpha, and the package name puts
        // p.b first.
        assertEquals(listOf("p.b", "p.z", "p.a"), all.map { it.packageName })
    }

    @Test
    fun clearEmptiesEveryTable() {
        db.accountDao.insertAccounts(listOf(Account("a", linked = true)))
        db.panicDao.insertPanicItems(listOf(PanicItem(null, "a", "p", true, 1, timeout = false)))
        db.panicDao.insertLocations(listOf(location("p1", 50, "p")))
        db.locationDao.insert(listOf(location("l1", 100)))

        // Must empty every table, including panic items and panic locations.
        db.clear()

        assertNull(db.accountDao.getAccountByRef("a"))
        assertNull(db.panicDao.getPanic("a", "p"))
        // The two sizes are summed so one assert checks both location tables are empty.
        assertEquals(0, db.panicDao.getLocations("a", "p").size + db.locationDao.getAllLocationsAsync("a").blockingGet().size)
    }
}
