// Stand-in for the outside OpenVPN engine's status hub: the tunnel reports its state and byte counts here.
package z2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    /** Receives state changes. */
    public interface StateListener {
        void updateState(String state, ConnectionStatus level);
    }

    /** Receives the bytes the tunnel has carried in and out. */
    public interface ByteCountListener {
        void updateByteCount(long in, long out);
    }

    /** The state receiver, the last state and its level. */
    public static StateListener stateListener;
    public static String lastState;
    public static ConnectionStatus lastLevel;

    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static synchronized void updateState(String state, ConnectionStatus level) {
        lastState = state;
        lastLevel = level;
        if (stateListener != null) {
            stateListener.updateState(state, level);
        }
    }

    public static void updateByteCount(long in, long out) {
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out);
        }
    }
}
