package callbacks;

import android.os.Handler;

import com.belnono.tunnel.activities.MainActivity;

/** Reloads the screen, so that it shows the new config. */
public class ConfigReloadThread extends Thread {

    private final MainActivity activity;
    private final Handler handler;

    public ConfigReloadThread(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(activity::recreate);
    }
}
