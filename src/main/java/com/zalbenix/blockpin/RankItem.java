package com.zalbenix.blockpin;

/**
 * One numbered entry whose label is its zero-based index plus one, so index 0 shows "1".
 */
public class RankItem {
	public String label;
	public int index;

	public RankItem(int idx) {
		index = idx;
		label = String.valueOf(idx + 1);
	}
}
