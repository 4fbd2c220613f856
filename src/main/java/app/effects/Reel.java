/*
 * Drives one slot's glow, progress and scale pulse, and holds 40 particles. begin() starts a glow
 * that rises past 1 and fades back while progress runs to 1, and then finish() deactivates the
 * slot. start() separately begins a scale pulse that animateRise() steps until stop().
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;

public class Reel {
    public float x;
    public float y;
    public float scale;

    public boolean active;
    public boolean full;
    public float progress;

    public final Particle[] particles;
    public int count;
    public float glow;

    public boolean raising;
    public boolean peaked;

    public Reel(float x, float y) {
        this.x = x;
        this.y = y;
        scale = CookieGameScreen.panelScale * 0.75f;
        particles = new Particle[40];
        for (int i = 0; i < 40; i++) particles[i] = new Particle();
    }

    public void updateGlow(float deltaTime) {
        if (active) {
            if (!full) {
                // Glow rises 2 per second, so it is full after about 0.5 s. Progress then advances
                // 1 per second, so finish() comes about 1.5 s after begin().
                glow += 2 * deltaTime;
                if (glow > 1)
                    full = true;
            } else {
                glow -= 2 * deltaTime;
                if (glow < 0)
                    glow = 0;
            }
            if (full) {
                if (progress < 1) progress += deltaTime;
                else finish();
            }
        }
    }

    public void start() {
        scale = CookieGameScreen.panelScale * 0.75f;
        peaked = false;
        raising = true;
        if (GameActivity.saveData.effectSoundOn)
            Assets2.targetSound.play(1.0f);
    }

    public void animateRise(float deltaTime) {
        if (raising) {
            if (!peaked) {
                // Easing toward 1.2 × panelScale, and later toward 0.6 × panelScale, aims past the
                // 0.9 and 0.75 thresholds, so each phase crosses its threshold in finite time.
                scale += (1.2f * CookieGameScreen.panelScale - scale) * deltaTime * 7;
                if (scale > CookieGameScreen.panelScale * 0.9f)
                    peaked = true;
            } else {
                scale += (0.6f * CookieGameScreen.panelScale - scale) * deltaTime * 7;
                if (scale <= CookieGameScreen.panelScale * 0.75f)
                    stop();
            }
        }
    }

    public void stop() {
        scale = CookieGameScreen.panelScale * 0.75f;

        peaked = false;
        raising = false;
    }

    public void begin() {
        progress = 0;
        glow = 0;
        full = false;
        active = true;
        if (GameActivity.saveData.effectSoundOn)
            Assets2.completionSound.play(0.7f);
    }

    public void finish() {
        progress = 1.0f;
        active = false;
    }

    public void reset() {
        // glow, progress and full keep their values here; begin() resets them.
        active = false;
        for (int i = 0; i < 40; i++) particles[i].clear();
    }
}
