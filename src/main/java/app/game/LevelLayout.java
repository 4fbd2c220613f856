/*
 * Holds the screen positions of five bottom and fifteen top Burst objects, along with per-level
 * progress fields. Construction always allocates every Burst, but only mode 0 then clears the
 * progress values and places the slots. Other modes leave every position at the Burst defaults
 * until the layout methods are called.
 */
package app.game;

import app.effects.Burst;
import com.jaltebex.sweetcookiesaga.CookieGameScreen;

public class LevelLayout {
    public int selectedIndex;
    public int matchCount;
    public final Burst[] bottomSlots;
    public float elapsed;
    public int level;
    public float scrollY;
    public float minY;
    public boolean finished;
    public final Burst[] topSlots;

    // Mode 0 also resets the state and lays out all slots.
    public LevelLayout(int mode) {
        this.bottomSlots = new Burst[5];
        for (int i = 0; i < 5; i++) {
            this.bottomSlots[i] = new Burst();
        }
        this.topSlots = new Burst[15];
        for (int i = 0; i < 15; i++) {
            this.topSlots[i] = new Burst();
        }
        if (mode == 0) {
            resetState();
            layoutTopSlots();
            layoutBottomSlots();
        }
    }

    public void resetState() {
        this.finished = false;
        this.matchCount = 0;
        // -1 marks that no index is selected.
        this.selectedIndex = -1;
        this.elapsed = 0.0f;
        // At uiScale 1, 969 * 1.2 = 1162.8; minus 800 is 362.8, and half of that is 181.4, so minY
        // is -181.4. The abs keeps minY at or below zero even when the scaled height is under 800.
        this.minY = -Math.abs((((CookieGameScreen.uiScale * 969.0f) * 1.2f) - 800.0f) / 2.0f);
    }

    public void layoutBottomSlots() {
        // Bottom positions skip the uiScale * 1.2 factor that the top ones get. At boardScale and
        // panelScale 1, slot 0 lands at -320 + 131.4 = -188.6.
        setBottomSlot(0, (CookieGameScreen.boardScale * (-320.0f)) + (CookieGameScreen.panelScale * 146.0f * 0.9f), -355.0f);
        setBottomSlot(1, CookieGameScreen.uiScale * (-157.0f), 350.0f);
        setBottomSlot(2, CookieGameScreen.uiScale * 157.0f, 350.0f);
        setBottomSlot(3, 0.0f, 350.0f);
        setBottomSlot(4, (CookieGameScreen.boardScale * 320.0f) - (CookieGameScreen.uiScale * 30.0f) - 10.0f, -355.0f);
    }

    /**
     * slotIndex must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setBottomSlot(int slotIndex, float xPosition, float yPosition) {
        this.bottomSlots[slotIndex].x = xPosition;
        this.bottomSlots[slotIndex].y = yPosition;
    }

    public void layoutTopSlots() {
        setTopSlot(0, -105.0f, 350.0f);
        setTopSlot(1, 80.0f, 315.0f);
        setTopSlot(2, 95.0f, 132.0f);
        setTopSlot(3, -85.0f, 30.0f);
        setTopSlot(4, -20.0f, -145.0f);
        setTopSlot(5, 40.0f, -325.0f);
        setTopSlot(6, -82.0f, -445.0f);
        setTopSlot(7, -85.0f, -595.0f);
        setTopSlot(8, 40.0f, -735.0f);
        setTopSlot(9, 45.0f, -895.0f);
        setTopSlot(10, -115.0f, -1000.0f);
        setTopSlot(11, -5.0f, -1137.0f);
        setTopSlot(12, 130.0f, -1240.0f);
        setTopSlot(13, 45.0f, -1382.0f);
        setTopSlot(14, -155.0f, -1382.0f);
    }

    // Positions are given in base units and scaled to the screen.
    public void setTopSlot(int slotIndex, float xPosition, float yPosition) {
        // slotIndex runs 0 to 14. At uiScale 1, slot 14's y of -1382 becomes -1658.4.
        this.topSlots[slotIndex].x = xPosition * CookieGameScreen.uiScale * 1.2f;
        this.topSlots[slotIndex].y = yPosition * CookieGameScreen.uiScale * 1.2f;
    }
}
