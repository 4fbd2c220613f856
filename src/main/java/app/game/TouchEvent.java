package app.game;

/**
 * One touch region of a SpriteFactory and what the touches did in it. The reader clears the flag
 * it handles.
 */
public class TouchEvent {
    /**
     * Centre of the region; the region is twice the half sizes wide and high.
     */
    public float screenX, screenY;
    public float halfWidth, halfHeight;
    // x, y: where the press was made; dragX, dragY: the latest point of that touch
    public float x, y;
    public float dragX, dragY;
    public boolean pressed;
    public boolean held;
    public boolean dragged;
    public boolean released;

    boolean contains(float px, float py) {
        // Edges are included: a point on the border is inside.
        return px >= screenX - halfWidth && px <= screenX + halfWidth
                && py >= screenY - halfHeight && py <= screenY + halfHeight;
    }
}
