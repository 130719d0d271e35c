// Stand-in for the outside OpenVPN engine's connection levels.
package z2;

public enum c_2 {
    CONNECTED,
    CONNECTING,
    NOT_CONNECTED
}
