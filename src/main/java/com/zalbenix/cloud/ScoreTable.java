package com.zalbenix.cloud;

/** Local data of score table
 */
public class ScoreTable {
	public short []ids;
	public int [] scores;
	public short [] ranks;
	public boolean [] filled;
	
	/** Constructor
	 */
	public ScoreTable() {
		ids = new short[50];
		scores = new int[50];
		ranks = new short[50];
		filled = new boolean[50];
	}
	
	/** reset data of score table
	 */
	public void reset() {
		for (int k = 0; k < 50; ++k) {
			ids[k] = -1;
			scores[k] = 0;
			ranks[k] = -1;
			filled[k] = false;
		}
	}
	
	/** set score info for slot
	 * @param slot slot number
	 * @param id player id
	 * @param score score of player id
	 * @param rank rank (0 .. n-1)
	 */
	public void set(int slot, short id, int score, short rank) {
		ids[slot] = id;
		scores[slot] = score;
		ranks[slot] = rank;
		filled[slot] = true;
	}
	
	/** add score data to next free slot
	 * @param id player id
	 * @param score score
	 * @param rank score rank
	 */
	public void add(short id, int score, short rank) {
		for (int slot = 0; slot < 50; ++slot) {
			if (!filled[slot]) {
				set(slot, id, score, rank);
				break;
			}
		}
	}
}
