/*
 * Writes the chosen profile's name field through the shared TunnelPrefs editor, which applies it
 * at once. Clearing the selection does nothing.
 */
package callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.belnono.tunnel.activities.MainActivity;

import security.StringDecoder;
import util.TunnelPrefs;

/** Stores the chosen profile's name, where onCreate reads it back. */
public class ProfileSelectedListener implements AdapterView.OnItemSelectedListener {

    private final MainActivity activity;

    public ProfileSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips positions that profileList does not hold, so a stale position cannot throw
        // IndexOutOfBoundsException.
        if (position < activity.profileList.size()) {
            PrefsHelper.putDecodedKey("", "", TunnelPrefs.editor,
                    activity.profileList.get(position).optString(StringDecoder.decode("", "")));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
