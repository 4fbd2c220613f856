package core;

import android.content.res.Resources;

import app.audio.Audio;
import graphics.AppContext;

/**
 * What a screen gets from its host: resources, audio and the GL/graphics context.
 */
public interface GameContext {
    /**
     * GLGame gets this from Activity.
     */
    Resources getResources();

    Audio getAudio();

    AppContext getAppContext();
}
