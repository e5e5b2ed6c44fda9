package com.norlefen.EMFDetector.utils;

import static com.norlefen.EMFDetector.Example.players;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Context;
import android.media.AudioManager;
import com.norlefen.EMFDetector.Example;
import com.norlefen.EMFDetector.R;
import com.norlefen.EMFDetector.view.SpeedChangeListener;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private final Context context = Example.host();
    private final AudioPlayer audio = new AudioPlayer(context);

    private ShadowMediaPlayer player(int i) {
        return shadowOf(players.get(i));
    }

    @Test
    public void createRaisesStreamAndLoadsBothClips() {
        assertEquals(7, audio.initVolume);
        assertEquals(15, audio.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(PREPARED, player(1).getState());
        assertEquals(0.0229f, player(0).getLeftVolume(), 0.0001f);
    }

    @Test
    public void effectEndReleasesEffectThenLoopPlays() {
        audio.playFX(context, R.raw.dummy3);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(END, player(1).getState());
        audio.play();
        assertEquals(STARTED, player(0).getState());
    }

    @Test
    public void playWaitsUntilEffectReleased() {
        audio.play();
        assertEquals(PREPARED, player(0).getState());
        audio.stopFX();
        audio.play();
        assertTrue(players.get(0).isLooping());
        assertEquals(STARTED, player(0).getState());
    }

    @Test
    public void speedSetsLogVolumeAndSkipsRepeats() {
        SpeedChangeListener listener = audio::setVolume;
        listener.onSpeedChanged(50);
        assertEquals(0.1505f, player(0).getLeftVolume(), 0.0001f);
        audio.stopFX();
        audio.play();
        listener.onSpeedChanged(50);
        assertEquals(0.0229f, player(0).getLeftVolume(), 0.0001f);
    }

    @Test
    public void stopsReleaseWhatTheyName() {
        audio.stop(false);
        assertEquals(PREPARED, player(0).getState());
        audio.stop();
        audio.stop();
        assertEquals(END, player(0).getState());
        assertEquals(PREPARED, player(1).getState());
        audio.stop(true);
        audio.kill();
        assertEquals(END, player(1).getState());
    }
}
