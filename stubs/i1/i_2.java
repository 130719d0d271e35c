// Stand-in for the outside HTTP library's request queue: each request runs on a worker thread,
// its answer or error is delivered on the main looper.
package i1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import h1.r_2;

public class i_2 {

    private static i_2 queue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized i_2 a(Context context) {
        if (queue == null) {
            queue = new i_2();
        }
        return queue;
    }

    public void a(h_2 request) {
        new Thread(() -> {
            try {
                String response = request.fetch();
                mainHandler.post(() -> request.listener.a(response));
            } catch (Exception e) {
                mainHandler.post(() -> request.errorListener.a(new r_2(e)));
            }
        }).start();
    }
}
