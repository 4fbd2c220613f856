/*
 * Opens asset files and turns them into playable objects: short effects become Sound handles that
 * share one SoundPool, and music tracks become Music objects that each own a MediaPlayer.
 */
package app.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Makes sounds (SoundPool) and music tracks (MediaPlayer) from files in the assets.
 */
public class Audio {
    final AssetManager assets;
    final SoundPool soundPool;

    public Audio(Activity activity) {
        this.assets = activity.getAssets();
        // At most 20 pooled sounds play at once.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    public Sound newSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            return new Sound(soundPool, soundPool.load(descriptor, 1));
        } catch (IOException e) {
            // A sound that cannot be opened is fatal, unlike a music track.
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    /**
     * Returns null when the file can't be opened.
     */
    public Music newMusic(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            return new Music(descriptor);
        } catch (IOException e) {
            // This is also reached when MediaPlayer setup or prepare fails inside the Music
            // constructor.
            return null;
        }
    }
}
