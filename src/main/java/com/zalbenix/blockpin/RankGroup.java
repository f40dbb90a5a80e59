package com.zalbenix.blockpin;

import java.util.Locale;

/**
 * Describes one rank category: a display name and text scale, a count of pages of 20, a completion
 * percent from saved progress, and one RankItem per entry.
 */
public class RankGroup {
	public int pageCount;
	public String name;
	public String percentText;
	public final RankItem[] items;
	public int size;
	public int rank;
	public int page;
	public float nameScale;
	public float percent;
	public boolean unlocked;

	public RankGroup(int rankIndex, int rankSize) {
		rank = rankIndex;
		// rankName also sets nameScale, which stays 0 for indexes outside 0 to 7.
		name = rankName(rankIndex);
		items = new RankItem[rankSize];
		size = rankSize;
		page = 0;
		updatePercent(rankIndex);
		unlocked = false;
		// Rounds up to pages of 20. With 45 items the fraction is 2.25 minus 2, giving 3 pages;
		// with 40 it is exactly 2.
		pageCount = (size/20f - size/20) > 0 ? size/20 + 1 : size/20;
		for (int i = 0; i < rankSize; i++)
			items[i] = new RankItem(i);
	}
	
	public void updatePercent(int categoryIndex) {
		// Divides the stage's saved value by size. 15 of 60 gives 0.25, shown as "25.0%" with the
		// default locale's decimal mark.
		percent = GameActivity.saveData.stages[categoryIndex].value / (float) size;
		percentText = String.format(Locale.getDefault(), "%.1f", (percent) * 100) + "%";
	}

	/**
	 * Returns an empty string for indexes outside 0 to 7.
	 */
	public String rankName(int categoryIndex) {
		String ret = "";
		switch (categoryIndex) {
		case 0:
			nameScale = 0.6f;
			ret = "NOVICE";
			break;
		case 1:
			nameScale = 0.6f;
			ret = "ROOKIE";
			break;
		case 2:
			// Longer names get a smaller scale, 0.43 instead of 0.6.
			nameScale = 0.43f;
			ret = "INTERMEDIATE";
			break;
		case 3:
			nameScale = 0.6f;
			ret = "MAVIN";
			break;
		case 4:
			nameScale = 0.6f;
			ret = "EXPERT";
			break;
		case 5:
			nameScale = 0.6f;
			ret = "MASTER";
			break;
		case 6:
			nameScale = 0.43f;
			ret = "SENIORMASTER";
			break;
		case 7:
			nameScale = 0.43f;
			ret = "GRANDMASTER";
			break;
		}
		return ret;
		
	}

}
