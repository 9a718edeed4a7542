/*
 * A documents provider backed by one directory, so that the export test's folder picker result
 * leads to real files. A new document's id is simply its display name, and openDocument opens the
 * file of that name inside the static dir. The test must therefore set dir before the export runs.
 * Roots and child listings are empty, every id counts as a child of any parent, and queryDocument
 * echoes the id as the name.
 */
package com.lantevio.bmiweighttracker;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;

/** A picked folder for the tests: documents are files in one directory. */
public class FolderProvider extends DocumentsProvider {
    /**
     * Must equal the authority used both when the provider is registered and when the tree Uri is
     * built.
     */
    static final String AUTHORITY = "com.lantevio.bmiweighttracker.test.folder";
    /**
     * Shared by every instance; null until a test sets it, in which case openDocument would
     * resolve names against the working directory.
     */
    static File dir;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        return new MatrixCursor(new String[0]);
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME});
        cursor.addRow(new Object[]{documentId, documentId});
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        // No children are listed, so the folder always looks empty to the code that writes into
        // it.
        return new MatrixCursor(new String[]{Document.COLUMN_DOCUMENT_ID});
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) {
        // Returns the name unchanged, so writing to the new document creates a file with exactly
        // this name in dir.
        return displayName;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // Accepting every pair lets any document be reached under the picked tree.
        return true;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        // The mode string from the caller, such as "w", is turned into ParcelFileDescriptor flags.
        return ParcelFileDescriptor.open(new File(dir, documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
