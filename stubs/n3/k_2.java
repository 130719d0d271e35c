// Stand-in for the outside zip library's entry stream.
package n3;

import java.io.FilterInputStream;
import java.io.InputStream;

public class k_2 extends FilterInputStream {

    public k_2(InputStream in) {
        super(in);
    }
}
