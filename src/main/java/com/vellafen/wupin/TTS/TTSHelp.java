/*
 * Wraps one TextToSpeech engine with a ready flag and a one-slot pending text. playTTS speaks at
 * once when the engine is ready, or else stores the text. onInit sets Chinese and replays the
 * stored text. After destroyTTS, playTTS only stores text again.
 */
package com.vellafen.wupin.TTS;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks text in Chinese through the phone's TextToSpeech engine. Text given before the engine is
 * ready is spoken once it is.
 */
public class TTSHelp implements TextToSpeech.OnInitListener {

    private TextToSpeech mTts;
    private boolean mReady;
    private String mPending;

    public TTSHelp(Context context) {
        mTts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        // A failed init, or a callback after destroyTTS has cleared mTts, leaves mReady false, so
        // later text only waits in mPending.
        if (status != TextToSpeech.SUCCESS || mTts == null) {
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        mReady = true;
        if (mPending != null) {
            playTTS(mPending);
            mPending = null;
        }
    }

    public void playTTS(String text) {
        if (mReady) {
            // QUEUE_FLUSH drops whatever is still being spoken, so each new text replaces the one
            // before it.
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "wupin");
        } else {
            mPending = text;
        }
    }

    public void stop() {
        mPending = null;
        if (mReady) {
            mTts.stop();
        }
    }

    public void destroyTTS() {
        mPending = null;
        mReady = false;
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
    }
}
