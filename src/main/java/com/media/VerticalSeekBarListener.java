/*
 * Callbacks fired when a drag on a VerticalSeekBar starts and when it stops.
 */
package com.media;

public interface VerticalSeekBarListener
{

    public abstract void onSeekStart(VerticalSeekBar verticalseekbar);

    public abstract void onSeekStop(VerticalSeekBar verticalseekbar);
}
