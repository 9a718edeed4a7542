/*
 * Streams the content behind a content Uri into a local file and hands that file back; as a
 * Callable it can run on an executor, and any I/O failure propagates out of call.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Copies a picked document into a local file and returns that file.
 */
public final class DatabaseCopyTask implements Callable<File> {
    public final ContentResolver resolver;
    public final Uri source;
    public final File target;
    public final int kind;

    public DatabaseCopyTask(ContentResolver resolver, Uri source, File target, int kind) {
        this.resolver = resolver;
        this.source = source;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public File call() throws Exception {
        // Both streams are closed by try-with-resources, even when a read or write throws; opening
        // the FileOutputStream overwrites an existing target from its start.
        try (InputStream in = resolver.openInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[16384];
            int read;
            // read returns -1 only at end of stream, and only the count actually read is written,
            // so the last short chunk is copied without padding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // The File given to the constructor is returned, so a Future's get yields the copied file.
        return target;
    }
}
