/*
 * Eases offset toward uiScale × 110 while moving and toward 0 otherwise. Each frame closes
 * deltaTime × 15 of the gap, which is a quarter of it at 1/60 s.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;

public class Slider {
    public float offset;
    public boolean moving;

    public Slider() {
        offset = .0f;
        moving = true;
    }

    public void reset() {
        offset = CookieGameScreen.uiScale * 110;
        moving = true;
    }

    public void update(float deltaTime) {
        if (moving) {
            offset += (CookieGameScreen.uiScale * 110 - offset) * deltaTime * 15;
        } else {
            offset += (0 - offset) * deltaTime * 15;
        }
    }
}
