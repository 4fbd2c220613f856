/*
 * Places six bursts at fixed spots: index 0 at (300 × boardScale - 20, -321), then pairs at x ±110
 * × boardScale on rows y -195 and y 120, with index 3 centred at (0, -20).
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;

public class Layout6 {
    public final Burst[] bursts;

    public Layout6() {
        bursts = new Burst[6];

        for (int i = 0; i < 6; i++) {
            bursts[i] = new Burst();
        }

        layout();
    }

    public void setPosition(int index, float posX, float posY) {
        bursts[index].x = posX;
        bursts[index].y = posY;
    }

    public void layout() {
        // Only x is scaled by boardScale; call layout() again to recompute after boardScale
        // changes.
        setPosition(0, CookieGameScreen.boardScale * 240 * 1.25f - 20, -321);
        setPosition(1, -110 * CookieGameScreen.boardScale, -195);
        setPosition(2, 110 * CookieGameScreen.boardScale, -195);
        setPosition(3, 0, -20);
        setPosition(4, -110 * CookieGameScreen.boardScale, 120);
        setPosition(5, 110 * CookieGameScreen.boardScale, 120);
    }
}
