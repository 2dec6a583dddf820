package com.dormetro.microvideo;

import android.app.Activity;
import android.app.Application;

import com.dormetro.microvideo.http.LocalDataManager;

/**
 * The application: holds the settings of the signed-in user and the flags that screens share.
 */
public class MicroVideoApplication extends Application {
    public static MicroVideoApplication instance;
    /** The running main screen, finished on logout. */
    public static Activity mainActivity;
    public static boolean debugFlag;
    /** Set once the topic banner was closed; it stays closed. */
    public static boolean topicHeaderClosed;
    /**
     * Set while the first pages after the start (or a login) are still to be loaded from the
     * server: the lists show their cached page, then refresh it once.
     */
    public static boolean firstRunFlag = true;
    public static boolean featuredNeedsRefresh = true;
    public static boolean dynamicNeedsRefresh = true;

    private UserPrefs settings;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new UserPrefs(this);
    }

    public UserPrefs getSettings() {
        return settings;
    }

    public LocalDataManager getLocalDataManager() {
        return LocalDataManager.getInstance(this);
    }
}
