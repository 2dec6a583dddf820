package com.dormetro.microvideo.ui;

import android.app.Activity;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.types.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the sign-in screen that an activity started for result, as Android would. */
class SignInScreen {
    /** Runs the screen, hands its result back to caller and returns the screen. */
    static ShadowActivity run(Activity caller) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(signIn.isFinishing());
        ShadowActivity shadow = shadowOf(signIn);
        shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        return shadow;
    }

    static User storedUser() {
        return MicroVideoApplication.instance.getSettings().getUser();
    }

    /** A name no other test has bound. */
    static String unique(String prefix) {
        return prefix + "-" + System.nanoTime();
    }
}
