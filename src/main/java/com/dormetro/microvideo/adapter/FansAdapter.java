package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormetro.microvideo.types.FocusOrFansUserResult.FocusOrFansUser;
import com.dormetro.microvideo.util.LogUtils;

/**
 * Row-based adapter for follower lists. Each user is turned into its own FansRowItem.
 */
public class FansAdapter extends BaseRowAdapter<FocusOrFansUser> {
    String tag = "FansMultipleRowTypesAdapter";
    private FocusListener callback;
    private Activity activity;
    private boolean isSelf;

    public FansAdapter(Activity activity,
                       FocusListener callback,
                       boolean isSelf) {
        // The carousel header row is added in the constructor, ahead of any rows added later.
        prependRow(new CarouselHeaderRow(activity));
        this.activity = activity;
        this.callback = callback;
        this.isSelf = isSelf;
    }

    @Override
    protected RowView convertDataToRow(FocusOrFansUser user, int index) {
        LogUtils.logError(tag, "convertDataToRow");
        // A new row object is made per user, and isSelf is passed through to its
        // follow-icon click.
        return new FansRowItem(activity, user, callback, isSelf);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }


}
