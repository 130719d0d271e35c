// Stand-in for the outside OpenVPN engine's status hub: the tunnel reports its state and byte counts here.
package z2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class r_2 {

    /** Receives state changes. */
    public interface d_2 {
        void a(String state, c_2 level);
    }

    /** Receives the bytes the tunnel has carried in and out. */
    public interface b_2 {
        void a(long in, long out);
    }

    /** The state receiver, the last state and its level. */
    public static d_2 j;
    public static String f;
    public static c_2 o;

    private static final List<b_2> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void a(b_2 listener) {
        byteCountListeners.add(listener);
    }

    public static synchronized void b(String state, c_2 level) {
        f = state;
        o = level;
        if (j != null) {
            j.a(state, level);
        }
    }

    public static void c(long in, long out) {
        for (b_2 listener : byteCountListeners) {
            listener.a(in, out);
        }
    }
}
