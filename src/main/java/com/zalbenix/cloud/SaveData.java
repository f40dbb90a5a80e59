package com.zalbenix.cloud;

import android.content.SharedPreferences;

import com.zalbenix.blockpin.Counter;
import com.zalbenix.blockpin.GameActivity;
import com.google.android.gms.games.snapshot.Snapshot;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {
	
	public Snapshot snapshot;
	
	public int maxRank;
	public int rating;
	public int lives;
	public boolean musicOn;
	public boolean effectSoundOn;
	public long lifeRecoveryTime;
	
	public boolean firstGame;
	
	public int wins;
	public int losses;
	public int draws;
	public int winStreak;
	public int loseStreak;
	public int minusRating;
	
	public int level;
	public float scale;
	
	public int totalGoldBlocks;
	public int goldBlocks;
	public String goldText;
	
	public final Counter stages[] = new Counter[8];
	
	public String jsonCache = null;
	
	/** Constructor
	 * @param preferences shared preference object to store save data
	 * @param key id name of this save data
	 */
	public SaveData(SharedPreferences preferences, String key) {
		firstGame = true;
		String jsonData = preferences.getString(key, "");
		loadFromJson(jsonData);
	}
	
	/** Constructor
	 * @param encryptedData encrypted save data
	 */
	public SaveData(byte [] encryptedData) {
		if (encryptedData != null) {
			String jsonData = new String(encryptedData);			
			loadFromJson(jsonData);
		} else {
			setDefaults();
		}
		
	}
	
	
	/** Constructor
	 */
	public SaveData() {
		setDefaults();
	}
	
	/** Rating without the in-memory offset
	 * @return rating
	 */
	public int getRating() {
		return rating - GameActivity.sessionId;
	}
	
	/** save game data to shared preference
	 * @param pref preference of game
	 * @param key key id of this data
	 */
	public void saveTo(SharedPreferences pref, String key) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, this.toString());
		editor.commit();
	}
	
	/** Loads save data from the given encrypted JSON string.
	 * Data that is not read keeps its default value.
	 * @param jsonData encrypted JSON string
	 */
	public void loadFromJson(String jsonData) {
		setDefaults();
		if (jsonData == null || jsonData.trim().equals(""))
			return; // nothing to load
		String json;
		try {
			json = AesCipher.decrypt("6034", jsonData); 
		} catch (Exception e) {
			return;
		}

		if (json == null || json.trim().equals(""))
			return;

		JSONObject saveObject;
		try {
			saveObject = new JSONObject(json);
		} catch (JSONException e) {
			return;
		}
		JSONObject node = null;

		try {

			String version = saveObject.getString("version");
			if (!version.equals("1.0")) {
				throw new RuntimeException("UnExpected look format : " + version);
			}

			musicOn = saveObject.getBoolean("bMusic");
			rating = saveObject.getInt("iRating") + GameActivity.sessionId;
			effectSoundOn = saveObject.getBoolean("bEffectSound");
			lives = saveObject.getInt("iLifes");
			lifeRecoveryTime = saveObject.getLong("lLiferecoveryMTime");
			maxRank = saveObject.getInt("iMaxRank");
			firstGame = saveObject.getBoolean("bFirstGame");
			minusRating = saveObject.getInt("iMinusRating");
			wins = saveObject.getInt("iWin");
			losses = saveObject.getInt("iLose");
			winStreak = saveObject.getInt("iWinStreak");
			loseStreak = saveObject.getInt("iLoseStreak");
			draws = saveObject.getInt("iDraw");
			goldBlocks = saveObject.getInt("iGoldblockNum") + GameActivity.sessionId;
			updateGoldText();
			totalGoldBlocks = saveObject.getInt("iTotalGoldblockNum");
			
			for (int k = 0; k < stages.length; ++k) {
				stages[k] = new Counter();
				node = saveObject.getJSONObject("stageunlock"+k);
				stages[k].value = node.getInt("iNum");
			}

		} catch (JSONException e) {			
		} catch (NumberFormatException e) {
		} catch (Exception e ) {
		}
	}
	
	/** The NUMBER of goldblocks from all play
	 * @return gold blocks count
	 */
	public int getGoldBlocks() {
		return goldBlocks - GameActivity.sessionId;
	}


	/** Percentage of wins among all games played
	 * @return percentage of wins, 0 before any game
	 */
	public float getWinRate() {
		if (getGamesPlayed() == 0)
			return 0.0f;
		return (float)wins / getGamesPlayed() * 100.0f;
	}
	
	/** Total number of games played
	 * @return total number of games
	 */
	public int getGamesPlayed() {
		return wins + losses + draws;
	}

	/** Update the text of the gold block count
	 */
	public void updateGoldText() {
		goldText = String.valueOf(getGoldBlocks());
	}
	
	/**  Sets default values.
	 */
	public void setDefaults() {
		maxRank = -1;
		rating = 800 + GameActivity.sessionId;
		lives = 10;
		minusRating = 0;
		musicOn = true;
		effectSoundOn = true;
		wins = 0;
		losses = 0;
		winStreak = 0;
		loseStreak = 0;
		level = 1;
		scale = 0;
		goldBlocks = 10 + GameActivity.sessionId;
		totalGoldBlocks = 0; 
		updateGoldText();		
		for (int k = 0; k < stages.length; ++k)
			stages[k] = new Counter();
	}

	/* (non-Javadoc)
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		try {

			JSONObject saveObject = new JSONObject();
			saveObject.put("version", "1.0");

			saveObject.put("bMusic", musicOn);
			saveObject.put("bEffectSound", effectSoundOn);
			saveObject.put("iLifes", lives);
			saveObject.put("iRating", rating - GameActivity.sessionId);
			if (lives < 10)
				saveObject.put("lLiferecoveryMTime", System.currentTimeMillis());
			else
				saveObject.put("lLiferecoveryMTime", 0);

			saveObject.put("iMaxRank", maxRank);
			saveObject.put("bFirstGame", firstGame);

			saveObject.put("iMinusRating", minusRating);
			saveObject.put("iWin", wins);
			saveObject.put("iLose", losses);
			saveObject.put("iWinStreak", winStreak);
			saveObject.put("iLoseStreak", loseStreak);
			saveObject.put("iDraw", draws);
			saveObject.put("iGoldblockNum", goldBlocks - GameActivity.sessionId);
			saveObject.put("iTotalGoldblockNum", totalGoldBlocks);

			JSONObject node = null;
			for (int k = 0; k < stages.length && stages[k] != null; ++k) {
				node = new JSONObject();
				node.put("iNum", stages[k].value);
				saveObject.put("stageunlock" + k, node);
			}

			jsonCache = AesCipher.encrypt("6034", saveObject.toString()); 

			return jsonCache;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Error converting save data to JSON.", e);
		} catch (Exception e ) {
			throw new RuntimeException("Error converting save data to JSON.", e);
		}
	}
}
