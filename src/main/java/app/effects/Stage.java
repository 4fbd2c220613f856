/*
 * Holds five positioned bursts and a fixed 3 × 4 table of scores with their text labels, all built
 * in the constructor. The burst layout equals that of Positions: index 0 at (300 × boardScale -
 * 20, -285), and indices 1 to 4 in a column at x = 130 × boardScale.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;

public class Stage {
    public final Burst[] items;

    /**
     * Keeps Java's default of 0, since the constructor never sets it.
     */
    public int selectedIndex;
    public int[][] scores;
    public String[][] labels;

    public Stage() {
        scores = new int[3][4];
        labels = new String[3][4];

        items = new Burst[5];

        for (int i = 0; i < 5; i++) {
            items[i] = new Burst();
        }

        layout();
        fillScores();
    }

    public void fillScores() {
        // level scores
        scores[0][0] = 4212;
        scores[0][1] = 390;
        scores[0][2] = 993;
        scores[0][3] = 2457;

        scores[1][0] = 7217;
        scores[1][1] = 729;
        scores[1][2] = 1857;
        scores[1][3] = 4591;

        scores[2][0] = 8682;
        scores[2][1] = 877;
        scores[2][2] = 2235;
        scores[2][3] = 5525;

        // labels are string copies of scores, so they must be refilled whenever a score changes,
        // or they will no longer match.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                labels[i][j] = String.valueOf(scores[i][j]);
            }
        }
    }

    public void setPosition(int index, float posX, float posY) {
        items[index].x = posX;
        items[index].y = posY;
    }

    public void layout() {
        setPosition(0, CookieGameScreen.boardScale * 240 * 1.25f - 20, -285);

        setPosition(1, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, -120.5f);
        setPosition(2, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, 33.2f);
        setPosition(3, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, 177.5f);
        setPosition(4, CookieGameScreen.boardScale * 240 * 1.25f - 170 * CookieGameScreen.boardScale, 321.8f);
    }
}
