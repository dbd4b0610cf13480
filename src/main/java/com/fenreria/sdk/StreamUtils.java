package com.fenreria.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

class StreamUtils {
    /**
     * Writes the whole stream to the path when called, closes both, and gives the file.
     */
    static Callable<File> saveToFile(final InputStream input, final String path) {
        return () -> {
            File file = new File(path);
            // Both streams are closed even when a read or write fails. The exception then leaves
            // call(), and the file may be left part-written.
            try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file;
        };
    }
}
