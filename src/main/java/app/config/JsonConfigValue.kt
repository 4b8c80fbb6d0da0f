/*
 * Wraps a Gson JsonElement as a ConfigValue and converts it on demand. Numbers, numeric strings
 * and boolean strings convert to their types. Any other shape yields 0, false or the JSON text.
 * Objects come from ConfigStore.gson, and the first non-null result is cached.
 */
package app.config

import app.config.setting.ConfigValue
import app.log.Logger
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

internal class JsonConfigValue(val value: JsonElement) : ConfigValue {

    /**
     * Holds the first successful asType result. It is not keyed by type, so later calls with any
     * type return this same object.
     */
    private var cachedValue: Any? = null

    /**
     * For example, 42 and "42" both give 42, while "4x" is logged and gives 0. Arrays, objects,
     * JSON null and booleans give 0.
     */
    override fun asInt(): Int {
        if (value.isJsonPrimitive) {
            val primitive: JsonPrimitive = value as JsonPrimitive
            if (primitive.isNumber) return primitive.asInt
            if (primitive.isString) {
                return try {
                    primitive.asString.toInt()
                } catch (e: NumberFormatException) {
                    Logger.log("config", "configValue is $value and asInt error", e)
                    0
                }
            }
        }
        return 0
    }

    /**
     * Follows the same rules as asInt, for example "9000000000" gives 9000000000L.
     */
    override fun asLong(): Long {
        if (value.isJsonPrimitive) {
            val primitive: JsonPrimitive = value as JsonPrimitive
            if (primitive.isNumber) return primitive.asLong
            if (primitive.isString) {
                return try {
                    primitive.asString.toLong()
                } catch (e: NumberFormatException) {
                    Logger.log("config", "configValue is $value and asLong error", e)
                    0L
                }
            }
        }
        return 0
    }

    /**
     * String primitives come back unquoted. Anything else returns its JSON text, so the number 5
     * gives "5" and {"a":1} stays as written.
     */
    override fun asString(): String {
        if (value.isJsonPrimitive) {
            val primitive: JsonPrimitive = value as JsonPrimitive
            if (primitive.isString) return primitive.asString
        }
        return value.toString()
    }

    /**
     * String parsing ignores case, so "TRUE" gives true and "yes" gives false. Numbers such as 1
     * give false.
     */
    override fun asBoolean(): Boolean {
        if (value.isJsonPrimitive) {
            val primitive: JsonPrimitive = value as JsonPrimitive
            if (primitive.isBoolean) return primitive.asBoolean
            if (primitive.isString) {
                return try {
                    primitive.asString.toBoolean()
                } catch (e: Exception) {
                    Logger.log("config", "configValue is $value and asBoolean error", e)
                    false
                }
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> asType(type: Class<T>): T? {
        // A null result is not cached, so deserialization is retried on every call until it yields
        // a value.
        return cachedValue as T? ?: try {
            ConfigStore.gson.fromJson(value, type).also { cachedValue = it }
        } catch (e: Exception) {
            Logger.log("config", "configValue is $value and asObject($type) error", e)
            null
        }
    }

}
