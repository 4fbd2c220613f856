/*
 * Slides a text label 20 units left while it is active, shrinks it after 1.5 seconds and
 * deactivates it after 2.5. start sets the animation up, and update advances it each frame.
 */
package app.game;

public class SlideAnimation {
    public float scale;
    public float y;
    public boolean active;
    public float targetX;
    public float elapsed;
    public float x;
    public String label;

    public void start(float xPosition, float yPosition, String labelText) {
        this.x = xPosition;
        this.y = yPosition;
        this.targetX = xPosition - 20.0f;
        this.elapsed = 0.0f;
        this.scale = 1.0f;
        this.label = labelText;
        this.active = true;
    }

    public void update(float deltaTime) {
        if (this.active) {
            this.elapsed += deltaTime;
            // Each step closes deltaTime * 1.2 of the remaining gap, so the motion slows as x
            // nears targetX.
            this.x += (this.targetX - this.x) * deltaTime * 1.2f;
            if (this.elapsed > 1.5f) {
                // Scale falls one unit per second, so it reaches about 0 by the 2.5-second cutoff.
                this.scale -= deltaTime;
            }
            if (this.elapsed > 2.5f) {
                this.active = false;
            }
        }
    }
}
