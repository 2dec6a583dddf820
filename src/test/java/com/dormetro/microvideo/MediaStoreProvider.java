/*
 * Keeps media store rows in an in-memory SQLite database with a video and a thumb table. Inserting
 * a video also writes a solid 96x72 PNG into the cache directory and a thumb row pointing at it;
 * every call picks its table by whether the URI path mentions thumbnails.
 */
package com.dormetro.microvideo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: it keeps the videos added to it, answers queries on them,
 * and holds a thumbnail image for each, as the device's provider would.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider under the media store's authority. */
    public static void install() {
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names follow the media store's, so ContentValues built with its constants insert
        // unchanged.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " _size INTEGER, duration INTEGER, date_added INTEGER)");
        db.execSQL("CREATE TABLE thumb (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
        return true;
    }

    private static boolean isThumbnail(Uri uri) {
        // Any path containing thumbnails maps to thumb, every other URI to video.
        return uri.getPath().contains("thumbnails");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id returned here names the PNG and links the thumbnail; e.g. id 3 gives
        // thumb3.png with video_id 3.
        long id = db.insert(isThumbnail(uri) ? "thumb" : "video", null, values);
        if (!isThumbnail(uri)) {
            File thumb = new File(getContext().getCacheDir(), "thumb" + id + ".png");
            Bitmap bitmap = Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40, 120, 200));
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write aborts the insert as an unchecked exception, after the video row
                // is already stored.
                throw new IllegalStateException(e);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Thumbnails.DATA, thumb.getAbsolutePath());
            row.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
            db.insert("thumb", null, row);
        }
        // Returns the caller's URI with the new id appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // An all-digit last segment means an item URI; its id replaces the caller's selection and
        // arguments.
        if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            // an item's URI names its one row
            selection = "_id=?";
            args = new String[] { uri.getLastPathSegment() };
        }
        return db.query(isThumbnail(uri) ? "thumb" : "video", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // No item-id rewrite here, unlike query: only selection limits the rows.
        return db.update(isThumbnail(uri) ? "thumb" : "video", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(isThumbnail(uri) ? "thumb" : "video", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
