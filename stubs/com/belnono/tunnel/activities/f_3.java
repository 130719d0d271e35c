// Stand-in for outside code the Back button calls after moving the task back; its work is not known, so it does nothing.
package com.belnono.tunnel.activities;

public class f_3 {

    public static void b() {
    }
}
