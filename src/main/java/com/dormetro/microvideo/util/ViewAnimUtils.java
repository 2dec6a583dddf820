/*
 * Shows a text view with a fade-in, then hands it to a HideTextThread. After delays, that thread
 * runs startAnimation's fade-out on the UI thread and then hides the view.
 */
package com.dormetro.microvideo.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dormetro.microvideo.R;

public class ViewAnimUtils
{

    public static void showAnimatedText(final Activity activity,
                                        final TextView textView, String text)
    {
        final Animation fadeIn = AnimationUtils.loadAnimation(
                activity, R.anim.myalpha);

        textView.setAnimation(fadeIn);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        fadeIn.start();
        // Each call starts its own thread, so calls made close together each schedule their own
        // fade-out and hide.
        new HideTextThread(activity, textView).start(); // 隐藏该引导用户的text
    }

    public static void startAnimation(Context context, TextView textView)
    {
        Animation fadeOut;
        fadeOut = AnimationUtils.loadAnimation(context,
                R.anim.myalpha01);
        textView.setAnimation(fadeOut);
        fadeOut.start();
    }
}
