// Stand-in for the outside HTTP library's response listeners.
package h1;

public class o {

    /** Receives a request's answer. */
    public interface b_2 {
        void a(Object response);
    }

    /** Receives a request's error. */
    public interface a_2 {
        void a(r_2 error);
    }
}
