/*
 * Process-wide singleton whose one Stats object holds the latest in and out byte totals; the shown
 * readers and writers lock on it.
 */
package util;

/** Holds the bytes the tunnel has carried. */
public class BandwidthManager {

    private static final BandwidthManager instance = new BandwidthManager();

    public final Stats stats = new Stats();

    public static BandwidthManager getInstance() {
        return instance;
    }

    public static class Stats {
        public long bytesIn;
        public long bytesOut;
    }
}
