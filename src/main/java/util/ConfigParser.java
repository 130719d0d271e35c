/*
 * Collects config options in order from a reader, then joins them, one per line, into the
 * custom-options field C of a new a_2. Lines are trimmed, and outside a block, blank lines and
 * those starting with # or ; are skipped.
 */
package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import y2.a_2;

/** Reads an OpenVPN-style config: one option a line, inline blocks such as <ca>...</ca> kept whole. */
public class ConfigParser {

    private final List<String> options = new ArrayList<>();

    public void parse(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        StringBuilder block = null;
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            // Inside a block every line is kept, blanks and comments included, until a line
            // starting with </ closes it.
            if (block != null) {
                block.append('\n').append(line);
                if (line.startsWith("</")) {
                    options.add(block.toString());
                    block = null;
                }
            } else if (line.startsWith("<")) {
                // Even a one-line <tag>...</tag> opens a block, because the closing check runs
                // only on later lines.
                block = new StringBuilder(line);
            } else if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith(";")) {
                options.add(line);
            }
        }
        if (block != null) {
            // Ending inside a block throws, but the options parsed before it stay in the list.
            throw new IOException("Unclosed block: " + block);
        }
    }

    /** A profile whose custom options are the parsed ones. */
    public a_2 buildProfile() {
        a_2 profile = new a_2();
        StringBuilder custom = new StringBuilder();
        for (String option : options) {
            // Example: options a and b give the custom text "a\nb\n". With no options, C is an
            // empty string.
            custom.append(option).append('\n');
        }
        profile.C = custom.toString();
        return profile;
    }
}
