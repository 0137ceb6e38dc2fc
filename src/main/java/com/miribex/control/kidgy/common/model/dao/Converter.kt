/*
 * Room type converters that map entity properties to column values and back. Enums are stored as
 * their integer stableId and read back by searching the enum's values() for that id. Sets of enums
 * become a JSON array of ids via Gson, PanicTerminator is stored as Gson JSON, and the String and
 * Extra lists are stored as Java-serialized byte arrays. Each public convertTo/convertFrom pair
 * must stay symmetric, because rows written by one are later read by the other. The private
 * helpers make a new Gson or stream on every call, so the converter keeps no state between calls.
 */
package com.miribex.control.kidgy.common.model.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.miribex.control.kidgy.child.enums.ContactStatus
import com.miribex.control.kidgy.child.enums.LocationType
import com.miribex.control.kidgy.child.model.Extra
import com.miribex.control.kidgy.common.enums.CallType
import com.miribex.control.kidgy.common.enums.IdEnum
import com.miribex.control.kidgy.common.enums.MessageState
import com.miribex.control.kidgy.common.enums.MessageType
import com.miribex.control.kidgy.common.enums.Mode
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.enums.TaskStatus
import com.miribex.control.kidgy.common.enums.TaskType
import com.miribex.control.kidgy.common.enums.WeekDay
import com.miribex.control.kidgy.parent.enums.DomainCategory
import com.miribex.control.kidgy.parent.enums.Feature
import com.miribex.control.kidgy.parent.enums.FilterType
import com.miribex.control.kidgy.parent.enums.Gender
import com.miribex.control.kidgy.parent.enums.GeoFenceEventDirection
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType
import com.miribex.control.kidgy.parent.enums.NotificationsDeliveryType
import com.miribex.control.kidgy.parent.enums.Platform
import com.miribex.control.kidgy.parent.enums.StatusType
import com.miribex.control.kidgy.parent.enums.UnsupportedReason
import com.miribex.control.kidgy.parent.model.PanicTerminator
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Holds no fields, so one instance can serve every conversion.
 */
class Converter {

    @TypeConverter
    fun convertToAccountMode(databaseValue: Int?): Mode? {
        // A null column, or an id that no Mode constant carries, yields null rather than an
        // exception.
        return getEnumById(
            databaseValue,
            Mode.values()
        )
    }

    @TypeConverter
    fun convertFromAccountMode(entityProperty: Mode?): Int? {
        // A null Mode is written as 0, so on reading it comes back as whichever Mode has stableId
        // 0, or as null if none does.
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToCallType(databaseValue: Int?): CallType? {
        return getEnumById(
            databaseValue,
            CallType.values()
        )
    }

    @TypeConverter
    fun convertFromCallType(entityProperty: CallType?): Int? {
        // A null CallType is written as -1; it reads back as null unless some CallType uses -1 as
        // its id.
        return entityProperty?.stableId ?: -1
    }

    @TypeConverter
    fun convertToTaskStatus(databaseValue: Int?): TaskStatus? {
        return getEnumById(
            databaseValue,
            TaskStatus.values()
        )
    }

    @TypeConverter
    fun convertFromTaskStatus(entityProperty: TaskStatus?): Int? {
        // The -1 fallback here and in convertFromMessageState differs from the 0 that most other
        // enum writers use, so each null round trip depends on that enum's own ids.
        return entityProperty?.stableId ?: -1
    }

    @TypeConverter
    fun convertToTaskType(databaseValue: Int?): TaskType? {
        return getEnumById(
            databaseValue,
            TaskType.values()
        )
    }

    @TypeConverter
    fun convertFromTaskType(entityProperty: TaskType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToSensorType(databaseValue: Int?): SensorType? {
        return getEnumById(
            databaseValue,
            SensorType.values()
        )
    }

    @TypeConverter
    fun convertFromSensorType(entityProperty: SensorType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToWeekDaySet(databaseValue: String?): HashSet<WeekDay> {
        // A null column gives an empty set, but a stored id with no matching WeekDay makes the !!
        // throw NullPointerException.
        return convertToSet(
            databaseValue
        ) { id -> getEnumById(id, WeekDay.values())!! }
    }

    @TypeConverter
    fun convertFromWeekDaySet(entityProperty: HashSet<WeekDay>?): String {
        // A null set is written as "[]", so a null property reads back as an empty set rather than
        // null.
        return convertFromSet(
            entityProperty
        )
    }

    @TypeConverter
    fun convertToPlatform(databaseValue: Int?): Platform? {
        return getEnumById(
            databaseValue,
            Platform.values()
        )
    }

    @TypeConverter
    fun convertFromPlatform(entityProperty: Platform?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToGender(databaseValue: Int?): Gender? {
        return getEnumById(
            databaseValue,
            Gender.values()
        )
    }

    @TypeConverter
    fun convertFromGender(entityProperty: Gender?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToStatusType(databaseValue: Int?): StatusType? {
        return getEnumById(
            databaseValue,
            StatusType.values()
        )
    }

    @TypeConverter
    fun convertFromStatusType(entityProperty: StatusType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToMessageType(databaseValue: Int?): MessageType? {
        return getEnumById(
            databaseValue,
            MessageType.values()
        )
    }

    @TypeConverter
    fun convertFromMessageType(entityProperty: MessageType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToMessageState(databaseValue: Int?): MessageState? {
        return getEnumById(
            databaseValue,
            MessageState.values()
        )
    }

    @TypeConverter
    fun convertFromMessageState(entityProperty: MessageState?): Int? {
        return entityProperty?.stableId ?: -1
    }

    @TypeConverter
    fun convertToGeoFenceNotificationType(databaseValue: Int?): GeoFenceNotificationType? {
        return getEnumById(
            databaseValue,
            GeoFenceNotificationType.values()
        )
    }

    @TypeConverter
    fun convertFromGeoFenceNotificationType(entityProperty: GeoFenceNotificationType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToGeoFenceEventDirection(databaseValue: Int?): GeoFenceEventDirection? {
        return getEnumById(
            databaseValue,
            GeoFenceEventDirection.values()
        )
    }

    @TypeConverter
    fun convertFromGeoFenceEventDirection(entityProperty: GeoFenceEventDirection?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToDomainCategory(databaseValue: Int?): DomainCategory? {
        return getEnumById(
            databaseValue,
            DomainCategory.values()
        )
    }

    @TypeConverter
    fun convertFromDomainCategory(entityProperty: DomainCategory?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToFilterType(databaseValue: Int?): FilterType? {
        return getEnumById(
            databaseValue,
            FilterType.values()
        )
    }

    @TypeConverter
    fun convertFromFilterType(entityProperty: FilterType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToFeature(databaseValue: Int?): Feature? {
        return getEnumById(
            databaseValue,
            Feature.values(),
        )
    }

    @TypeConverter
    fun convertFromFeature(entityProperty: Feature?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToLocationType(databaseValue: Int?): LocationType? {
        return getEnumById(
            databaseValue,
            LocationType.values()
        )
    }

    @TypeConverter
    fun convertFromLocationType(entityProperty: LocationType?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToContactStatus(databaseValue: Int?): ContactStatus? {
        return getEnumById(
            databaseValue,
            ContactStatus.values()
        )
    }

    @TypeConverter
    fun convertFromContactStatus(entityProperty: ContactStatus?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToUnsupportedReason(databaseValue: Int?): UnsupportedReason? {
        return getEnumById(
            databaseValue,
            UnsupportedReason.values()
        )
    }

    @TypeConverter
    fun convertFromUnsupportedReason(entityProperty: UnsupportedReason?): Int? {
        return entityProperty?.stableId ?: 0
    }

    @TypeConverter
    fun convertToPanicTerminator(databaseValue: String?): PanicTerminator? {
        // Gson returns null for a null JSON string, so a null column gives a null PanicTerminator.
        return readFromGson(databaseValue, PanicTerminator::class.java)
    }

    @TypeConverter
    fun convertFromPanicTerminator(entityProperty: PanicTerminator?): String {
        // A null PanicTerminator is written as the JSON text "null", which Gson reads back as
        // null.
        return writeToGson(entityProperty)
    }

    @TypeConverter
    fun convertToArrayList(databaseValue: ByteArray?): ArrayList<String> {
        if (databaseValue == null) {
            // A null blob reads as an empty list, so callers never receive a null list.
            return arrayListOf()
        }
        return readFromByteArray(databaseValue)
    }

    @TypeConverter
    fun convertFromArrayList(entityProperty: ArrayList<String>?): ByteArray {
        // A null list is stored as a serialized empty list, so the column gets a blob even when
        // the property is null.
        return writeToByteArray(entityProperty ?: arrayListOf())
    }

    @TypeConverter
    fun convertToNotificationsDeliveryTypeSet(databaseValue: String?): HashSet<NotificationsDeliveryType> {
        // Same behaviour as the WeekDay set: a null column gives an empty set, and an unknown id
        // throws because of the !!.
        return convertToSet(
            databaseValue
        ) { id -> getEnumById(id, NotificationsDeliveryType.values())!! }
    }

    @TypeConverter
    fun convertFromNotificationsDeliveryTypeSet(entityProperty: HashSet<NotificationsDeliveryType>?): String {
        return convertFromSet(
            entityProperty
        )
    }

    @TypeConverter
    fun convertToExtraArrayList(databaseValue: ByteArray?): ArrayList<Extra> {
        if (databaseValue == null) {
            return arrayListOf()
        }
        // The element type is not checked on read, so a blob holding some other Serializable list
        // only fails when an element is used as Extra.
        return readFromByteArray(databaseValue)
    }

    @TypeConverter
    fun convertFromExtraArrayList(entityProperty: ArrayList<Extra>?): ByteArray {
        return writeToByteArray(entityProperty ?: arrayListOf())
    }

    private fun <T> readFromGson(json: String?, clazz: Class<T>): T {
        // A fresh Gson is built per call; the target class decides how the JSON fields are mapped.
        return Gson().fromJson(json, clazz)
    }

    private fun <T> writeToGson(item: T): String {
        return Gson().toJson(item)
    }

    private fun <T : Serializable> readFromByteArray(array: ByteArray): T {
        val bis = ByteArrayInputStream(array)
        // Throws if the bytes are not a valid Java serialization stream, for example a truncated
        // or foreign blob.
        val ois = ObjectInputStream(bis)
        // Generic erasure makes this cast unchecked, so a type mismatch is not caught here.
        @Suppress("UNCHECKED_CAST")
        return ois.readObject() as T
    }

    private fun <T : Serializable> writeToByteArray(serializable: T): ByteArray {
        val baos = ByteArrayOutputStream()
        val os = ObjectOutputStream(baos)
        // The byte format comes from Java serialization, so the stored classes must stay
        // compatible with it for old rows to read back.
        os.writeObject(serializable)
        return baos.toByteArray()
    }

    private fun <T : IdEnum> getEnumById(id: Int?, enums: Array<T>): T? {
        // This is a linear scan over the constants. Because stableId is a non-null Int, a null id
        // never matches and the result is null. If two constants share an id, find returns the
        // first in declaration order.
        return enums.find { enum -> enum.stableId == id }
    }

    private fun <T : IdEnum> convertToSet(
        dbValue: String?,
        converter: (Int) -> T
    ): HashSet<T> {
        // A mutable set is created first so that both the null path and the parse path return the
        // same kind of object.
        val result: HashSet<T> = hashSetOf()
        if (dbValue == null) {
            return result
        }
        // Gson parses the JSON array into a set, so duplicate ids collapse. Text that is not a
        // JSON array of integers throws JsonSyntaxException.
        val ids: Set<Int> = Gson().fromJson(dbValue, object : TypeToken<Set<Int>>() {}.type)
        // Ids map to constants one at a time, in whatever order the parsed set yields them. If the
        // converter throws, the whole read fails and no partial set is returned.
        ids.map(converter)
            .forEach { result.add(it) }
        return result
    }

    private fun <T : IdEnum> convertFromSet(entities: HashSet<T>?): String {
        // Ids are collected into a HashSet, so constants sharing a stableId are stored once. For
        // example, constants with ids 1 and 3 are written as [1,3] or [3,1], and the order is not
        // fixed.
        val set = hashSetOf<Int>()
        entities?.forEach { set.add(it.stableId) }
        return Gson().toJson(set)
    }

}
