/*
 * Packs interleaved 2D vertices (position, optional RGBA color, optional texture coordinates) into
 * a direct native-order buffer and draws them through OpenGL ES client arrays, optionally through
 * 16-bit indices. Callers fill it with setVertices, and with setIndices when indexed, then call
 * bind, one or more draws, and unbind.
 */
package com.zalbenix.graphics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.zalbenix.impl.GLGraphics;

public class VertexBatch
{
    final GLGraphics    glGraphics;

    final IntBuffer     vertexBuffer;
    final ShortBuffer   indexBuffer;
    final boolean       useColor;
    final boolean       useTexCoords;
    final int           stride;
    final int[]         floats;

    public VertexBatch(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean usesColor, boolean usesTexCoords)
    {
        this.glGraphics      = glGraphics;
        this.useColor        = usesColor;
        this.useTexCoords    = usesTexCoords;

        // The stride is in bytes. With color and texture coordinates it is (2 + 4 + 2) × 4 = 32,
        // and with position only it is 8.
        this.stride          = (2 + (useColor ? 4 : 0) + (useTexCoords ? 2 : 0)) * 4;
        // A scratch array of one int per float for maxVertices vertices, for example 800 for 100
        // vertices at a 32-byte stride.
        this.floats          = new int[stride * maxVertices / 4];

        ByteBuffer buffer    = ByteBuffer.allocateDirect(maxVertices * stride);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer         = buffer.asIntBuffer();

        if (maxIndices > 0)
        {
            // Two bytes per short index.
            buffer           = ByteBuffer.allocateDirect(maxIndices * 16 / 8);
            buffer.order(ByteOrder.nativeOrder());
            indexBuffer      = buffer.asShortBuffer();
        }
        else
        {
            indexBuffer      = null;
        }
    }

    public void setVertices(float[] vertices, int offset, int length)
    {
        ((Buffer) this.vertexBuffer).clear();
        int len   = offset + length;
        int index = 0;
        
        for (int i = offset; i < len; i++)
        {
            // Raw bit patterns let the int buffer hold the exact floats that GL reads as GL_FLOAT.
            // length counts floats, not vertices, and may not exceed floats.length.
            this.floats[index++] = Float.floatToRawIntBits(vertices[i]);
        }

        this.vertexBuffer.put(floats, 0, length);
        ((Buffer) this.vertexBuffer).flip();
    }

    public void setIndices(short[] indices, int offset, int length)
    {
        ((Buffer) this.indexBuffer).clear();
        this.indexBuffer.put(indices, offset, length);
        ((Buffer) this.indexBuffer).flip();
    }
    

    public void bind()
    {
        GL10 gl            = this.glGraphics.getGL();

        gl.glEnableClientState  (GL10.GL_VERTEX_ARRAY);
        ((Buffer) vertexBuffer).position(0);
        // Each pointer starts at the buffer's current position, counted in 4-byte ints, so the
        // position is set before every pointer call. Color starts after the 2 position values, and
        // texture coordinates start at 6 after color, or at 2 without it.
        gl.glVertexPointer      (2, GL10.GL_FLOAT, this.stride, vertexBuffer);

        if (useColor)
        {
            gl.glEnableClientState  (GL10.GL_COLOR_ARRAY);
            ((Buffer) vertexBuffer).position(2);
            gl.glColorPointer       (4, GL10.GL_FLOAT, this.stride, vertexBuffer);
        }

        if (useTexCoords)
        {
            gl.glEnableClientState  (GL10.GL_TEXTURE_COORD_ARRAY);
            ((Buffer) vertexBuffer).position(useColor ? 6 : 2);
            gl.glTexCoordPointer    (2, GL10.GL_FLOAT, this.stride, vertexBuffer);
        }
    }

    public void draw(int primitiveType, int offset, int numVertices)
    {
        GL10 gl = this.glGraphics.getGL();

        if (indexBuffer != null)
        {
            ((Buffer) indexBuffer).position(offset);
            // Here offset is a position in the index buffer and numVertices counts indices.
            gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        }
        else
        {
            // Without indices, offset is the first vertex to draw.
            gl.glDrawArrays(primitiveType, offset, numVertices);
        }
    }

    /**
     * Only the optional color and texture arrays are disabled, and the vertex array enabled by
     * bind stays on.
     */
    public void unbind()
    {
        GL10 gl = this.glGraphics.getGL();

        if (useTexCoords)
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        if (useColor)
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }
}
