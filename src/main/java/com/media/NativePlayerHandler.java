/*
 * Turns integer-coded messages into calls on a NativePlayer's registered listeners. Codes 1 to 5
 * go to the prepared, completion, buffering, seek-complete and video-size listeners. Code 100 goes
 * to the error listener, 200 to the info listener and 400 to the player event listener, with arg1
 * and arg2 carrying each listener's numbers. The video-size case also keeps the static frame
 * rectangle and bitmap on NativePlayer up to date.
 */
package com.media;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Dispatches native player messages to nativePlayer's listeners on this handler's thread, with
 * the player itself passed as the source.
 */
class NativePlayerHandler extends Handler
{

    NativePlayer nativePlayer;

    NativePlayerHandler(NativePlayer player)
    {
        // Binding to the main looper means messages posted from any thread reach the listeners on
        // the main thread.
        super(Looper.getMainLooper());
        nativePlayer = player;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages that arrive while nativeHandle is 0 are dropped before any listener sees them.
        if(nativePlayer.nativeHandle == 0)
            return;

        // Codes outside the listed cases fall through the switch with no effect.
        switch(msg.what) {
            case 1: // 預備好播放了
                if(nativePlayer.onPreparedListener != null)
                    nativePlayer.onPreparedListener.onPrepared(nativePlayer);
                break;
            case 2: // 播放結束
                if(nativePlayer.onCompletionListener != null)
                    nativePlayer.onCompletionListener.onCompletion(nativePlayer);
                // The playing flag is cleared even when no completion listener is set.
                nativePlayer.setPlaying(false);
                break;
            case 3:
                if(nativePlayer.onBufferingUpdateListener != null)
                    nativePlayer.onBufferingUpdateListener.onBufferingUpdate(nativePlayer, msg.arg1);
                break;
            case 4:
                if(nativePlayer.onSeekCompleteListener != null)
                    nativePlayer.onSeekCompleteListener.onSeekComplete(nativePlayer);
                break;
            case 5:
                if(nativePlayer.onVideoSizeChangedListener != null) {
                    // frameRect and frameBitmap are static, so all players share them. The
                    // rectangle is created and sized only on the first size message, while the
                    // bitmap is rebuilt on every size message.
                    if(NativePlayer.frameRect == null) {
                        NativePlayer.frameRect = new Rect();
                        NativePlayer.frameRect.set(0, 0, msg.arg1, msg.arg2);
                    }
                    // RGB_565 uses two bytes per pixel, so a 640x360 frame takes 460800 bytes.
                    NativePlayer.frameBitmap = Bitmap.createBitmap(msg.arg1, msg.arg2, Bitmap.Config.RGB_565);
                    nativePlayer.onVideoSizeChangedListener.onVideoSizeChanged(nativePlayer, msg.arg1, msg.arg2);
                }
                break;
            case 100:
                boolean handled = false;
                if (nativePlayer.onErrorListener != null) {
                    handled = nativePlayer.onErrorListener.onError(nativePlayer,msg.arg1, msg.arg2);
                }

                // Completion is reported only when no error listener exists or it returns false.
                // If onError returns true, onCompletion is skipped.
                if (nativePlayer.onCompletionListener != null && handled == false) {
                    nativePlayer.onCompletionListener.onCompletion(nativePlayer);
                }
                // The playing flag is cleared on every error, whether or not it was handled.
                nativePlayer.setPlaying(false);
                break;
            case 200:
                if(nativePlayer.onInfoListener != null)
                    nativePlayer.onInfoListener.onInfo(nativePlayer,msg.arg1, msg.arg2);
                break;
            case 400:
                // Only arg1 reaches onPlayerEvent, and nativePlayer is passed where a MediaPlayer
                // is expected.
                if(nativePlayer.playerEventListener != null)
                    nativePlayer.playerEventListener.onPlayerEvent(nativePlayer, msg.arg1);
                break;
        }
    }
}
