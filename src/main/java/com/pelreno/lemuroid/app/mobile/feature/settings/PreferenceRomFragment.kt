/*
 * Turns a tapped ROM-source preference into a screen launch. The fragment inflates the ROM
 * preference list, backed by the shared preference data store, and each click passes the
 * preference's key and title to downloadRoms. downloadRoms maps the key through one if-else chain
 * to a system database name, a source URL and a category. It then shows a toast for PS2 and Wii
 * entries on devices that cannot run them, and otherwise opens one of four activities chosen by
 * category and host. It sits in the companion object and needs only an Activity, and all its state
 * is local to each call.
 */
package com.pelreno.lemuroid.app.mobile.feature.settings

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.lib.library.SystemID
import com.pelreno.lemuroid.lib.preferences.SharedPreferencesHelper
import org.sean.activity.RomsActivity
import org.sean.activity.RomsFileActivity
import org.sean.activity.RomsFileWebUrlActivity
import org.sean.activity.WebActivity
import org.sean.util.ProcessUtil

class PreferenceRomFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // This is set before the XML is inflated, so the preferences created from it read and
        // write through the data store from SharedPreferencesHelper instead of the manager's
        // default storage.
        preferenceManager.preferenceDataStore =
            SharedPreferencesHelper.getSharedPreferencesDataStore(requireContext())
        // Each entry's key in this XML is what downloadRoms compares against the pref_key_rom_*
        // strings.
        setPreferencesFromResource(R.xml.preference_rom, rootKey)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Every preference click on this screen goes to downloadRoms, including keys that match no
        // branch, which fall through to the default source. The result of super is returned
        // unchanged, so normal preference click handling still runs after the launch.
        downloadRoms(requireActivity(), preference.key, preference.title)
        return super.onPreferenceTreeClick(preference)
    }

    @dagger.Module
    class Module {}

    companion object {
        /**
         * Sentinel category that routes to RomsFileActivity instead of a category-path browser. It
         * is never sent as the category extra; that extra receives the system name instead.
         */
        val JSON = "json"
        /**
         * Sentinel category that routes to RomsFileWebUrlActivity. Since category holds one value,
         * it and JSON are mutually exclusive, and JSON_WEB is tested first.
         */
        val JSON_WEB = "json_web"

        /**
         * Resolves key to three values: system (a SystemID dbname, or empty if unmatched), url and
         * category. It then either launches exactly one activity or shows a toast. Each branch
         * resolves its key through activity.getString, so comparison uses the current resources,
         * and the first match wins. title goes through unchanged as the "title" extra and may be
         * null.
         */
        fun downloadRoms(
            activity: Activity,
            key: String,
            title: CharSequence?,
        ) {
            // These are the defaults for values a branch leaves unset. The Saturn branch keeps
            // this url, and branches without a category leave it empty, which sends non-list hosts
            // to WebActivity.
            var system = ""
            var url = "https://www.consoleroms.com/roms/sega-saturn"
            var category = ""
            if (key == activity.getString(R.string.pref_key_rom_a2600)) {
                system = SystemID.ATARI2600.dbname
                url = "https://roms.vip/roms/Atari-2600"
                category = "Atari-2600"
            } else if (key == activity.getString(R.string.pref_key_rom_a7800)) {
                system = SystemID.ATARI7800.dbname
                url = "https://roms.vip/roms/Atari-7800"
                category = "Atari-7800"
            } else if (key == activity.getString(R.string.pref_key_rom_al)) {
                system = SystemID.LYNX.dbname
                url = "https://roms.vip/roms/Atari-Lynx"
                category = "Atari-Lynx"
            } else if (key == activity.getString(R.string.pref_key_rom_nes)) {
                system = SystemID.NES.dbname
                url = "https://roms.vip/roms/Nintendo-Entertainment-System"
                category = "Nintendo-Entertainment-System"
            } else if (key == activity.getString(R.string.pref_key_rom_snes)) {
                system = SystemID.SNES.dbname
                url = "https://roms.vip/roms/Super-Nintendo"
                category = "Super-Nintendo"
            } else if (key == activity.getString(R.string.pref_key_rom_gb)) {
                system = SystemID.GB.dbname
                url = "https://roms.vip/roms/Nintendo-Gameboy"
                category = "Nintendo-Gameboy"
            } else if (key == activity.getString(R.string.pref_key_rom_gbc)) {
                system = SystemID.GBC.dbname
                url = "https://roms.vip/roms/Nintendo-Gameboy-Color"
                category = "Nintendo-Gameboy-Color"
            } else if (key == activity.getString(R.string.pref_key_rom_gba)) {
                system = SystemID.GBA.dbname
                url = "https://roms.vip/roms/Nintendo-Gameboy-Advance"
                category = "Nintendo-Gameboy-Advance"
            } else if (key == activity.getString(R.string.pref_key_rom_sg)) {
                system = SystemID.GENESIS.dbname
                url = "https://roms.vip/roms/Sega-Genesis-MegaDrive"
                category = "Sega-Genesis-MegaDrive"
            } else if (key == activity.getString(R.string.pref_key_rom_scd)) {
                system = SystemID.SEGACD.dbname
                url = "https://www.consoleroms.com/roms/sega-cd"
                category = JSON
            } else if (key == activity.getString(R.string.pref_key_rom_32x)) {
                system = SystemID.SEGA32X.dbname
                url = "https://www.consoleroms.com/roms/sega-32x"
                category = JSON
            } else if (key == activity.getString(R.string.pref_key_rom_saturn)) {
                // No url is assigned here, so the Saturn list comes from the default url set
                // above.
                system = SystemID.SATURN.dbname
                category = JSON
            } else if (key == activity.getString(R.string.pref_key_rom_n3ds)) {
                system = SystemID.NINTENDO_3DS.dbname
                url = "https://www.consoleroms.com/roms/3ds"
                category = JSON
            } else if (key == activity.getString(R.string.pref_key_rom_sms)) {
                system = SystemID.SMS.dbname
                url = "https://roms.vip/roms/Sega-Master-System"
                category = "Sega-Master-System"
            } else if (key == activity.getString(R.string.pref_key_rom_sgg)) {
                system = SystemID.GG.dbname
                url = "https://roms.vip/roms/Sega-Game-Gear"
                category = "Sega-Game-Gear"
            } else if (key == activity.getString(R.string.pref_key_rom_n64)) {
                system = SystemID.N64.dbname
                url = "https://roms.vip/roms/Nintendo-64"
                category = "Nintendo-64"
            } else if (key == activity.getString(R.string.pref_key_rom_ps)) {
                system = SystemID.PSX.dbname
                category = JSON
                url = "https://www.romsgames.net/roms/playstation/"
            } else if (key == activity.getString(R.string.pref_key_rom_ps_2)) {
                // Several keys share one system, such as three PSX, three PSP and two PS2 entries.
                // They differ only in source url and category, and so in which activity opens.
                system = SystemID.PSX.dbname
                category = JSON_WEB
                url = "https://www.emulatorgames.net/roms/playstation/"
            } else if (key == activity.getString(R.string.pref_key_rom_ps_3)) {
                // With no category set, this url fails the list-host check below, so it opens in
                // WebActivity with an empty category.
                system = SystemID.PSX.dbname
                url = "https://romsfun.com/roms/playstation"
            } else if (key == activity.getString(R.string.pref_key_rom_ps2)) {
                system = SystemID.PS2.dbname
                category = JSON
                url = "https://www.consoleroms.com/roms/ps2"
            } else if (key == activity.getString(R.string.pref_key_rom_ps2_2)) {
                system = SystemID.PS2.dbname
                category = JSON_WEB
                url = "https://romsfun.com/roms/playstation-2"
            } else if (key == activity.getString(R.string.pref_key_rom_psp)) {
                system = SystemID.PSP.dbname
                category = JSON
                url = "https://www.romspedia.com/roms/playstation-portable"
            } else if (key == activity.getString(R.string.pref_key_rom_psp_2)) {
                system = SystemID.PSP.dbname
                category = JSON_WEB
                url = "https://www.consoleroms.com/roms/psp"
            } else if (key == activity.getString(R.string.pref_key_rom_psp_3)) {
                system = SystemID.PSP.dbname
                url = "https://romsfun.com/roms/playstation-portable"
            } else if (key == activity.getString(R.string.pref_key_rom_fn)) {
                system = SystemID.FBNEO.dbname
                url = "https://roms.vip/roms/Neo-Geo"
                category = "Neo-Geo"
            } else if (key == activity.getString(R.string.pref_key_rom_mame)) {
                system = SystemID.FBNEO.dbname
                url = "https://roms.vip/roms/MAME"
                category = "MAME"
            } else if (key == activity.getString(R.string.pref_key_rom_mame2000)) {
                system = SystemID.MAME.dbname
                url = "https://roms.vip/roms/MAME-0-37b5"
                category = "MAME-0-37b5"
            } else if (key == activity.getString(R.string.pref_key_rom_mame2003)) {
                system = SystemID.MAME.dbname
                url = "https://www.romspedia.com/roms/mame"
            } else if (key == activity.getString(R.string.pref_key_rom_mame2010)) {
                system = SystemID.MAME.dbname
                url = "https://roms.vip/roms/MAME-0-139u1"
                category = "MAME-0-139u1"
            } else if (key == activity.getString(R.string.pref_key_rom_mame2010_2)) {
                system = SystemID.MAME.dbname
                url = "https://wowroms.com/en/roms/list/mame+0.139u1"
            } else if (key == activity.getString(R.string.pref_key_rom_nds)) {
                system = SystemID.NDS.dbname
                url = "https://roms.vip/roms/Nintendo-DS"
                category = "Nintendo-DS"
            } else if (key == activity.getString(R.string.pref_key_rom_npe)) {
                system = SystemID.PC_ENGINE.dbname
                url = "https://roms.vip/roms/PC-Engine-TurboGrafx-16"
                category = "PC-Engine-TurboGrafx-16"
            } else if (key == activity.getString(R.string.pref_key_rom_ngc)) {
                system = SystemID.NGC.dbname
                url = "https://roms.vip/roms/Neo-Geo-Pocket-Color"
                category = "Neo-Geo-Pocket-Color"
            } else if (key == activity.getString(R.string.pref_key_rom_ngp)) {
                system = SystemID.NGP.dbname
                url = "https://roms.vip/roms/Neo-Geo-Pocket"
                category = "Neo-Geo-Pocket"
            } else if (key == activity.getString(R.string.pref_key_rom_dos)) {
                system = SystemID.DOS.dbname
                url = "https://roms.vip/roms/DOS"
                category = "DOS"
            } else if (key == activity.getString(R.string.pref_key_rom_dos_chinese)) {
                system = SystemID.DOS.dbname
                url = "https://retro-host.example/gl/emu/dos/dos.html"
            } else if (key == activity.getString(R.string.pref_key_rom_win3x)) {
                system = SystemID.DOS.dbname
                url = "https://roms.vip/roms/Windows-3-x"
                category = "Windows-3-x"
            } else if (key == activity.getString(R.string.pref_key_rom_cps1)) {
                system = SystemID.FBNEO.dbname
                url = "https://roms.vip/roms/Capcom-Play-System-1"
                category = "Capcom-Play-System-1"
            } else if (key == activity.getString(R.string.pref_key_rom_cps2)) {
                system = SystemID.FBNEO.dbname
                url = "https://roms.vip/roms/Capcom-Play-System-2"
                category = "Capcom-Play-System-2"
            } else if (key == activity.getString(R.string.pref_key_rom_cps3)) {
                system = SystemID.FBNEO.dbname
                url = "https://roms.vip/roms/Capcom-Play-System-3"
                category = "Capcom-Play-System-3"
            } else if (key == activity.getString(R.string.pref_key_rom_wii)) {
                system = SystemID.WII.dbname
                category = JSON
                url = "https://www.emulatorgames.net/roms/nintendo-wii/"
            } else if (key == activity.getString(R.string.pref_key_rom_wii_u)) {
                // Appending "u" gives a separate system string that still starts with the Wii
                // dbname, so the 64-bit Wii check below also covers Wii U.
                system = SystemID.WII.dbname + "u"
                category = JSON
                url = "https://romsfun.com/roms/wii-u/page/1"
            } else {
                // Fallback for an unmatched key: system and category stay empty. This url is on
                // the list host, so RomsActivity opens with category "Sega-Genesis-MegaDrive" cut
                // from the url.
                url = "https://roms.vip/roms/Sega-Genesis-MegaDrive"
            }
            // PS2 and Wii cores need a 64-bit device
            if (system == SystemID.PS2.dbname &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !ProcessUtil.isBit64Support())
            ) {
                // PS2 needs both API level 26 (Oreo) or higher and 64-bit support; failing either
                // shows a short toast and launches nothing. These checks come before the category
                // routing, so PS2's JSON and JSON_WEB entries never open on such devices.
                Toast.makeText(activity, R.string.core_x64_not_support_device, Toast.LENGTH_SHORT)
                    .show()
            } else if (system.startsWith(SystemID.WII.dbname) && !ProcessUtil.isBit64Support()) {
                // Wii and Wii U need only 64-bit support; there is no API-level check on this
                // path.
                Toast.makeText(activity, R.string.core_x64_not_support_device, Toast.LENGTH_SHORT)
                    .show()
            } else if (JSON_WEB == category) {
                // Opens the web-url list screen; the "category" extra carries system, not the
                // sentinel.
                val intent = Intent(activity, RomsFileWebUrlActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("system", system)
                intent.putExtra("category", system)
                // The filename extra is the system string with "_w" appended, and only this route
                // sends it.
                intent.putExtra("filename", system + "_w")
                intent.putExtra("title", title)
                activity.startActivity(intent)
            } else if (JSON == category) {
                // Sends the same extras as the web-url route, except filename.
                val intent = Intent(activity, RomsFileActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("system", system)
                intent.putExtra("category", system)
                intent.putExtra("title", title)
                activity.startActivity(intent)
            } else if (url.contains("roms.vip")) {
                val intent = Intent(activity, RomsActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("system", system)
                // Takes the text after the last slash. For a url ending in "/roms/Nintendo-64",
                // lastIndexOf finds the slash before "Nintendo-64" and +1 skips it, giving
                // "Nintendo-64", which matches the category that branch set.
                intent.putExtra("category", url.substring(url.lastIndexOf("/") + 1))
                intent.putExtra("title", title)
                activity.startActivity(intent)
            } else {
                // The remaining entries, on other hosts with no sentinel category, open a generic
                // web page. They receive the category variable as it is, which is empty for every
                // such branch in the chain above.
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("system", system)
                intent.putExtra("category", category)
                intent.putExtra("title", title)
                activity.startActivity(intent)
            }
        }
    }
}
