/*
 * Exercises SaveData against Robolectric SharedPreferences. A save that has never been written
 * reports its defaults. Changes survive save() and a reload, stored as uppercase hex that
 * CryptoUtil decrypts to JSON under the key "6034". Corrupt or mismatched input leaves the
 * defaults, or a partial read when the input stops part way. Each test builds a new SaveData after
 * writing, so the constructor is what reads the stored string.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The save's rules: the round trip through CryptoUtil, its defaults, and bad input. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
    /**
     * Store named "t", opened in private mode (0); every case writes under the key "k".
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", 0);

    /**
     * commit() writes synchronously, so the SaveData built on the next line reads exactly this
     * string.
     */
    SaveData loadFrom(String stored) {
        prefs.edit().putString("k", stored).commit();
        return new SaveData(prefs, "k");
    }

    static void assertDefaults(SaveData s) {
        assertEquals(1000, s.getCoins());
        assertEquals(3, s.getBoosterCount(0));
        assertEquals(1, s.getBoosterCount(1));
        assertEquals(1, s.getBoosterCount(2));
        assertEquals(0, s.getRetryCount());
        assertTrue(s.musicOn && s.effectSoundOn);
    }

    /**
     * Builds plain save JSON with the given version and only the entries stageunlock0 to
     * stageunlock(stages-1), where stage i holds the star word 5 + i. With stages 2, stageunlock2
     * and stageunlock3 are absent.
     */
    static String json(String version, int stages) throws Exception {
        JSONObject o = new JSONObject().put("version", version).put("bMusic", false).put("bEffectSound", true)
                .put("iCoinNum", 42).put("iTotalCoinNum", 0).put("iBooster1Num", 9).put("iBooster2Num", 0)
                .put("iBooster3Num", 0).put("iRetryNum", 2);
        for (int i = 0; i < stages; i++) {
            o.put("stageunlock" + i, new JSONObject().put("iStarNum", 5 + i));
        }
        return o.toString();
    }

    @Test
    public void roundTripKeepsCountsAndStarWordsEncrypted() throws Exception {
        SaveData s = new SaveData(prefs, "k");
        assertDefaults(s);
        // Before any save the stage counters are null, so the test saves and reloads before
        // writing into them.
        assertNull(s.stageUnlocks[0]);
        s.save();
        s = new SaveData(prefs, "k");
        // 1000 - 300 leaves 700 coins.
        s.addCoins(-300);
        // Booster 2 goes from its default 1 to 5. Booster 0 goes from 3 to 2. The two uses of
        // booster 1 take it from 1 to 0 and then leave it at 0.
        s.addBooster(2, 4);
        s.useBooster(0);
        s.useBooster(1);
        s.useBooster(1); // none left: stays at 0
        // The retry count goes from 0 to 1.
        s.updateRetry(true);
        s.musicOn = false;
        // Star words: 2 bits a level, all 15 levels with 3 stars fill 30 bits.
        int[] words = {0x3FFFFFFF, 0b1011, 1, 0};
        // One full world, then a partial word (0b1011 is 3 stars at level 1 and 2 stars at level
        // 2), then a single 1-star level, then zero.
        for (int i = 0; i < 4; i++) {
            s.stageUnlocks[i].count = words[i];
        }
        s.save();

        String stored = prefs.getString("k", "");
        // The stored form is hex digits only, not readable JSON.
        assertTrue(stored.matches("[0-9A-F]+"));
        // Decrypting with the same key gives back the JSON whose iCoinNum and
        // stageunlockN/iStarNum hold the values set above.
        JSONObject plain = new JSONObject(CryptoUtil.decrypt("6034", stored));
        assertEquals(700, plain.getInt("iCoinNum"));
        assertEquals(0b1011, plain.getJSONObject("stageunlock1").getInt("iStarNum"));

        SaveData r = new SaveData(prefs, "k");
        assertEquals(700, r.getCoins());
        assertEquals(2, r.getBoosterCount(0));
        assertEquals(0, r.getBoosterCount(1));
        assertEquals(5, r.getBoosterCount(2));
        assertEquals(1, r.getRetryCount());
        assertFalse(r.musicOn);
        for (int i = 0; i < 4; i++) {
            assertEquals(words[i], r.stageUnlocks[i].count);
        }
    }

    @Test
    public void badInputKeepsDefaultsOrWhatWasRead() throws Exception {
        // Empty text, non-hex text, arbitrary hex, JSON encrypted under another key, and
        // unparseable JSON under the right key all leave every default.
        assertDefaults(loadFrom(""));
        assertDefaults(loadFrom("not hex"));
        assertDefaults(loadFrom("0123456789ABCDEF"));
        assertDefaults(loadFrom(CryptoUtil.encrypt("wrong key", json("1.0", 4))));
        assertDefaults(loadFrom(CryptoUtil.encrypt("6034", "{broken")));
        // A missing stage entry stops the load there: what came before it stays read.
        SaveData partial = loadFrom(CryptoUtil.encrypt("6034", json("1.0", 2)));
        // Fields read before the missing entry are kept: 42 coins and stage 1's word 5 + 1 = 6.
        // Stage 2 was never reached, so it stays at 0.
        assertEquals(42, partial.getCoins());
        assertEquals(6, partial.stageUnlocks[1].count);
        assertEquals(0, partial.stageUnlocks[2].count);
        // An unknown version is an error out of the constructor.
        assertThrows(RuntimeException.class, () -> loadFrom(CryptoUtil.encrypt("6034", json("2.0", 4))));
    }
}
