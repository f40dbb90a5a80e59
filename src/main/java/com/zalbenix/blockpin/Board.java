/*
 * Lays out up to 100 cells column by column on a cols by rows grid, centred on a point, 64 units
 * apart scaled by GameScreen.tileScale.
 */
package com.zalbenix.blockpin;

public class Board
{
    BoardCell[]        cells;
    public int         count;
    public int         cols;
    public int         rows;
    public float       originX;
    public float       originY;

    public Board()
    {
        this.originX = -1.0f;
        this.originY = -1.0f;

        this.cells   = new BoardCell[100];

        for (int i = 0; i < this.cells.length; i++)
        {
            this.cells[i] = new BoardCell();
        }
    }

    /**
     * Slot s sits in column s / rows and row s % rows, so rows must be non-zero. Example: with
     * cols 3 and rows 2, slot 5 is column 2, row 1, giving x = (128 − 64) × tileScale and y = (64
     * − 32) × tileScale.
     */
    public float cellX(int slot)
    {
        return ((slot / this.rows) * 64 - (this.cols - 1) * 32) * GameScreen.tileScale;
    }
    
    public float cellY(int slot)
    {
        return ((slot % this.rows) * 64 - (this.rows - 1) * 32) * GameScreen.tileScale;
    }

    public void clearCells()
    {
        for (int i = 0; i < this.cells.length; i++)
        {
            this.cells[i].state = -1;
        }
    }

    public void layout(float touchX, float touchY, float offsetX, float offsetY)
    {
        // A count above the 100 cells would run past the array, so the call then positions
        // nothing.
        if (this.count > 100) return;

        for (int i = 0; i < this.count; i++)
        {
            this.cells[i].x = cellX(i) + touchX + offsetX;
            this.cells[i].y = cellY(i) + touchY + offsetY;
        }
    }

    public void setCellState(int state, int slot)
    {
        this.cells[slot].state = state;
    }
}
