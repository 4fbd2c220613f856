/*
 * Holds the state of one effect particle, and each effect uses its own subset of the fields and
 * methods. Position eases toward (targetX, targetY) by a fraction of the remaining gap each frame,
 * at rate speed in move() and at rate 3 in fade(). clear() marks the particle dead and parks its
 * coordinates at -1. The init, reset and spawn methods reseed it before reuse.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.GameActivity;

public class Particle {
    public float x;
    public float y;
    public float targetX;
    public float targetY;
    public float angle;
    public float size;
    public float life;
    public boolean alive;
    public int cell;
    public int stage;
    public float radius;
    public int frame;
    public float speed;
    public float spinRate;
    public float spinSpeed;
    public float driftSpeed;
    public float fallSpeed;
    public float gravity;
    public float baseY;
    public float[] trail;

    public Particle() {
        x = -1;
        y = -1;

        targetX = -1;
        targetY = -1;

        angle = 0;
        stage = 0;
        alive = false;

        trail = new float[2];
    }

    public void randomizeDrop() {
        // Restarts a rising drop from baseY, with targetY 10 to 29 less than baseY, x in -11..11,
        // life 0.4 to 0.9 and size 0.1 or 0.2.
        y = baseY;
        targetY = y - (GameActivity.random.nextInt(20) + 10);
        x = GameActivity.random.nextInt(23) - 11;
        life = (GameActivity.random.nextInt(6) + 4) * 0.1f;
        size = (GameActivity.random.nextInt(2) + 1) * 0.1f;
    }

    public void reset(float startY) {
        y = startY;
        baseY = startY;
        x = GameActivity.random.nextInt(23) - 11;
        targetY = y - (GameActivity.random.nextInt(20) + 10);
        life = (GameActivity.random.nextInt(6) + 4) * 0.1f;
        size = (GameActivity.random.nextInt(2) + 1) * 0.1f;
    }

    public void clear() {
        x = -1;
        y = -1;

        targetX = -1;
        targetY = -1;

        angle = 0;
        alive = false;
        life = 1;
        frame = -1;

        for (int i = 0; i < 2; i++) trail[i] = -1;
    }

    public void move(float deltaTime) {
        x += (targetX - x) * deltaTime * speed;
        y += (targetY - y) * deltaTime * speed;

        // size can dip below zero for one frame before the next call clamps it to 0. It shrinks
        // 1.2 per second, so a size of 0.2 lasts about a sixth of a second.
        if (size < 0) {
            size = 0;
        } else {
            size -= 1.2f * deltaTime;
        }

        angle += deltaTime;
    }

    public void fade(float deltaTime) {
        x += (targetX - x) * deltaTime * 3;
        y += (targetY - y) * deltaTime * 3;

        // fade out only once close to the target
        if (life <= 0) {
            life = 0;
        } else {
            // Coordinates are truncated to int before comparing, so close means within about 5
            // units on both axes. Life then falls 1.07 per second, taking roughly 0.93 s to go
            // from 1 to 0.
            if (Math.abs((int) targetX - (int) x) < 5 && Math.abs((int) targetY - (int) y) < 5) {
                life -= deltaTime * 1.07f;
            }
        }
    }

    public void spawn(float ox, float oy, int firstFrame, float gravity, int i) {
        // Frame 32 gets a slower drift (2–3), a lower rise (speed -2 to -3) and a gravity offset
        // of 0–2. Other frames get a drift of 2–6, a rise at -5 to -9 and an offset of 0–6.
        if (firstFrame == 32) {
            // Here targetX holds a direction sign, +1 for even i and -1 for odd i, so neighbours
            // drift opposite ways. spinSpeed has a magnitude of 120 to 179 with a random sign.
            targetX = (i % 2 == 0) ? 1 : -1;
            driftSpeed = GameActivity.random.nextInt(2) + 2;
            fallSpeed = -(GameActivity.random.nextInt(2) + 2);

            x = ox;
            y = oy;

            frame = firstFrame + i;
            angle = GameActivity.random.nextInt(360);
            spinSpeed = (GameActivity.random.nextInt(60) + 120) * ((!GameActivity.random.nextBoolean()) ? -1 : 1);
            this.gravity = gravity + GameActivity.random.nextInt(3);
        } else {
            targetX = (i % 2 == 0) ? 1 : -1;
            driftSpeed = GameActivity.random.nextInt(5) + 2;
            fallSpeed = -(GameActivity.random.nextInt(5) + 5);
            x = ox;
            y = oy;

            frame = firstFrame + i;
            angle = GameActivity.random.nextInt(360);
            spinSpeed = (GameActivity.random.nextInt(60) + 120) * ((!GameActivity.random.nextBoolean()) ? -1 : 1);
            this.gravity = gravity + GameActivity.random.nextInt(7);
        }
    }

    public void init(float x, float y, float tx, float ty, float s) {
        this.x = x;
        this.y = y;

        targetX = tx;
        targetY = ty;

        size = s;
        // Resets life to 1 so fade() starts from full; angle and speed keep their old values.
        life = 1;
    }

    public void initWithRotation(float x, float y, float tx, float ty, float s, float speed) {
        this.x = x;
        this.y = y;

        targetX = tx;
        targetY = ty;

        size = s;

        // Unlike init(), this leaves life unchanged. spinRate is 90 to 179, and speed sets the
        // easing rate that move() uses.
        angle = GameActivity.random.nextInt(360);
        spinRate = GameActivity.random.nextInt(90) + 90;
        this.speed = speed;
    }
}
