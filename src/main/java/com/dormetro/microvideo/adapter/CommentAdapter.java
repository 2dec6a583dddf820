/*
 * Renders comments into list rows. createView inflates a row, fixes its item layout's width, and
 * stores a CommentViewHolder with the child views as the view's tag. bindView reads that holder
 * back to fill the avatar, name and text for one position. Taps go through small listener objects
 * that hold the adapter and the comment. Avatar and reply-icon taps reach the
 * CommentActionListener given at construction, and taps on the whole item reach an optional
 * ItemClickListener set later.
 */
package com.dormetro.microvideo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.CommentList.Comment;
import com.dormetro.microvideo.ui.base.BaseListAdapter;
import com.dormetro.microvideo.util.LogUtils;

public class CommentAdapter extends BaseListAdapter<Comment>{

    /**
     * Package-visible so the author and reply click listeners can read it on the adapter when a
     * tap happens.
     */
    CommentActionListener actionListener;
    // itemLayout的宽度
    private int itemWidth = 0;
    /**
     * Optional: it stays null until setItemClickListener is called, and item taps are ignored
     * while it is null.
     */
    ItemClickListener itemClickListener = null;
    private Context context;
    /**
     * itemWidth becomes the pixel width of the item layout in every row this adapter creates.
     */
    public CommentAdapter(Context context, CommentActionListener listener, int itemWidth) {
        super(context);
        this.context = context;
        this.actionListener = listener;
        this.itemWidth = itemWidth;
    }


    @Override
    protected View createView(int position, ViewGroup parent) {
        LogUtils.logInfo("refresh createConvertView", "ssssss commentAdapter");
        CommentViewHolder holder = new CommentViewHolder();
        View view = View.inflate(context, R.layout.comment_item, null);
        holder.avatar = (AsyncImageView) view.findViewById(R.id.comment_avatar);
        holder.usernameView = (TextView) view.findViewById(R.id.comment_username);
        holder.contentView = (TextView) view.findViewById(R.id.comment_content);
        holder.actionIcon = (ImageView) view.findViewById(R.id.comment_reply_icon);
        holder.replyView = (TextView) view.findViewById(R.id.comment_reply);
        holder.extraLayout = (RelativeLayout) view.findViewById(R.id.comment_extra_layout);
        holder.itemLayout = (RelativeLayout)view.findViewById(R.id.upload_item_layout);
        // Replaces the layout's params with LinearLayout ones, so the item takes the caller's
        // fixed width and fills the row's height.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemLayout.setLayoutParams(itemLayoutParams);
        // bindView casts this tag back to a CommentViewHolder, so any view passed to bindView must
        // have come from createView.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        CommentViewHolder holder = (CommentViewHolder) view.getTag();
        Comment comment = getItem(position);
        LogUtils.logInfo("refresh convertview", "ssssss comment fresh" + comment.toString());
        holder.avatar.setAsyncCacheImage(comment.getAuthor().getHead());
        holder.usernameView.setText(comment.getAuthor().getUsername());
        // A null or empty reply shows only the trimmed comment text, with no markup applied.
        if (TextUtils.isEmpty(comment.getReply())) {
            holder.contentView.setText(comment.getContent().trim());
        }
        else {
            // 回复内容以灰色显示在评论下方
            String html = TextUtils.htmlEncode(comment.getContent().trim()) + "<br/><font color=\"#a1a1a1\"> //"
                    + TextUtils.htmlEncode(comment.getReply().trim()) + "</font>";
            // Both parts are HTML-escaped before being joined into markup, so user text such as
            // a<b shows literally instead of being parsed as a tag. With content "nice" and reply
            // " ok ", the view shows nice, then a gray line reading //ok.
            holder.contentView.setText(Html.fromHtml(html));
        }
        // Listeners are rebuilt on every bind, so a tap reports the comment and position shown
        // now, not those from an earlier bind of the same view.
        bindClickListeners(holder, comment,position);
    }

    private void bindClickListeners(final CommentViewHolder holder, final Comment comment,final int position) {
        holder.avatar.setOnClickListener(new CommentAuthorClickListener(this, comment));
        holder.actionIcon.setOnClickListener(new CommentReplyClickListener(this, comment));
        holder.itemLayout.setOnClickListener(new CommentItemClickListener(this, position, comment));
    }

    /**
     * Can be called before or after rows are bound, because the item listener reads this field
     * only at tap time.
     */
    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }
}
