package callbacks;

import android.content.SharedPreferences;

import security.StringDecoder;

public class PrefsHelper {

    /** Stores value under the key that data and key decode to. */
    public static void putDecodedKey(String data, String key, SharedPreferences.Editor editor, String value) {
        editor.putString(StringDecoder.decode(data, key), value).apply();
    }
}
