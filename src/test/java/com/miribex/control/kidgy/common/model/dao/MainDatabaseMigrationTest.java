/*
 * Checks that Room's migration chain carries databases written by older app versions up to schema
 * version 8 without losing rows. Each test writes the version-1 tables straight into the file the
 * app opens, using the framework SQLiteDatabase. It then seeds rows, stamps a version number and
 * closes the file. DbModule().getMainDb then opens it, so Room sees an older version and migrates
 * before any DAO query runs. The first test starts at version 1 and lets Room run every migration.
 * The second applies migrations 1 to 7 by hand, inserts rows with NULLs in columns that version 8
 * fills, and checks what MIGRATION_7_8 left in their place.
 */
package com.miribex.control.kidgy.common.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.miribex.control.kidgy.common.di.DbModule;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.model.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainDatabaseMigrationTest {

    /** The version-1 tables, with the columns MIGRATION_7_8 reads (the later migrations add the rest). */
    private static final String[] V1_TABLES = {
            "ACCOUNT (ACCOUNT_REF, PLATFORM, NAME, LINKED, ICON_URL, GENDER, BIRTH_DATE, MODE)",
            "ACCOUNT_STATUS (ACCOUNT_REF, TYPE, TIMESTAMP, LATITUDE, LONGITUDE, ADDRESS)",
            "UNVIEWED_COUNT (ACCOUNT_REF, SENSOR_TYPE, COUNT, LOADED, EXTRA)",
            "APP (ACCOUNT_REF, PACKAGE_NAME, TITLE, UNINSTALLED, BLOCKED, SYSTEM, VIEWED)",
            "CONTACT (CONTACT_ID, ACCOUNT_REF, NAME, PHONES, EMAILS, COMPANIES, ADDRESSES, BIRTHDAY, ICON_URL, DELETED, FAVORITE, VIEWED)",
            "SMS (CHAT_ID, MESSAGE_ID, ACCOUNT_REF, TYPE, STATE, TIMESTAMP, TEXT)",
            "SMS_CHAT (CHAT_ID, ACCOUNT_REF, NUMBER, VIEWED, CONTACT_ID, MESSAGES_COUNT, LAST_MESSAGE_TEXT, LAST_MESSAGE_TIME, LOADED)",
            "LOCATION (ACCOUNT_REF, LOCATION_ID, TIMESTAMP, LATITUDE, LONGITUDE, ACCURACY, ADDRESS)",
            "CALL (ACCOUNT_REF, CALL_ID, CONVERSATION_ID, TIMESTAMP, TYPE, DURATION)",
            "CALLS_CONVERSATION (ACCOUNT_REF, CONVERSATION_ID, CONTACT_ID, NUMBER, CALLS_COUNT, NEW_CALLS_COUNT, VIEWED, LAST_CALL_TIMESTAMP, LOADED)",
            "CHILD_APP (NAME, PACKAGE_NAME, VERSION, DELETED, SYSTEM)",
            "CHILD_CALL (TIMESTAMP, NUMBER, TYPE, DURATION)",
            "CHILD_LOCATION (TIMESTAMP, LATITUDE, LONGITUDE, ACCURACY, TYPE)",
            "CHILD_SMS (TIMESTAMP, TYPE, STATE, ADDRESSES, MESSAGE)",
            "CHILD_CONTACT (CONTACT_ID, NAME, PHONES, EMAILS, COMPANIES, ADDRESSES, BIRTHDAY, STATUS, HASH)",
    };

    /** The app's database file, opened with the version-1 tables in it. */
    private static SQLiteDatabase versionOneTables(Application app) {
        // Opens the exact path Room uses for MainDatabase.DB_NAME, so getMainDb later finds these
        // tables rather than an empty database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(MainDatabase.DB_NAME), null);
        for (String table : V1_TABLES) {
            // Each entry holds only a table name and column list, with no types or constraints, so
            // SQLite accepts any value, NULL included, in every column.
            old.execSQL("CREATE TABLE " + table);
        }
        // Returned still open; the caller must set the version and close it before Room opens the
        // same file.
        return old;
    }

    @Test
    public void oldDatabaseReachesVersion8WithItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = versionOneTables(app);
        // Values follow the ACCOUNT column order: ACCOUNT_REF 'a1', PLATFORM 1, NAME 'Kid', LINKED
        // 1, ICON_URL NULL, GENDER 1, BIRTH_DATE 1000, MODE 0.
        old.execSQL("INSERT INTO ACCOUNT VALUES ('a1', 1, 'Kid', 1, NULL, 1, 1000, 0)");
        old.execSQL("INSERT INTO LOCATION VALUES ('a1', 'l1', 500, 1.5, 2.5, 10.0, 'Street')");
        // SENSOR_TYPE is stored as the enum's stable id, so the DAO lookup by SensorType.LOCATIONS
        // must match this row to return the count of 3.
        old.execSQL("INSERT INTO UNVIEWED_COUNT VALUES ('a1', " + SensorType.LOCATIONS.getStableId() + ", 3, 1, NULL)");
        // setVersion writes SQLite's user_version, which Room compares with its own version to
        // choose migrations; close releases the file before Room opens it.
        old.setVersion(1);
        old.close();

        // Room runs MIGRATION_1_2 .. MIGRATION_7_8 and then checks the schema against the entities.
        MainDatabase db = new DbModule().getMainDb(app);

        // The version-1 ACCOUNT table has no freemium or panic columns, so false and null here are
        // the values the migrations gave those columns.
        Account account = db.getAccountDao().getAccountByRef("a1");
        assertEquals("Kid", account.getName());
        assertFalse(account.isFreemium());
        assertNull(account.getPanicRef());
        Location location = db.getLocationDao().getLatestLocation("a1");
        assertEquals("l1", location.getLocationId());
        assertEquals("Street", location.getAddress());
        assertEquals(3, db.getUnviewedCountDao().getUnviewedCount("a1", SensorType.LOCATIONS).getCount());
        // Reaching 8 with the seeded rows still readable shows Room migrated the file in place
        // rather than recreating it.
        assertEquals(8, db.getDatabase().getVersion());
        db.close();
    }

    /** Version-7 rows with NULL where version 8 says NOT NULL are copied with what a null is stored as. */
    @Test
    public void version7NullsReachVersion8AsStoredNulls() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = versionOneTables(app);
        // The migrations are Kotlin companion properties, reached from Java through the Companion
        // instance and its generated getters.
        MainDatabase.Companion migrations = MainDatabase.Companion;
        // Each migration runs in version order on the same open connection, wrapped as a
        // SupportSQLiteDatabase, leaving the tables in their version-7 shape; MIGRATION_7_8 is
        // left for Room to run.
        for (Migration migration : new Migration[]{migrations.getMIGRATION_1_2(), migrations.getMIGRATION_2_3(),
                migrations.getMIGRATION_3_4(), migrations.getMIGRATION_4_5(), migrations.getMIGRATION_5_6(), migrations.getMIGRATION_6_7()}) {
            migration.migrate(new FrameworkSQLiteDatabase(old));
        }
        // Columns not listed stay NULL in this version-7 row; the later assertions on the zone's
        // name and notification type show what they became.
        old.execSQL("INSERT INTO GEO_FENCE_ZONE (ACCOUNT_REF, ZONE_ID, LATITUDE, LONGITUDE, RADIUS, LAST_EVENT_TIME, EVENTS_COUNT, VIEWED)"
                + " VALUES ('a1', 'z1', 1.5, 2.5, 100, 0, 0, 1)");
        // STATUS is left out, so it is NULL; after migration the row must hold
        // TaskStatus.UNKNOWN's stable id.
        old.execSQL("INSERT INTO TASK_ACTION (ACCOUNT_REF, ACTION_ID, TASK_ID, START_TIME, STATUS_TIME) VALUES ('a1', 'x1', 't1', 10, 10)");
        // TITLE and DESCRIPTION are left out; after migration both must be empty strings.
        old.execSQL("INSERT INTO CHILD_SCHEDULER_TASK (TASK_ID, START_TIME, TIME_OF_THE_DAY, DURATION, CANCELED, CANCEL_TIME) VALUES ('t1', 10, 0, 0, 0, 0)");
        // With version 7 stored, Room runs only MIGRATION_7_8 on open.
        old.setVersion(7);
        old.close();

        MainDatabase db = new DbModule().getMainDb(app);
        GeoFenceZone zone = db.getGeoFenceDao().getZone("a1", "z1");
        // Read through the DAO, so both the migrated values and the entity mapping of "" and
        // DISABLED are exercised.
        assertEquals("", zone.getName());
        assertEquals(GeoFenceNotificationType.DISABLED, zone.getNotificationType());
        // Raw SQL against the lower-case version-8 table names checks the stored values directly
        // rather than through an entity.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM scheduler_actions WHERE status = " + TaskStatus.UNKNOWN.getStableId()));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM child_scheduler_tasks WHERE title = '' AND description = ''"));
        db.close();
    }

    /**
     * Returns column 0 of the first row, meant for COUNT queries, which always yield exactly one
     * row.
     */
    private static int count(MainDatabase db, String sql) {
        // try-with-resources closes the cursor even if getInt throws.
        try (Cursor cursor = db.query(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
