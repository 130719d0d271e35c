/*
 * Timer task that snapshots the byte counters and posts them to the main thread, formatted as file
 * sizes, for the in and out labels.
 */
package callbacks;

import android.text.format.Formatter;

import com.belnono.tunnel.activities.MainActivity;

import java.util.TimerTask;

import util.BandwidthManager;

/** Shows the bytes carried in and out. */
public class TrafficUpdateTask extends TimerTask {

    private final MainActivity activity;
    private final BandwidthManager.Stats stats;

    public TrafficUpdateTask(MainActivity activity, BandwidthManager.Stats stats) {
        this.activity = activity;
        this.stats = stats;
    }

    @Override
    public void run() {
        long in;
        long out;
        // Locks on stats, as the counters' writer does, so in and out are read as one pair.
        synchronized (stats) {
            in = stats.bytesIn;
            out = stats.bytesOut;
        }
        // The labels are views, so they are set on the main thread through the activity's handler.
        activity.handle.post(() -> {
            activity.infoLabel.setText(Formatter.formatFileSize(activity, in));
            activity.detailLabel.setText(Formatter.formatFileSize(activity, out));
        });
    }
}
