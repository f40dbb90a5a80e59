package com.zalbenix.blockpin;

/*--------------------------------------------------------------
   Piece
--------------------------------------------------------------*/
public class Piece
{
    /**
     * Each array has four entries. reset() marks ids and weights as unset with -1 and clears
     * filled and offsets.
     */
    public int[]       ids;
    public float[]     weights;
    public float[]     offsets;
    public boolean[]   filled;
    public float       scale;

    public int         col;
    public int         row;
    public int         slot;
    public int         prevSlot;

    public int         state;
    public boolean     locked;
    public boolean     moved;
    public boolean     flagged;
    public boolean     dirty;
    public boolean     highlighted;
    
    /**
     * Unlike reset(), this leaves slot, prevSlot and ids at 0.
     */
    public Piece(int col, int row)
    {
        this.col           = col;
        this.row           = row;
        this.filled        = new boolean[4];
        this.ids           = new int[4];
        this.weights       = new float[4];
        this.offsets       = new float[4];
        this.state         = -1;
        this.locked        = false;
        this.moved         = false;
        this.flagged       = false;
        this.dirty         = false;
        this.scale         = 1.0f;
    }

    public void reset()
    {
        slot               = -1;
        prevSlot           = -1;

        for (int i = 0; i < 4; i++)
        {
            filled[i]      = false;
        }

        for (int i = 0; i < 4; i++)
        {
            ids[i]         = -1;
            weights[i]     = -1.0f;
            offsets[i]     = 0.0f;
        }

        state              = -1;

        locked             = false;
        moved              = false;
        flagged            = false;
        dirty              = false;
        scale              = 1.0f;
    }
    
    /**
     * A non-negative slot locks the piece; a negative one leaves locked unchanged. moved is not
     * set.
     */
    public void setSlotFromByte(byte s)
    {
        if (s > -1) locked  = true;
        this.slot           = s;
        this.prevSlot       = s;
    }

    /**
     * Also overwrites prevSlot, so both hold s afterwards.
     */
    public void setSlot(int s)
    {
        this.slot     = s;
        this.prevSlot = s;
        this.moved    = true;
    }
}
