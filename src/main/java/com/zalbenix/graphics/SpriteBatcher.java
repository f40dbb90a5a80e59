/*
 * Collects textured quads in a float array and draws them through a VertexBatch, one draw call per
 * flush. Each draw method writes four x, y, u, v vertices for one sprite and flushes first once
 * maxSprites are queued. An index buffer built at construction turns every four vertices into two
 * triangles. setTexture binds and empties the queue, so sprites must be flushed before switching
 * textures.
 */
package com.zalbenix.graphics;

import com.zalbenix.math.Angles;
import com.zalbenix.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatcher {
	 
	 /**
	  * Holds maxSprites * 16 floats: four vertices of x, y, u and v per sprite.
	  */
	 final float[] vertices;	 
	 final VertexBatch mesh;
	 /**
	  * Next free slot in vertices, equal to spriteCount * 16 after every complete draw call.
	  */
	 int vertexIndex;
	 int spriteCount;
	 int maxSprites;
	 public Texture texture;
	
	 // corners of the last sprite written
	 float minY, maxY;	 
	 float minX, maxX;	
	
	/**
	 * initializes a SpriteBatcher with the specified maximum of sprites per draw
	 * call.
	 * 
	 * @param maxSprites
	 */
	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.vertices = new float[maxSprites * 4 * 4];
	    this.mesh = new VertexBatch(glGraphics, maxSprites * 4, maxSprites * 6, false, true);
	    this.vertexIndex = 0;
	    this.spriteCount = 0;
	    this.maxSprites = maxSprites;
	 
	    // The pattern 0,1,2 then 2,3,0 for each sprite covers the quad with two triangles that
	    // share the edge from vertex 0 to vertex 2.
	    short[] indices = new short[maxSprites * 6];
	    int len = indices.length;
	    // Vertex numbers are shorts, so they stay correct only while maxSprites * 4 is at most
	    // 32768.
	    short j = 0;
	 
	    for (int i = 0; i < len; i += 6, j += 4) {
	      indices[i + 0] = (short) (j + 0);
	      indices[i + 1] = (short) (j + 1);
	      indices[i + 2] = (short) (j + 2);
	      indices[i + 3] = (short) (j + 2);
	      indices[i + 4] = (short) (j + 3);
	      indices[i + 5] = (short) (j + 0);
	    }
	 
	    mesh.setIndices(indices, 0, indices.length);
	    
	}
	
	public void flush () {
	    // An empty queue draws nothing; otherwise only the vertexIndex floats written since the
	    // last reset are uploaded, and spriteCount * 6 indices are drawn.
	    if (spriteCount > 0) {
	    	mesh.setVertices(vertices, 0, vertexIndex);
	    	mesh.bind();
	    	mesh.draw(GL10.GL_TRIANGLES, 0, spriteCount * 6);
	    	mesh.unbind();
	    	spriteCount = 0;
	        vertexIndex = 0;
	    }
	}
	  
	public void drawPartialSprite(float x, float y, float width, float height, 
            float fillAmount, int flip, TextureRegion region) {
		    
		// A full queue is drawn first so the writes below stay inside vertices.
		if (spriteCount >= maxSprites) {
			flush();
		}		
		
		// Bits 0x03 choose the horizontal anchor and bits 0x0C the vertical one; any other value
		// in either field keeps x or y as the center.
		int flipX = flip & 0x03;
	    int flipY = flip & 0x0C;     
	    // region.width and height act as half sizes scaled by width and height, so a region 10
	    // wide at width 1 covers 20 units.
	    float halfWidth = region.width * width;
	    float halfHeight = region.height * height;
	
	    //initialize min and max values
	    minX = x - halfWidth;
	    minY = y - halfHeight;
	    
	    // flipX 1 makes x the left edge and 2 the right edge; flipY 4 puts minY at y and 8 puts
	    // maxY at y.
	    if(flipX == 1){
	    	minX += halfWidth;
	    } else if(flipX == 2){
	    	minX -= halfWidth;
	    }
	    	
	    if(flipY == 4){
	    	minY += halfHeight;
	    } else if(flipY == 8){
	    	minY -=halfHeight;
	    }
	 
	    maxX = minX + halfWidth * 2;
	    maxY = minY + halfHeight * 2;
	    
	    float xOffset = region.u2 - region.u1;
	    // Only the right edge and its u move: fill 0.5 on a 20-unit sprite ends 10 units from
	    // minX, with u halfway between u1 and u2.
	    float invFillInner = 1.0f - fillAmount;
	    
	    // top left
	    vertices[vertexIndex++] = minX;
	    vertices[vertexIndex++] = maxY;
	    vertices[vertexIndex++] = region.u1;
	    vertices[vertexIndex++] = region.v2;
	    // top right
	    vertices[vertexIndex++] = minX + ((maxX - minX) * (1.0f - invFillInner));
	    vertices[vertexIndex++] = maxY;
	    vertices[vertexIndex++] = region.u2 - (xOffset * invFillInner);
	    vertices[vertexIndex++] = region.v2;
	    // lower right
	    vertices[vertexIndex++] = minX + ((maxX - minX) * (1.0f - invFillInner));
	    vertices[vertexIndex++] = minY;
	    vertices[vertexIndex++] = region.u2 - (xOffset * invFillInner);
	    vertices[vertexIndex++] = region.v1;
	    // lower left
	    vertices[vertexIndex++] = minX;
	    vertices[vertexIndex++] = minY;
	    vertices[vertexIndex++] = region.u1;
	    vertices[vertexIndex++] = region.v1;
	    
	    spriteCount++;
	}
	
	public void drawFlippedRotatedSprite(float x, float y, float width, float height, 
            int flip, float rotation, TextureRegion region) {
		
		if (spriteCount >= maxSprites) {
			flush();
		}		
		
		int flipX = flip & 0x03;
	    int flipY = flip & 0x0C;     
	    float halfWidth = region.width * width;
	    float halfHeight = region.height * height;
	    // Math.cos and Math.sin take radians, hence the conversion of rotation by
	    // Angles.DEGREES_TO_RADIANS.
	    float radAngle = Angles.DEGREES_TO_RADIANS * rotation;
	    float cosAngle = (float) Math.cos(radAngle);
	    float sinAngle = (float) Math.sin(radAngle);
	    
	    // The anchor shift moves the center before rotating, so it follows the screen axes, not
	    // the rotated sprite.
	    if(flipX == 1){
	    	x += halfWidth;
	    } else if(flipX == 2){
	    	x -= halfWidth;
	    }
	    	
	    if(flipY == 4){
	    	y += halfHeight;
	    } else if(flipY == 8){
	    	y -= halfHeight;
	    }
	    
	    // Each corner is the center plus the half-size offset rotated by the angle; here minX,
	    // minY hold the lower-left corner and maxX, maxY the lower-right one, not bounds.
	    minX = x - halfWidth * cosAngle + halfHeight * sinAngle;
	    minY = y - halfWidth * sinAngle - halfHeight * cosAngle;
	    maxX = x + halfWidth * cosAngle + halfHeight * sinAngle;
	    maxY = y + halfWidth * sinAngle - halfHeight * cosAngle;
	    float upperRightX = x + halfWidth * cosAngle - halfHeight * sinAngle;
	    float upperRightY = y + halfWidth * sinAngle + halfHeight * cosAngle;
	    float upperLeftX = x - halfWidth * cosAngle - halfHeight * sinAngle;
	    float upperLeftY = y - halfWidth * sinAngle + halfHeight * cosAngle;
	    
	    // lower left
	    vertices[vertexIndex++] = minX;
	    vertices[vertexIndex++] = minY;
	    vertices[vertexIndex++] = region.u1;
	    vertices[vertexIndex++] = region.v1;
	    // lower right
	    vertices[vertexIndex++] = maxX;
	    vertices[vertexIndex++] = maxY;
	    vertices[vertexIndex++] = region.u2;
	    vertices[vertexIndex++] = region.v1;
	    // upper right
	    vertices[vertexIndex++] = upperRightX;
	    vertices[vertexIndex++] = upperRightY;
	    vertices[vertexIndex++] = region.u2; 
	    vertices[vertexIndex++] = region.v2; 
	    // upper left
	    vertices[vertexIndex++] = upperLeftX;
	    vertices[vertexIndex++] = upperLeftY;
	    vertices[vertexIndex++] = region.u1;
	    vertices[vertexIndex++] = region.v2;
	    
	    spriteCount++;
	}
	    
	     
	public void drawRotatedSprite(float x, float y, float width, float height, 
            float rotation, TextureRegion region) {
		drawFlippedRotatedSprite(x, y, width, height, 0, rotation, region);
	}
	
	public void drawFlippedSprite(float x, float y, float width, float height, 
            int flip, TextureRegion region) {
	
		if (spriteCount >= maxSprites) {
			flush();
		} 
        
	    int flipX = flip & 0x03;
	    int flipY = flip & 0x0C;     
	    float halfWidth = region.width * width;
	    float halfHeight = region.height * height;
	
	    //initialize min and max values
	    minX = x - halfWidth;
	    minY = y - halfHeight;
	    
	    if(flipX == 1){
	    	minX += halfWidth;
	    } else if(flipX == 2){
	    	minX -= halfWidth;
	    }
	    	
	    if(flipY == 4){
	    	minY += halfHeight;
	    } else if(flipY == 8){
	    	minY -=halfHeight;
	    }
	 
	    maxX = minX + halfWidth * 2;
	    maxY = minY + halfHeight * 2;
	      
	    // top left
	    vertices[vertexIndex++] = minX;
	    vertices[vertexIndex++] = maxY;
	    vertices[vertexIndex++] = region.u1;
	    vertices[vertexIndex++] = region.v2;
	    // top right
	    vertices[vertexIndex++] = maxX;
	    vertices[vertexIndex++] = maxY;
	    vertices[vertexIndex++] = region.u2; 
	    vertices[vertexIndex++] = region.v2; 
	    // lower right
	    vertices[vertexIndex++] = maxX;
	    vertices[vertexIndex++] = minY;
	    vertices[vertexIndex++] = region.u2; 
	    vertices[vertexIndex++] = region.v1;
	    // lower left
	    vertices[vertexIndex++] = minX;
	    vertices[vertexIndex++] = minY;
	    vertices[vertexIndex++] = region.u1;
	    vertices[vertexIndex++] = region.v1;
	     
	    spriteCount++;
	}
	     
	public void drawSprite(float x, float y, float width, float height, 
            TextureRegion region) {
		    
		drawFlippedSprite(x, y, width, height, 0, region);
	}
	
	public void setTexture(Texture texture) {
		// Rebinds only when the texture changes, but the queue is reset in every case, so
		// unflushed sprites are discarded without being drawn.
		if (this.texture != texture) {  
			this.texture = texture;
			texture.bind();
			
		}
		
		//reset the sprite count
		spriteCount = 0;
		vertexIndex = 0;
		
	}
}
