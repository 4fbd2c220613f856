package com.jaltebex.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.audio.Audio;
import app.framework.Screen;
import core.GameContext;
import graphics.AppContext;

/**
 * The activity that owns the GL view, renders it and runs the current screen every frame.
 */
public abstract class GLGame extends Activity implements GLSurfaceView.Renderer, GameContext {
    protected GLSurfaceView gameView;
    AppContext appContext;
    Audio audio;
    Screen screen;
    /**
     * Uptime in milliseconds of the previous frame.
     */
    long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GLSurfaceView renders on its own thread: the Renderer callbacks run there, the Activity
        // callbacks on the main thread.
        gameView = new GLSurfaceView(this);
        gameView.setRenderer(this);
        setContentView(gameView);
        // The GL handle is set only later, in onSurfaceCreated.
        appContext = new AppContext(gameView);
        audio = new Audio(this);
    }

    public abstract Screen createScreen();

    public AppContext getAppContext() {
        return appContext;
    }

    public Audio getAudio() {
        return audio;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        appContext.setGl(gl);
        // The screen is made once; a surface made again (the old GL context is gone) resumes it.
        if (screen == null) {
            // Made on the render thread with the GL context current, so the screen can upload
            // textures as it is built.
            screen = createScreen();
        } else {
            screen.resume();
        }
        // Otherwise the first frame's delta would count the time spent creating the screen.
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        appContext.setSize(width, height);
        appContext.setupView();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        // Example: 16 ms since the last frame gives 0.016.
        float deltaTime = (now - startTime) / 1000.0f;
        startTime = now;
        // onSurfaceCreated has set screen before the first frame.
        screen.update(deltaTime);
        screen.render(deltaTime);
    }

    /**
     * Restarts the frame clock, so the first frame after a pause does not count the paused time.
     */
    public void resumeGame() {
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view's render thread is resumed and paused along with the activity.
        gameView.onResume();
    }

    @Override
    public void onPause() {
        // No screen exists before the first surface.
        if (screen != null) {
            // The screen is paused before the view stops rendering.
            screen.pause();
        }
        gameView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (screen != null) {
            screen.dispose();
        }
        super.onDestroy();
    }
}
