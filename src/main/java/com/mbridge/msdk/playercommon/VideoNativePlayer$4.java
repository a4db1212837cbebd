/*
 * Buffering-timeout timer task: when run, it checks the player's prepare and buffering flags and,
 * if playback has not settled, hands the stored message to the player's main-thread timeout
 * handler.
 */
package com.mbridge.msdk.playercommon;

import com.mbridge.msdk.foundation.tools.q0;

import java.util.TimerTask;

/**
 * Timer类,记录和控制缓冲超时的定时器
 */
class VideoNativePlayer$4 extends TimerTask {
    private static final String TAG = "VideoNativePlayer";

    final VideoNativePlayer player;
    final String bufferMsg;

    VideoNativePlayer$4(VideoNativePlayer player, String bufferMsg) {
        this.player = player;
        this.bufferMsg = bufferMsg;
    }

    @Override
    public void run() {
        try {
            // Returns early only when preparation finished and buffering stopped before the
            // deadline.
            if (player.mHasPrepare && !player.mIsBuffering) {
                return;
            }
            q0.b(TAG, "缓冲超时");
            player.postOnBufferingTimeOutOnMainThread(bufferMsg);
        } catch (Exception e) {
            q0.b(TAG, e.getMessage());
        }

    }
}
