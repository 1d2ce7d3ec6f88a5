/*
 * Typed getters and setters for lock-screen settings, all kept in one private SharedPreferences
 * file named lock_pref. Each named accessor maps to a fixed key and delegates to the generic put
 * and get helpers at the bottom, which open the file on every call. Setters write with commit, so
 * the value is stored when they return. Getters fall back to an empty string, -1 or false when a
 * key was never written.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.e;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static boolean isMusicEnabled(Context context){
        return getBooleanPref("EnableMusic", context);
    }

    public static void setMusicEnabled(Context context, boolean musicEnabled){
        putBooleanPref("EnableMusic", musicEnabled, context);
    }

    public static boolean isPinFirstUsed(Context context){
        return getBooleanPref("PIN_FIRST_USED", context);
    }

    public static void setPinFirstUsed(Context context, boolean firstUsed){
        putBooleanPref("PIN_FIRST_USED", firstUsed, context);
    }

    public static boolean isTime24(Context context){
        return getBooleanPref("IS_TIME_24", context);
    }

    public static void setTime24(Context context, boolean time24){
        putBooleanPref("IS_TIME_24", time24, context);
    }

    public static String getWallPath(Context context){
        return getStringPref("WallPath", context);
    }

    public static void setWallPath(Context context, String wallPath){
        putStringPref("WallPath", wallPath, context);
    }

    /**
     * The key string is used as stored; renaming it would leave values already saved under it
     * unreadable.
     */
    public static boolean isWallpaperFromMediaStore(Context context){
        return getBooleanPref("wallPaperFromMesiastore", context);
    }

    public static void setWallpaperFromMediaStore(Context context, boolean wallpaperFromMediaStore){
        putBooleanPref("wallPaperFromMesiastore", wallpaperFromMediaStore, context);
    }

    /**
     * Returns -1 until setWallpaperResource has been called, so callers can tell an unset value
     * from a stored id.
     */
    public static int getWallpaperResource(Context context){
        return getIntPref("WALLPAPER_RESOURCE", context);
    }

    public static void setWallpaperResource(Context context, int resource){
        putIntPref("WALLPAPER_RESOURCE", resource, context);
    }

    public static boolean isPinEnabled(Context context){
        return getBooleanPref("PIN_ENABLE", context);
    }

    public static void setPinEnabled(Context context, boolean enable){
        putBooleanPref("PIN_ENABLE", enable, context);
    }

    public static boolean isLockEnabled(Context context){
        return getBooleanPref("LOCK_ENABLE", context);
    }

    public static void setLockEnabled(Context context, boolean enable){
        putBooleanPref("LOCK_ENABLE", enable, context);
    }

    /**
     * IosReceiver sets this flag when it locks, and clears it when it unlocks, when lock is
     * disabled, or when it finds the lock service stopped.
     */
    public static boolean isLockingScreen(Context context){
        return getBooleanPref("LOCKING_SCREEN", context);
    }

    public static void setLockingScreen(Context context, boolean lock){
        putBooleanPref("LOCKING_SCREEN", lock, context);
    }

    /**
     * IosReceiver skips locking while this is true and resets it to false when the lock service is
     * not running.
     */
    public static boolean isCalling(Context context){
        return getBooleanPref("IS_CALLING", context);
    }

    public static void setCalling(Context context, boolean calling){
        putBooleanPref("IS_CALLING", calling, context);
    }

    /**
     * Returns the empty string when no PIN has been saved.
     */
    public static String getLockPin(Context context){
        return getStringPref("LOCK_PIN", context);
    }

    public static void setLockPin(Context context, String pin){
        putStringPref("LOCK_PIN", pin, context);
    }

    public static boolean isVibrationEnabled(Context context){
        return getBooleanPref("VIBRATION_ENABLE", context);
    }

    public static void setVibrationEnabled(Context context, boolean enable){
        putBooleanPref("VIBRATION_ENABLE", enable, context);
    }

    public static void putStringPref(String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lock_pref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }

    public static void putIntPref(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lock_pref", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBooleanPref(String key, Boolean value, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("lock_pref", Context.MODE_PRIVATE).edit();
        // value is unboxed, so it must not be null.
        edit.putBoolean(key, value.booleanValue());
        edit.commit();
    }

    public static String getStringPref(String key, Context context) {
        // Missing keys yield the empty string rather than null.
        return context.getSharedPreferences("lock_pref", Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getIntPref(String key, Context context) {
        // -1 is returned for a key that was never stored.
        return context.getSharedPreferences("lock_pref", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static boolean getBooleanPref(String key, Context context) {
        // false is the default for any key never written, so every flag starts off.
        return context.getSharedPreferences("lock_pref", Context.MODE_PRIVATE).getBoolean(key, false);
    }

}
