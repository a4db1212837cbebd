/*
 * Timer task for a buffering timeout: when it fires, it asks the player to report the timeout on
 * the main thread with the stored message, unless the player is already prepared and not
 * buffering.
 */
package com.mbridge.msdk.playercommon;

import com.mbridge.msdk.foundation.tools.q0;

import java.util.TimerTask;

/**
 * Timer类,记录和控制缓冲超时的定时器
 */
class VideoFeedsPlayer$3 extends TimerTask {
    private static final String TAG = "VideoFeedsPlayer";

    final VideoFeedsPlayer player;
    final String bufferMsg;

    VideoFeedsPlayer$3(VideoFeedsPlayer player, String bufferMsg) {
        this.player = player;
        this.bufferMsg = bufferMsg;
    }

    @Override
    public void run() {
        //处理线程
        try {
            // The timeout counts if the player is still unprepared or still buffering when the
            // timer fires.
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
