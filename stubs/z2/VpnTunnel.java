// Stand-in for the VPN device and the remote tunnel, which can't run here: it starts and stops on the
// services' call and reports its state and byte counts through r_2. It carries no traffic.
package z2;

public class VpnTunnel {

    public static void start() {
        r_2.b("CONNECTING", c_2.CONNECTING);
        r_2.c(0, 0);
        r_2.b("CONNECTED", c_2.CONNECTED);
    }

    public static void stop() {
        r_2.b("NOT CONNECTED", c_2.NOT_CONNECTED);
    }
}
