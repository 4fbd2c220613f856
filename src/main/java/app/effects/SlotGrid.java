/*
 * Tracks four collection goals, each paired with a reel for its effects. goals[slot][0] is the
 * value to collect and goals[slot][1] is the remaining count; reset() sets both to -1. collect()
 * matches a tapped value against the slot's goal, decrements the count, and calls spawnParticle()
 * to send a particle into that slot's reel.
 */
package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;

public class SlotGrid {
    public int[][] goals;
    public final Reel[] reels;

    public SlotGrid() {
        goals = new int[4][2];
        reels = new Reel[4];

        for (int i = 0; i < 4; i++) {
            reels[i] = new Reel(CookieGameScreen.panelScale * -136 * 1.5f, 86.25f * CookieGameScreen.panelScale - 400);
            // Lays the reels out in a 2x2 block: i%2 picks the column (-46 or +46) and i/2 picks
            // the row (-28 or +28), scaled by panelScale.
            reels[i].x += (i % 2 * 92 - 46) * CookieGameScreen.panelScale;
            reels[i].y += (i / 2 * 56 - 28) * CookieGameScreen.panelScale;
        }
    }

    // Returns true if the tapped value counted toward the slot's target
    public boolean collect(int slot, int value, float px, float py) {
        boolean done = false;

        // Goals from colorLimit up to 24 take this branch. Other goals, including an unset -1, go
        // to the else branch, which reduces the value modulo colorLimit.
        if (goals[slot][0] >= Board.colorLimit && goals[slot][0] < 25) {
            //if color
            if (goals[slot][0] > Board.colorLimit - 1 && goals[slot][0] < Board.colorLimit - 1 + 12) {
                //if tap color cookie for color cookie
                int target = value;
                // Values from colorLimit + 1 to colorLimit + 11 are shifted down by colorLimit;
                // with colorLimit 6, value 8 becomes 2 and value 6 stays 6.
                if (value > Board.colorLimit && value < Board.colorLimit - 1 + 12 + 1)
                    target = value - Board.colorLimit;
                if (goals[slot][0] == target) {
                    if (goals[slot][1] > 0) {
                        goals[slot][1]--;
                        done = true;
                        spawnParticle(slot, target, px, py);
                    }
                }
            } else {
                // Goals from colorLimit + 11 to 23 count only on an exact value match.
                if (goals[slot][0] > (Board.colorLimit - 1 + 12) - 1 &&
                        goals[slot][0] < 24) {
                    if (goals[slot][0] == value) {

                        if (goals[slot][1] > 0) {
                            goals[slot][1]--;
                            done = true;
                            spawnParticle(slot, value, px, py);
                        }
                    }
                }
            }
        } else {
            //if tap color cookie for combo
            int target = value;
            // Values 0 to 23 are reduced modulo colorLimit; with colorLimit 6, value 14 becomes 2.
            if (value > -1 && value < 24)
                target = value % Board.colorLimit;
            if (goals[slot][0] == target) {
                // The count > 0 check stops unset slots (count -1) and finished slots (count 0)
                // from counting, even when the value matches.
                if (goals[slot][1] > 0) {
                    goals[slot][1]--;
                    done = true;
                    spawnParticle(slot, target, px, py);
                }
            }
        }

        // The sounds depend only on value, whether or not it counted.
        if (value == 25) {
            if (GameActivity.saveData.effectSoundOn)
                Board.playCrushSound(2);
        } else if (value == 36) {
            if (GameActivity.saveData.effectSoundOn)
                Assets2.flyingSound.play(0.1f);
        }

        return done;
    }

    public void reset() {
        for (int i = 0; i < 4; i++) {
            reels[i].reset();
            for (int j = 0; j < 2; j++) goals[i][j] = -1;
        }
    }

    public void spawnParticle(int slot, int value, float px, float py) {

        // Only the first 16 of the reel's 40 particles are used. If all 16 are alive, no particle
        // spawns, even though the count was already decremented.
        for (int i = 0; i < 16; i++) {
            if (!reels[slot].particles[i].alive) {
                reels[slot].particles[i].cell = value;
                reels[slot].particles[i].x = px;
                reels[slot].particles[i].y = py;
                reels[slot].particles[i].speed = 0;
                reels[slot].particles[i].size = CookieGameScreen.buttonScale * 0.94f;
                reels[slot].particles[i].alive = true;
                reels[slot].particles[i].stage = 1;
                break;
            }
        }
    }
}
