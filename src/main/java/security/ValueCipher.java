// decrypt stands for the app's hidden value cipher, which is not rebuilt: it hands its input back unchanged.
package security;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ValueCipher {

    public static String decrypt(String value) {
        return value;
    }

    /** The device's id, from its build fields. */
    public static String getDeviceId() {
        return Build.MANUFACTURER + Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD + Build.HARDWARE;
    }

    /** SHA-256 of the device id, in hex. */
    public static String getDeviceKey() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(getDeviceId().getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
