/*
 * Wraps the private "login" preferences so that every key, and every String value, is stored as
 * Base64 of its UTF-8 bytes with no line wrapping. getString decodes on the way out, and the
 * Editor encodes on the way in. Other value types keep their plain values under encoded keys.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Set;

/** Preferences whose keys and values are stored in Base64. */
public class EncodedPrefs {

    private final SharedPreferences preferences;

    public EncodedPrefs(Context context) {
        preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static String encode(String value) {
        // Example: "ab" is stored as "YWI=". A null value throws before anything reaches the
        // editor.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String getString(String key, String defValue) {
        String value = preferences.getString(encode(key), null);
        // A missing key returns defValue without decoding. A stored value that is not valid Base64
        // makes Base64.decode throw IllegalArgumentException.
        return value == null ? defValue : new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public SharedPreferences.Editor edit() {
        // Each call wraps a fresh plain editor, so its changes take effect only after commit or
        // apply on that wrapper.
        return new Editor(preferences.edit());
    }

    /** Encodes each key, and the String values, before handing on to the plain editor. */
    public static class Editor implements SharedPreferences.Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(encode(key), encode(value));
            return this;
        }

        public Editor putStringSet(String key, Set<String> values) {
            // Only the key is encoded; the set's members are stored as given.
            editor.putStringSet(encode(key), values);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(encode(key), value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(encode(key), value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(encode(key), value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(encode(key), value);
            return this;
        }

        public Editor remove(String key) {
            editor.remove(encode(key));
            return this;
        }

        public Editor clear() {
            // clear takes no key, so it removes every entry in the file, encoded or not.
            editor.clear();
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}
