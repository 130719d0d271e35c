// Stand-in for the VPN device and the remote tunnel, which can't run here: it starts and stops on the
// services' call and reports its state and byte counts through VpnStatus. It carries no traffic.
package z2;

public class VpnTunnel {

    public static void start() {
        VpnStatus.updateState("CONNECTING", ConnectionStatus.CONNECTING);
        VpnStatus.updateByteCount(0, 0);
        VpnStatus.updateState("CONNECTED", ConnectionStatus.CONNECTED);
    }

    public static void stop() {
        VpnStatus.updateState("NOT CONNECTED", ConnectionStatus.NOT_CONNECTED);
    }
}
