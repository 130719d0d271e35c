// The app hides its own strings behind this decoder. That hidden encoding is not rebuilt:
// decode hands its input back unchanged.
package security;

public class StringDecoder {

    public static String decode(String data, String key) {
        return data;
    }
}
