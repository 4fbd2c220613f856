package app.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltebex.sweetcookiesaga.CookieGameScreen;
import com.jaltebex.sweetcookiesaga.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.SaveData;

/** The board's rules on Board alone (level 1: 7x7, four kinds, goal 11 of kind 0). */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    Board b;

    @Before
    public void setUp() {
        // Save data in Robolectric's shared preferences, with sounds off.
        GameActivity.saveData = new SaveData(RuntimeEnvironment.getApplication().getSharedPreferences("t", 0), "k");
        GameActivity.saveData.effectSoundOn = false;
        // Set before the board is made.
        CookieGameScreen.buttonScale = 0.71518f;
        CookieGameScreen.panelScale = 0.82472616f;
        CookieGameScreen.uiScale = 1;
        // Fixed seed, so refills and reshuffles come out the same every run.
        GameActivity.random.setSeed(1);
        b = new Board();
        b.loadLevel(0);
        settle();
    }

    void settle() {
        // Steps 1/60 s while update returns true, at most 3000 steps (50 s), so a board that never
        // settles can't hang the test.
        for (int i = 0; i < 3000 && b.update(1 / 60f); i++) ;
    }

    /** (c + 2r) % 4 (no line, no move), plus one spare move at column 6, then the given cells (col, row, kind). */
    void board(int... cells) {
        // Period 4 along a row, and two kinds alternating down a column: no three alike in a line.
        // Row 0 is 0 1 2 3 0 1 2, row 1 is 2 3 0 1 2 3 0.
        for (int c = 0; c < 7; c++)
            for (int r = 0; r < 7; r++) b.cells[c][r].setOwner((c + 2 * r) % 4);
        // The base gives (6,6) kind 2; kind 0 there makes the one spare move.
        b.cells[6][6].setOwner(0);
        for (int i = 0; i < cells.length; i += 3) b.cells[cells[i]][cells[i + 1]].setOwner(cells[i + 2]);
        // Each layout must start without a line.
        assertFalse(b.findAllMatches(true));
    }

    /** What CookieGameScreen does with a swipe, then the turn plays out; false: no match, swapped back. */
    boolean swap(int c1, int r1, int c2, int r2) {
        b.swapTiles(c1, r1, c2, r2);
        // combineAt is tried first, and findAllMatches only if combineAt finds nothing.
        boolean matched = b.combineAt(c1, r1, c2, r2) || b.findAllMatches(false);
        if (matched) {
            b.setPendingPair(c1, r1, c2, r2);
            b.useMove();
            b.levelOver = true;
        } else {
            b.startSwap(c1, r1, c2, r2);
        }
        settle();
        return matched;
    }

    int[] column(int c) {
        int[] k = new int[7];
        for (int r = 0; r < 7; r++) k[r] = b.cells[c][r].tile;
        return k;
    }

    @Test
    public void linesOfThreeFourAndFiveAndTheShapeMakeTheirSpecials() {
        // Line of three in column 3; the 2 falling from (3,0) to (3,3) lines up with (4,3), (5,3): a cascade.
        board(3, 2, 0, 3, 4, 0, 5, 3, 2, 3, 0, 2);
        assertTrue(swap(2, 3, 3, 3));
        // 24 moves at the start, one used.
        assertEquals(23, b.movesLeft());
        // Goal 11, three collected: 8 left.
        assertEquals("three of kind 0 collected", 8, b.tray.goals[0][1]);
        assertTrue("the cascade scored too", b.scorePoints >= 6 * 57);
        for (int c = 0; c < 7; c++)
            for (int r = 0; r < 7; r++) {
                assertTrue("no special from lines of three", b.cells[c][r].tile < Board.colorLimit);
                assertTrue("refilled", b.cells[c][r].tile > -1);
            }
        assertFalse(b.findAllMatches(true));

        // Line of four made by a sideways move: line special of kind 0 (0 + 1 * 6), fallen to the bottom of the run.
        board(3, 2, 0, 3, 4, 0, 3, 5, 0);
        swap(2, 3, 3, 3);
        // 0 + 1 * 6 = 6.
        assertEquals(6, b.cells[3][5].tile);
        // Line of five: colour bomb.
        board(3, 1, 0, 3, 2, 0, 3, 4, 0, 3, 5, 0);
        swap(2, 3, 3, 3);
        // 24 is the colour bomb.
        assertEquals(24, b.cells[3][5].tile);
        // Three down and three across sharing the moved cell: cross special (0 + 18).
        board(1, 4, 0, 1, 5, 0, 2, 6, 0, 3, 6, 0, 4, 6, 1);
        swap(0, 6, 1, 6);
        assertEquals(18, b.cells[1][6].tile);
        // A colour bomb swapped with a tile of kind 1 clears all twelve of kind 1: a goal of 11 of them is met.
        board(2, 3, 24);
        // Goal slot 0 made kind 1, with 11 of them needed.
        b.tray.goals[0][0] = 1;
        b.tray.goals[0][1] = 11;
        swap(2, 3, 3, 3);
        assertEquals(0, b.tray.goals[0][1]);
    }

    @Test
    public void twoLineSpecialsSwappedSweepTheirRowAndColumnOnce() {
        // The fronts leave (5,0): row 0 and column 5. Of kind 0: the special itself and the 0s at (0,0) and (4,0).
        board(4, 0, 6, 5, 0, 12);
        b.tray.goals[0][1] = 40;
        assertTrue(swap(4, 0, 5, 0));
        // 40 - 3 = 37.
        assertEquals(37, b.tray.goals[0][1]);
    }

    @Test
    public void aSwapWithoutMatchGoesBackAndTheTurnEndDecides() {
        board();
        int[] before = column(0), beside = column(1);
        assertFalse(swap(0, 0, 1, 0));
        assertArrayEquals(before, column(0));
        assertArrayEquals(beside, column(1));
        // Still 24: a swap without a match costs no move.
        assertEquals(24, b.movesLeft());

        // No move on the board: the turn end reshuffles into a board with a move and no line.
        board();
        // Back to the base kind: the spare move is gone.
        b.cells[6][6].setOwner(2);
        assertTrue(b.noMovesLeft());
        b.levelOver = true;
        settle();
        assertFalse(b.noMovesLeft());
        assertFalse(b.findAllMatches(true));
        assertEquals(0, b.phase);

        // A match on the last move with goals left: out of moves.
        board(3, 2, 0, 3, 4, 0);
        // One move left.
        b.turnCount = b.moveLimit - 1;
        swap(2, 3, 3, 3);
        assertEquals(0, b.movesLeft());
        // Phase 2 is out of moves; phase 1 below is won.
        assertEquals(2, b.phase);
        // The goals done: won.
        b.loadLevel(0);
        settle();
        board(3, 2, 0, 3, 4, 0);
        // Exactly the three that the line collects.
        b.tray.goals[0][1] = 3;
        swap(2, 3, 3, 3);
        assertTrue(b.goalsComplete());
        assertEquals(1, b.phase);
    }

    @Test
    public void tapCountsEveryVariantOfTheGoalKindDownToZero() {
        SlotGrid tray = b.tray;
        tray.reset();
        tray.goals[0][0] = 2;
        tray.goals[0][1] = 3;
        // Goal kind 2, three needed: plain 2, its line special 2 + 6 and its cross special 2 + 18
        // each count.
        assertTrue(tray.collect(0, 2, 0, 0));
        assertTrue("line special of kind 2", tray.collect(0, 2 + 6, 0, 0));
        assertFalse("other kind", tray.collect(0, 3, 0, 0));
        assertFalse("colour bomb", tray.collect(0, 24, 0, 0));
        assertTrue("cross special of kind 2", tray.collect(0, 2 + 18, 0, 0));
        assertEquals(0, tray.goals[0][1]);
        // At 0, nothing more is taken.
        assertFalse("stops at zero", tray.collect(0, 2, 0, 0));
        assertEquals(0, tray.goals[0][1]);
        assertFalse("an unused slot takes nothing", tray.collect(1, -1, 0, 0));
        assertTrue("a flyer heads for the slot", tray.reels[0].particles[0].alive);
    }

    @Test
    public void eachOfTheSixtyLevelsLoadsWithReachableGoals() {
        // Levels 0 to 59, titled 1 to 60.
        for (int i = 0; i < 60; i++) {
            b.loadLevel(i);
            String at = "level " + (i + 1);
            assertEquals(at, "LEVEL #" + (i + 1), b.levelTitle);
            assertTrue(at, Board.boardWidth <= 9 && Board.boardHeight <= 9 && Board.boardWidth >= 5);
            assertTrue(at, b.movesLeft() > 0);
            assertTrue(at, b.thresholds[0] < b.thresholds[1] && b.thresholds[1] < b.thresholds[2]);
            assertFalse(at, b.findAllMatches(true));
            assertFalse(at, b.noMovesLeft());
            assertTrue(at, b.tray.goals[0][1] > 0);
            for (int[] goal : b.tray.goals) {
                // A used slot has a kind below colorCount; an unused one has kind -1 and a
                // negative count.
                assertTrue(at, goal[0] < b.colorCount && (goal[0] > -1 || goal[1] < 0));
            }
            for (int c = 0; c < Board.boardWidth; c++)
                for (int r = 0; r < Board.boardHeight; r++)
                    assertTrue(at, b.cells[c][r].tile > -1 && b.cells[c][r].tile < b.colorCount);
        }
    }
}
