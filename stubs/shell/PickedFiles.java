// Stand-in for the documents provider behind the system's file and photo pickers (the phone is a
// stand-in): the device shell's `pick PATH` hands the app content://shell.picker/N for the file,
// whose query gives its display name and size, whose type is the file's type (by its name), and
// which opens the file for reading.
package shell;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public final class PickedFiles extends ContentProvider {
    private static final List<File> picked = new ArrayList<>();
    private static boolean registered;

    /** The content address under which the app reads [file], as the picker hands it back. */
    public static Uri uriOf(File file) {
        if (!registered) Robolectric.setupContentProvider(PickedFiles.class, "shell.picker");
        registered = true;
        picked.add(file);
        return Uri.parse("content://shell.picker/" + (picked.size() - 1));
    }

    private static File file(Uri uri) throws FileNotFoundException {
        try {
            return picked.get(Integer.parseInt(uri.getLastPathSegment()));
        } catch (RuntimeException e) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
    }

    @Override public boolean onCreate() {
        return true;
    }

    @Override public String getType(Uri uri) {
        try {
            String type = URLConnection.guessContentTypeFromName(file(uri).getName());
            return type != null ? type : "application/octet-stream";
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        try {
            File f = file(uri);
            cursor.addRow(new Object[] {f.getName(), f.length()});
        } catch (FileNotFoundException e) {
            // An unknown address has no row.
        }
        return cursor;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
