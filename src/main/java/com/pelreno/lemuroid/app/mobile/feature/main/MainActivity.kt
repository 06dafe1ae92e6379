/*
 * Puts PreferenceRomFragment in as the whole screen when the activity first starts.
 */
package com.pelreno.lemuroid.app.mobile.feature.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelreno.lemuroid.app.mobile.feature.settings.PreferenceRomFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore, the fragment manager brings the fragment back itself, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PreferenceRomFragment())
                .commitNow()
        }
    }
}
