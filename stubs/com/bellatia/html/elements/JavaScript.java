// Stand-in for the maker's HTML framework, which is not to be had: only what this project calls.
package com.bellatia.html.elements;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class JavaScript extends Element {
    public JavaScript() {
        super("script", false);
    }

    /** Makes the classpath resource at {@code path} the script's inline code. */
    public void setSrcCodeFromFile(String path) {
        try (InputStream in = JavaScript.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No resource " + path);
            }
            setText(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
