/*
 * Wraps one shared TTSHelp in a lazily created singleton and passes start, stop and destroy calls
 * to it, each behind a null check.
 */
package com.vellafen.wupin.TTS;

import android.util.Log;

import com.vellafen.wupin.constant.GApp;

public class TTSUtil {
    private static TTSUtil mInstance;
    private TTSHelp ttsHelp=new TTSHelp(GApp.instance());

    private TTSUtil(){
    }

    public static TTSUtil getInstance(){

        // The first call builds the instance and its TTSHelp from GApp.instance(), so the
        // application object must already exist by then.
        mInstance=mInstance==null?new TTSUtil():mInstance;

        return mInstance;
    }

    public void start(String text){
        Log.i("CHB_Notify","TTSUtil  : "+ttsHelp);

        if (ttsHelp!=null)
            ttsHelp.playTTS(text);
    }

    public void stop(){

        if (ttsHelp!=null)
        ttsHelp.stop();
    }

    public void destroy(){

        if (ttsHelp!=null)
        ttsHelp.destroyTTS();
    }
}
