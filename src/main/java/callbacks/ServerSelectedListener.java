/*
 * Whenever the server spinner's selection changes, writes element 0 of the chosen server's array
 * through the shared TunnelPrefs editor, which applies it at once.
 */
package callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.belnono.tunnel.activities.MainActivity;

import util.TunnelPrefs;

/** Stores the chosen server's name, where onCreate reads it back. */
public class ServerSelectedListener implements AdapterView.OnItemSelectedListener {

    private final MainActivity activity;

    public ServerSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // There is no bounds check here, so a position outside serverList throws
        // IndexOutOfBoundsException.
        PrefsHelper.putDecodedKey("", "", TunnelPrefs.editor, activity.serverList.get(position)[0]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
