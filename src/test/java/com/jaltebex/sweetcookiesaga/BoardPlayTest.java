/*
 * Plays levels end to end through GameDriver. setUp opens level 1 from the map. Each test then
 * builds a known board with setOwner, swipes between cell origins or taps HUD regions at their
 * recorded screen points, runs frames, and checks moves, goals, score, stars, saved progress and
 * the ad and review counters. Those counters are static fields on InterstitialAd, RewardedAd and
 * ReviewManager, so setUp zeroes them. It also seeds GameActivity.random, so its draws repeat from
 * run to run.
 */
package com.jaltebex.sweetcookiesaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.effects.Assets2;
import app.effects.Board;
import app.effects.ParticleBurst;
import app.game.HudLayout;
import app.game.TouchEvent;

/** Playing a level, the level end, the in-game pause and the board slot cards: through GameActivity and touches. */
@RunWith(RobolectricTestRunner.class)
public class BoardPlayTest {
    GameDriver d;
    Board b;
    HudLayout h;

    @Before
    public void setUp() {
        InterstitialAd.shows = 0;
        RewardedAd.shows = 0;
        ReviewManager.launches = 0;
        GameActivity.random.setSeed(1);
        // toMap waits out the loading; the ten extra frames run before the map tap.
        d = new GameDriver().start().toMap();
        d.frames(10);
        b = d.game.board;
        h = d.game.hud;
        d.touch(-143, 217); // level 1 on the map
    }

    void waitBanner() {
        // Swipes are ignored while slideActive. The 400-frame cap keeps a banner that never ends
        // from hanging the test.
        for (int i = 0; i < 400 && b.slideActive; i++) d.frames(1);
    }

    /** (c + 2r) % 4 on every cell: no line of three and no move. */
    void pattern() {
        // Along a row the kind steps by 1 and down a column by 2 (mod 4), so a row reads like 2 3
        // 0 1 and a column like 0 2 0 2: never three equal in a line.
        for (int c = 0; c < Board.boardWidth; c++)
            for (int r = 0; r < Board.boardHeight; r++) b.cells[c][r].setOwner((c + 2 * r) % 4);
    }

    void swipe(int c1, int r1, int c2, int r2) {
        // Drags from one cell's originX/originY to the other's, in game coordinates.
        ParticleBurst from = b.cells[c1][r1], to = b.cells[c2][r2];
        d.drag(from.originX, from.originY, to.originX, to.originY);
    }

    void tap(int region) {
        // Touches a HUD region at the screenX/screenY that its TouchEvent records.
        TouchEvent e = h.builder.events[region];
        d.touch(e.screenX, e.screenY);
    }

    /** On the last move, a line of three of kind 0 in row 3; plays until the board closes. */
    void lastMoveMatch() {
        waitBanner();
        pattern();
        // With the pattern, row 3 reads 2 3 0 1 2 3 0 and (4,4) holds 0. Setting (3,3) to 0 lets
        // the swap up put 0s in columns 2, 3 and 4 of row 3.
        b.cells[3][3].setOwner(0);
        // One move short of moveLimit, so this swap is the last move and the board ends after its
        // cascade.
        b.turnCount = b.moveLimit - 1;
        swipe(4, 4, 4, 3);
        // Runs until screenState leaves 2, the board, with a cap of 600 frames.
        for (int i = 0; i < 600 && d.game.screenState == 2; i++) d.frames(1);
    }

    @Test
    public void playLevelBySwipe() {
        assertEquals(2, d.game.screenState);
        assertEquals("LEVEL #1", b.levelTitle);
        assertEquals(24, b.movesLeft());
        assertEquals(0, b.tray.goals[0][0]);
        assertEquals(11, b.tray.goals[0][1]);
        assertTrue("goals banner", b.slideActive);
        // Row 3 reads 2 3 0 0 2 0 1; moving the 0 at (4,4) up makes a line of four.
        pattern();
        b.cells[3][3].setOwner(0);
        b.cells[5][3].setOwner(0);
        b.cells[6][3].setOwner(1);
        swipe(4, 4, 4, 3);
        assertEquals("no swap while the banner shows", 24, b.movesLeft());
        waitBanner();
        swipe(4, 4, 4, 3);
        // Runs 150 frames so the clear, the special tile and the refill finish before the checks.
        d.frames(150);
        assertEquals(23, b.movesLeft());
        assertEquals("line special of kind 0 moved vertically", 12, b.cells[4][3].tile);
        // Four cleared tiles at 57 points each give at least 228.
        assertTrue(b.scorePoints >= 4 * 57);
        // Goal 0 starts at 11 tiles of kind 0; at least the four in the line arrive, so at most 7
        // remain.
        assertTrue(b.tray.goals[0][1] <= 7);
        assertEquals("goals tray counts what arrived", b.tray.goals[0][1], b.tray.reels[0].count);
        for (int c = 0; c < Board.boardWidth; c++)
            for (int r = 0; r < Board.boardHeight; r++) assertTrue("refilled", b.cells[c][r].tile > -1);
        // findAllMatches(true) finds nothing, so the settled board has no line left.
        assertFalse(b.findAllMatches(true));
    }

    @Test
    public void winStoresStarsAndNextOpensTheFollowingLevel() {
        d.game.worldStars[0].count = 3 << 2; // level 2's bits
        // One retry on record, which a win must clear back to 0.
        GameActivity.saveData.updateRetry(true);
        // Three kind-0 tiles left to collect, which the line of three covers.
        b.tray.goals[0][1] = 3;
        b.scorePoints = b.thresholds[1] - 3 * 57; // the line of three reaches the 2-star score
        lastMoveMatch();
        assertEquals(3, d.game.screenState);
        assertTrue(b.goalsComplete());
        assertEquals(2, b.starCount());
        assertEquals("2 stars in level 1's two bits", 3 << 2 | 2, d.game.worldStars[0].count);
        assertEquals(3 << 2 | 2, GameActivity.saveData.stageUnlocks[0].count);
        assertEquals(0, GameActivity.saveData.getRetryCount());
        tap(h.infoPanel); // Next
        assertEquals(2, d.game.screenState);
        assertEquals("LEVEL #2", b.levelTitle);
        assertEquals(24, b.movesLeft());
        // matchCount is the world index; level 2 is still in world 0.
        assertEquals(0, d.game.levelSelector.matchCount);
        // Next after level 15 opens level 16 in world 2.
        d.game.onCellTouched(0, 14);
        // With every goal count at zero, any finishing move wins.
        for (int[] goal : b.tray.goals) goal[1] = 0;
        lastMoveMatch();
        tap(h.infoPanel);
        assertEquals("LEVEL #16", b.levelTitle);
        assertEquals(1, d.game.levelSelector.matchCount);
    }

    @Test
    public void loseOffersFiveMovesOnceThenRetryOrMap() {
        // Loads a rewarded ad first, so the +5 MOVE offer has one to show.
        d.activity.loadRewardedAd();
        lastMoveMatch();
        assertEquals(3, d.game.screenState);
        assertFalse(b.goalsComplete());
        // A lost level adds one retry.
        assertEquals(1, GameActivity.saveData.getRetryCount());
        tap(h.statusPanel); // +5 MOVE
        d.frames(20);
        assertEquals(1, RewardedAd.shows);
        assertEquals(2, d.game.screenState);
        // The reward gives exactly five moves.
        assertEquals(5, b.movesLeft());
        lastMoveMatch();
        // A second +5 tap on the same level shows no ad, and the level end stays.
        tap(h.statusPanel);
        d.frames(20);
        assertEquals("one reward a level", 1, RewardedAd.shows);
        assertEquals(3, d.game.screenState);
        tap(h.infoPanel); // Retry
        assertEquals(2, d.game.screenState);
        assertEquals(24, b.movesLeft());
        lastMoveMatch();
        tap(h.muteButton); // back to the map
        d.frames(20);
        assertEquals(1, d.game.screenState);
        // Three losses give three retries, one for each lost level.
        assertEquals(3, GameActivity.saveData.getRetryCount());
        assertEquals("no ad without a tap", 1, RewardedAd.shows);
    }

    @Test
    public void everyThirdLevelShowsAnInterstitialAndTheTenthAsksForAReview() {
        d.activity.loadInterstitialAd();
        // Wins from the levels at index 2 and 8 end on a Next into LEVEL #4 and LEVEL #10. Across
        // the two, one interstitial shows and one review launches.
        for (int level : new int[] {2, 8}) {
            d.game.onCellTouched(0, level);
            for (int[] goal : b.tray.goals) goal[1] = 0;
            lastMoveMatch();
            tap(h.infoPanel); // Next
            d.frames(20);
            assertEquals("LEVEL #" + (level + 2), b.levelTitle);
        }
        assertEquals(1, InterstitialAd.shows);
        assertEquals(1, ReviewManager.launches);
    }

    void openSlotCards() {
        // Touches the fourth board indicator, then runs one frame so the cards are drawn before a
        // tap.
        d.touch(b.indicators[3].x, b.indicators[3].y);
        d.frames(1);
    }

    @Test
    public void pauseOffersPlayOnAndExitToMap() {
        waitBanner();
        openSlotCards();
        // The far-right card opens the quit confirmation.
        tap(h.farRightSlotCard);
        assertTrue(d.game.quitConfirmOpen);
        tap(h.infoPanel); // play on
        assertFalse(d.game.quitConfirmOpen);
        assertEquals(2, d.game.screenState);
        pattern();
        b.cells[3][3].setOwner(0);
        swipe(4, 4, 4, 3);
        assertEquals("the board takes swipes again", 23, b.movesLeft());
        d.frames(150);
        openSlotCards();
        tap(h.farRightSlotCard);
        // 12 of the 24 moves are marked used before leaving, so the exit below counts a retry.
        b.turnCount = 12;
        // Loads an interstitial so the exit to the map has one to show.
        d.activity.loadInterstitialAd();
        tap(h.statusPanel); // exit to the map
        d.frames(20);
        assertEquals(1, d.game.screenState);
        assertEquals("a level left past half its moves counts a retry", 1, GameActivity.saveData.getRetryCount());
        assertEquals(1, InterstitialAd.shows);
    }

    @Test
    public void slotCardsToggleSoundAndMusic() {
        waitBanner();
        openSlotCards();
        // While the slot cards are open the particle layer is stopped; closing them starts it
        // again.
        assertFalse(b.particles.moving);
        tap(h.centerSlotCard);
        assertFalse(GameActivity.saveData.effectSoundOn);
        tap(h.rightSlotCard);
        assertFalse(GameActivity.saveData.musicOn);
        assertFalse(Assets2.musicTracks[1].isPlaying());
        tap(h.rightSlotCard);
        assertTrue(GameActivity.saveData.musicOn);
        assertTrue(Assets2.musicTracks[1].isPlaying());
        tap(h.centerSlotCard);
        assertTrue(GameActivity.saveData.effectSoundOn);
        tap(h.leftSlotCard); // close
        assertTrue(b.particles.moving);
    }
}
