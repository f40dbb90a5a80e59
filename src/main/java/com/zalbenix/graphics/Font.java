/*
 * Draws strings one character at a time from 90 glyph regions and widths indexed by character code
 * minus 33, queuing one sprite per character on the SpriteBatcher.
 */
package com.zalbenix.graphics;

public class Font {
	
	public final Texture texture;
	public final float[] charWidths = new float[90];
	public final TextureRegion[] glyphs = new TextureRegion[90];
	 
	public Font(Texture texture) {
		this.texture = texture;
	}
	 
    public void drawText(SpriteBatcher batcher, String text, float x, float y, float scale) {
        
    	int len = text.length();
        
        for(int i = 0; i < len; i++) {
        	// '!' maps to 0 and 'z' to 89; space and codes outside that range draw nothing and
        	// advance x by 20 * scale.
        	int c = text.charAt(i) - 33;
        	
        	//out of bounds
        	if(c < 0 || c > this.glyphs.length - 1) {
        		x += 20f * scale;
        		continue;
        	}
        	       	       	
        	// Flip 1 puts the glyph's left edge at x.
        	batcher.drawFlippedSprite(x, y, scale, scale, 1, this.glyphs[c]);
        	x += this.charWidths[c] * scale;
        }
      }
    
    public void drawTextCentered(SpriteBatcher batcher, String text, float x, float y, float scale) {
    	int len = text.length();
    	
    	if (len < 1) {
            return;
        }
    	
    	
    	for(int i = 0; i < len; i++) {
        	int c = text.charAt(i) - 33;
        	
        	//out of bounds
        	if(c < 0 || c > this.glyphs.length - 1) {
                x -= 10f * scale;
        		continue;
        	}
        	       	       	
        	// Moves x left by half the run's width, with unknown characters counting 10, half
        	// their 20-unit advance, before drawing from there.
        	x -= this.charWidths[c] * scale * 0.5f;
        }    	
    	drawText(batcher, text, x, y, scale);
    }

}
