/*
 * Process-wide singleton that plays one feed video at a time. play releases the previous playback,
 * puts a new texture view and controller in the details view's container, starts it, and records
 * the state in PlaybackState. stopIfOutOfRange releases playback once the playing row scrolls out
 * of the registered presenter's visible range. release tears everything down and clears the
 * singleton so the next getInstance builds a new one.
 */
package com.dormetro.microvideo.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.media.MediaController;
import com.media.VideoTextureView;
import com.dormetro.microvideo.http.RequestManager;
import net.tsz.afinal.http.AjaxParams;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

@SuppressLint("NewApi")
public class VideoPlayManager {
    private FeedItemPresenter listener;
    private static VideoPlayManager instance;
    /**
     * One parameter set is reused for every play report, with the feed id put in again each time.
     */
    private AjaxParams playParams = new AjaxParams();
    /**
     * The context comes from the first getInstance call; later calls' contexts are ignored.
     */
    Context context;

    private VideoPlayManager(Context context) {
        player = new PlaybackState(this);
        this.context = context;
    }

    private PlaybackState player;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized VideoPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayManager(context);
        }
        return instance;
    }


    void recordPlay(FeedList.Feed feed) {
        playParams.put("feedid", feed.getFeedid());
        // The callback is null, so the reply is not handled.
        RequestManager.getInstance(context).request("get", "http://api.example/feed/play/", playParams, null, BaseResult.class);
    }

    public void release() {
        if (player != null) {
            player.release();
            // After release this object plays nothing, since play checks for a null player.
            player = null;
        }
        instance = null;
    }

    public void play(FeedList.Feed feed, int position, CustomFeedDetailsView view) {

        // A feed already playing is ignored, so a second tap does not restart it.
        if (!feed.isPlaying()) {
            if (player != null) {
                player.release();
                VideoTextureView videoView = new VideoTextureView(context);
                RelativeLayout.LayoutParams videoViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.videoContainer.addView(videoView, videoViewLP);
                // The context must be an Activity, or this cast throws.
                MediaController controller = new MediaController((Activity) context, feed.getImageurl(), feed.getVideourl());
                controller.setOnPlayListener(new VideoPlayListener(this, feed, view));
                videoView.setMircroMediaController(controller);
                videoView.setVideoPath(feed.getVideourl());
                videoView.start();
                videoView.seekTo(0);
                // The cover image is hidden 200 ms after start.
                videoView.postDelayed(new HideCoverTask(this, view), 200);
                // These steps record the state that the next release needs to undo this playback.
                feed.setPlaying(true);
                player.setFeed(feed);
                player.setPosition(position);
                player.setVideoView(videoView);
                player.setDetailsView(view);
                view.setVideoInfoHidden(true);
            }
        }
    }

    public void setListener(FeedItemPresenter listener) {
        this.listener = listener;
    }

    // Stops playback once the playing item has left the visible range of the given presenter's list
    public void stopIfOutOfRange(FeedItemPresenter presenter, int firstVisiblePosition, int lastVisiblePosition, int headerCount) {
        // Only the presenter registered through setListener can stop playback.
        if (listener == presenter) {
            int playingPosition = player.getPosition();
            // headerCount turns the adapter position into a list position. For example, playing
            // position 3 with 1 header is row 4; with rows 5–9 visible, 4 < 5, so playback is
            // released.
            if (playingPosition + headerCount < firstVisiblePosition || playingPosition + headerCount > lastVisiblePosition) {
                player.release();
            }
        }
    }
}
