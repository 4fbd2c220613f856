/*
 * Moves pieces toward board cells in one of two modes, and update() reports the state: 0 does
 * nothing, 1 is moving and 2 is landed. launch() starts a single piece off to the left that eases
 * into a target cell. init() sets kind 1 and starts two pieces, one sliding right along a row and
 * one moving to lower y along a column. Both land together once each crosses a fixed threshold
 * past the board edge. Cell centres are 71 × buttonScale apart, offset by 35.5 × buttonScale, and
 * by boardOffsetY in y.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;

public class Flyer {
    public int state;
    public int kind;

    public float x;
    public float y;

    public float targetX;
    public float targetY;

    public float elapsed;
    public float[] xs;
    public float[] ys;
    public float[] vx;
    public float[] vy;
    public int[] steps;

    public Flyer() {
        xs = new float[2];
        ys = new float[2];
        vx = new float[2];
        vy = new float[2];
        steps = new int[2];
    }

    public int update(float deltaTime) {
        if (state > 0) {

            if (kind == 0 || kind == 2) {
                // elapsed grows 5 per second and multiplies the easing factor, so each frame
                // closes a growing share of the gap. The piece lands when both axes are within 2
                // units.
                elapsed += deltaTime * 5;
                x += (targetX - x) * deltaTime * elapsed;
                y += (targetY - y) * deltaTime * elapsed;

                if (Math.abs((int) (targetX - x)) < 2 && Math.abs((int) (targetY - y)) < 2) {
                    land();
                }
            } else {
                // Speeds grow by 20 × deltaTime per frame until they reach 5, and they are added
                // unscaled, so they are units per frame. Piece 0 moves right and piece 1 moves to
                // lower y.
                if (vx[0] < 5)
                    vx[0] += 20 * deltaTime;
                if (vy[1] < 5)
                    vy[1] += 20 * deltaTime;

                xs[0] += vx[0];
                ys[1] -= vy[1];

                if (xs[0] > (Board.boardWidth / 2 + 1) * 71 * CookieGameScreen.buttonScale &&
                        ys[1] < (-1 - Board.boardHeight / 2f) * 71 * CookieGameScreen.buttonScale)
                    land();
            }
        }

        return state;
    }

    public void init(int col, int row) {
        for (int i = 0; i < 2; i++) {
            vx[i] = 0;
            vy[i] = 0;
            steps[i] = -1;
        }

        // Each cell is 71×buttonScale wide and centred at +35.5. Piece 0 starts one column left of
        // the board on that row.
        xs[0] = (-1 - (Board.boardWidth / 2f)) * 71 * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        ys[0] = (row - (Board.boardHeight / 2f)) * 71 * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;

        xs[1] = (col - (Board.boardWidth / 2f)) * 71 * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        // Piece 1 starts one row past the last row, in column col.
        ys[1] = (Board.boardHeight - (Board.boardHeight / 2f)) * 71 * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
        kind = 1;
        state = 1;
    }

    public void launch(int endX, int endY, int kind) {
        x = -360 * CookieGameScreen.boardScale;
        // Starts 360 × boardScale to the left, and at random 300 above or below zero.
        y = (GameActivity.random.nextBoolean() ? 1 : -1) * 300;

        targetX = (endX - (Board.boardWidth / 2f)) * 71 * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale;
        targetY = (endY - (Board.boardHeight / 2f)) * 71 * CookieGameScreen.buttonScale + 35.5f * CookieGameScreen.buttonScale + Board.boardOffsetY;
        elapsed = 0;
        this.kind = kind;
        state = 1;
    }

    public void land() {
        state = 2;

        x = targetX;
        y = targetY;
    }
}
