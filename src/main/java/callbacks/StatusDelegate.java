/*
 * Receives tunnel state changes from VpnStatus on whatever thread reports them. Each change is
 * posted to the activity's handler, where StatusRunnable updates the label, the ring's progress
 * and the form.
 */
package callbacks;

import com.belnono.tunnel.activities.MainActivity;

import z2.ConnectionStatus;
import z2.VpnStatus;

/** Shows the tunnel's state on the screen, on the main thread. */
public class StatusDelegate implements VpnStatus.StateListener {

    private final MainActivity activity;

    public StatusDelegate(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateState(String state, ConnectionStatus level) {
        // The state and level are captured now, so each post shows the values of its own report.
        activity.handle.post(new StatusRunnable(this, level, state));
    }

    public static class StatusRunnable implements Runnable {

        private final StatusDelegate delegate;
        private final ConnectionStatus level;
        private final String state;

        public StatusRunnable(StatusDelegate delegate, ConnectionStatus level, String state) {
            this.delegate = delegate;
            this.level = level;
            this.state = state;
        }

        @Override
        public void run() {
            MainActivity activity = delegate.activity;
            activity.statusLabel.setText(state);
            // CONNECTED gives a full ring (100), CONNECTING gives half (50), and any other level
            // gives an empty ring.
            activity.progressBar.setProgress(level == ConnectionStatus.CONNECTED ? 100 : level == ConnectionStatus.CONNECTING ? 50 : 0);
            // The form is editable only while fully disconnected; connecting or connected locks
            // it.
            activity.setFormEnabled(level == ConnectionStatus.NOT_CONNECTED);
        }
    }
}
