/*
 * Converts Screen values to and from JSON objects holding two string fields, height and width,
 * passing each value through one shared String adapter. Reading matches keys against a prebuilt
 * options table, skips unknown keys, and throws on null or absent fields.
 */
package com.qonversion.android.sdk.dto.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {
    /**
     * Index order fixes selectName results: 0 means height, 1 means width.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("height",
            "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "height")

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Screen").append(')') }

    override fun fromJson(reader: JsonReader): Screen {
        var height: String? = null
        var width: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either field throws at once instead of being stored.
                0 -> height = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                        "height", reader)
                1 -> width = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                        "width", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects included, so reading
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both locals start null, so input such as {"height":"1920"} throws missingProperty for
        // width here.
        return Screen(
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        stringAdapter.toJson(writer, value.height)
        writer.name("width")
        stringAdapter.toJson(writer, value.width)
        writer.endObject()
    }
}
