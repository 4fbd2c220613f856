/*
 * Wraps one MediaPlayer that is set up on an asset's file descriptor and prepared at once. The
 * prepared flag records whether the player must be prepared again before start, because stop
 * leaves it unprepared.
 */
package app.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A music track played by a MediaPlayer. A stopped track is prepared again when it is played.
 */
public class Music {
    final MediaPlayer mediaPlayer;
    boolean prepared;

    Music(AssetFileDescriptor descriptor) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                descriptor.getLength());
        mediaPlayer.prepare();
        prepared = true;
    }

    public void play() {
        try {
            if (!prepared) {
                // This runs after stop(), which leaves the MediaPlayer in a state where start
                // fails until prepare runs again.
                mediaPlayer.prepare();
                prepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        mediaPlayer.stop();
        // The next play() call then prepares the player before starting it.
        prepared = false;
    }

    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        // One value sets both the left and right channels.
        mediaPlayer.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }
}
