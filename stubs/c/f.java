// Stand-in for the app's outside base activity (an android.app.Activity): only validateRequestPermissionsRequestCode(int) is called.
package c;

import android.app.Activity;

public class f extends Activity {

    /** Checks a permission request code: only its lower 16 bits may be used. */
    public void validateRequestPermissionsRequestCode(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }
}
