/*
 * Wraps one multi-process MMKV instance as the app's key-value store, and every accessor goes
 * through openMmkv. Primitives, strings and byte arrays go straight to MMKV. Other objects and
 * lists are stored as JSON strings through DataJSON, and string lists as one '#'-joined string, so
 * each getter must be paired with the matching putter.
 */
package app.sdk

import android.os.Parcelable
import android.text.TextUtils
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataX
import com.tencent.mmkv.MMKV

object KvStore {
  /**
   * Public and nullable, so it can be cleared from outside; openMmkv reopens it in that case.
   */
  var mmkv: MMKV?

  init {
    val rootDir = MMKV.getRootDir()
    // MMKV must be initialized before defaultMMKV is called; a non-empty root dir means an earlier
    // initialize already ran, so it is not repeated.
    if (rootDir.isNullOrEmpty()) MMKV.initialize(DataX.getApplicationContext())
    mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "")
  }

  private fun openMmkv(): MMKV {
    if (mmkv == null) {
      mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "")
    }
    // By this point mmkv was just assigned, so firstNonNull only falls back to reflection if
    // defaultMMKV itself returned null.
    return mmkv.firstNonNull()
  }

  /** Object for JSON */
  fun <T> getObject(name: String, clazz: Class<T>): T? {
    // An empty stored string and any parse exception both produce null instead of throwing.
    val result: T? = try {
      if (getString(name).isNotEmpty()) {
        DataJSON.parse(getString(name), clazz)
      } else {
        null
      }
    } catch (e: Exception) {
      null
    }

    return result
  }

  fun <T> getList(key: String, clazz: Class<T>): ArrayList<T> {
    val values = getString(key)
    // A missing key gives an empty list; unlike getObject, parse errors are not caught here and
    // reach the caller.
    return if (values.isEmpty()) {
      ArrayList()
    } else {
      DataJSON.parseList(values , clazz)
    }
  }

  fun getStringList(key: String): ArrayList<String> {
    val values = getString(key)
    val uuids = ArrayList<String>()
    if (!TextUtils.isEmpty(values)) {
      // For example, "a#b#c" becomes [a, b, c]; an empty or missing value gives an empty list.
      uuids.addAll(values.split("#"))
    }
    return uuids
  }

  fun getString(key: String, defaultValue: String = ""): String {
    // A null from MMKV becomes the empty string, so callers never get null back.
    return openMmkv().decodeString(key, defaultValue)?:""
  }

  fun getLong(key: String, defaultValue: Long = 0L): Long {
    return openMmkv().decodeLong(key, defaultValue)
  }

  fun getInt(key: String, defaultValue: Int = -1): Int {
    return openMmkv().decodeInt(key, defaultValue)
  }

  fun getDouble(key: String, defaultValue: Double = 0.0): Double {
    return openMmkv().decodeDouble(key, defaultValue)
  }

  fun getFloat(key: String, defaultValue: Float = 0F): Float {
    return openMmkv().decodeFloat(key, defaultValue)
  }

  fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
    return openMmkv().decodeBool(key, defaultValue)
  }

  /**
   * Any put object as an Object
   *
   * @param name is the name
   */
  fun putValue(name: String, value: Any?) {
    // Null falls through to putObject, which stores nothing, so any earlier value for the key is
    // kept.
    when (value) {
      is String -> openMmkv().encode(name, value)
      is Float -> openMmkv().encode(name, value)
      is Boolean -> openMmkv().encode(name, value)
      is Int -> openMmkv().encode(name, value)
      is Long -> openMmkv().encode(name, value)
      is Double -> openMmkv().encode(name, value)
      is ByteArray -> openMmkv().encode(name, value)
      else -> putObject(name, value)
    }
  }

  fun <T> putList(name: String, data: ArrayList<T>) {
    putValue(name, DataJSON.toJson(data))
  }

  fun <T> putStringList(name: String, data: ArrayList<T>) {
    val uuids = StringBuffer()
    // Joins the items with '#' and drops the trailing separator, so [a, b] is stored as "a#b". An
    // empty list is stored as "", which getStringList reads back as an empty list. An item that
    // itself contains '#' comes back as several items.
    if(data.size > 0) {
      for (item in data) {
        uuids.append(item)
        uuids.append("#")
      }
      uuids.deleteCharAt(uuids.length-1)
    }
    putValue(name, uuids.toString())
  }

  /**
   * Any put object as Object
   *
   * @param name is the name
   */
  fun <T> putObject(name: String, value: T?) {
    if (value != null) {
      putValue(name, DataJSON.toJson(value))
    }
  }

  /**
   * Any put object as a Parcelable
   *
   * @param key is the name
   */
  fun <T : Parcelable> putParcelable(key: String, parcelable: T?) {
    if (parcelable == null) {
      return
    }
    openMmkv().encode(key, parcelable)
  }

  fun <T : Parcelable> getParcelable(name: String, clazz: Class<T>): T? {
    return openMmkv().decodeParcelable(name, clazz)
  }

  // 删除值
  fun remove(key: String) {
    openMmkv().removeValueForKey(key)
  }

  // 清空数据
  fun clearAll() {
    openMmkv().clearAll()
  }
}
