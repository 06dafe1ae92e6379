/*
 * Launches MainActivity and checks that its fragment lists every ROM source key and saves values
 * through the helper's own file.
 */
package com.pelreno.lemuroid.app.mobile.feature.main

import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.feature.settings.PreferenceRomFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun showsEveryRomSourceThroughTheHelpersStore() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as PreferenceRomFragment
        // Reflection over R.string picks each field named pref_key_rom_ and resolves it to its
        // text; getInt(null) reads the static id.
        val keys = R.string::class.java.fields.filter { it.name.startsWith("pref_key_rom_") }
            .map { activity.getString(it.getInt(null)) }

        // Forty-two distinct key texts, forty-two screen entries and a findPreference hit for each
        // mean every key has exactly one entry.
        assertEquals(42, keys.toSet().size)
        assertEquals(42, fragment.preferenceScreen.preferenceCount)
        keys.forEach { assertNotNull(it, fragment.findPreference<Preference>(it)) }
        val store = fragment.preferenceManager.preferenceDataStore!!
        store.putBoolean("seen", true)
        assertEquals(true, store.getBoolean("seen", false))
        // The store writes to its own file, so the default preferences must not gain the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("seen"))
    }
}
