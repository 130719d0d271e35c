/*
 * Spinner adapter for servers held as string arrays, each labelled by its first element.
 */
package adapters;

import com.belnono.tunnel.activities.MainActivity;

import java.util.ArrayList;

/** Shows each server by its name, item[0]. */
public class ServerAdapter extends NamedItemAdapter<String[]> {

    public ServerAdapter(MainActivity activity, ArrayList<String[]> servers) {
        super(activity, servers);
    }

    @Override
    String nameOf(String[] server) {
        // An empty array throws ArrayIndexOutOfBoundsException when its row is drawn.
        return server[0];
    }
}
