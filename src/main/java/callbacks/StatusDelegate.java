package callbacks;

import com.belnono.tunnel.activities.MainActivity;

import z2.c_2;
import z2.r_2;

/** Shows the tunnel's state on the screen, on the main thread. */
public class StatusDelegate implements r_2.d_2 {

    private final MainActivity activity;

    public StatusDelegate(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String state, c_2 level) {
        activity.handle.post(new StatusRunnable(this, level, state));
    }

    public static class StatusRunnable implements Runnable {

        private final StatusDelegate delegate;
        private final c_2 level;
        private final String state;

        public StatusRunnable(StatusDelegate delegate, c_2 level, String state) {
            this.delegate = delegate;
            this.level = level;
            this.state = state;
        }

        @Override
        public void run() {
            MainActivity activity = delegate.activity;
            activity.statusLabel.setText(state);
            activity.progressBar.setProgress(level == c_2.CONNECTED ? 100 : level == c_2.CONNECTING ? 50 : 0);
            activity.setFormEnabled(level == c_2.NOT_CONNECTED);
        }
    }
}
