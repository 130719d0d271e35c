/*
 * Robolectric tests for three util helpers, each built on the shared test Application: the profile
 * text ConfigParser builds and its error on an unclosed block, the EncodedPrefs round trip and its
 * raw stored form, and the crash file CrashHandler writes and the throwable it hands on.
 */
package com.belnono.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ConfigParser;
import util.CrashHandler;
import util.EncodedPrefs;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configParserKeepsOptionsAndInlineBlocks() throws IOException {
        ConfigParser parser = new ConfigParser();
        parser.parse(new StringReader("# comment\nclient\n\n; other\n remote h 1194 \n<ca>\nKEY\n</ca>\n"));
        // The expected text means that comment lines starting with # or ; and blank lines are
        // dropped, ' remote h 1194 ' is trimmed, and the <ca> block is kept line by line, with
        // every line ending in a newline.
        assertEquals("client\nremote h 1194\n<ca>\nKEY\n</ca>\n", parser.buildProfile().C);

        assertThrows(IOException.class, () -> new ConfigParser().parse(new StringReader("<ca>\nKEY\n")));
    }

    @Test
    public void encodedPrefsReadWhatTheMessageCheckWrites() {
        EncodedPrefs prefs = new EncodedPrefs(app);
        assertEquals("none", prefs.getString("message", "none"));
        prefs.edit().putString("message", "héllo").apply();
        assertEquals("héllo", prefs.getString("message", ""));
        // The key and the value are both stored encoded in the 'login' preference file, so a raw
        // read with the encoded key gives back the encoded value.
        assertEquals(EncodedPrefs.encode("héllo"), app.getSharedPreferences("login", Context.MODE_PRIVATE)
                .getString(EncodedPrefs.encode("message"), null));
    }

    @Test
    public void crashHandlerRecordsTraceAndHandsOn() throws IOException {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This recorder is set before the CrashHandler is built, so the assertSame below shows
        // that the very same throwable is handed on to the default handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            RuntimeException crash = new RuntimeException("boom");
            new CrashHandler(app).uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get());
            assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.txt").toPath())).contains("boom"));
        } finally {
            // Restores the earlier default so the recorder doesn't catch crashes in later tests on
            // the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
