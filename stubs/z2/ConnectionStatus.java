// Stand-in for the outside OpenVPN engine's connection levels.
package z2;

public enum ConnectionStatus {
    CONNECTED,
    CONNECTING,
    NOT_CONNECTED
}
