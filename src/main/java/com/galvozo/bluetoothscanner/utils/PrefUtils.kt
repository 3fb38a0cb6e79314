/*
 * Keeps scan options and filter criteria in the app's default shared preferences, one key per
 * value, with a getter and a setter for each. Setters write with apply, so later getters see the
 * change at once while the disk write finishes in the background. Passing null to a setter removes
 * the key, and the getter then returns its default: null for strings and data, false for booleans
 * and Config.FILTER_RSSI_MIN for the RSSI. The keys for LE and classic settings are separate, so
 * one mode's filters never affect the other's.
 */
package com.galvozo.bluetoothscanner.utils

import android.content.Context
import android.util.Base64
import androidx.preference.PreferenceManager
import com.galvozo.bluetoothscanner.config.Config

object PrefUtils {

    /**
     * An unset option reads as false.
     */
    fun getLeOptionWithName(context: Context): Boolean {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean("prefs_le_option_with_name", false)
    }

    fun setLeOptionWithName(context: Context, enable: Boolean) {
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("prefs_le_option_with_name", enable)
            .apply()
    }

    fun getClassicOptionWithName(context: Context): Boolean {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean("prefs_classic_option_with_name", false)
    }

    fun setClassicOptionWithName(context: Context, enable: Boolean) {
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("prefs_classic_option_with_name", enable)
            .apply()
    }

    /**
     * The bytes are stored as a Base64 string and decoded on each read. A stored value that
     * decodes to no bytes reads as null, so empty data and unset data look the same to callers.
     * Base64.decode throws IllegalArgumentException if the stored string is not valid Base64.
     */
    fun getLeFilterData(context: Context): ByteArray? {
        val dataStr = PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("prefs_le_filter_data", null)
        return dataStr?.let {
            // For example, setLeFilterData with an empty array stores an empty string, and this
            // line then yields zero bytes, which the next line maps to null.
            val bytes = Base64.decode(dataStr, Base64.DEFAULT)
            return if (bytes.isNotEmpty()) bytes else null
        }
    }

    /**
     * Null removes the key rather than storing anything, so the next read returns null.
     */
    fun setLeFilterData(context: Context, data: ByteArray?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
        if (data != null) {
            val dataStr = Base64.encodeToString(data, Base64.DEFAULT)
            editor.putString("prefs_le_filter_data", dataStr).apply()
        } else {
            editor.remove("prefs_le_filter_data").apply()
        }
    }

    /**
     * An empty stored string is returned as is here, unlike the data filter, which maps empty to
     * null.
     */
    fun getLeFilterName(context: Context): String? {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("prefs_le_filter_name", null)
    }

    fun setLeFilterName(context: Context, name: String?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
        if (name != null) {
            editor.putString("prefs_le_filter_name", name).apply()
        } else {
            editor.remove("prefs_le_filter_name").apply()
        }
    }

    fun getLeFilterAddress(context: Context): String? {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("prefs_le_filter_address", null)
    }

    fun setLeFilterAddress(context: Context, address: String?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
        if (address != null) {
            editor.putString("prefs_le_filter_address", address).apply()
        } else {
            editor.remove("prefs_le_filter_address").apply()
        }
    }

    /**
     * The return type is Int, not Int?. After setLeFilterRssi(null), this returns
     * Config.FILTER_RSSI_MIN, so callers cannot tell an unset threshold from one set to that
     * value.
     */
    fun getLeFilterRssi(context: Context): Int {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getInt("prefs_le_filter_rssi", Config.FILTER_RSSI_MIN)
    }

    /**
     * Null clears the stored threshold. It does not store Config.FILTER_RSSI_MIN, though reads
     * then return that value.
     */
    fun setLeFilterRssi(context: Context, rssi: Int?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
        if (rssi != null) {
            editor.putInt("prefs_le_filter_rssi", rssi).apply()
        } else {
            editor.remove("prefs_le_filter_rssi").apply()
        }
    }

    /**
     * Reads a key separate from the LE name filter, so classic and LE scans can filter by
     * different names.
     */
    fun getClassicFilterName(context: Context): String? {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("prefs_classic_filter_name", null)
    }

    fun setClassicFilterName(context: Context, name: String?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
        if (name != null) {
            editor.putString("prefs_classic_filter_name", name).apply()
        } else {
            editor.remove("prefs_classic_filter_name").apply()
        }
    }

    fun getClassicFilterAddress(context: Context): String? {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("prefs_classic_filter_address", null)
    }

    fun setClassicFilterAddress(context: Context, address: String?) {
        val editor = PreferenceManager
            .getDefaultSharedPreferences(context)
            .edit()
        if (address != null) {
            editor.putString("prefs_classic_filter_address", address).apply()
        } else {
            editor.remove("prefs_classic_filter_address").apply()
        }
    }
}
