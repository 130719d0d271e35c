// Stand-in for the outside zip library's exception.
package l3;

import net.lingala.zip4j.exception.ZipException;

public class a_2 extends ZipException {

    public a_2(String message) {
        super(message);
    }
}
