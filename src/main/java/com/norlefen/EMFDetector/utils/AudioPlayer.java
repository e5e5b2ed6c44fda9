/*
 * Plays two raw clips through MediaPlayer, a short effect and a looping background, while managing
 * the music stream level. The constructor saves the current music volume, raises the stream to
 * maximum and creates both players. playFX starts the effect, and its completion releases that
 * player; only after that will play start the loop. kill and stop(true) release the players and
 * restore the saved stream level.
 */
package com.norlefen.EMFDetector.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norlefen.EMFDetector.R;

public class AudioPlayer {
    private MediaPlayer loopPlayer;
    private MediaPlayer fxPlayer;
    float vol=0;
    AudioManager audioManager;
    boolean play;

    int initVolume,maxVolume=0;
    Context context;
    /**
     * Raises the music stream to its maximum and keeps the previous level in initVolume.
     */
    public AudioPlayer(Context context){
        this.context=context;
        play=false;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        initVolume= audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                maxVolume,
                0);

        loopPlayer = MediaPlayer.create(context, R.raw.dummy);
        // Since vol starts at 0, this call applies a gain of 1 - ln90/ln100, about 0.023, to the
        // loop player.
        setVolume(10);
        fxPlayer = MediaPlayer.create(context, R.raw.dummy3);

    }

    public void stop() {

        // If loopPlayer is already null or released, the exception is caught, so calling this
        // again does nothing.
        try {
            loopPlayer.stop();
            loopPlayer.release();
            loopPlayer = null;
        } catch (final Exception e) {
        }
    }
    public void stop(boolean all) {
        if(all) {
            if (loopPlayer != null) {
                try {
                    loopPlayer.stop();
                    loopPlayer.release();
                    loopPlayer = null;
                } catch (final Exception e) {
                }
            }
            if (fxPlayer != null) {
                try {
                    fxPlayer.stop();
                    fxPlayer.release();
                    fxPlayer = null;
                } catch (final Exception e) {
                }

            }
            // The saved stream level is restored only when all is true; stop(false) has no effect.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, 0);
        }
    }
    public void play() {
        // The loop starts only once stopFX has released the effect player; stop(true) releases both.
        if(fxPlayer==null && loopPlayer!=null) {

            loopPlayer.setLooping(true);

            // Calculate log volume
            float volume = (float)(1 - (Math.log(90) / Math.log(100)));
            loopPlayer.setVolume(volume, volume);
            loopPlayer.start();
        }
    }
    public void playFX(Context context,int id) {
        if(fxPlayer!=null) {
            play=true;
            // Releasing fxPlayer on completion is what later allows play() to start the loop.
            fxPlayer.setOnCompletionListener(mp -> stopFX());
            fxPlayer.start();
            // Calculate log volume
            float volume = (float)(1 - (Math.log(60) / Math.log(100)));
            fxPlayer.setVolume(volume, volume);
        }
    }
    public void stopFX() {

        try {
            fxPlayer.stop();
            fxPlayer.release();
            fxPlayer = null;
        } catch (final Exception e) {
        }
    }
    public void kill() {

        stop();
        stopFX();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, 0);
    }

    public void setVolume(float v){
        // Repeating the current value is skipped, including a first call with 0.
        if(vol!=v) {
            vol=v;
            // Maps v on a log curve: v=0 gives 0, v=10 about 0.023, and v=90 exactly 0.5.
            float volume = (float) (1 - (Math.log(100 - v) / Math.log(100)));
            if (loopPlayer != null)
            {
                loopPlayer.setVolume(volume, volume);
            }
        }
    }

}
