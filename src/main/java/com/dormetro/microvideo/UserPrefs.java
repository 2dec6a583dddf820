package com.dormetro.microvideo;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormetro.microvideo.types.User;
import com.google.gson.Gson;

/**
 * The signed-in account and the options kept for it, in one SharedPreferences file.
 */
public class UserPrefs {
    private static final String FILE = "user_prefs";
    private static final String KEY_USER = "user";

    private final SharedPreferences prefs;

    /** Platform tokens of the signed-in user; the share and bind checks read these. */
    public final StringPref sinaWeiboToken;
    public final StringPref tencentWeiboToken;
    public final StringPref tencentQqToken;
    /** The last "prev" markers of the featured, news and timeline lists, sent to /feed/notify/. */
    public final StringPref notifyPrevF;
    public final StringPref notifyPrevN;
    public final StringPref notifyPrevT;
    /** The next-page cursors and last refresh times of the featured, news and timeline lists. */
    public final StringPref featuredNext;
    public final StringPref newsNext;
    public final StringPref timelineNext;
    public final LongPref featuredLastRefreshTime;
    public final LongPref newsLastRefreshTime;
    public final LongPref timelineLastRefreshTime;
    /** Whether the first-run hint is still to be shown. */
    public final BooleanPref isFirstRunDefault;
    /** Whether a favour is also shared to the bound platforms. */
    public final BooleanPref isLoveSync;

    public UserPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        sinaWeiboToken = new StringPref("sina_weibo_token", "");
        tencentWeiboToken = new StringPref("tencent_weibo_token", "");
        tencentQqToken = new StringPref("tencent_qq_token", "");
        notifyPrevF = new StringPref("featured_prev", "0");
        notifyPrevN = new StringPref("news_prev", "0");
        notifyPrevT = new StringPref("timeline_prev", "0");
        featuredNext = new StringPref("featured_next", "0");
        newsNext = new StringPref("news_next", "0");
        timelineNext = new StringPref("timeline_next", "0");
        featuredLastRefreshTime = new LongPref("featured_refresh_time");
        newsLastRefreshTime = new LongPref("news_refresh_time");
        timelineLastRefreshTime = new LongPref("timeline_refresh_time");
        isFirstRunDefault = new BooleanPref("first_run_default", true);
        isLoveSync = new BooleanPref("love_sync", false);
    }

    /**
     * The stored account with its platform tokens as they are now (an unbind clears only the token),
     * or null when nobody is signed in.
     */
    public User getUser() {
        String json = prefs.getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        User user = new Gson().fromJson(json, User.class);
        user.setSinaWeiboTokan(sinaWeiboToken.get());
        user.setTencentWeiboTokan(tencentWeiboToken.get());
        user.setQqTokan(tencentQqToken.get());
        return user;
    }

    /** Stores the account and its platform tokens. */
    public void persistUser(User user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        sinaWeiboToken.set(user.getSinaWeiboTokan());
        tencentWeiboToken.set(user.getTencentWeiboTokan());
        tencentQqToken.set(user.getQqTokan());
    }

    public void clearUser() {
        prefs.edit().remove(KEY_USER).apply();
        sinaWeiboToken.clear();
        tencentWeiboToken.clear();
        tencentQqToken.clear();
    }

    public class StringPref {
        private final String key;
        private final String defaultValue;

        StringPref(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String get() {
            return prefs.getString(key, defaultValue);
        }

        public void set(String value) {
            prefs.edit().putString(key, value).apply();
        }

        public void clear() {
            prefs.edit().remove(key).apply();
        }
    }

    public class BooleanPref {
        private final String key;
        private final boolean defaultValue;

        BooleanPref(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public Boolean get() {
            return prefs.getBoolean(key, defaultValue);
        }

        public void set(Boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public class LongPref {
        private final String key;

        LongPref(String key) {
            this.key = key;
        }

        public Long get() {
            return prefs.getLong(key, 0L);
        }

        public void set(Long value) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
