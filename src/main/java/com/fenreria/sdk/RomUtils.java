package com.fenreria.sdk;

import android.os.Build;

/**
 * Tells the vendor ROMs that need their own status bar calls from the device's build properties.
 */
class RomUtils {
    public static boolean isMiui() {
        // Decided by the manufacturer alone, with case ignored.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
