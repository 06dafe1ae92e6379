/*
 * Backs preference screens with a private, named preferences file, where only the string and
 * boolean get and put methods are overridden to reach that file.
 */
package com.pelreno.lemuroid.lib.preferences

import android.content.Context
import androidx.preference.PreferenceDataStore

object SharedPreferencesHelper {
    private const val PREFERENCES_NAME = "com.pelreno.lemuroid.preferences"

    /** A store over the helper's own preferences file, not the default shared preferences. */
    fun getSharedPreferencesDataStore(context: Context): PreferenceDataStore {
        val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        return object : PreferenceDataStore() {
            // apply() commits to memory at once and writes to disk in the background, so a
            // getString right after a putString already sees the new value.
            override fun putString(key: String?, value: String?) = preferences.edit().putString(key, value).apply()

            override fun getString(key: String?, defValue: String?) = preferences.getString(key, defValue)

            override fun putBoolean(key: String?, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

            override fun getBoolean(key: String?, defValue: Boolean) = preferences.getBoolean(key, defValue)
        }
    }
}
