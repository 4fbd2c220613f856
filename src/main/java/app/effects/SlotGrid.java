package app.effects;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;

/**
 * Four target slots, each pairing a grid row with a Reel whose particles fly toward it.
 */
public class SlotGrid {
    public int[][] grid;
    public final Reel[] slots;

    public SlotGrid() {
        grid = new int[4][2];
        slots = new Reel[4];

        for (int i = 0; i < 4; i++) {
            slots[i] = new Reel(CookieGameScreen.panelScale * -136 * 1.5f, 86.25f * CookieGameScreen.panelScale - 400);
            // Lays the reels out in a 2x2 block: i%2 picks the column (-46 or +46) and i/2 picks
            // the row (-28 or +28), scaled by panelScale.
            slots[i].x += (i % 2 * 92 - 46) * CookieGameScreen.panelScale;
            slots[i].y += (i / 2 * 56 - 28) * CookieGameScreen.panelScale;
        }
    }

    // Returns true if the tapped value counted toward the slot's target
    public boolean tap(int slot, int value, float px, float py) {
        boolean done = false;

        // A slot's kind is grid[slot][0] and its remaining count is grid[slot][1]; after reset()
        // both are -1, so no tap matches until the slot is filled.
        if (grid[slot][0] >= Board.colorLimit && grid[slot][0] < 25) {
            //if color
            if (grid[slot][0] > Board.colorLimit - 1 && grid[slot][0] < Board.colorLimit - 1 + 12) {
                //if tap color cookie for color cookie
                int target = value;
                // Values just above colorLimit map back to their base colour before the compare; a
                // value equal to colorLimit is left as it is.
                if (value > Board.colorLimit && value < Board.colorLimit - 1 + 12 + 1)
                    target = value - Board.colorLimit;
                if (grid[slot][0] == target) {
                    if (grid[slot][1] > 0) {
                        grid[slot][1]--;
                        done = true;
                        spawnParticle(slot, target, px, py);
                    }
                }
            } else {
                // Slot kinds from colorLimit+10 up to 23 only count when the tapped value matches
                // exactly.
                if (grid[slot][0] > (Board.colorLimit - 1 + 12) - 1 &&
                        grid[slot][0] < 24) {
                    if (grid[slot][0] == value) {

                        if (grid[slot][1] > 0) {
                            grid[slot][1]--;
                            done = true;
                            spawnParticle(slot, value, px, py);
                        }
                    }
                }
            }
        } else {
            //if tap color cookie for combo
            int target = value;
            // Values 0 to 23 are reduced modulo colorLimit, so every variant of a colour counts
            // toward that colour's slot.
            if (value > -1 && value < 24)
                target = value % Board.colorLimit;
            if (grid[slot][0] == target) {
                // The count never drops below zero; a slot already at zero still matches but
                // reports false.
                if (grid[slot][1] > 0) {
                    grid[slot][1]--;
                    done = true;
                    spawnParticle(slot, target, px, py);
                }
            }
        }

        // These sounds play whether or not the tap counted.
        if (value == 25) {
            if (GameActivity.saveData.effectSoundOn)
                Board.playStepSound(2);
        } else if (value == 36) {
            if (GameActivity.saveData.effectSoundOn)
                Assets2.flyingSound.play(0.1f);
        }

        return done;
    }

    public void reset() {
        for (int i = 0; i < 4; i++) {
            slots[i].reset();
            for (int j = 0; j < 2; j++) grid[i][j] = -1;
        }
    }

    public void spawnParticle(int slot, int value, float px, float py) {

        // Only the first 16 of the reel's 40 particles are used; if all 16 are alive, the effect
        // is dropped.
        for (int i = 0; i < 16; i++) {
            if (!slots[slot].particles[i].alive) {
                slots[slot].particles[i].cell = value;
                slots[slot].particles[i].x = px;
                slots[slot].particles[i].y = py;
                slots[slot].particles[i].speed = 0;
                slots[slot].particles[i].size = CookieGameScreen.buttonScale * 0.94f;
                slots[slot].particles[i].alive = true;
                slots[slot].particles[i].stage = 1;
                break;
            }
        }
    }
}
