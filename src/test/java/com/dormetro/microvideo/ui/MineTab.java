package com.dormetro.microvideo.ui;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen of a newly signed-in user, on its Mine tab (the fifth), as a user reaches it. */
public class MineTab {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    /** Signs a new user in and opens the Mine tab. */
    public MineTab() throws Exception {
        this(true);
    }

    private MineTab(boolean signIn) throws Exception {
        if (signIn) {
            SignedIn.signIn("sina");
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.getTabButtons()[4].performClick();
        settle();
    }

    /** The Mine tab of a new main screen of the same user. */
    public MineTab again() throws Exception {
        return new MineTab(false);
    }

    /** Taps the row with this id and lets the main thread handle what follows. */
    public void tap(int rowId) throws InterruptedException {
        activity.findViewById(rowId).performClick();
        settle();
    }

    /** Taps a row, checks that it opens this screen, and returns the intent it opens it with. */
    public Intent open(int rowId, Class<?> screen) throws InterruptedException {
        tap(rowId);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        SignedIn.waitFor(condition);
    }

    /** Lets the replies of the API replacement and background tasks reach the main thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }
}
