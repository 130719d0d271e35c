// Stand-in for the outside zip library's archive model.
package p3;

import java.util.List;

import net.lingala.zip4j.model.FileHeader;

public class l_2 {

    /** The archive's entries. */
    public final List<FileHeader> c;

    public l_2(List<FileHeader> headers) {
        c = headers;
    }
}
