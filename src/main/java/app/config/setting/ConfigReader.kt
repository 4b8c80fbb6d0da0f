package app.config.setting

/**
 * Typed reads of one config function's values; a missing key gives the default.
 */
interface ConfigReader {
    fun <T> getTyped(key: String, type: Class<T>, defValue: T): T

    fun getBoolean(key: String, defValue: Boolean = false): Boolean

    fun getInt(key: String, defValue: Int = 0): Int

    fun getLong(key: String, defValue: Long = 0L): Long

    fun getString(key: String, defValue: String? = null): String?
}
