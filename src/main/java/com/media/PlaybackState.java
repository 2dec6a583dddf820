package com.media;

/**
 * Whether the full-screen player has been given a video.
 */
class PlaybackState {

	static boolean playing;
}
