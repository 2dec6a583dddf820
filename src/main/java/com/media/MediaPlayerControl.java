/*
 * Playback operations a controller can call on a player: pause and seek ability, buffering,
 * position, duration, and start, pause and seek in milliseconds.
 */
package com.media;

public interface MediaPlayerControl
{

    public abstract boolean canPause();

    public abstract int getBufferPercentage();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void seekTo(int msec);

    public abstract void start();
}
