/*
 * Clicks ROM source entries in PreferenceRomFragment and checks which screen each starts and with
 * which url, system, category and title extras. click resolves a key resource to its text, clicks
 * that preference and returns the next intent Robolectric recorded, or null when none was started.
 * The cases checked here group by target: roms.vip sources open RomsActivity, consoleroms sources
 * open RomsFileActivity, the emulatorgames source opens RomsFileWebUrlActivity with a filename,
 * and the MAME 2003 source opens WebActivity with an empty category.
 */
package com.pelreno.lemuroid.app.mobile.feature.settings

import android.content.Intent
import androidx.preference.Preference
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.lib.library.SystemID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import org.sean.activity.RomsActivity
import org.sean.activity.RomsFileActivity
import org.sean.activity.RomsFileWebUrlActivity
import org.sean.activity.WebActivity

@RunWith(RobolectricTestRunner::class)
class PreferenceRomFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly built
     * activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun click(key: Int): Intent? {
        val fragment = activity.supportFragmentManager.fragments.single() as PreferenceRomFragment
        fragment.findPreference<Preference>(activity.getString(key))!!.performClick()
        // nextStartedActivity removes the intent it returns, so a second click in the same test
        // sees only the start that click caused.
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertStarted(
        intent: Intent?,
        screen: Class<*>,
        url: String,
        system: String,
        category: String,
        title: String,
    ) {
        assertEquals(screen.name, intent!!.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))
        assertEquals(system, intent.getStringExtra("system"))
        assertEquals(category, intent.getStringExtra("category"))
        // Read as a CharSequence extra, the same way WebActivity sets its title.
        assertEquals(title, intent.getCharSequenceExtra("title").toString())
    }

    @Test
    fun romsVipSourceOpensRomsActivityWithTheUrlsLastSegment() {
        val intent = click(R.string.pref_key_rom_a2600)
        assertStarted(intent, RomsActivity::class.java, "https://roms.vip/roms/Atari-2600", SystemID.ATARI2600.dbname, "Atari-2600", "Atari 2600")
        assertEquals(SystemID.SMS.dbname, click(R.string.pref_key_rom_sms)!!.getStringExtra("system"))
    }

    @Test
    fun jsonSourceOpensRomsFileActivityOnA64BitDevice() {
        val intent = click(R.string.pref_key_rom_ps2)
        assertStarted(intent, RomsFileActivity::class.java, "https://www.consoleroms.com/roms/ps2", SystemID.PS2.dbname, "ps2", "PlayStation 2")
        assertEquals("https://www.consoleroms.com/roms/3ds", click(R.string.pref_key_rom_n3ds)!!.getStringExtra("url"))
    }

    @Test
    fun jsonWebSourceOpensRomsFileWebUrlActivity() {
        val intent = click(R.string.pref_key_rom_ps_2)
        assertStarted(intent, RomsFileWebUrlActivity::class.java, "https://www.emulatorgames.net/roms/playstation/", SystemID.PSX.dbname, "psx", "PlayStation (source 2)")
        // This screen also gets a filename extra, here psx_w for this source.
        assertEquals("psx_w", intent!!.getStringExtra("filename"))
    }

    @Test
    fun webPageSourceOpensWebActivityWithNoCategory() {
        val intent = click(R.string.pref_key_rom_mame2003)
        assertStarted(intent, WebActivity::class.java, "https://www.romspedia.com/roms/mame", SystemID.MAME.dbname, "", "MAME 2003")
    }

    @Test
    fun ps2AndWiiSourcesOnlyToastWithoutA64BitAbi() {
        // An empty 64-bit ABI list makes ProcessUtil.isBit64Support() return false for the rest of
        // this test.
        ShadowBuild.setSupported64BitAbis(arrayOf())
        val message = activity.getString(R.string.core_x64_not_support_device)
        for (key in listOf(R.string.pref_key_rom_ps2_2, R.string.pref_key_rom_wii_u)) {
            // Clearing toasts first makes each loop pass check a toast from its own click.
            ShadowToast.reset()
            assertNull(click(key))
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // PSP still opens its screen without a 64-bit ABI, so the ABI check does not cover every
        // source.
        assertEquals(RomsFileActivity::class.java.name, click(R.string.pref_key_rom_psp)!!.component!!.className)
    }

    @Test
    fun unmatchedKeyFallsBackToGenesisRoms() {
        // Called directly with a key no preference uses: the fallback keeps the given title but
        // sends an empty system and the Genesis page.
        PreferenceRomFragment.downloadRoms(activity, "no_such_source", "Other")
        val intent = shadowOf(activity).nextStartedActivity
        assertStarted(intent, RomsActivity::class.java, "https://roms.vip/roms/Sega-Genesis-MegaDrive", "", "Sega-Genesis-MegaDrive", "Other")
    }
}
