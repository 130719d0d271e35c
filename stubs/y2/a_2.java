// Stand-in for the outside OpenVPN engine's profile: the fields the app sets.
package y2;

import java.io.Serializable;

public class a_2 implements Serializable {

    /** Profile name. */
    public String c;
    /** Package allowed to use the profile. */
    public String X;
    /** User name and password. */
    public String x;
    public String w;
    public boolean o_2;
    public String l;
    public String m;
    public boolean B;
    /** Custom options, in config-file form. */
    public String C = "";
    /** Profile version. */
    public int Z;
}
