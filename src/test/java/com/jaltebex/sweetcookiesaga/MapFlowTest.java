/*
 * Runs the app from launch through the stage map with GameDriver. It checks each map feature
 * through touches, back presses and direct calls on CookieGameScreen. Map buttons are found from
 * LevelLayout's slot positions and HUD regions from their TouchEvents rather than from fixed
 * numbers. Some tests read private fields with ReflectionHelpers, or replace Assets2.uiFrame to
 * record the text it draws; both depend on those names as they stand.
 */
package com.jaltebex.sweetcookiesaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import app.effects.Assets2;
import app.effects.Burst;
import app.effects.Counter;
import app.game.HudLayout;
import app.game.LevelLayout;
import app.game.SaveData;
import app.graphics.TextureSprite;
import app.logging.Logger;
import graphics.SpriteBatch;

/**
 * Loading, the stage map, the exit dialog, the back key, the country index, music and sound, the lost surface
 * and logging; the rules of the map's locks and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFlowTest {
    GameDriver d;

    GameDriver map() {
        // Also keeps the driver in d for the rest of the test.
        return d = new GameDriver().start().toMap();
    }

    /** Taps a level button of the world on view, where the map shows it now. */
    void tapLevel(int slot) {
        LevelLayout l = d.game.levelSelector;
        // Slot positions are in map coordinates. Adding minY and subtracting elapsed, the scroll
        // amount, gives where the slot shows now.
        d.touch(l.topSlots[slot].x, l.topSlots[slot].y + l.minY - l.elapsed);
    }

    /** Taps one of the map's bar buttons: 0 coin count, 1 and 2 world arrows, 3 stage label, 4 options. */
    void tapBar(int slot) {
        Burst b = d.game.levelSelector.bottomSlots[slot];
        d.touch(b.x, b.y);
    }

    void tapRegion(int id) {
        d.touch(d.game.hud.builder.events[id].screenX, d.game.hud.builder.events[id].screenY);
    }

    boolean playing(int track) {
        // Track 0 plays on the map and track 1 on a board, as the music test checks.
        return Assets2.musicTracks[track].isPlaying();
    }

    @Test
    public void launchLoadsAssetsSaveAndOpensMapWithMusic() {
        d = new GameDriver().start();
        assertEquals(0, d.game.screenState);
        d.toMap();
        assertEquals(1, d.game.screenState);
        assertTrue(Assets2.initialized);
        assertEquals(1000, GameActivity.saveData.getCoins());
        assertEquals(237, d.game.countryNames.length);
        assertEquals("com.jaltebex.solitaire", d.game.promoPackages[0]);
        assertEquals("Solitaire", d.game.promoNames[0]);
        assertTrue(playing(0));
        // A drawn frame must issue at least one draw call.
        int draws = app.testing.FakeGL.drawCalls;
        d.frames(1);
        assertTrue(app.testing.FakeGL.drawCalls > draws);
    }

    @Test
    public void stageMapShowsSavedStarsLocksWorldsAndScrolls() {
        // Writes a save before the activity starts, into the store GameActivity reads.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", 0);
        SaveData save = new SaveData(prefs, "savegame");
        for (int i = 0; i < 4; i++) {
            // Counters are null on a SaveData that has not been loaded, so each one is created
            // before its word is written.
            save.stageUnlocks[i] = new Counter();
        }
        save.stageUnlocks[0].count = 3 | 2 << 2 | 1 << 4; // levels 1-3 won with 3, 2 and 1 stars
        save.save();
        map();
        List<String> labels = new ArrayList<>();
        // Replaces the sprite that draws text, so every string drawn in the next frame is recorded
        // in order.
        Assets2.uiFrame = new TextureSprite(Assets2.uiTexture) {
            @Override
            public void drawText(SpriteBatch batch, String text, float x, float y, float scale) {
                labels.add(text);
                super.drawText(batch, text, x, y, scale);
            }
        };
        d.frames(1);
        assertEquals(save.stageUnlocks[0].count, d.game.worldStars[0].count);
        assertEquals(List.of("1", "2", "3", "4", "1000"), labels); // levels 1-4 open, 5 locked; coins
        tapLevel(4);
        assertEquals("This stage is locked.", d.game.toast.label);
        tapBar(3);
        // 3 + 2 + 1 = 6 stars won, out of 45: three for each of world 1's 15 levels.
        assertEquals("STAR - 6 / 45", d.game.toast.label);
        // Two right arrows reach world index 2 and one left arrow goes back to 1. The next two
        // left taps reach 0 and then stay at 0.
        tapBar(2);
        tapBar(2);
        assertEquals(2, d.game.levelSelector.matchCount);
        tapBar(1);
        assertEquals(1, d.game.levelSelector.matchCount);
        tapBar(1);
        tapBar(1);
        assertEquals(0, d.game.levelSelector.matchCount);
        // A drag up moves the map up with the finger, and the fling carries it on.
        LevelLayout l = d.game.levelSelector;
        float before = l.elapsed;
        d.drag(0, 100, 0, 0);
        assertTrue(l.elapsed > before + 90);
        float released = l.elapsed;
        d.frames(10);
        assertTrue(l.elapsed > released);
        // Opens level 4 (index 3), the first open level not yet won.
        tapLevel(3);
        assertEquals(2, d.game.screenState);
        assertEquals(3, d.game.levelSelector.level);
    }

    @Test
    public void exitDialogClosesOpensOtherAppAndExits() {
        map();
        HudLayout hud = d.game.hud;
        d.back();
        assertTrue(d.game.exitDialogOpen);
        // The close button dismisses the dialog without leaving.
        tapRegion(hud.closeButton);
        assertFalse(d.game.exitDialogOpen);
        d.back();
        tapRegion(hud.helpButton);
        d.frames(20);
        Intent store = shadowOf(d.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + d.game.promoPackages[d.game.promoIndex], store.getDataString());
        assertFalse(d.activity.isFinishing());
        // scorePanel confirms the exit; the activity is finishing after the next frames.
        tapRegion(hud.scorePanel);
        d.frames(20);
        assertTrue(d.activity.isFinishing());
    }

    @Test
    public void backKeyClosesTheTopPanelOfEachState() {
        map();
        // Bar slot 0, the coin count, opens the coin shop.
        tapBar(0);
        assertTrue(d.game.coinShopOpen);
        d.back();
        assertFalse(d.game.coinShopOpen);
        tapBar(4);
        assertTrue(d.game.optionsOpen);
        d.back();
        assertFalse(d.game.optionsOpen);
        // With nothing open on the map, back opens the exit dialog, and a second back closes it.
        d.back();
        assertTrue(d.game.exitDialogOpen);
        d.back();
        assertFalse(d.game.exitDialogOpen);
        tapLevel(0);
        assertEquals(2, d.game.screenState);
        // On a board, back opens the quit confirmation instead.
        d.back();
        assertTrue(d.game.quitConfirmOpen);
        d.back();
        assertFalse(d.game.quitConfirmOpen);
        // onStageEnd(1) moves to the level end (state 3); back from there returns to the map.
        d.game.onStageEnd(1);
        assertEquals(3, d.game.screenState);
        d.back();
        assertEquals(1, d.game.screenState);
    }

    @Test
    public void backKeyRoutingRules() {
        map();
        CookieGameScreen g = d.game;
        g.toggleCoinShop();
        g.toggleOptions();
        d.back();
        assertFalse("the coin shop closes first", g.coinShopOpen);
        assertTrue(g.optionsOpen);
        // This back closes options.
        d.back();
        g.toggleUpdatePanel();
        d.back();
        assertFalse("the update panel closes", g.updatePanelOpen);
        assertFalse(g.exitDialogOpen);
        d.back(); // closing the update panel opened options, as its code says
        assertFalse(g.optionsOpen);
        tapLevel(0);
        // On a board, the booster shop and the message dialog each close on back without opening
        // the quit confirmation.
        g.toggleBoosterShop();
        d.back();
        assertFalse("the booster shop closes", g.boosterShopOpen);
        g.toggleMessage();
        d.back();
        assertFalse("the message dialog closes", g.messageOpen);
        assertFalse(g.quitConfirmOpen);
        // With every goal at zero the board counts as won, so back no longer pauses it.
        for (int[] goal : g.board.tray.goals) {
            goal[1] = 0;
        }
        d.back();
        assertFalse("a won board has no pause", g.quitConfirmOpen);
        // Once finish() has run, back is ignored, so the coin shop stays open.
        d.activity.finish();
        g.toggleCoinShop();
        d.back();
        assertTrue("a finishing activity ignores the key", g.coinShopOpen);
    }

    @Test
    public void countryIndexFromSimNetworkOrLocale() {
        map();
        // no SIM, no network: the locale's country, named in the loaded list
        assertEquals("United States", d.game.countryNames[Assets2.emptyIcon.index]);
        // Robolectric's telephony shadow supplies the country codes that getCountryCode reads.
        ShadowTelephonyManager tm = shadowOf(d.activity.getSystemService(TelephonyManager.class));
        tm.setNetworkCountryIso("JP");
        assertEquals("jp", d.activity.getCountryCode());
        tm.setSimCountryIso("KR");
        // A SIM country wins over the network one, and both come back in lowercase.
        assertEquals("kr", d.activity.getCountryCode());
        tm.setSimCountryIso("");
        // With no SIM country and a CDMA phone the network country is not used, so the result is
        // null.
        tm.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertNull(d.activity.getCountryCode());
    }

    @Test
    public void musicFollowsStateAndEffectsFollowTheSetting() {
        map();
        assertTrue(playing(0));
        tapLevel(0);
        assertTrue(playing(1));
        // 40 frames let the map track finish its fade after the board opens.
        d.frames(40);
        assertFalse("the map track fades out", playing(0));
        d.game.onStageEnd(1);
        assertFalse(playing(1));
        d.back();
        assertTrue(playing(0));
        // Reads the SoundPool inside the click sound, and its shadow's list of played sounds, to
        // count clicks.
        SoundPool pool = ReflectionHelpers.getField(Assets2.clickSound, "soundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        int clicks = played.size();
        tapBar(3);
        assertEquals(clicks + 1, played.size());
        // With effects off, a tap on the stage label plays no click.
        GameActivity.saveData.effectSoundOn = false;
        tapBar(3);
        assertEquals(clicks + 1, played.size());
        // onPause stops the music.
        d.activity.onPause();
        assertFalse(playing(0));
    }

    @Test
    public void lostSurfaceReleasesAndReloadsTexturesAndResumesMusic() {
        map();
        d.activity.onPause();
        d.activity.onResume();
        GL10 gl = app.testing.FakeGL.create(); // the new surface's context
        d.activity.onSurfaceCreated(gl, null);
        d.activity.onSurfaceChanged(gl, d.view.getWidth(), d.view.getHeight());
        // Right after the new surface, both textures hold id 0; the next frame loads the map
        // texture again with a fresh id from the new context.
        assertEquals(0, (int) ReflectionHelpers.getField(Assets2.mapTexture, "textureId"));
        assertEquals(0, (int) ReflectionHelpers.getField(Assets2.boardTexture, "textureId"));
        assertTrue(playing(0));
        d.frames(1);
        assertTrue((int) ReflectionHelpers.getField(Assets2.mapTexture, "textureId") > 0);
    }

    @Test
    public void loggerWritesToTheAndroidLog() {
        ShadowLog.clear();
        Logger.debug("Up", "sent %s", 3);
        Logger.debugWithArgs("Up", "%s of %s", 1, 2);
        Logger.info("Up", "done");
        Logger.warn("Up", "slow %d", 7);
        Exception e = new Exception("x");
        Logger.error("Up", "failed", e);
        // Each call logs under its tag prefixed with "TransportRuntime.": five entries, in call
        // order.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TransportRuntime.Up");
        assertEquals(5, logs.size());
        assertEquals("sent 3", logs.get(0).msg);
        // debugWithArgs also logs at DEBUG.
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals("1 of 2", logs.get(1).msg);
        assertEquals(Log.INFO, logs.get(2).type);
        assertEquals("slow 7", logs.get(3).msg);
        assertEquals(Log.WARN, logs.get(3).type);
        assertEquals(Log.ERROR, logs.get(4).type);
        // error passes the exception through as the entry's throwable.
        assertEquals(e, logs.get(4).throwable);
    }

    @Test
    public void mapLocksAndStarPackingRules() {
        map();
        CookieGameScreen g = d.game;
        assertTrue(g.isLevelUnlocked(0, 0));
        assertFalse(g.isLevelUnlocked(0, 1));
        // With only level 1 open, getStageIndex gives 0.
        assertEquals(0, g.getStageIndex());
        // With these thresholds a score of 0 gives 1 star, 100 gives 2 and 200 gives 3, as the win
        // calls below use.
        g.board.thresholds = new int[] {0, 100, 200, 300};
        win(g, 0, 200); // level 1, 3 stars
        win(g, 1, 0); // level 2, 1 star
        win(g, 0, 0); // a worse replay keeps 3
        // Level 1's 3 stars sit in bits 0-1 and level 2's 1 star in bits 2-3: 3 | 4 = 7.
        assertEquals(3 | 1 << 2, g.worldStars[0].count);
        assertEquals(g.worldStars[0].count, GameActivity.saveData.stageUnlocks[0].count);
        assertTrue(g.isLevelUnlocked(0, 2));
        assertFalse(g.isLevelUnlocked(0, 3));
        assertEquals(2 * 15, g.getStageIndex()); // level 3 of world 1, as level * 15 + world
        assertFalse(g.isLevelUnlocked(1, 0));
        win(g, 14, 100); // level 15, 2 stars, opens world 2
        // Level 15 sits in bits 28-29, so shifting by 28 reads its 2 stars.
        assertEquals(2, g.worldStars[0].count >>> 28);
        assertTrue(g.isLevelUnlocked(1, 0));
        assertFalse(g.isLevelUnlocked(1, 1));
        win(g, 59, 200); // the last level, packed at the top of world 4
        assertEquals(3 << 28, g.worldStars[3].count);
        for (int w = 0; w < 4; w++) {
            // (1 << 30) - 1 sets all 30 bits, so every level has 3 stars and no stage is left,
            // which gives -1.
            g.worldStars[w].count = (1 << 30) - 1;
        }
        assertEquals(-1, g.getStageIndex());
    }

    void win(CookieGameScreen g, int level, int score) {
        g.levelSelector.level = level;
        // The world follows from the level, at 15 levels a world.
        g.levelSelector.matchCount = level / 15;
        g.board.scorePoints = score;
        // onStageEnd(0) ends the level as a win, scored by the scorePoints set above.
        g.onStageEnd(0);
    }
}
