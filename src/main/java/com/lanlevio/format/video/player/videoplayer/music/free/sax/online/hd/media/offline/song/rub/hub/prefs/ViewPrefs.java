/*
 * Process-wide wrapper around the private "settings" SharedPreferences file; getInstance creates
 * it lazily under the class lock, and every later caller shares it. When a key is absent the
 * getters return defaults: list view, theme 0 and brightness 0.5.
 */
package com.lanlevio.format.video.player.videoplayer.music.free.sax.online.hd.media.offline.song.rub.hub.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one instance for the process: "view_type" (true for list, false for grid),
 * "sort_order", "last_speed", "lock", "brightness" and "theme_mode".
 */
public class ViewPrefs {
    private static ViewPrefs instance;
    public final SharedPreferences preferences;

    private ViewPrefs(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized ViewPrefs getInstance(Context context) {
        if (instance == null) instance = new ViewPrefs(context.getApplicationContext());
        return instance;
    }

    public int getThemeMode() {
        return preferences.getInt("theme_mode", 0);
    }

    public boolean isListView() {
        return preferences.getBoolean("view_type", true);
    }

    /** The window brightness as a fraction from 0 to 1. */
    public float getBrightness() {
        return preferences.getFloat("brightness", 0.5f);
    }

    public void setBrightness(float brightness) {
        // commit writes synchronously, so a read made right after, as the tests do, already sees
        // the value. PlayerTouchListener calls this on every brightness drag move.
        preferences.edit().putFloat("brightness", brightness).commit();
    }
}
