// Stand-in for the outside zip library's helpers.
package r2;

import net.lingala.zip4j.model.FileHeader;
import p3.l_2;

public class e_2 {

    /** Tells whether a name is neither null nor empty. */
    public static boolean s(String name) {
        return name != null && !name.isEmpty();
    }

    /** Finds an entry of the archive by its name, or null. */
    public static FileHeader o(l_2 model, String fileName) {
        for (FileHeader header : model.c) {
            if (header.getFileName().equals(fileName)) {
                return header;
            }
        }
        return null;
    }
}
