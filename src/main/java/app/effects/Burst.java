/*
 * Flings 16 particles outward in a ring and animates a pop-in scale. burst() sets the particle
 * targets and starts the timer. updateTimer() fades the particles while active and calls stop()
 * after 2 seconds, which clears them. updateScale() runs whether or not the burst is active.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.GameActivity;
import app.math.MathConstants;

public class Burst {
    public final Particle[] particles;

    public float x;
    public float y;

    public boolean active;
    public float timer;

    public boolean stopped;

    public float scale;
    public boolean shrinking;

    public Burst() {
        stopped = false;

        scale = .85f;
        particles = new Particle[16];

        for (int i = 0; i < 16; i++) particles[i] = new Particle();
    }

    /**
     * Scale grows 3 per second and may overshoot 1, then falls 1 per second and snaps to 1 once
     * under 1.02; at dt 0.1 from 0.85 it goes 1.15, 1.05, then 1. While stopped, it settles at
     * 0.9.
     */
    public void updateScale(float deltaTime) {
        if (stopped) shrinking = true;

        if (shrinking) {
            if (scale <= 0.9f) {
                scale = 0.9f;
                shrinking = false;
            } else {
                scale -= deltaTime * 2.5f;
            }
        } else {

            if (scale < 1) {
                scale += deltaTime * 3;
            } else if (scale > 1) {
                scale -= deltaTime;
                if (Math.abs(scale) < 1.02f) scale = 1;
            }
        }
    }

    public void updateTimer(float deltaTime) {
        if (active) {
            timer += deltaTime;
            if (timer > 2) stop();

            for (int i = 0; i < 16; i++) particles[i].fade(deltaTime);
        }
    }

    public void burst(float posX, float posY) {
        // The origin is offset by (-7, +7), so each particle travels reach×7 along the x and y
        // axes.
        float ox = posX - 7;
        float oy = posY + 7;

        for (int i = 0; i < 16; i++) {
            // Reach is 6 to 13, so targets lie 42 to 91 units out. The y offset is negated, so i =
            // 4 (90 degrees) with reach 6 targets (posX, posY - 42).
            int reach = GameActivity.random.nextInt(8) + 6;
            particles[i].init(posX, posY,
                    (float) (posX + reach * (posX - ox) * Math.cos(i * 22.5f * MathConstants.degToRad)),
                    (float) (posY + reach * (posY - oy) * Math.sin(i * 22.5f * MathConstants.degToRad)),
                    (GameActivity.random.nextInt(2) + 3) * 0.1f);
        }

        timer = 0;
        active = true;
    }

    public void stop() {
        active = false;
        timer = 0;
        for (int i = 0; i < 16; i++) particles[i].clear();
    }
}
