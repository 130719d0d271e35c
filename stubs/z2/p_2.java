// Stand-in for the outside OpenVPN engine's native information: the machine's native ABI.
package z2;

public class p_2 {

    public static String a = System.getProperty("os.arch");
}
