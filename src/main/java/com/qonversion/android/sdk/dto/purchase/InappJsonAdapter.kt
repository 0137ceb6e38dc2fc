/*
 * Converts Inapp values to and from JSON objects through Moshi, pairing each of twenty-three fixed
 * keys with one constructor parameter. fromJson walks the object once: the options table turns
 * each key into an index, one of four shared delegate adapters reads the value, and the result
 * waits in a nullable local. Once the object closes, the locals are checked and passed to the
 * Inapp constructor. toJson writes the same twenty-three keys back in the options order. The
 * delegates are built once in the constructor and reused on every call, so the Moshi passed in
 * must supply String, Long, Int and Boolean adapters.
 */
package com.qonversion.android.sdk.dto.purchase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Holds no per-call state beyond the lookup table and delegates, so one instance can serve every
 * Inapp read and write made through the Moshi that created it.
 */
class InappJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Inapp>() {
    /**
     * A key's position in this list is the index selectName returns, and the when branches in
     * fromJson are numbered to match. For example, "price" sits at position 7, so branch 7 assigns
     * price. Inserting or reordering a key means renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("detailsToken", "title", 
        "description", "productId", "type", 
        "originalPriceAmountMicros", "originalPrice", "price", "priceAmountMicros", "priceCurrencyCode", 
        "subscriptionPeriod", "freeTrialPeriod", "introductoryPriceAmountMicros", "introductoryPricePeriod", 
        "introductoryPrice", "introductoryPriceCycles", "orderId", "packageName", "purchaseTime", 
        "purchaseState", "purchaseToken", "acknowledged", "autoRenewing")

    /**
     * This one adapter serves all sixteen String fields, not only the field named in the call.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "detailsToken")

    /**
     * Shared by the four Long fields: the three price-micros fields and purchaseTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "originalPriceAmountMicros")

    /**
     * Used only for purchaseState, the single Int field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "purchaseState")

    /**
     * Shared by the two Boolean fields, acknowledged and autoRenewing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "acknowledged")

    /**
     * The capacity 27 equals the length of the result: 21 characters for "GeneratedJsonAdapter(",
     * 5 for "Inapp" and 1 for ")".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Inapp").append(')')
    }

    /**
     * Reads exactly one JSON object and returns a fully populated Inapp, or throws. A key that is
     * absent and a key whose value is an explicit null fail with different exceptions.
     */
    override fun fromJson(reader: JsonReader): Inapp {
        // Every local starts null, so a value still null after the loop means its key never
        // appeared. A key that appears twice keeps the value read last.
        var detailsToken: String? = null
        var title: String? = null
        var description: String? = null
        var productId: String? = null
        var type: String? = null
        var originalPriceAmountMicros: Long? = null
        var originalPrice: String? = null
        var price: String? = null
        var priceAmountMicros: Long? = null
        var priceCurrencyCode: String? = null
        var subscriptionPeriod: String? = null
        var freeTrialPeriod: String? = null
        var introductoryPriceAmountMicros: Long? = null
        var introductoryPricePeriod: String? = null
        var introductoryPrice: String? = null
        var introductoryPriceCycles: String? = null
        var orderId: String? = null
        var packageName: String? = null
        var purchaseTime: Long? = null
        var purchaseState: Int? = null
        var purchaseToken: String? = null
        var acknowledged: Boolean? = null
        var autoRenewing: Boolean? = null
        // Consumes the opening brace. Moshi throws if the next token is not an object, so arrays
        // or bare values are rejected here.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options when the name matches exactly, or -1 for any
            // other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key, so extra fields the server adds are ignored rather than failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected immediately, naming the field, rather than
                    // being treated as absent.
                    detailsToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detailsToken", "detailsToken", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                }
                3 -> {
                    productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                }
                4 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                5 -> {
                    // Long values go through the shared Long delegate, so a fractional or
                    // non-numeric token fails inside that adapter rather than here.
                    originalPriceAmountMicros = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalPriceAmountMicros", "originalPriceAmountMicros", reader)
                }
                6 -> {
                    originalPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalPrice", "originalPrice", reader)
                }
                7 -> {
                    price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                }
                8 -> {
                    priceAmountMicros = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceAmountMicros", "priceAmountMicros", reader)
                }
                9 -> {
                    priceCurrencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceCurrencyCode", "priceCurrencyCode", reader)
                }
                10 -> {
                    subscriptionPeriod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionPeriod", "subscriptionPeriod", reader)
                }
                11 -> {
                    freeTrialPeriod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("freeTrialPeriod", "freeTrialPeriod", reader)
                }
                12 -> {
                    introductoryPriceAmountMicros = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("introductoryPriceAmountMicros", "introductoryPriceAmountMicros", reader)
                }
                13 -> {
                    introductoryPricePeriod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("introductoryPricePeriod", "introductoryPricePeriod", reader)
                }
                14 -> {
                    introductoryPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("introductoryPrice", "introductoryPrice", reader)
                }
                15 -> {
                    // introductoryPriceCycles is read as text, not as a number, so a JSON number
                    // here would not be accepted by the String delegate.
                    introductoryPriceCycles = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("introductoryPriceCycles", "introductoryPriceCycles", reader)
                }
                16 -> {
                    orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId", reader)
                }
                17 -> {
                    packageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageName", "packageName", reader)
                }
                18 -> {
                    // purchaseTime is kept exactly as the JSON gives it, with no unit conversion
                    // in this adapter.
                    purchaseTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseTime", "purchaseTime", reader)
                }
                19 -> {
                    // The only field read as an Int, so a value outside Int range fails in the
                    // delegate.
                    purchaseState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseState", "purchaseState", reader)
                }
                20 -> {
                    purchaseToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
                }
                21 -> {
                    // Both Boolean fields must hold true or false, since explicit nulls are
                    // rejected just as for the other types.
                    acknowledged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acknowledged", "acknowledged", reader)
                }
                22 -> {
                    autoRenewing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenewing", "autoRenewing", reader)
                }
                else -> {
                }
            }
        }
        // Consumes the closing brace. It must come before building Inapp so the reader's position
        // is past the whole object when an error reports a path.
        reader.endObject()
        // The elvis checks run in argument order, so when several keys are missing the exception
        // names the first one in parameter order. For example, with both title and price missing,
        // title is reported.
        return Inapp(
            detailsToken = detailsToken ?: throw Util.missingProperty("detailsToken", "detailsToken", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            originalPriceAmountMicros = originalPriceAmountMicros ?: throw Util.missingProperty("originalPriceAmountMicros", "originalPriceAmountMicros", reader),
            originalPrice = originalPrice ?: throw Util.missingProperty("originalPrice", "originalPrice", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            priceAmountMicros = priceAmountMicros ?: throw Util.missingProperty("priceAmountMicros", "priceAmountMicros", reader),
            priceCurrencyCode = priceCurrencyCode ?: throw Util.missingProperty("priceCurrencyCode", "priceCurrencyCode", reader),
            subscriptionPeriod = subscriptionPeriod ?: throw Util.missingProperty("subscriptionPeriod", "subscriptionPeriod", reader),
            freeTrialPeriod = freeTrialPeriod ?: throw Util.missingProperty("freeTrialPeriod", "freeTrialPeriod", reader),
            introductoryPriceAmountMicros = introductoryPriceAmountMicros ?: throw Util.missingProperty("introductoryPriceAmountMicros", "introductoryPriceAmountMicros", reader),
            introductoryPricePeriod = introductoryPricePeriod ?: throw Util.missingProperty("introductoryPricePeriod", "introductoryPricePeriod", reader),
            introductoryPrice = introductoryPrice ?: throw Util.missingProperty("introductoryPrice", "introductoryPrice", reader),
            introductoryPriceCycles = introductoryPriceCycles ?: throw Util.missingProperty("introductoryPriceCycles", "introductoryPriceCycles", reader),
            orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
            packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
            purchaseTime = purchaseTime ?: throw Util.missingProperty("purchaseTime", "purchaseTime", reader),
            purchaseState = purchaseState ?: throw Util.missingProperty("purchaseState", "purchaseState", reader),
            purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken", "purchaseToken", reader),
            acknowledged = acknowledged ?: throw Util.missingProperty("acknowledged", "acknowledged", reader),
            autoRenewing = autoRenewing ?: throw Util.missingProperty("autoRenewing", "autoRenewing", reader)
        )
    }

    /**
     * Emits every field unconditionally. The non-null Kotlin types guarantee each delegate call
     * has a value to write.
     */
    override fun toJson(writer: JsonWriter, value: Inapp?) {
        // A null Inapp is refused rather than written as JSON null. Callers that need null support
        // must wrap this adapter with nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, which keeps fromJson's index
        // lookup aligned with output produced here.
        writer.beginObject()
        writer.name("detailsToken")
        stringAdapter.toJson(writer, value.detailsToken)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("originalPriceAmountMicros")
        longAdapter.toJson(writer, value.originalPriceAmountMicros)
        writer.name("originalPrice")
        stringAdapter.toJson(writer, value.originalPrice)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("priceAmountMicros")
        longAdapter.toJson(writer, value.priceAmountMicros)
        writer.name("priceCurrencyCode")
        stringAdapter.toJson(writer, value.priceCurrencyCode)
        writer.name("subscriptionPeriod")
        stringAdapter.toJson(writer, value.subscriptionPeriod)
        writer.name("freeTrialPeriod")
        stringAdapter.toJson(writer, value.freeTrialPeriod)
        writer.name("introductoryPriceAmountMicros")
        longAdapter.toJson(writer, value.introductoryPriceAmountMicros)
        writer.name("introductoryPricePeriod")
        stringAdapter.toJson(writer, value.introductoryPricePeriod)
        writer.name("introductoryPrice")
        stringAdapter.toJson(writer, value.introductoryPrice)
        writer.name("introductoryPriceCycles")
        stringAdapter.toJson(writer, value.introductoryPriceCycles)
        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("purchaseTime")
        longAdapter.toJson(writer, value.purchaseTime)
        writer.name("purchaseState")
        // purchaseState goes through the Int delegate, matching how fromJson reads it back.
        intAdapter.toJson(writer, value.purchaseState)
        writer.name("purchaseToken")
        stringAdapter.toJson(writer, value.purchaseToken)
        writer.name("acknowledged")
        booleanAdapter.toJson(writer, value.acknowledged)
        writer.name("autoRenewing")
        booleanAdapter.toJson(writer, value.autoRenewing)
        // Closes the object. Without it the writer would be left mid-object and could not produce
        // a complete document.
        writer.endObject()
    }
}
