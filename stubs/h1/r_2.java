// Stand-in for the outside HTTP library's request error.
package h1;

public class r_2 extends Exception {

    public r_2(Throwable cause) {
        super(cause);
    }
}
