/*
 * A share popup that shows one item per Platform constant and reports which one was chosen.
 * fillContainer adds the items in enum order. A click first gets the popup's own handling. Then,
 * if the clicked view has a tag and the network is available, the tag is passed as a Platform to
 * the PlatformPicker set through setOnPlatformSelectListener.
 */
package com.dormetro.microvideo.widget.utils.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformPicker;
import com.dormetro.microvideo.widget.utils.share.widget.SharePopup;

public class PlatformGridView extends SharePopup implements View.OnClickListener {
	
    /**
	 * @param context
	 */
	public PlatformGridView(Context context) {
		super(context);
	}

	@Override
	public void fillContainer(ViewGroup viewGroup) {
		Platform[] values = Platform.values();
        for (int i = 0, length = values.length; i < length; i++) {
            final Platform platform = values[i];
            // Using index i keeps the items in enum declaration order; for example, the third
            // constant lands at position 2.
            viewGroup.addView(createItemView(platform.getName(), platform.getDrawableId(), platform), i);
        }
	}
	private PlatformPicker selectListener;

    public void setOnPlatformSelectListener(PlatformPicker l) {
        this.selectListener = l;
    }
	@Override
	public void onClick(View v) {
		// Base popup handling runs before the selection is reported; without a network it only
		// toasts, and nothing is selected.
		super.onClick(v);
        Object tag = v.getTag();
        if (tag != null && AppUtils.isNetworkAvailable(v.getContext())) {
            // The cast assumes that every tagged view in this popup carries a Platform.
            Platform platform = (Platform) tag;
            if (selectListener != null) {
                selectListener.onPlatformSelected(platform);
            }
        }
	}

}
