/*
 * Declares the Room database that keeps both the parent-side records and the child-side records in
 * one SQLite file at schema version 8. It also carries the step-by-step migrations that bring an
 * older file up to that version. Migrations 1 to 7 each run a fixed list of SQL statements against
 * uppercase tables, adding tables or columns. Migration 7 to 8 rebuilds everything into new
 * lowercase tables shaped like the entity classes, copies the rows across and drops the old
 * tables. Once the database is open, callers reach the data through the abstract DAO properties,
 * and clear() runs clearAll on every one of them.
 */
package com.miribex.control.kidgy.common.model.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.miribex.control.kidgy.child.model.ChildApp
import com.miribex.control.kidgy.child.model.ChildBlockedApp
import com.miribex.control.kidgy.child.model.ChildBlockedPhoneNumber
import com.miribex.control.kidgy.child.model.ChildCall
import com.miribex.control.kidgy.child.model.ChildContact
import com.miribex.control.kidgy.child.model.ChildLocation
import com.miribex.control.kidgy.child.model.ChildMessage
import com.miribex.control.kidgy.child.model.ChildSchedulerAction
import com.miribex.control.kidgy.child.model.ChildSchedulerTask
import com.miribex.control.kidgy.child.model.dao.ChildAppDao
import com.miribex.control.kidgy.child.model.dao.ChildBlockDao
import com.miribex.control.kidgy.child.model.dao.ChildCallDao
import com.miribex.control.kidgy.child.model.dao.ChildContactDao
import com.miribex.control.kidgy.child.model.dao.ChildLocationDao
import com.miribex.control.kidgy.child.model.dao.ChildMessageDao
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.parent.model.Account
import com.miribex.control.kidgy.parent.model.AccountStatus
import com.miribex.control.kidgy.parent.model.App
import com.miribex.control.kidgy.parent.model.BlockFilter
import com.miribex.control.kidgy.parent.model.BlockedDomain
import com.miribex.control.kidgy.parent.model.BlockedPhoneNumber
import com.miribex.control.kidgy.parent.model.Call
import com.miribex.control.kidgy.parent.model.CallsConversation
import com.miribex.control.kidgy.parent.model.Contact
import com.miribex.control.kidgy.parent.model.GeoFenceEvent
import com.miribex.control.kidgy.parent.model.GeoFenceZone
import com.miribex.control.kidgy.parent.model.Location
import com.miribex.control.kidgy.parent.model.PanicItem
import com.miribex.control.kidgy.parent.model.SchedulerAction
import com.miribex.control.kidgy.parent.model.SchedulerTask
import com.miribex.control.kidgy.parent.model.Sms
import com.miribex.control.kidgy.parent.model.SmsChat
import com.miribex.control.kidgy.parent.model.UnsupportedFeature
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.model.dao.AppDao
import com.miribex.control.kidgy.parent.model.dao.BlockDao
import com.miribex.control.kidgy.parent.model.dao.CallDao
import com.miribex.control.kidgy.parent.model.dao.ContactDao
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao
import com.miribex.control.kidgy.parent.model.dao.LocationDao
import com.miribex.control.kidgy.parent.model.dao.PanicDao
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao
import com.miribex.control.kidgy.parent.model.dao.SmsDao
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao

/**
 * Each listed class is a table that Room checks against the real schema when the file is opened.
 * After migrating, Room compares every entity's columns, nullability, primary key and indexes with
 * what is on disk and throws if they differ, so the CREATE statements in MIGRATION_7_8 must mirror
 * these classes exactly. version must equal the endVersion of the last migration. Raising it to 9
 * without a Migration(8, 9) leaves Room with no upgrade path for an existing file.
 */
@Database(entities = [
        Account::class, AccountStatus::class, UnviewedCount::class, App::class, Contact::class, Sms::class,
        SmsChat::class, Location::class, Call::class, CallsConversation::class, PanicItem::class,
        GeoFenceZone::class, GeoFenceEvent::class, BlockedDomain::class, BlockedPhoneNumber::class,
        BlockFilter::class, SchedulerTask::class, SchedulerAction::class, UnsupportedFeature::class,
        ChildApp::class, ChildCall::class, ChildBlockedApp::class, ChildBlockedPhoneNumber::class,
        ChildLocation::class, ChildMessage::class, ChildContact::class, ChildSchedulerTask::class,
        ChildSchedulerAction::class
], version = 8)
/**
 * Registered at database level, so every entity and DAO here can use Converter's conversions
 * without an annotation of its own. The copies in MIGRATION_7_8 move stored values across
 * unchanged, apart from the IFNULL defaults. Changing what Converter reads or writes for a type
 * therefore changes how rows already on disk are read back.
 */
@TypeConverters(Converter::class)
abstract class MainDatabase : RoomDatabase() {
    /**
     * Kept in the companion so the file name and the migrations can be handed to the database
     * builder before any instance of this class exists.
     */
    companion object {
        /**
         * Name of the SQLite file. A different value names a different file, so rows in the old
         * file would be neither read nor migrated.
         */
        const val DB_NAME = "main.db"

        /**
         * Adds the geofence zone and event tables, the panic item table and the child blocked app
         * table, and gives LOCATION and ACCOUNT a nullable PANIC_REF column. The CREATE statements
         * are guarded by IF NOT EXISTS and do nothing if the table is already there. ALTER TABLE
         * ADD COLUMN has no such guard: if PANIC_REF already exists, SQLite throws a duplicate
         * column error and the upgrade stops.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The two ALTER statements need LOCATION and ACCOUNT to exist already at version
                // 1, because nothing in this step creates them. PACKAGE_NAME in CHILD_BLOCKED_APP
                // is UNIQUE, so SQLite backs it with an automatic index and rejects a second row
                // for the same package.
                val sqlTables = arrayOf(
                    "CREATE TABLE IF NOT EXISTS \"GEO_FENCE_ZONE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT,\"ZONE_ID\" TEXT,\"NAME\" TEXT,\"LATITUDE\" REAL NOT NULL ,\"LONGITUDE\" REAL NOT NULL ,\"RADIUS\" INTEGER NOT NULL ,\"LAST_EVENT_TIME\" INTEGER NOT NULL ,\"EVENTS_COUNT\" INTEGER NOT NULL ,\"VIEWED\" INTEGER NOT NULL ,\"NOTIFICATION_TYPE\" INTEGER,\"NOTIFICATIONS_DELIVERY_TYPES\" TEXT,\"ADDRESS\" TEXT);",
                    "CREATE TABLE IF NOT EXISTS \"GEO_FENCE_EVENT\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT,\"ZONE_ID\" TEXT,\"EVENT_ID\" TEXT,\"DIRECTION\" INTEGER,\"TIMESTAMP\" INTEGER NOT NULL ,\"VIEWED\" INTEGER NOT NULL );",
                    "CREATE TABLE IF NOT EXISTS \"PANIC_ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT NOT NULL ,\"PANIC_REF\" TEXT NOT NULL ,\"ACTIVE\" INTEGER NOT NULL ,\"START_DATE\" INTEGER NOT NULL ,\"STOP_DATE\" INTEGER,\"TIMEOUT\" INTEGER NOT NULL ,\"TERMINATOR\" TEXT);",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_BLOCKED_APP\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PACKAGE_NAME\" TEXT NOT NULL UNIQUE );",
                    "ALTER TABLE LOCATION ADD COLUMN PANIC_REF TEXT DEFAULT NULL",
                    "ALTER TABLE ACCOUNT ADD COLUMN PANIC_REF TEXT DEFAULT NULL"
                )

                // Statements run one at a time in array order. With the framework open helper the
                // whole version change runs inside one transaction. A statement that throws
                // therefore rolls back every migration step of this open, not just this one, and
                // the file keeps its old version.
                sqlTables.forEach {
                    db.execSQL(it)
                }

                // Reached only after every statement above has run without throwing, so this
                // message in the log shows that this step completed.
                Logger.DATABASE.d("Successfully migrated v1 - v2")
            }
        }

        /**
         * Adds the parent-side blocked phone number table, the child-side blocked number table and
         * the block filter table. Only CREATE TABLE IF NOT EXISTS is used, so running this step
         * against a file that already has these tables changes nothing. NUMBER in
         * CHILD_BLOCKED_PHONE_NUMBER is UNIQUE, so each number can appear at most once.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                val sqlTables = arrayOf(
                    "CREATE TABLE IF NOT EXISTS \"BLOCKED_PHONE_NUMBER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT,\"PHONE_NUMBER_ID\" TEXT NOT NULL ,\"PHONE_NUMBER\" TEXT NOT NULL ,\"NAME\" TEXT);",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_BLOCKED_PHONE_NUMBER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NUMBER\" TEXT NOT NULL UNIQUE );",
                    "CREATE TABLE IF NOT EXISTS \"BLOCK_FILTER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT NOT NULL ,\"FILTER_TYPE\" INTEGER,\"APPLIED\" INTEGER NOT NULL );"
                )

                // Same loop as in the other steps: the first statement that throws ends the step
                // and skips the rest.
                sqlTables.forEach {
                    db.execSQL(it)
                }

                Logger.DATABASE.d("Successfully migrated v2 - v3")
            }
        }

        /**
         * Creates the first scheduler task tables. The parent table is keyed by an AUTOINCREMENT
         * _id and keeps TASK_ID as ordinary text. The child table is keyed by TASK_ID itself, so
         * no two child tasks can share an id. IF NOT EXISTS leaves an existing table untouched
         * with its old columns, and MIGRATION_6_7 drops both tables first so that its CREATE
         * statements take effect.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                val sqlTables = arrayOf(
                    "CREATE TABLE IF NOT EXISTS \"SCHEDULER_TASK\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT NOT NULL ,\"TASK_ID\" TEXT NOT NULL ,\"TITLE\" TEXT NOT NULL ,\"DESCRIPTION\" TEXT,\"DURATION\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL ,\"START_TIME\" INTEGER NOT NULL ,\"DAYS\" TEXT,\"TIME_OF_THE_DAY\" INTEGER NOT NULL ,\"CANCELED\" INTEGER NOT NULL ,\"CANCEL_TIME\" INTEGER NOT NULL );",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_SCHEDULER_TASK\" (\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"TYPE\" INTEGER,\"START_TIME\" INTEGER NOT NULL ,\"TIME_OF_THE_DAY\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"CANCELED\" INTEGER NOT NULL ,\"CANCEL_TIME\" INTEGER NOT NULL ,\"DAYS\" TEXT);"
                )

                sqlTables.forEach {
                    db.execSQL(it)
                }

                Logger.DATABASE.d("Successfully migrated v3 - v4")
            }
        }

        /**
         * FEATURE and REASON are nullable here. The copy in MIGRATION_7_8 moves them into NOT NULL
         * columns, so a NULL in either column is copied as 0, the value Converter writes for null.
         */
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            // One statement, so the loop runs once. The table has no UNIQUE column, so the same
            // feature can be stored more than once for an account.
            override fun migrate(db: SupportSQLiteDatabase) {
                val sqlTables = arrayOf(
                    "CREATE TABLE IF NOT EXISTS \"UNSUPPORTED_FEATURE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT,\"FEATURE\" INTEGER,\"REASON\" INTEGER);"
                )

                sqlTables.forEach {
                    db.execSQL(it)
                }

                Logger.DATABASE.d("Successfully migrated v4 - v5")
            }
        }

        /**
         * Adds a parent-side blocked domain table and two child-side tables: CHILD_BLOCKED_DOMAIN
         * and a table with BROWSER_PACKAGE, EXTRAS and FLAGS columns. It then adds FREEMIUM to
         * ACCOUNT. SQLite accepts ADD COLUMN with NOT NULL only when a non-null DEFAULT is given,
         * so every existing account row reads FREEMIUM as 0 after this step. MIGRATION_7_8 drops
         * CHILD_BLOCKED_DOMAIN and CHILD_BLOCK_DOMAIN_CONFIG without copying them, so their rows
         * do not reach version 8.
         */
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The three CREATE statements are guarded but the ALTER is not, so running this
                // step a second time fails on FREEMIUM.
                val sqlTables = arrayOf(
                    "CREATE TABLE IF NOT EXISTS \"BLOCKED_DOMAIN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT,\"DOMAIN_ID\" TEXT NOT NULL ,\"DOMAIN\" TEXT NOT NULL ,\"CATEGORY\" INTEGER);",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_BLOCKED_DOMAIN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DOMAIN\" TEXT NOT NULL );",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_BLOCK_DOMAIN_CONFIG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"BROWSER_PACKAGE\" TEXT NOT NULL ,\"EXTRAS\" BLOB,\"FLAGS\" INTEGER NOT NULL );",
                    "ALTER TABLE ACCOUNT ADD COLUMN FREEMIUM INTEGER NOT NULL DEFAULT 0"
                )

                sqlTables.forEach {
                    db.execSQL(it)
                }

                Logger.DATABASE.d("Successfully migrated v5 - v6")
            }
        }

        /**
         * Replaces both scheduler task tables and adds the two action tables. The task tables are
         * dropped first, so any task rows written under versions 4 to 6 are lost. The recreated
         * tables have the same columns as in MIGRATION_3_4. Parent actions go into TASK_ACTION,
         * which MIGRATION_7_8 reads as the source of scheduler_actions.
         */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Each DROP must come before its CREATE. CREATE TABLE IF NOT EXISTS on an existing
                // table does nothing, so with the order reversed the old table and its rows would
                // remain.
                val sqlTables = arrayOf(
                    "DROP TABLE IF EXISTS \"SCHEDULER_TASK\"",
                    "CREATE TABLE IF NOT EXISTS \"SCHEDULER_TASK\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT NOT NULL ,\"TASK_ID\" TEXT NOT NULL ,\"TITLE\" TEXT NOT NULL ,\"DESCRIPTION\" TEXT,\"DURATION\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL ,\"START_TIME\" INTEGER NOT NULL ,\"DAYS\" TEXT,\"TIME_OF_THE_DAY\" INTEGER NOT NULL ,\"CANCELED\" INTEGER NOT NULL ,\"CANCEL_TIME\" INTEGER NOT NULL );",
                    "CREATE TABLE IF NOT EXISTS \"TASK_ACTION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACCOUNT_REF\" TEXT,\"ACTION_ID\" TEXT NOT NULL ,\"TASK_ID\" TEXT NOT NULL ,\"STATUS\" INTEGER,\"START_TIME\" INTEGER NOT NULL ,\"STATUS_TIME\" INTEGER NOT NULL );",
                    "DROP TABLE IF EXISTS \"CHILD_SCHEDULER_TASK\"",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_SCHEDULER_TASK\" (\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"TYPE\" INTEGER,\"START_TIME\" INTEGER NOT NULL ,\"TIME_OF_THE_DAY\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"CANCELED\" INTEGER NOT NULL ,\"CANCEL_TIME\" INTEGER NOT NULL ,\"DAYS\" TEXT);",
                    "CREATE TABLE IF NOT EXISTS \"CHILD_SCHEDULER_ACTION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ACTION_ID\" TEXT,\"TASK_ID\" TEXT,\"STATUS\" INTEGER,\"START_TIME\" INTEGER NOT NULL ,\"STATUS_TIME\" INTEGER NOT NULL );"
                )

                // Only the two DROP statements destroy data in this step; the four CREATE
                // statements are all guarded.
                sqlTables.forEach {
                    db.execSQL(it)
                }

                Logger.DATABASE.d("Successfully migrated v6 - v7")
            }
        }

        /**
         * Moves every table to the lowercase names and column shapes Room expects for the version
         * 8 entities. It works in three phases within one array: create the new tables and their
         * unique indexes, copy rows with INSERT … SELECT, then drop the old tables. Each new name
         * differs from its old one by more than letter case, for example ACCOUNT becomes accounts
         * and SMS becomes messages. SQLite compares table names without regard to case, so a name
         * equal to the old one apart from case would make the CREATE a no-op and the later DROP
         * delete the copied data.
         */
        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The order within the array is required. Every INSERT reads an old table and
                // writes a new one, so all creates come first and all drops come last. Several
                // copy sources, such as ACCOUNT_STATUS, SMS_CHAT, CALLS_CONVERSATION and
                // CHILD_SMS, are not created by any earlier step here, so they must already exist
                // in a version 7 file; an INSERT reading a missing table throws "no such table".
                // Room itself creates room_master_table with IF NOT EXISTS after migrating, so
                // creating it here first causes no conflict.
                val sqlTables = arrayOf(
                    "CREATE TABLE IF NOT EXISTS `accounts` (`account_ref` TEXT NOT NULL, `platform` INTEGER, `name` TEXT, `linked` INTEGER NOT NULL, `freemium` INTEGER, `icon_url` TEXT, `gender` INTEGER, `birth_date` INTEGER, `mode` INTEGER, `panic_ref` TEXT, PRIMARY KEY(`account_ref`))",
                    "CREATE TABLE IF NOT EXISTS `account_statuses` (`account_ref` TEXT NOT NULL, `type` INTEGER, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `address` TEXT, PRIMARY KEY(`account_ref`))",
                    "CREATE TABLE IF NOT EXISTS `unviewed_counts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `sensor_type` INTEGER NOT NULL, `count` INTEGER NOT NULL, `loaded` INTEGER NOT NULL, `extra` TEXT)",
                    "CREATE UNIQUE INDEX `index_unviewed_counts_account_ref_sensor_type_extra` ON `unviewed_counts` (`account_ref`, `sensor_type`, `extra`)",
                    "CREATE TABLE IF NOT EXISTS `apps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `package_name` TEXT NOT NULL, `title` TEXT, `uninstalled` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `system` INTEGER NOT NULL, `viewed` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_apps_account_ref_package_name` ON `apps` (`account_ref`, `package_name`)",
                    "CREATE TABLE IF NOT EXISTS `contacts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `contact_id` TEXT NOT NULL, `account_ref` TEXT NOT NULL, `name` TEXT NOT NULL, `phones` BLOB, `emails` BLOB, `companies` BLOB, `addresses` BLOB, `birthday` TEXT, `icon_url` TEXT, `deleted` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `viewed` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_contacts_account_ref_contact_id` ON `contacts` (`account_ref`, `contact_id`)",
                    "CREATE TABLE IF NOT EXISTS `messages` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `chat_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `account_ref` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `text` TEXT NOT NULL)",
                    "CREATE UNIQUE INDEX `index_messages_account_ref_chat_id_message_id` ON `messages` (`account_ref`, `chat_id`, `message_id`)",
                    "CREATE TABLE IF NOT EXISTS `chats` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `chat_id` TEXT NOT NULL, `account_ref` TEXT NOT NULL, `number` TEXT NOT NULL, `viewed` INTEGER NOT NULL, `contact_id` TEXT, `messages_count` INTEGER NOT NULL, `last_message_text` TEXT NOT NULL, `last_message_time` INTEGER NOT NULL, `loaded` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_chats_account_ref_chat_id` ON `chats` (`account_ref`, `chat_id`)",
                    "CREATE TABLE IF NOT EXISTS `locations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `location_id` TEXT NOT NULL, `panic_ref` TEXT, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `address` TEXT)",
                    "CREATE UNIQUE INDEX `index_locations_account_ref_location_id_panic_ref` ON `locations` (`account_ref`, `location_id`, `panic_ref`)",
                    "CREATE TABLE IF NOT EXISTS `calls` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `call_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `duration` INTEGER)",
                    "CREATE UNIQUE INDEX `index_calls_account_ref_conversation_id_call_id` ON `calls` (`account_ref`, `conversation_id`, `call_id`)",
                    "CREATE TABLE IF NOT EXISTS `conversations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `contact_id` TEXT, `number` TEXT, `calls_count` INTEGER NOT NULL, `new_calls_count` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `last_call_timestamp` INTEGER NOT NULL, `loaded` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_conversations_account_ref_conversation_id` ON `conversations` (`account_ref`, `conversation_id`)",
                    "CREATE TABLE IF NOT EXISTS `panic_items` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `panic_ref` TEXT NOT NULL, `active` INTEGER NOT NULL, `start_date` INTEGER NOT NULL, `stop_date` INTEGER, `timeout` INTEGER NOT NULL, `terminator` TEXT)",
                    "CREATE UNIQUE INDEX `index_panic_items_account_ref_panic_ref` ON `panic_items` (`account_ref`, `panic_ref`)",
                    "CREATE TABLE IF NOT EXISTS `geo_fence_zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` INTEGER NOT NULL, `last_event_time` INTEGER NOT NULL, `events_count` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `notification_type` INTEGER NOT NULL, `notifications_delivery_types` TEXT, `address` TEXT)",
                    "CREATE UNIQUE INDEX `index_geo_fence_zones_account_ref_zone_id` ON `geo_fence_zones` (`account_ref`, `zone_id`)",
                    "CREATE TABLE IF NOT EXISTS `geo_fence_events` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `zone_id` TEXT NOT NULL, `event_id` TEXT NOT NULL, `direction` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `viewed` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_geo_fence_events_account_ref_zone_id_event_id` ON `geo_fence_events` (`account_ref`, `zone_id`, `event_id`)",
                    "CREATE TABLE IF NOT EXISTS `blocked_domains` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `domain_id` TEXT NOT NULL, `domain` TEXT NOT NULL, `category` INTEGER)",
                    "CREATE UNIQUE INDEX `index_blocked_domains_account_ref_domain_id` ON `blocked_domains` (`account_ref`, `domain_id`)",
                    "CREATE TABLE IF NOT EXISTS `blocked_phone_numbers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `phone_number_id` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT)",
                    "CREATE UNIQUE INDEX `index_blocked_phone_numbers_account_ref_phone_number_id` ON `blocked_phone_numbers` (`account_ref`, `phone_number_id`)",
                    "CREATE TABLE IF NOT EXISTS `block_filters` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `filter_type` INTEGER, `applied` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_block_filters_account_ref_filter_type` ON `block_filters` (`account_ref`, `filter_type`)",
                    "CREATE TABLE IF NOT EXISTS `scheduler_tasks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `task_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `duration` INTEGER NOT NULL, `type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `days` TEXT, `time_of_the_day` INTEGER NOT NULL, `canceled` INTEGER NOT NULL, `cancel_time` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_scheduler_tasks_account_ref_task_id` ON `scheduler_tasks` (`account_ref`, `task_id`)",
                    "CREATE TABLE IF NOT EXISTS `scheduler_actions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `action_id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `status_time` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_scheduler_actions_account_ref_action_id` ON `scheduler_actions` (`account_ref`, `action_id`)",
                    "CREATE TABLE IF NOT EXISTS `unsupported_features` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `account_ref` TEXT NOT NULL, `feature` INTEGER NOT NULL, `reason` INTEGER NOT NULL)",
                    "CREATE TABLE IF NOT EXISTS `child_apps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `package_name` TEXT NOT NULL, `version` TEXT, `deleted` INTEGER, `system` INTEGER)",
                    "CREATE UNIQUE INDEX `index_child_apps_package_name` ON `child_apps` (`package_name`)",
                    "CREATE TABLE IF NOT EXISTS `child_calls` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `timestamp` INTEGER NOT NULL, `number` TEXT NOT NULL, `type` INTEGER NOT NULL, `duration` INTEGER NOT NULL)",
                    "CREATE TABLE IF NOT EXISTS `child_blocked_apps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `package_name` TEXT NOT NULL)",
                    "CREATE UNIQUE INDEX `index_child_blocked_apps_package_name` ON `child_blocked_apps` (`package_name`)",
                    "CREATE TABLE IF NOT EXISTS `child_blocked_phone_numbers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `number` TEXT NOT NULL)",
                    "CREATE UNIQUE INDEX `index_child_blocked_phone_numbers_number` ON `child_blocked_phone_numbers` (`number`)",
                    "CREATE TABLE IF NOT EXISTS `child_locations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `timestamp` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `type` INTEGER NOT NULL)",
                    "CREATE TABLE IF NOT EXISTS `child_messages` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `addresses` BLOB, `message` TEXT NOT NULL)",
                    "CREATE TABLE IF NOT EXISTS `child_contacts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `contact_id` TEXT NOT NULL, `name` TEXT, `phones` BLOB, `emails` BLOB, `companies` BLOB, `addresses` BLOB, `birthday` TEXT, `status` INTEGER, `hash` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_child_contacts_contact_id` ON `child_contacts` (`contact_id`)",
                    "CREATE TABLE IF NOT EXISTS `child_scheduler_tasks` (`task_id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` INTEGER NOT NULL, `start_time` INTEGER, `time_of_the_day` INTEGER, `duration` INTEGER, `canceled` INTEGER NOT NULL, `cancel_time` INTEGER, `days` TEXT, PRIMARY KEY(`task_id`))",
                    "CREATE TABLE IF NOT EXISTS `child_scheduler_actions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `action_id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `status_time` INTEGER NOT NULL)",
                    "CREATE UNIQUE INDEX `index_child_scheduler_actions_task_id_action_id` ON `child_scheduler_actions` (`task_id`, `action_id`)",
                    // Room migration metadata
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                    // Copy data from old tables to new tables
                    "INSERT INTO accounts (account_ref, platform, name, linked, freemium, icon_url, gender, birth_date, mode, panic_ref) SELECT ACCOUNT_REF, PLATFORM, NAME, LINKED, FREEMIUM, ICON_URL, GENDER, BIRTH_DATE, MODE, PANIC_REF FROM ACCOUNT",
                    "INSERT INTO account_statuses (account_ref, type, timestamp, latitude, longitude, address) SELECT ACCOUNT_REF, TYPE, TIMESTAMP, LATITUDE, LONGITUDE, ADDRESS FROM ACCOUNT_STATUS",
                    "INSERT INTO unviewed_counts (account_ref, sensor_type, count, loaded, extra) SELECT ACCOUNT_REF, SENSOR_TYPE, COUNT, LOADED, EXTRA FROM UNVIEWED_COUNT",
                    "INSERT INTO apps (account_ref, package_name, title, uninstalled, blocked, system, viewed) SELECT ACCOUNT_REF, PACKAGE_NAME, TITLE, UNINSTALLED, BLOCKED, SYSTEM, VIEWED FROM APP",
                    "INSERT INTO contacts (contact_id, account_ref, name, phones, emails, companies, addresses, birthday, icon_url, deleted, favorite, viewed) SELECT CONTACT_ID, ACCOUNT_REF, NAME, PHONES, EMAILS, COMPANIES, ADDRESSES, BIRTHDAY, ICON_URL, DELETED, FAVORITE, VIEWED FROM CONTACT",
                    "INSERT INTO messages (chat_id, message_id, account_ref, type, state, timestamp, text) SELECT CHAT_ID, MESSAGE_ID, ACCOUNT_REF, TYPE, STATE, TIMESTAMP, TEXT FROM SMS",
                    "INSERT INTO chats (chat_id, account_ref, number, viewed, contact_id, messages_count, last_message_text, last_message_time, loaded) SELECT CHAT_ID, ACCOUNT_REF, NUMBER, VIEWED, CONTACT_ID, MESSAGES_COUNT, LAST_MESSAGE_TEXT, LAST_MESSAGE_TIME, LOADED FROM SMS_CHAT",
                    "INSERT INTO locations (account_ref, location_id, panic_ref, timestamp, latitude, longitude, accuracy, address) SELECT ACCOUNT_REF, LOCATION_ID, PANIC_REF, TIMESTAMP, LATITUDE, LONGITUDE, ACCURACY, ADDRESS FROM LOCATION",
                    "INSERT INTO calls (account_ref, call_id, conversation_id, timestamp, type, duration) SELECT ACCOUNT_REF, CALL_ID, CONVERSATION_ID, TIMESTAMP, TYPE, DURATION FROM CALL",
                    "INSERT INTO conversations (account_ref, conversation_id, contact_id, number, calls_count, new_calls_count, viewed, last_call_timestamp, loaded) SELECT ACCOUNT_REF, CONVERSATION_ID, CONTACT_ID, NUMBER, CALLS_COUNT, NEW_CALLS_COUNT, VIEWED, LAST_CALL_TIMESTAMP, LOADED FROM CALLS_CONVERSATION",
                    "INSERT INTO panic_items (account_ref, panic_ref, active, start_date, stop_date, timeout, terminator) SELECT ACCOUNT_REF, PANIC_REF, ACTIVE, START_DATE, STOP_DATE, TIMEOUT, TERMINATOR FROM PANIC_ITEM",
                    "INSERT INTO geo_fence_zones (account_ref, zone_id, name, latitude, longitude, radius, last_event_time, events_count, viewed, notification_type, notifications_delivery_types, address) SELECT IFNULL(ACCOUNT_REF, ''), IFNULL(ZONE_ID, ''), IFNULL(NAME, ''), LATITUDE, LONGITUDE, RADIUS, LAST_EVENT_TIME, EVENTS_COUNT, VIEWED, IFNULL(NOTIFICATION_TYPE, 0), NOTIFICATIONS_DELIVERY_TYPES, ADDRESS FROM GEO_FENCE_ZONE",
                    "INSERT INTO geo_fence_events (account_ref, zone_id, event_id, direction, timestamp, viewed) SELECT IFNULL(ACCOUNT_REF, ''), IFNULL(ZONE_ID, ''), IFNULL(EVENT_ID, ''), IFNULL(DIRECTION, 0), TIMESTAMP, VIEWED FROM GEO_FENCE_EVENT",
                    "INSERT INTO blocked_domains (account_ref, domain_id, domain, category) SELECT IFNULL(ACCOUNT_REF, ''), DOMAIN_ID, DOMAIN, CATEGORY FROM BLOCKED_DOMAIN",
                    "INSERT INTO blocked_phone_numbers (account_ref, phone_number_id, phone_number, name) SELECT IFNULL(ACCOUNT_REF, ''), PHONE_NUMBER_ID, PHONE_NUMBER, NAME FROM BLOCKED_PHONE_NUMBER",
                    "INSERT INTO block_filters (account_ref, filter_type, applied) SELECT ACCOUNT_REF, FILTER_TYPE, APPLIED FROM BLOCK_FILTER",
                    "INSERT INTO scheduler_tasks (account_ref, task_id, title, description, duration, type, start_time, days, time_of_the_day, canceled, cancel_time) SELECT ACCOUNT_REF, TASK_ID, TITLE, DESCRIPTION, DURATION, TYPE, START_TIME, DAYS, TIME_OF_THE_DAY, CANCELED, CANCEL_TIME FROM SCHEDULER_TASK",
                    "INSERT INTO scheduler_actions (account_ref, action_id, task_id, status, start_time, status_time) SELECT IFNULL(ACCOUNT_REF, ''), ACTION_ID, TASK_ID, IFNULL(STATUS, -1), START_TIME, STATUS_TIME FROM TASK_ACTION",
                    "INSERT INTO unsupported_features (account_ref, feature, reason) SELECT IFNULL(ACCOUNT_REF, ''), IFNULL(FEATURE, 0), IFNULL(REASON, 0) FROM UNSUPPORTED_FEATURE",
                    "INSERT INTO child_apps (name, package_name, version, deleted, system) SELECT NAME, PACKAGE_NAME, VERSION, DELETED, SYSTEM FROM CHILD_APP",
                    "INSERT INTO child_calls (timestamp, number, type, duration) SELECT TIMESTAMP, NUMBER, TYPE, DURATION FROM CHILD_CALL",
                    "INSERT INTO child_blocked_apps (package_name) SELECT PACKAGE_NAME FROM CHILD_BLOCKED_APP",
                    "INSERT INTO child_blocked_phone_numbers (number) SELECT NUMBER FROM CHILD_BLOCKED_PHONE_NUMBER",
                    "INSERT INTO child_locations (timestamp, latitude, longitude, accuracy, type) SELECT TIMESTAMP, LATITUDE, LONGITUDE, ACCURACY, TYPE FROM CHILD_LOCATION",
                    "INSERT INTO child_messages (timestamp, type, state, addresses, message) SELECT TIMESTAMP, TYPE, STATE, ADDRESSES, MESSAGE FROM CHILD_SMS",
                    "INSERT INTO child_contacts (contact_id, name, phones, emails, companies, addresses, birthday, status, hash) SELECT CONTACT_ID, NAME, PHONES, EMAILS, COMPANIES, ADDRESSES, BIRTHDAY, STATUS, HASH FROM CHILD_CONTACT",
                    "INSERT INTO child_scheduler_tasks (task_id, title, description, type, start_time, time_of_the_day, duration, canceled, cancel_time, days) SELECT TASK_ID, IFNULL(TITLE, ''), IFNULL(DESCRIPTION, ''), IFNULL(TYPE, 0), START_TIME, TIME_OF_THE_DAY, DURATION, CANCELED, CANCEL_TIME, DAYS FROM CHILD_SCHEDULER_TASK",
                    "INSERT INTO child_scheduler_actions (action_id, task_id, status, start_time, status_time) SELECT IFNULL(ACTION_ID, ''), IFNULL(TASK_ID, ''), IFNULL(STATUS, -1), START_TIME, STATUS_TIME FROM CHILD_SCHEDULER_ACTION",
                    // Drop old tables
                    "DROP TABLE IF EXISTS ACCOUNT",
                    "DROP TABLE IF EXISTS ACCOUNT_STATUS",
                    "DROP TABLE IF EXISTS UNVIEWED_COUNT",
                    "DROP TABLE IF EXISTS APP",
                    "DROP TABLE IF EXISTS CONTACT",
                    "DROP TABLE IF EXISTS SMS",
                    "DROP TABLE IF EXISTS SMS_CHAT",
                    "DROP TABLE IF EXISTS LOCATION",
                    "DROP TABLE IF EXISTS CALL",
                    "DROP TABLE IF EXISTS CALLS_CONVERSATION",
                    "DROP TABLE IF EXISTS PANIC_ITEM",
                    "DROP TABLE IF EXISTS GEO_FENCE_ZONE",
                    "DROP TABLE IF EXISTS GEO_FENCE_EVENT",
                    "DROP TABLE IF EXISTS BLOCKED_DOMAIN",
                    "DROP TABLE IF EXISTS BLOCKED_PHONE_NUMBER",
                    "DROP TABLE IF EXISTS BLOCK_FILTER",
                    "DROP TABLE IF EXISTS SCHEDULER_TASK",
                    "DROP TABLE IF EXISTS TASK_ACTION",
                    "DROP TABLE IF EXISTS UNSUPPORTED_FEATURE",
                    "DROP TABLE IF EXISTS CHILD_APP",
                    "DROP TABLE IF EXISTS CHILD_CALL",
                    "DROP TABLE IF EXISTS CHILD_BLOCK_DOMAIN_CONFIG",
                    "DROP TABLE IF EXISTS CHILD_BLOCKED_DOMAIN",
                    "DROP TABLE IF EXISTS CHILD_BLOCKED_APP",
                    "DROP TABLE IF EXISTS CHILD_BLOCKED_PHONE_NUMBER",
                    "DROP TABLE IF EXISTS CHILD_LOCATION",
                    "DROP TABLE IF EXISTS CHILD_SMS",
                    "DROP TABLE IF EXISTS CHILD_CONTACT",
                    "DROP TABLE IF EXISTS CHILD_SCHEDULER_TASK",
                    "DROP TABLE IF EXISTS CHILD_SCHEDULER_ACTION"
                )

                // The unique indexes are created before the rows are copied. Any duplicate key in
                // the old data therefore makes an INSERT throw. NULLs in old optional columns that
                // are now NOT NULL, such as ACCOUNT_REF in GEO_FENCE_ZONE or DESCRIPTION in
                // CHILD_SCHEDULER_TASK, are copied as '' or as the id Converter writes for a null
                // enum (-1 for a task status, 0 otherwise). The migration also throws when it runs
                // against a database that already has these indexes, because CREATE UNIQUE INDEX
                // has no IF NOT EXISTS here. In SQLite, NULLs count as distinct in a unique index. For
                // example, two locations rows with the same account_ref and location_id and a NULL
                // panic_ref do not conflict. The same holds for unviewed_counts.extra and
                // block_filters.filter_type. The old _id is left out of every INSERT, so copied
                // rows get fresh AUTOINCREMENT ids starting from 1. A value that stored an old _id
                // will not match a new row. The keyed tables (accounts, account_statuses,
                // child_scheduler_tasks) keep their text keys.
                sqlTables.forEach {
                    // Runs the statements in order. As in the earlier steps, one failure stops the
                    // rest. With the framework open helper, the partly built new tables are then
                    // rolled back together with the copies.
                    db.execSQL(it)
                }

                // Logged only after the last DROP has run.
                Logger.DATABASE.d("Successfully migrated v7 - v8")
            }
        }
    }

    /**
     * Returns the writable SQLite handle of Room's open helper on each read. The first access
     * opens the file, which is when Room runs any pending migrations above, so the calling thread
     * does that work. Statements issued through this handle go straight to SQLite and do not pass
     * through the DAOs.
     */
    val database: SupportSQLiteDatabase
        get() = openHelper.writableDatabase

    /**
     * Room generates the implementation of this and every other abstract DAO property. accountDao
     * through unsupportedFeatureDao come from the parent model package, and childAppDao through
     * childSchedulerDao come from the child model package, matching the split in the entity list.
     */
    abstract val accountDao: AccountDao

    abstract val unviewedCountDao: UnviewedCountDao

    abstract val appDao: AppDao

    abstract val contactDao: ContactDao

    abstract val smsDao: SmsDao

    abstract val locationDao: LocationDao

    abstract val callDao: CallDao

    abstract val panicDao: PanicDao

    abstract val geoFenceDao: GeoFenceDao

    abstract val blockDao: BlockDao

    abstract val schedulerDao: SchedulerDao

    abstract val unsupportedFeatureDao: UnsupportedFeatureDao

    abstract val childAppDao: ChildAppDao

    abstract val childCallDao: ChildCallDao

    abstract val childBlockDao: ChildBlockDao

    abstract val childLocationDao: ChildLocationDao

    abstract val childMessageDao: ChildMessageDao

    abstract val childContactDao: ChildContactDao

    abstract val childSchedulerDao: ChildSchedulerDao

    /**
     * Calls clearAll on each of the 19 DAO properties, in the same order as they are declared.
     * What each clearAll removes is defined by its own DAO. Nothing here wraps the calls in one
     * transaction. If one call throws, the DAOs before it have already run and the ones after it
     * never run.
     */
    fun clear() {
        // The accounts table is emptied first. None of the CREATE statements in MIGRATION_7_8
        // declare foreign keys, so the order of these calls raises no constraint between tables.
        accountDao.clearAll()
        unviewedCountDao.clearAll()
        appDao.clearAll()
        contactDao.clearAll()
        smsDao.clearAll()
        locationDao.clearAll()
        callDao.clearAll()
        panicDao.clearAll()
        geoFenceDao.clearAll()
        blockDao.clearAll()
        schedulerDao.clearAll()
        unsupportedFeatureDao.clearAll()
        childAppDao.clearAll()
        childCallDao.clearAll()
        childBlockDao.clearAll()
        childLocationDao.clearAll()
        childMessageDao.clearAll()
        childContactDao.clearAll()
        // childSchedulerDao is cleared last. clear lists the DAOs by hand, so a new DAO property
        // needs its own call added here or its data survives clear.
        childSchedulerDao.clearAll()
    }
}
