package com.norlefen.EMFDetector.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norlefen.EMFDetector.R;

public class AudioPlayer {
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mediaPlayer;
    float vol=0;
    AudioManager audioManager;
    boolean play;

    int initVolume,maxVolume=0;
    Context context;
    /**
     * Raises the music stream to its maximum and keeps the previous level in initVolume;
     * mMediaPlayer is the loop, mediaPlayer the one-shot effect.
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

        mMediaPlayer = android.media.MediaPlayer.create(context, R.raw.dummy);
        setVolume(10);
        mediaPlayer = android.media.MediaPlayer.create(context, R.raw.dummy3);

    }

    public void stop() {

        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (final Exception e) {
        }
    }
    public void stop(boolean b) {
        if(b) {
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } catch (final Exception e) {
                }
            }
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (final Exception e) {
                }

            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, 0);
        }
    }
    public void play() {
        // The loop starts only after the effect player has been released by stopFX or stop(true).
        if(mediaPlayer==null && mMediaPlayer!=null) {

            mMediaPlayer.setLooping(true);

            // Calculate log volume
            float volume = (float)(1 - (Math.log(90) / Math.log(100)));
            mMediaPlayer.setVolume(volume, volume);
            mMediaPlayer.start();
        }
    }
    public void playFX(Context context,int id) {
        if(mediaPlayer!=null) {
            play=true;
            mediaPlayer.setOnCompletionListener(mp -> stopFX());
            mediaPlayer.start();
            // Calculate log volume
            float volume = (float)(1 - (Math.log(60) / Math.log(100)));
            mediaPlayer.setVolume(volume, volume);
        }
    }
    public void stopFX() {

        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (final Exception e) {
        }
    }
    public void kill() {

        stop();
        stopFX();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initVolume, 0);
    }

    public void setVolume(float v){
        // Repeated values are skipped; vol starts at 0, so a first call with 0 does nothing.
        if(vol!=v) {
            vol=v;
            // Maps v onto a log curve: 0 gives 0, 10 gives about 0.023.
            float volume = (float) (1 - (Math.log(100 - v) / Math.log(100)));
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setVolume(volume, volume);
            }
        }
    }

}
