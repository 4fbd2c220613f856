/*
 * While active, keeps ten particles rising from y 0 in a loop. activate() seeds them, and update()
 * eases each one toward targetY at rate 2 and drains its life 0.5 per second. At zero life,
 * update() restarts the particle, so each drop lasts 0.8 to 1.8 s.
 */
package app.effects;

public class SparkPool {
    public final Particle[] particles;
    public boolean active;

    public SparkPool() {
        particles = new Particle[10];
        for (int i = 0; i < 10; i++) particles[i] = new Particle();
    }

    public void deactivate() {
        active = false;
    }

    public void activate() {
        for (int k = 0; k < 10; k++) particles[k].reset(0);
        active = true;
    }

    public void update(float deltaTime) {
        if (active) {

            for (int k = 0; k < 10; k++) {
                if (particles[k].life <= 0) {
                    particles[k].randomizeDrop();
                }

                particles[k].y += (particles[k].targetY - particles[k].y) * deltaTime * 2;
                particles[k].life -= 0.5f * deltaTime;
            }

        }
    }
}
