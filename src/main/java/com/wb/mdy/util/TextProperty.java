package com.wb.mdy.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A text broken into lines of at most wordNum characters, keeping its own line breaks.
 */
public class TextProperty {

    private final String[] context;

    public TextProperty(int wordNum, InputStreamReader reader) throws IOException {
        List<String> lines = new ArrayList<>();
        // The reader is not closed here; the caller closes it.
        BufferedReader in = new BufferedReader(reader);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // The i == 0 test keeps an empty line as one empty entry. With wordNum 4, "abcdefghij"
            // gives "abcd", "efgh" and "ij".
            for (int i = 0; i == 0 || i < line.length(); i += wordNum) {
                lines.add(line.substring(i, Math.min(line.length(), i + wordNum)));
            }
        }
        context = lines.toArray(new String[0]);
    }

    /** The number of lines. */
    public int getHeigt() {
        return context.length;
    }

    public String[] getContext() {
        return context;
    }
}
