// Stand-in for the outside Runnable that reports permission results where runtime permissions don't exist.
package p;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionResultReporter implements Runnable {

    private final String[] permissions;
    private final Activity activity;
    private final int requestCode;

    public PermissionResultReporter(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int[] grantResults = new int[permissions.length];
        PackageManager packageManager = activity.getPackageManager();
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], activity.getPackageName());
        }
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
