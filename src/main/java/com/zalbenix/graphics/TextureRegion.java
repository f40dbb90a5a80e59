package com.zalbenix.graphics;

/**
 * Stores UV corners as fractions of the texture size; width and height are half the pixel size.
 * Example: x 6 and width 258 on a 1024-wide texture give u1 ≈ 0.00586, u2 ≈ 0.2578 and width 129.
 */
public class TextureRegion
{
    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;
    public final Texture texture;
    public final float width;
    public final float height;

    /**
     * texture.width and texture.height must already be set and nonzero.
     */
    public TextureRegion(Texture texture, float x, float y, float width, float height)
    {
        this.u1      = x / texture.width;
        this.v1      = y / texture.height;
        this.u2      = this.u1 + width  / texture.width;
        this.v2      = this.v1 + height / texture.height;

        this.width   = (this.u2 - this.u1) * texture.width  * 0.5f;
        this.height  = (this.v2 - this.v1) * texture.height * 0.5f;

        this.texture = texture;
    }

    /**
     * Same math from the given sizes; texture stays null.
     */
    public TextureRegion(float textureWidth, float textureHeight, float x, float y, float width, float height)
    {
        this.u1      = x / textureWidth;
        this.v1      = y / textureHeight;
        this.u2      = this.u1 + width  / textureWidth;
        this.v2      = this.v1 + height / textureHeight;

        this.width   = (this.u2 - this.u1) * textureWidth  * 0.5f;
        this.height  = (this.v2 - this.v1) * textureHeight * 0.5f;

        this.texture = null;
    }
}
