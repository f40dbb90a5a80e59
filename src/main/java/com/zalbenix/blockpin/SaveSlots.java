package com.zalbenix.blockpin;

import android.net.Uri;

/**
 * Fixed table of 25 saved entries kept in parallel arrays indexed by slot, plus a count of entries
 * in use.
 */
public class SaveSlots {
	public long[] times;
	public String[] names;
	public boolean[] checked;
	public int count;
	public int[] scores;
	public String[] subtitles;
	public SaveSlot[] slots;
	public int[] ranks;
	
	// ========== OBJECT INITIALIZER ==========
	public SaveSlots() {
		names = new String[25];
		subtitles = new String[25];
		times = new long[25];
		scores = new int[25];
		checked = new boolean[25];
		slots = new SaveSlot[25];
		ranks = new int[25];
		
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new SaveSlot();
		}
	}
	
	// ========== CLEAN SLATE ==========
	public void clear() {
		// Sets names back to null but subtitles to an empty string, and resets count. The SaveSlot
		// objects are kept as they are.
		for (int i = 0; i < 25; i++) {
			names[i] = null;
			subtitles[i] = "";
			times[i] = 0;
			scores[i] = 0;
			checked[i] = false;
			ranks[i] = 0;
		}
		count = 0;
	}
	
	// ========== SETUP SAVE SLOTS ==========
	public void setCount(int slotCount) {
		count = slotCount;
	}
	
	// ========== SETUP SAVED ENTRY ==========
	public void setEntry(int index, String name, String rank, String status, long dateTaken, long size, Uri uri){
		// index must be from 0 to 24, or the array store throws. The long size is narrowed to int
		// for scores, so values above Integer.MAX_VALUE wrap.
		names[index] = name;
		subtitles[index] = status;
		times[index] = dateTaken;
		scores[index] = (int) size;
		// A null rank leaves the slot's previous rank in place. A non-numeric rank makes parseInt
		// throw NumberFormatException.
		if (rank != null)
		ranks[index] = Integer.parseInt(rank);
	}
}
