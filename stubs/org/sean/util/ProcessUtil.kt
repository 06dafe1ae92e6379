// Stand-in for org.sean's ProcessUtil, from a code base that cannot be had.
package org.sean.util

import android.os.Build

object ProcessUtil {
    /** True when the device lists a 64-bit ABI. */
    fun isBit64Support(): Boolean = Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
}
