/*
 * Sizes the status bar and switches its icons between dark and light. setLightStatusBar tries two
 * vendor-specific reflective routes chosen by RomUtils checks, then the platform system-UI flag on
 * API 23 and up, and reports whether a route applied. The reflective helpers swallow exceptions
 * and return false, so a missing hidden field or method just means no change.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * MIUI, Meizu
 */
public class StatusBarUtils {
    /**
     * Uses the platform status_bar_height dimension when present; otherwise it estimates 24 dp on
     * API 23+ or 25 dp below, rounded up. For example, at density 1.5 below API 23 that is
     * ceil(37.5) = 38 px.
     */
    public static int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // Fallback: default status bar height in dp
        return (int) Math.ceil((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25) * ctx.getResources().getDisplayMetrics().density);
    }

    public static boolean setLightStatusBar(Activity activity, boolean darkFont) {
        // The first vendor route is taken only below API 24; newer versions skip it and go on to
        // the next checks. With darkFont true, the platform branch sets the light-status-bar flag,
        // which draws dark icons, and masking keeps the other visibility bits.
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return setMiuiLightStatusBar(activity, darkFont);
        } else if (RomUtils.isMeizu()) {
            return setMeizuLightStatusBar(activity.getWindow(), darkFont);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (darkFont) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
            return true;
        }

        return false;
    }

    public static boolean setMeizuLightStatusBar(Window window, boolean darkFont) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Reads the flag bit from a static field, sets or clears it in the window's own
                // flags field, and reapplies the attributes so the window picks up the change.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkFont) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setMiuiLightStatusBar(Activity activity, boolean darkFont) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();

            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, while
                // passing 0 with the flag as mask clears it.
                Method extraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkFont) {
                    extraFlagMethod.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                return false;
            }

            try {
                // Unlike the generic branch, this replaces the whole visibility value with the
                // flag plus layout-fullscreen, or with 0, so other bits are dropped. A failure
                // here still leaves result true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkFont) {

                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

}
