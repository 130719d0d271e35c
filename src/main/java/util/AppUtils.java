// decodeData stands for the app's hidden data encoding, which is not rebuilt: it hands its input back unchanged.
package util;

import android.content.pm.PackageManager;

import com.belnono.tunnel.activities.MainActivity;

public class AppUtils {

    public static String decodeData(String data) {
        return data;
    }

    /** Shows the app's version name on the main screen. */
    public static class GetAppInfo {

        private final MainActivity activity;

        public GetAppInfo(MainActivity activity) {
            this.activity = activity;
        }

        public void execute() {
            try {
                activity.versionLabel.setText(activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
