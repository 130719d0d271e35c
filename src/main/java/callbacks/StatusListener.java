package callbacks;

import com.belnono.tunnel.activities.MainActivity;

import util.BandwidthManager;
import z2.r_2;

/** Feeds the tunnel's byte counts to BandwidthManager, which the screen shows. */
public class StatusListener implements r_2.b_2 {

    public StatusListener(MainActivity activity) {
    }

    @Override
    public void a(long in, long out) {
        BandwidthManager.Stats stats = BandwidthManager.getInstance().stats;
        synchronized (stats) {
            stats.bytesIn = in;
            stats.bytesOut = out;
        }
    }
}
