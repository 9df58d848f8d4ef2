package com.vellafen.wupin.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.vellafen.wupin.listener.ResultListener;

import java.io.IOException;

/**
 * 功能:音频播放
 */

public class AudioPlayer {

    private static AudioPlayer mInstance = null;
    private static final String TAG = "AudioPlayer";
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private IOnAudioPlayerLisenter mOnAudioPlayerLisenter;

    /**音频播放的url* */
    private String path;

    private AudioPlayer() {
    }

    /**
     * 单例对象
     */
    public static AudioPlayer getInstance() {
        mInstance = mInstance == null ? new AudioPlayer() : mInstance;
        return mInstance;
    }

    /**
     * 播放
     * @param url 播放音频的地址
     */
    public void play(String url, final ResultListener listener) {
        path = url;
        // An empty url returns without touching the current player or calling the listener. path
        // is still overwritten.
        if (TextUtils.isEmpty(path)) return;
        // A player still playing or preparing is released first, so only one sound plays.
        stop();
        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "播放失败.");
            // The player can't prepare without a source: it is released and the failure is
            // reported with the error code 1.
            stop();
            if(listener != null){
                listener.onResultLisener(1);
            }
            return;
        }

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 异步准备的方法
        mMediaPlayer.prepareAsync();
        // Preparation is asynchronous. Playback starts in onPrepared, not on return from play.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "开始播放......");
                mp.start();

                    if(mOnAudioPlayerLisenter != null) mOnAudioPlayerLisenter.onStart();
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stop() releases the player and clears the field before the listener runs, so
                // isPlaying() is already false inside it.
                stop();
                if(listener != null){
                    listener.onResultLisener(1);
                }
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "音频播放发生错误......");
                stop();
                if(listener != null){
                    // An error reports the same code 1 as normal completion. The player is released
                    // above, and returning true keeps MediaPlayer from calling the completion
                    // listener too, so the listener hears of it once.
                    listener.onResultLisener(1);
                }
                return true;
            }
        });
    }

    /**
     * 停止播放
     */
    public void stop() {
        Log.i(TAG, "停止播放......");
        if (mMediaPlayer == null) return;
        // stop() is called only while playing. release() runs in any state, and the null field
        // makes a second stop return early.
        if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;

        // onStop fires only when a player existed.
        if(mOnAudioPlayerLisenter != null) mOnAudioPlayerLisenter.onStop();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * 方法: 播放音频的地址
     */
    public String getAudioPath() {
        return path;
    }

    /**
     *  音频播放器生命周期开始/结束 监听类
     */
    public interface IOnAudioPlayerLisenter{

        void onStart();

        void onStop();
    }

    /**
     *  音频播放生命周期监听类
     */
    public void setIOnAudioPlayerLisenter(IOnAudioPlayerLisenter l){
        mOnAudioPlayerLisenter = l;
    }

}
