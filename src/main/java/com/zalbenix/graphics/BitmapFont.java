/*
 * Fills Font's 90 glyph slots from one texture laid out as three horizontal rows. Each row table
 * lists successive glyph edges, so a glyph runs from one edge to the next and its width is their
 * difference. The 33, 27 and 33 edges yield 32, 26 and 32 glyphs, exactly 90 in all.
 */
package com.zalbenix.graphics;

public class BitmapFont extends Font {
	
    public BitmapFont(Texture texture) {
        super(texture);      

        // Every glyph is this tall; the rows start at y 840, 898 and 957.
        float GLYPH_HEIGHT = 57;
        
        // x positions of the glyph edges in each row of the font texture
        final float[] row1 = {10f, 28f, 56f, 99f, 129f, 175f, 217f, 234f, 257f, 281f,
                312f, 343f, 360f, 387f, 403f, 435f, 469f, 495f, 530f, 564f, 599f, 630f,
                663f, 696f, 731f, 764f, 780f, 797f, 833f, 862f, 898f, 929f, 980f};
        
        final float[] row2 = {9f, 52f, 87f, 126f, 165f, 201f, 236f, 277f, 316f, 332f,
                364f, 400f, 433f, 480f, 519f, 563f, 598f, 644f, 678f, 710f, 751f, 790f,
                833f, 887f, 928f, 966f, 1002f};

        final float[] row3 = {9f, 29f, 59f, 81f, 110f, 159f, 183f, 218f, 251f, 281f,
                315f, 347f, 373f, 407f, 441f, 454f, 480f, 511f, 531f, 578f, 611f, 646f,
                678f, 712f, 737f, 765f, 792f, 825f, 861f, 905f, 937f, 970f, 1004f};

        // Example: glyph 32 is row2[0] to row2[1], x 9 to 52, width 43.
        for(int i = 0; i < 90; i++) {
        	if(i < 32) {
        		this.charWidths[i] = (row1[i + 1] - row1[i]);
        		this.glyphs[i] = new TextureRegion(texture, row1[i], 840f, charWidths[i], GLYPH_HEIGHT);     		
        	} else if(i < 58) {
        		this.charWidths[i] = (row2[i + 1 - 32] - row2[i - 32]);
        		this.glyphs[i] = new TextureRegion(texture, row2[i - 32], 898f, charWidths[i], GLYPH_HEIGHT); 
        	} else {
        		this.charWidths[i] = (row3[i + 1 - 58] - row3[i - 58]);
        		this.glyphs[i] = new TextureRegion(texture, row3[i - 58], 957f, charWidths[i], GLYPH_HEIGHT); 
         	}
        }
    }
}
