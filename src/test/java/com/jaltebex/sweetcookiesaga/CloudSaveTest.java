/*
 * Checks persistence around GameActivity: the encrypted save under "savegame", a Firestore
 * document at users/<account id>, leaderboard scores and achievements. Static collections on
 * FirebaseFirestore, LeaderboardsClient and AchievementsClient hold what the activity writes.
 * reset() clears them and signs out before each test. Uploads happen on a later game tick, so
 * tests set a request flag on the game and call tick() before reading those collections.
 */
package com.jaltebex.sweetcookiesaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.effects.Assets2;
import app.game.CryptoUtil;
import app.game.SaveData;

/** Local save, cloud save, leaderboard, achievements; the cloud-restore rule. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
    GameDriver d;

    @Before
    public void reset() {
        // Signs out first, so each test starts with no account.
        new GoogleSignInClient().signOut();
        FirebaseFirestore.documents.clear();
        LeaderboardsClient.scores.clear();
        AchievementsClient.unlocked.clear();
        Assets2.emptyIcon.setPlayerInfo("", "", null);
    }

    void signIn() {
        // Delivers a successful result with the account id p1 under request code 9001; p1 then
        // names the users/p1 document.
        d.activity.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "p1"));
    }

    /** Runs frames past the next gameTick (every 300 ms). */
    void tick() {
        // 20 frames of about 1/60 s each come to 333 ms of looper time, past the 300 ms tick.
        d.frames(20);
    }

    /**
     * Cloud document: music on, sound off, booster 1 at 7, and stage i's iStarNum from words[i].
     * Numbers are Long, the type Firestore returns for integers.
     */
    static Map<String, Object> cloud(long coins, long... words) {
        Map<String, Object> m = new HashMap<>();
        m.put("bMusic", true);
        m.put("bEffectSound", false);
        m.put("iCoinNum", coins);
        m.put("iTotalCoinNum", 0L);
        m.put("iBooster1Num", 7L);
        m.put("iBooster2Num", 0L);
        m.put("iBooster3Num", 0L);
        m.put("iRetryNum", 0L);
        m.put("LastConnectTime", Timestamp.now());
        for (int i = 0; i < 4; i++) {
            m.put("stageunlock" + i, new HashMap<>(Map.of("iStarNum", words[i])));
        }
        return m;
    }

    @Test
    public void localSaveLoadsAtStartAndIsWrittenOnChange() throws Exception {
        // Level 1 with 3 stars and level 2 with 1 star in world 1: packed 2 bits a level.
        String json = "{\"version\":\"1.0\",\"bMusic\":false,\"bEffectSound\":true,\"iCoinNum\":777,"
                + "\"iTotalCoinNum\":0,\"iBooster1Num\":5,\"iBooster2Num\":0,\"iBooster3Num\":2,\"iRetryNum\":0,"
                + "\"stageunlock0\":{\"iStarNum\":7},\"stageunlock1\":{\"iStarNum\":0},"
                + "\"stageunlock2\":{\"iStarNum\":0},\"stageunlock3\":{\"iStarNum\":0}}";
        // Writes the encrypted save into the GameActivity preferences before the activity starts,
        // so the load at start sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", 0).edit()
                .putString("savegame", CryptoUtil.encrypt("6034", json)).commit();
        d = new GameDriver().start().toMap();
        SaveData s = GameActivity.saveData;
        assertEquals(777, s.getCoins());
        assertEquals(5, s.getBoosterCount(0));
        assertFalse(s.musicOn);
        assertEquals(7, d.game.worldStars[0].count);
        // Wins on levels 1 and 2 open level 3 (index 2) but not level 4.
        assertTrue(d.game.isLevelUnlocked(0, 2));
        assertFalse(d.game.isLevelUnlocked(0, 3));

        s.addCoins(23);
        // The flag asks the next tick to write the save; 777 + 23 = 800 is then read back.
        d.game.cloudSaveRequested = true;
        tick();
        // getPreferences uses the activity's class name, so this is the same "GameActivity" store
        // the test wrote before start.
        SaveData reread = new SaveData(d.activity.getPreferences(0), "savegame");
        assertEquals(800, reread.getCoins());
        assertEquals(7, reread.stageUnlocks[0].count);
    }

    @Test
    public void signInUploadsProfileThenUploadsOnChange() {
        d = new GameDriver().start().toMap();
        // Sign-in uploads the profile at once, with no tick needed.
        signIn();
        Map<String, Object> doc = FirebaseFirestore.documents.get("users/p1");
        assertEquals("p1", doc.get("Name"));
        assertEquals("Android", doc.get("Os"));
        assertTrue(doc.get("LastConnectTime") instanceof Timestamp);
        // The default 1000 coins arrive as a Long.
        assertEquals(1000L, doc.get("iCoinNum"));

        GameActivity.saveData.addCoins(250);
        d.game.cloudSaveRequested = true;
        tick();
        assertEquals(1250L, FirebaseFirestore.documents.get("users/p1").get("iCoinNum"));
    }

    @Test
    public void cloudRestoresOnlyWhenItHasAtLeastAsManyStars() {
        d = new GameDriver().start().toMap();
        // Cloud ahead at sign-in: level 1 with 3 stars, restored through loadCloudSave.
        FirebaseFirestore.documents.put("users/p1", cloud(4321, 3, 0, 0, 0));
        signIn();
        // Coins and booster 0 come from the cloud map: 4321 and 7.
        assertEquals(4321, GameActivity.saveData.getCoins());
        assertEquals(7, GameActivity.saveData.getBoosterCount(0));
        assertEquals(3, d.game.worldStars[0].count);
        // Cloud behind (1 star against 3): the local save stays.
        d.activity.restoreIfCloudAhead(cloud(5, 1, 0, 0, 0));
        assertEquals(4321, GameActivity.saveData.getCoins());
        assertEquals(3, d.game.worldStars[0].count);
        // Cloud level with the local stars: restored.
        d.activity.restoreIfCloudAhead(cloud(6, 3, 0, 0, 0));
        assertEquals(6, GameActivity.saveData.getCoins());
    }

    @Test
    public void levelWinSubmitsStarTotalAndUnlocksAchievements() {
        d = new GameDriver().start().toMap();
        signIn();
        d.frames(10);
        // Opens level 1 from the map at the same point BoardPlayTest's setUp uses.
        d.touch(-143, 217);
        d.frames(40);
        // onStageEnd(0) ends level 1 as a win. With the score still 0 that is 1 star, which
        // becomes the leaderboard total.
        d.game.onStageEnd(0);
        tick();
        assertEquals(Long.valueOf(1),
                LeaderboardsClient.scores.get(d.activity.getString(R.string.leaderboard_number_of_stars)));
        assertTrue(AchievementsClient.unlocked.contains(
                d.activity.getString(R.string.achievement_first_tutorial_clear)));
        // One cleared level is not enough for the 15-level achievement.
        assertFalse(AchievementsClient.unlocked.contains(d.activity.getString(R.string.achievement_15_stage_clear)));
    }

    /** Star words pack 2 bits a level: the leaderboard gets their sum, achievements count cleared levels. */
    @Test
    public void starWordsDriveStarTotalAndAchievements() {
        d = new GameDriver().start().toMap();
        signIn();
        String board = d.activity.getString(R.string.leaderboard_number_of_stars);
        // World 1 cleared with 2 stars a level (0b10 x 15): 30 stars, 15 levels.
        setWords(0x2AAAAAAA, 0, 0, 0);
        // Sets both request flags so that the one tick submits the total and checks achievements.
        d.game.submitScoreRequested = true;
        d.game.unlockAchievementsRequested = true;
        tick();
        assertEquals(Long.valueOf(30), LeaderboardsClient.scores.get(board));
        assertTrue(AchievementsClient.unlocked.contains(d.activity.getString(R.string.achievement_15_stage_clear)));
        assertFalse(AchievementsClient.unlocked.contains(d.activity.getString(R.string.achievement_30_stage_clear)));
        // All 60 levels with 3 stars: 180 stars and the last achievement.
        setWords(0x3FFFFFFF, 0x3FFFFFFF, 0x3FFFFFFF, 0x3FFFFFFF);
        d.game.submitScoreRequested = true;
        d.game.unlockAchievementsRequested = true;
        tick();
        assertEquals(Long.valueOf(180), LeaderboardsClient.scores.get(board));
        assertTrue(AchievementsClient.unlocked.contains(d.activity.getString(R.string.achievement_60_stage_clear)));
    }

    /**
     * Writes the four star words into the save's counters, then calls copyProgress before the next
     * tick reads them.
     */
    void setWords(int... words) {
        for (int i = 0; i < 4; i++) {
            GameActivity.saveData.stageUnlocks[i].count = words[i];
        }
        d.game.copyProgress();
    }
}
