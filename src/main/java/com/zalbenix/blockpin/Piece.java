package com.zalbenix.blockpin;

/*--------------------------------------------------------------
   Piece
--------------------------------------------------------------*/
public class Piece
{
    /**
     * Each array has four entries. reset() marks tileIds and cornerAngles as unset with -1 and
     * clears walls and tileAngles.
     */
    public int[]       tileIds;
    public float[]     cornerAngles;
    public float[]     tileAngles;
    public boolean[]   walls;
    public float       blinkTime;

    public int         col;
    public int         row;
    public int         pieceId;
    public int         goalId;

    public int         shadowId;
    public boolean     inRegion;
    public boolean     moved;
    public boolean     flagged;
    public boolean     blinking;
    public boolean     highlighted;
    
    /**
     * Unlike reset(), this leaves pieceId, goalId and tileIds at 0.
     */
    public Piece(int col, int row)
    {
        this.col           = col;
        this.row           = row;
        this.walls         = new boolean[4];
        this.tileIds       = new int[4];
        this.cornerAngles  = new float[4];
        this.tileAngles    = new float[4];
        this.shadowId      = -1;
        this.inRegion      = false;
        this.moved         = false;
        this.flagged       = false;
        this.blinking      = false;
        this.blinkTime     = 1.0f;
    }

    public void reset()
    {
        pieceId            = -1;
        goalId             = -1;

        for (int i = 0; i < 4; i++)
        {
            walls[i]       = false;
        }

        for (int i = 0; i < 4; i++)
        {
            tileIds[i]     = -1;
            cornerAngles[i] = -1.0f;
            tileAngles[i]  = 0.0f;
        }

        shadowId           = -1;

        inRegion           = false;
        moved              = false;
        flagged            = false;
        blinking           = false;
        blinkTime          = 1.0f;
    }
    
    /**
     * A non-negative id puts the cell in the region; a negative one leaves inRegion unchanged.
     * moved is not set.
     */
    public void setFromLevel(byte s)
    {
        if (s > -1) inRegion = true;
        this.pieceId         = s;
        this.goalId          = s;
    }

    /**
     * Also overwrites goalId, so both hold s afterwards.
     */
    public void setPieceId(int s)
    {
        this.pieceId = s;
        this.goalId  = s;
        this.moved   = true;
    }
}
