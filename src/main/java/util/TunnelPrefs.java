/*
 * Process-wide settings holder. The first getInstance call builds the instance on the application
 * context and fills the static preferences and editor, which other classes then use directly.
 * Getters read single values under decoded keys, with defaults of an empty string, false or 0.
 * Setters write through the shared editor and apply at once.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import security.StringDecoder;

/** The tunnel's settings. Each key is read through the same hidden decoder as MainActivity writes it. */
public class TunnelPrefs {

    /**
     * Null until getInstance has run once, so code that reaches these statics first throws
     * NullPointerException.
     */
    public static SharedPreferences preferences;
    /**
     * One editor is shared by every writer, including the spinner listeners and PrefsHelper, and
     * each write is applied as it is made.
     */
    public static SharedPreferences.Editor editor;
    /** Options appended to each OpenVPN profile's custom options. */
    public static String configSuffix = "";

    private static TunnelPrefs instance;

    public final Context context;
    /** The OpenVPN template used when none is stored; none ships with the app. */
    public final String defaultConfig = "";

    private TunnelPrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public static synchronized TunnelPrefs getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, not the caller's, so the singleton does not hold on
            // to an activity.
            instance = new TunnelPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public String getUsername() {
        return preferences.getString(StringDecoder.decode("", ""), "");
    }

    public String getPassword() {
        return preferences.getString(StringDecoder.decode("", ""), "");
    }

    public String getSelectedServer() {
        return preferences.getString(StringDecoder.decode("", ""), "");
    }

    public boolean isUdpMode() {
        return preferences.getBoolean(StringDecoder.decode("", ""), false);
    }

    public void setUseServerCredentials(boolean use) {
        // apply writes to disk asynchronously, but reads in this process see the new value at
        // once.
        editor.putBoolean(StringDecoder.decode("", ""), use).apply();
    }

    public boolean useServerCredentials() {
        return preferences.getBoolean(StringDecoder.decode("", ""), false);
    }

    public void setServerHost(String host) {
        editor.putString(StringDecoder.decode("", ""), host).apply();
    }

    public void setProxyHost(String host) {
        editor.putString(StringDecoder.decode("", ""), host).apply();
    }

    public String getDefaultHost() {
        return preferences.getString(StringDecoder.decode("", ""), "");
    }

    public String getServerIp() {
        return preferences.getString(StringDecoder.decode("", ""), "");
    }

    public String getProxyIp() {
        return preferences.getString(StringDecoder.decode("", ""), "");
    }

    public int getVpnMethod() {
        return preferences.getInt(StringDecoder.decode("", ""), 0);
    }

    public int getTunnelType() {
        return preferences.getInt(StringDecoder.decode("", ""), 0);
    }
}
