package com.dormetro.microvideo.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the uploads that did not finish (the drafts) in a local SQLite table, one row per video,
 * keyed by UploadInfo.getName() and holding the whole UploadInfo as JSON; and the last page of
 * each home list (the feed cache), one row per feed under the list's key.
 */
public class LocalDataManager extends SQLiteOpenHelper {
    private static final String TABLE = "uploads";
    private static final String FEEDS = "feeds";

    private static LocalDataManager instance;

    private final Context context;
    private final Gson gson = new Gson();

    private LocalDataManager(Context context) {
        super(context, "microvideo.db", null, 1);
        this.context = context;
    }

    public static synchronized LocalDataManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalDataManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, uid TEXT, data TEXT)");
        db.execSQL("CREATE TABLE " + FEEDS + " (list TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves the upload unless one with the same name is already saved. */
    public void saveUploadIfAbsent(UploadInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("uid", info.getUid());
        values.put("data", gson.toJson(info));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteUpload(UploadInfo info) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[] { info.getName() });
    }

    /** The saved uploads of one user, oldest first. */
    public List<UploadInfo> getDraftsByUser(String uid) {
        List<UploadInfo> drafts = new ArrayList<UploadInfo>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "data" }, "uid = ?",
                new String[] { uid }, null, null, "rowid");
        while (cursor.moveToNext()) {
            drafts.add(gson.fromJson(cursor.getString(0), UploadInfo.class));
        }
        cursor.close();
        return drafts;
    }

    /** The cached feeds of one list, in the order they were saved. */
    public List<FeedList.Feed> loadFeeds(String key) {
        List<FeedList.Feed> feeds = new ArrayList<FeedList.Feed>();
        Cursor cursor = getReadableDatabase().query(FEEDS, new String[] { "data" }, "list = ?",
                new String[] { key }, null, null, "rowid");
        while (cursor.moveToNext()) {
            feeds.add(gson.fromJson(cursor.getString(0), FeedList.Feed.class));
        }
        cursor.close();
        return feeds;
    }

    public void saveFeeds(List<FeedList.Feed> feeds, String key) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (FeedList.Feed feed : feeds) {
                ContentValues values = new ContentValues();
                values.put("list", key);
                values.put("data", gson.toJson(feed));
                db.insert(FEEDS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearFeeds(String key) {
        getWritableDatabase().delete(FEEDS, "list = ?", new String[] { key });
    }
}
