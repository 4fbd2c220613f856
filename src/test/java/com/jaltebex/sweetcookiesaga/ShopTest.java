package com.jaltebex.sweetcookiesaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.effects.Board;
import app.effects.Burst;
import app.game.SaveData;
import app.game.TouchEvent;

/** Boosters on the board, the booster shop, the coin shop, the options panel and the update panel. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    static final String PACKAGE = "com.jaltebex.sweetcookiesaga";
    static final String SKU = "jaltebex.sweetcookiesaga.coin";
    GameDriver d;

    @Before
    public void reset() {
        // Billing products and purchases, the SKU map and the remote version are static, so
        // without this they would carry from one test into the next. Every test also starts signed
        // out.
        BillingClient.resetForTest();
        GameActivity.skuDetailsMap.clear();
        FirebaseRemoteConfig.setValueForTest("app_vercode", 0);
        GoogleSignIn.getClient(null, null).signOut();
    }

    @After
    public void clear() {
        // Run again after each test so state left by the last one does not reach other test
        // classes.
        reset();
    }

    void toBoard() {
        d = new GameDriver().start().toMap();
        d.frames(10);
        d.touch(-143, 217);
        // Bounded at 300 frames so a slide that never ends fails on the assert below instead of
        // hanging.
        for (int i = 0; i < 300 && d.game.board.slideActive; i++) {
            d.frames(1);
        }
        assertEquals(2, d.game.screenState);
    }

    void tap(Burst b) {
        d.touch(b.x, b.y);
    }

    /** Opens a panel by a tap and lets it slide into place. */
    void open(Burst b) {
        tap(b);
        d.frames(45);
    }

    SaveData save() {
        return GameActivity.saveData;
    }

    void signIn() {
        // Stands in for the account picker's answer. 9001 is the request code the options test
        // sees sign-in start with.
        d.activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "p1"));
        d.frames(20);
    }

    /** Boosters: an owned booster is armed and spent on a cell; one not owned opens the booster shop at it. */
    @Test
    public void boosterOnBoard() {
        toBoard();
        Board b = d.game.board;
        // Booster 0 is owned, so the tap arms it (toolMode 0) instead of opening the shop.
        tap(b.indicators[0]);
        assertEquals(0, b.toolMode);
        d.touch(0, Board.boardOffsetY); // the middle cell
        // 200 frames let the booster's effect play out and score before the checks.
        d.frames(200);
        assertEquals(2, save().getBoosterCount(0));
        assertTrue(b.scorePoints > 0);
        assertEquals(-1, b.toolMode);

        // Spends the one booster 1 owned at the start, leaving 0. The shop test below buys one and
        // gets back to exactly 1.
        save().useBooster(1);
        tap(b.indicators[1]);
        assertTrue(d.game.boosterShopOpen);
        assertEquals(1, d.game.boosterShop.selectedIndex);
        assertEquals(-1, b.toolMode);
    }

    /** The booster shop sells for coins; with too few coins a message leads to the coin shop. */
    @Test
    public void boosterShop() {
        toBoard();
        save().useBooster(1);
        open(d.game.board.indicators[1]);
        Burst[] rows = d.game.boosterShop.items;
        tap(rows[2]); // 1 booster for 729
        assertEquals(1, save().getBoosterCount(1));
        assertEquals(1000 - 729, save().getCoins());

        tap(rows[3]); // 3 boosters for 1857: too few coins
        assertFalse(d.game.boosterShopOpen);
        assertTrue(d.game.messageOpen);
        // A purchase the coins cannot cover takes no coins.
        assertEquals(271, save().getCoins());
        // Lets the message slide in before its button is tapped.
        d.frames(45);
        tap(d.game.messageDialog.buttons[1]);
        assertFalse(d.game.messageOpen);
        assertTrue(d.game.coinShopOpen);
    }

    /** The coin shop and the row -> product mapping: an unpaid flow grants nothing; each paid row adds its amount. */
    @Test
    public void coinShop() {
        // Product ids are SKU plus the coin amount. The stub reports only products registered
        // here.
        for (String[] p : new String[][] {{"1000", "$0.99"}, {"5500", "$4.99"}, {"12000", "$9.99"}, {"55000", "$39.99"}}) {
            BillingClient.addProductForTest(SKU + p[0], p[1]);
        }
        d = new GameDriver().start().toMap();
        // Filled while the game starts, from the products registered above.
        assertEquals("$4.99", GameActivity.skuDetailsMap.get(SKU + "5500").getPrice());
        signIn();
        open(d.game.levelSelector.bottomSlots[0]);
        assertTrue(d.game.coinShopOpen);
        Burst[] rows = d.game.coinShopButtons.bursts;
        // No paid flow is armed, so the stub cancels and no coins are added.
        tap(rows[2]);
        d.frames(20);
        assertEquals(1000, save().getCoins());
        assertEquals("User Purchase Cancel 2", d.game.toast.label);

        // Rows are not in SKU order, and row 1 sells 55000. After all four rows, coins are 1000 +
        // 73500 = 74500.
        int[] amounts = {55000, 1000, 5500, 12000}; // the amounts drawn on rows 1..4
        int coins = 1000;
        for (int i = 1; i <= 4; i++) {
            // This pays only the next flow, so it is armed again before every tap.
            BillingClient.payNextFlowForTest();
            tap(rows[i]);
            d.frames(20);
            coins += amounts[i - 1];
            assertEquals("row " + i, coins, save().getCoins());
        }
    }

    /** Options: sound, music, Google Play sign in and out, leaderboard, achievements, close. */
    @Test
    public void options() {
        d = new GameDriver().start().toMap();
        open(d.game.levelSelector.bottomSlots[4]);
        assertTrue(d.game.optionsOpen);
        Burst[] b = d.game.optionsButtons.bursts;
        // Both start on, and one tap each turns them off.
        tap(b[1]);
        tap(b[2]);
        assertFalse(save().effectSoundOn);
        assertFalse(save().musicOn);

        ShadowActivity shadow = shadowOf(d.activity);
        // When signed out, b[3] starts sign-in for a result. When signed in (below), it signs out
        // and starts nothing.
        tap(b[3]);
        d.frames(20);
        // getNextStartedActivityForResult takes the start off Robolectric's queue, so each later
        // check sees only newer starts.
        assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);
        signIn();
        tap(b[4]);
        d.frames(20);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, shadow.getNextStartedActivityForResult().intent.getAction());
        tap(b[5]);
        d.frames(20);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadow.getNextStartedActivityForResult().intent.getAction());
        tap(b[3]);
        d.frames(20);
        assertNull(GoogleSignIn.getLastSignedInAccount(d.activity));
        assertNull(shadow.getNextStartedActivityForResult());

        tap(b[0]);
        assertFalse(d.game.optionsOpen);
    }

    /** A newer remote version opens the update panel; its button opens the store page. */
    @Test
    public void updatePanel() {
        d = new GameDriver().start().toMap();
        // 17 has to be above the app's own version code for the panel to open.
        FirebaseRemoteConfig.setValueForTest("app_vercode", 17);
        d.activity.fetchRemoteConfig();
        d.frames(20);
        assertTrue(d.game.updatePanelOpen);
        // The button's position is read from its touch event rather than fixed coordinates.
        TouchEvent go = d.game.hud.builder.events[d.game.hud.titleBanner];
        d.touch(go.screenX, go.screenY);
        d.frames(20);
        Intent store = shadowOf(d.activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
    }

    /** Booster prices: each booster's four rows grant 18, 1, 3, 9 for the price drawn; exact coins afford it. */
    @Test
    public void boosterPrices() {
        // Buying needs no board or map, only the started game.
        d = new GameDriver().start();
        int[] amounts = {18, 1, 3, 9};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                // Prices are read from the drawn labels, which must therefore be plain integers.
                int price = Integer.parseInt(d.game.boosterShop.labels[i][j]);
                int before = save().getBoosterCount(i);
                // The stored field holds coins plus saveOffset, so getCoins() reads one less than
                // the price. For a price of 729 it reads 728, addCoins(1) makes 729, and buying
                // leaves 0.
                save().coins = price + GameActivity.saveOffset - 1;
                assertFalse(d.game.canAfford(i, j));
                save().addCoins(1);
                assertTrue(d.game.canAfford(i, j));
                d.game.buyBooster(i, j);
                assertEquals(0, save().getCoins());
                assertEquals(before + amounts[j], save().getBoosterCount(i));
            }
        }
    }
}
