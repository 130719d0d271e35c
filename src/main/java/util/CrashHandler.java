/*
 * Uncaught-exception handler that appends each stack trace to crash.txt in the app's files
 * directory. It then passes the exception on to whatever handler was the default when it was
 * built, so normal crash handling still runs.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Records an uncaught exception's trace in the files dir, then hands on to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final File crashFile;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        crashFile = new File(context.getFilesDir(), "crash.txt");
        // Captured at construction, so it is the handler that was the default before this one was
        // installed.
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(crashFile, true))) {
            throwable.printStackTrace(writer);
        } catch (IOException ignored) {
        }
        // Runs even when writing failed, because the IOException is swallowed above.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
