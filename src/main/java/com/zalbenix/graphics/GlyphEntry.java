/*
 * Cache record pairing a string and pixel size with its rendered texture and region.
 */
package com.zalbenix.graphics;

class GlyphEntry {
	
	public String text;
	public int size;
	public TextureRegion region;
	public Texture texture;
	
	public GlyphEntry (String text, int size) {
        this.text = text;
        this.size = size;
    }

}
