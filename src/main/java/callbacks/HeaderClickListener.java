/*
 * Sets the activity's started flag before asking it to check for an update, so checkUpdate runs
 * with that flag already true.
 */
package callbacks;

import android.view.View;

import com.belnono.tunnel.activities.MainActivity;

/** The header click: a manual update check. */
public class HeaderClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public HeaderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.started = true;
        activity.checkUpdate();
    }
}
