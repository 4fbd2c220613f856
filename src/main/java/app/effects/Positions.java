/*
 * Places five bursts: index 0 at (300 × boardScale - 20, -285), and indices 1 to 4 in a column
 * with y from -120.5 to 321.8.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;

public class Positions {
    public final Burst[] bursts;

    public Positions() {
        bursts = new Burst[5];

        for (int i = 0; i < 5; i++) {
            bursts[i] = new Burst();
        }

        layout();
    }

    public void setPosition(int index, float posX, float posY) {
        bursts[index].x = posX;
        bursts[index].y = posY;
    }

    public void layout() {
        setPosition(0, CookieGameScreen.boardScale * 240 * 1.25f - 20, -285);

        // 300 × boardScale - 170 × boardScale equals 130 × boardScale. The y values are about 144
        // apart, except for 153.7 between the first two.
        setPosition(1, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, -120.5f);
        setPosition(2, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, 33.2f);
        setPosition(3, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, 177.5f);
        setPosition(4, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, 321.8f);
    }
}
