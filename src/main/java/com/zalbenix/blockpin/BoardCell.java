/*
 * Stores one cell's position, which starts at -1, its state, and four side ids with matching side
 * weights.
 */
package com.zalbenix.blockpin;

public class BoardCell
{
    public float  x;
    public float  y;
    public int    state;
    public int[]  sideIds;
    public int[]  sideWeights;

    public BoardCell()
    {
        this.x = -1.0f;
        this.y = -1.0f;
        this.sideIds = new int[4];
        this.sideWeights = new int[4];
    }
}
