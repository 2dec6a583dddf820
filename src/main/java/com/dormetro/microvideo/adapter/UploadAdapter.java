/*
 * Lists local upload records, each shown with a thumbnail, title, creation time and delete text.
 * createView inflates the cell and tags it with an UploadViewHolder2, and bindView fills that cell
 * for one position. One play listener and one delete listener serve every row. For that reason,
 * bindView stores the record as the tag on the thumbnail and on the delete text, and the listeners
 * read it back on click.
 */
package com.dormetro.microvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.LogUtils;

import java.util.List;

public class UploadAdapter extends BaseListAdapter<UploadInfo> {
    /**
     * Built by field initializers before the constructor sets context; this is fine because the
     * listeners read adapter.context only at click time.
     */
    View.OnClickListener playClickListener = new PlayClickListener2(this);
    View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    Context context;
    public UploadAdapter(Context context){
        super(context);
        this.context = context;
    }
    /** Shows these records in place of the ones shown. */
    public void setData(List<UploadInfo> items) {
        // Clearing first means an empty list leaves the adapter empty rather than unchanged.
        clear();
        addItems(items);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        LogUtils.logInfo("refresh createConvertView", "ssssss");
        UploadViewHolder2 holder = new UploadViewHolder2();
        View view = View.inflate(context, R.layout.upload_cell, null);
        holder.timeText = (TextView) view.findViewById(R.id.upload_crea_time);
        holder.thumbnail = (AsyncImageView) view.findViewById(R.id.upload_thumbnail);
        holder.deleteText = (TextView) view.findViewById(R.id.upload_del_text);
        holder.titleText = (TextView) view.findViewById(R.id.upload_title);
        holder.playIcon = (ImageView) view.findViewById(R.id.upload_play_icon);
        holder.itemLayout = (RelativeLayout)view.findViewById(R.id.upload_item_layout);
        // The width here is fixed by AppUtils.dip2px(context, 50) instead of being supplied by the
        // caller as in CommentAdapter; the height fills the row.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(context, 50), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemLayout.setLayoutParams(itemLayoutParams);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
            UploadViewHolder2 holder = (UploadViewHolder2) view.getTag();
            UploadInfo item = getItem(position);
            holder.titleText.setText(item.getTitle());
            holder.timeText.setText(item.getCtime());
            holder.thumbnail.loadCachedImage(item.getImage(), R.drawable.default_big_pic);
            // Tags are set on every bind, so a view bound again points at the record it now shows,
            // and a click never plays or deletes an earlier record.
            holder.thumbnail.setTag(item);
            holder.thumbnail.setOnClickListener(playClickListener);
            holder.deleteText.setTag(item);
            holder.deleteText.setOnClickListener(deleteClickListener);
    }
}
