/*
 * Checks how a TextureRegion turns pixel bounds into texture coordinates and half sizes, and how
 * drawFlippedSprite places a sprite with and without its flag.
 */
package com.zalbenix.graphics;

import static org.junit.Assert.assertEquals;

import com.zalbenix.impl.GLGraphics;

import org.junit.Test;

public class SpriteBatcherTest {

    @Test
    public void regionsKeepHalfSizesAndFlipMovesTheAnchorToTheLeftEdge() {
        TextureRegion region = new TextureRegion(1024, 1024, 6, 0, 258, 40);
        // u1 is 6 / 1024 ≈ 0.00586 and u2 is 264 / 1024 ≈ 0.2578. The width field holds half of
        // 258, which is 129.
        assertEquals(0.00586f, region.u1, 0.00001f);
        assertEquals(0.2578f, region.u2, 0.0001f);
        assertEquals(129, region.width, 0.001f);

        SpriteBatcher batcher = new SpriteBatcher(new GLGraphics(), 2);
        TextureRegion twenty = new TextureRegion(100, 100, 0, 0, 40, 40);
        // A 40-pixel region has a half width of 20, so with flag 0 it spans 80 to 120 around x
        // 100. With flag 1 it starts at x 100 and spans 100 to 140.
        batcher.drawFlippedSprite(100, 0, 1, 1, 0, twenty);
        assertEquals(80, batcher.minX, 0.001f);
        assertEquals(120, batcher.maxX, 0.001f);
        batcher.drawFlippedSprite(100, 0, 1, 1, 1, twenty);
        assertEquals(100, batcher.minX, 0.001f);
        assertEquals(140, batcher.maxX, 0.001f);
        assertEquals(2, batcher.spriteCount);
    }
}
