package app.util2

import com.tencent.mmkv.MMKV
import json.GsonProvider

/**
 * The app's stored settings, kept in MMKV: plain values, objects as JSON, and lists as one JSON
 * entry per index under "key0", "key1"… with their count under "key_array_index". The other names
 * are the spellings that callers use.
 */
object PreferenceStore {

    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun getInt(key: String, defaultValue: Int = 0): Int = mmkv.decodeInt(key, defaultValue)
    fun getLong(key: String, defaultValue: Long = 0L): Long =
        if (mmkv.containsKey(key)) mmkv.decodeLong(key) else defaultValue
    fun getString(key: String): String? = mmkv.decodeString(key)
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = mmkv.decodeBool(key, defaultValue)
    fun getFlag(key: String): Boolean = getBoolean(key)

    fun putInt(value: Int, key: String) = mmkv.encode(key, value)
    fun putLong(value: Long, key: String) = mmkv.encode(key, value)
    fun putBoolean(key: String, value: Boolean) = mmkv.encode(key, value)

    /** Stores [value]; null removes the key. */
    fun putString(key: String, value: String?) {
        if (value == null) mmkv.removeValueForKey(key) else mmkv.encode(key, value)
    }

    fun saveString(key: String, value: String?) = putString(key, value)

    /** Stores [value] as JSON; null removes the key. */
    fun putObject(value: Any?, key: String) = putString(key, value?.let { GsonProvider.getGson().toJson(it) })

    fun put(value: Any?, key: String) = putObject(value, key)
    fun putValue(value: Any?, key: String) = putObject(value, key)
    fun save(value: Any?, key: String) = putObject(value, key)
    fun saveConfig(value: Any?, key: String) = putObject(value, key)
    fun saveValue(value: Any?, key: String) = putObject(value, key)
    fun putNews(value: Any?, key: String) = putObject(value, key)

    // The same, for callers that name the value's type.
    @JvmName("putTypedObject")
    fun <T> putObject(value: T?, key: String) = putObject(value as Any?, key)
    @JvmName("putTyped")
    fun <T> put(value: T?, key: String) = putObject(value as Any?, key)

    fun remove(key: String) = mmkv.removeValueForKey(key)
    fun remove(value: Any?, key: String) = remove(key)

    /** Replaces the list stored under [key] with [list], one JSON entry per index. */
    fun putArray(key: String, list: List<*>) {
        val oldCount = getInt(key + "_array_index")
        for (i in list.size until oldCount) mmkv.removeValueForKey(key + i)
        list.forEachIndexed { i, item -> putObject(item, key + i) }
        mmkv.encode(key + "_array_index", list.size)
    }

    fun putList(key: String, list: List<*>) = putArray(key, list)
    fun putLongList(key: String, list: List<Long>) = putArray(key, list)
}
