package com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaKeyboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.obtania.obtania.core.log.ObtaniaLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * It should expose file rows of an image(sticker) that are in the cached folder
 */
public class ObtaniaStickerProvider extends ContentProvider {

    /**
     * This provider does not report a MIME type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }


    /**
     * Return a MIME-type filter, using the default implementation
     */
    @Override
    public String[] getStreamTypes(
            Uri uri,
            String mimeTypeFilter) {
        return super.getStreamTypes(uri, mimeTypeFilter);
    }


    /**
     * Return the Cursor that contains the requested image, so find the image file and return a row that can open it
     *
     * The content provider pops like a database that we can query information from
     */
    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {

        ObtaniaLog.log( this.getClass().getSimpleName(), "query(" + uri + ")" );

        // Columns are fixed in this order; each row added in addRow must supply values in the same
        // order: id, uri, absolute path, width, height.
        MatrixCursor cursor = new MatrixCursor( new String[] { "_id", "image", "_data", "width", "height" } );
        cursor.setNotificationUri( getContext().getContentResolver(), uri );

        addRow( cursor, uri );

        return cursor;
    }


    /**
     * Look in the cache directory for the file matching the uri path,
     * and add a row for it if it exists
     */
    private void addRow( MatrixCursor cursor, Uri uri ) {
        File cacheDir = getContext().getCacheDir();
        // The uri path is taken relative to the cache directory, so a path with ".." segments
        // could point outside it until isInsideDirectory checks it.
        File file = new File( cacheDir, uri.getPath() );
        // A missing file or one outside the cache directory leaves the cursor empty instead of
        // failing, so callers see zero rows.
        if( isInsideDirectory( cacheDir, file ) && file.exists() ) {
            String identifier = file.getAbsolutePath();
            // The "_data" column holds the absolute path; openFileHelper reads this column to open
            // the file, so openFile depends on query returning this row.
            cursor.addRow( new Object[]{ 0, uri, identifier, 64, 64 } );
        }
    }

    /**
     * Check that the file resolves to a location within the given directory
     */
    private static boolean isInsideDirectory( File dir, File file ) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "cache2" from matching the prefix
            // "cache".
            String prefix = dirPath.endsWith( File.separator ) ? dirPath : dirPath + File.separator;
            return filePath.startsWith( prefix );
        } catch( IOException e ) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * open up the file for query
     */
    @Override
    public ParcelFileDescriptor openFile(
            Uri uri,
            String mode ) throws FileNotFoundException {
        ObtaniaLog.log( this.getClass().getSimpleName(), "openFile(" + uri + ", " + mode + ")" );
        // openFileHelper queries this provider for the "_data" column, so a uri that gives no row
        // here fails to open.
        return super.openFileHelper( uri, mode );
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
//        cant update
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
//        We wont be saving any information
        return null;
    }

    @Override
    public int delete(Uri uri,
                      String selection,
                      String[] selectionArgs) {
//        do not support deletion
        return 0;
    }
}
