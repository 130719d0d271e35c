package proxy;

/** Whether the injector's proxy is up. */
public class ProxyState {

    public static boolean active;
}
