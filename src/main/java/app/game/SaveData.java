/*
 * Keeps the player's coin, booster, retry and stage star counts plus the music and sound switches.
 * It persists them as one encrypted JSON string in SharedPreferences under the key passed to the
 * constructor. The constructor loads that string right away, and save() refreshes the labels and
 * writes it back. Numeric fields hold the real value plus GameActivity.saveOffset. The getters and
 * toString subtract the offset, and load adds it back after reading, so the stored JSON holds the
 * counts the player sees.
 */
package app.game;

import android.content.SharedPreferences;

import com.jaltebex.sweetcookiesaga.GameActivity;

import app.effects.Counter;
import app.effects.ItemBank;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {
	public int coins;
	public int totalCoins;
	/**
	 * Indices 0 to 2 pair with the iBooster1Num to iBooster3Num keys; any other type throws
	 * ArrayIndexOutOfBoundsException in the booster methods.
	 */
	public int[] boosterCounts = new int[3];
	public String[] boosterLabels = new String[3];
	public int retryCount;
	/**
	 * Stays all null until load reads a version 1.0 save, which creates all four Counters.
	 * toString writes entries only up to the first null slot, so a fresh install saves none.
	 */
	public final Counter[] stageUnlocks = new Counter[4];

	public boolean musicOn;
	public boolean effectSoundOn;
	private final SharedPreferences settings;
	private final String saveDataKey;

	public SaveData(SharedPreferences settings, String saveDataKey) {
		this.settings = settings;
		this.saveDataKey = saveDataKey;
		new ItemBank();
		load(settings.getString(saveDataKey, ""));
	}

	/**
	 * The raw value already carries the offset, so plain amounts are added directly. With offset
	 * k, adding 50 to a raw k+1000 gives k+1050, and getCoins returns 1050.
	 */
	public void addCoins(int val) {
		coins += val;
	}

	public void spendCoins(int val) {
		coins -= val;
	}

	public void addBooster(int type, int val) {
		boosterCounts[type] += val;
	}

	public int getCoins() {
		return coins - GameActivity.saveOffset;
	}

	public int getRetryCount() {
		return retryCount - GameActivity.saveOffset;		
	}

	public void updateRetry(boolean up) {
		if (up) {
			retryCount++;
		} else {
			// Resetting to the bare offset makes getRetryCount report 0.
			retryCount = GameActivity.saveOffset + 0;
		}
	}

	public int getBoosterCount(int type) {
		return boosterCounts[type] - GameActivity.saveOffset;
	}

	public void useBooster(int type) {
		// The raw value includes the offset, so a count of 0 as shown to the player is the bare
		// offset.
		if (boosterCounts[type] > GameActivity.saveOffset) {
			boosterCounts[type]--;
		}
	}

	public void save() {
		updateLabels();
		save(settings, saveDataKey);
	}

	public void save(SharedPreferences settings, String saveDataKey) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(saveDataKey, this.toString());
		// commit writes to storage synchronously on the calling thread before returning.
		editor.commit();
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("version", "1.0");
			json.put("bMusic", musicOn);
			json.put("bEffectSound", effectSoundOn);
			json.put("iCoinNum", coins-GameActivity.saveOffset);
			json.put("iTotalCoinNum", totalCoins-GameActivity.saveOffset);
			json.put("iBooster1Num", boosterCounts[0]-GameActivity.saveOffset);
			json.put("iBooster2Num", boosterCounts[1]-GameActivity.saveOffset);
			json.put("iBooster3Num", boosterCounts[2]-GameActivity.saveOffset);
			json.put("iRetryNum", retryCount-GameActivity.saveOffset);

			for (int i = 0; i < 4; i++) {
				if (stageUnlocks[i] == null) {
					break;
				}
				JSONObject stageunlock = new JSONObject();
				stageunlock.put("iStarNum", stageUnlocks[i].count);
				json.put("stageunlock" + i, stageunlock);
			}

			// load decrypts with the same key string. If one changes without the other, existing
			// saves no longer decrypt and load falls back to defaults.
			return CryptoUtil.encrypt("6034", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		} catch (Exception e) {
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}

	public void resetDefaults() {
		coins = GameActivity.saveOffset+1000;
		totalCoins = GameActivity.saveOffset+0;

		boosterCounts[0] = GameActivity.saveOffset+3;
		boosterCounts[1] = GameActivity.saveOffset+1;
		boosterCounts[2] = GameActivity.saveOffset+1;

		retryCount = GameActivity.saveOffset+0;
		effectSoundOn = true;
		musicOn = true;
	}

	public void load(String jsonStr) {

		// Resetting first means any field a failed or partial load never reaches keeps its default
		// value.
		resetDefaults();

		if (jsonStr == null || jsonStr.trim().equals("")) {
			return;
		}
		String decryptStr;
		try {
			decryptStr = CryptoUtil.decrypt("6034", jsonStr);
		} catch (Exception e) {
			// undecryptable save data keeps the defaults
			return;
		}
		if (decryptStr == null || decryptStr.trim().equals("")) {
			return;
		}
		try {
			// check the version
			JSONObject json = new JSONObject(decryptStr);
			String version = json.getString("version");

			// Any other version throws a RuntimeException, which the JSONException handler below
			// does not catch, so it propagates out of load and out of the constructor.
			if (version.equals("1.0")) {
				musicOn = json.getBoolean("bMusic");
				effectSoundOn = json.getBoolean("bEffectSound");
				coins = json.getInt("iCoinNum")+GameActivity.saveOffset;
				totalCoins = json.getInt("iTotalCoinNum")+GameActivity.saveOffset;
				boosterCounts[0] = json.getInt("iBooster1Num")+GameActivity.saveOffset;
				boosterCounts[1] = json.getInt("iBooster2Num")+GameActivity.saveOffset;
				boosterCounts[2] = json.getInt("iBooster3Num")+GameActivity.saveOffset;
				retryCount = json.getInt("iRetryNum")+GameActivity.saveOffset;

				// All four Counters must exist before the next loop assigns their count fields.
				for (int i = 0; i < 4; i++) {
					if (stageUnlocks[i] == null) {
						stageUnlocks[i] = new Counter();
					}
				}
				for (int i = 0; i < 4; i++) {
					JSONObject stageunlock = json.getJSONObject("stageunlock" + i);
					stageUnlocks[i].count = stageunlock.getInt("iStarNum");
				}
			} else {
				throw new RuntimeException("UnExpected look format : " + version);
			}
		} catch (JSONException e) {
			// malformed save data keeps whatever was read before the error
		}
	}

	/**
	 * Fills boosterLabels with the counts shown to the player, with the offset already removed by
	 * getBoosterCount.
	 */
	public void updateLabels() {

		String coinStr = String.valueOf(getCoins());
		boosterLabels[0] = String.valueOf(getBoosterCount(0));
		boosterLabels[1] = String.valueOf(getBoosterCount(1));
		boosterLabels[2] = String.valueOf(getBoosterCount(2));

	}
}
