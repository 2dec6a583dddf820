package com.media;

import android.media.MediaPlayer;

/**
 * Receives player event codes as raw ints. The relays pass them on unchanged.
 */
public interface PlayerEventListener {
    /**
     * 播放器事件
     *
     * @param mp         播放器
     * @param playEvents 播放事件
     */
    void onPlayerEvent(MediaPlayer mp, int playEvents);
}
