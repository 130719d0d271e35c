package callbacks;

import com.belnono.tunnel.activities.MainActivity;

import util.BandwidthManager;
import z2.VpnStatus;

/** Feeds the tunnel's byte counts to BandwidthManager, which the screen shows. */
public class StatusListener implements VpnStatus.ByteCountListener {

    public StatusListener(MainActivity activity) {
    }

    @Override
    public void updateByteCount(long in, long out) {
        BandwidthManager.Stats stats = BandwidthManager.getInstance().stats;
        synchronized (stats) {
            stats.bytesIn = in;
            stats.bytesOut = out;
        }
    }
}
