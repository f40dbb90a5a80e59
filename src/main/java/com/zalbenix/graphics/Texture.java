/*
 * Creates OpenGL ES textures from image files read through FileIO, or from bitmaps, and records
 * their pixel size. Each constructor stores the GLGraphics in a static field and uploads at once,
 * so a GL context must be ready. An upload generates a texture name, binds it, sends the pixels,
 * sets filters while it is still bound, then binds texture 0. reload uploads the file again and
 * restores the filters last set.
 */
package com.zalbenix.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;

import com.zalbenix.api.FileIO;
import com.zalbenix.impl.GLGame;
import com.zalbenix.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Texture
{
    /**
     * Static, so every Texture shares one GLGraphics, and each constructor overwrites it.
     */
    public static GLGraphics glGraphics;
    public FileIO  fileIO;
    public String  path;
    public boolean mipmap;

    public int textureId;
    public int minFilter;
    public int magFilter;

    public int width;
    public int height;

    /**
     * Leaves every field at its default and uploads nothing.
     */
    public Texture() {}

    public Texture(GLGame game, String path) {
        this(game, path, false);
    }

    public Texture(GLGame game, String path, boolean preMipmap)
    {
        glGraphics    = game.getGLGraphics();
        this.fileIO   = game.getFileIO();
        this.path     = path;
        this.mipmap   = preMipmap;
        loadTexture();
    }

    public Texture(GLGame game, Bitmap bitmap) {
        glGraphics    = game.getGLGraphics();
        this.fileIO   = game.getFileIO();
        this.mipmap   = false;
        loadBitmap(bitmap);
    }

    /**
     * Generates a fresh texture name on each call. When decoding yields no bitmap, nothing is
     * uploaded and width and height keep their old values. Only an IOException becomes a
     * RuntimeException naming the path.
     */
    private void loadTexture() {
        GL10     gl   = glGraphics.getGL();
        int[]    ids      = new int[1];
        gl.glGenTextures  (1, ids, 0);
        textureId = ids[0];


        InputStream   stream = null;
        Bitmap        bitmap;

        try
        {
            stream     = fileIO.open(path);
            bitmap     = BitmapFactory.decodeStream(stream);
            
            if (mipmap && bitmap != null)
            {
                loadMipmaps(gl, bitmap);
            }
            else
            {
                if (bitmap != null)
                {
                    gl.glBindTexture (GL10.GL_TEXTURE_2D, textureId);
                    GLUtils.texImage2D   (GL10.GL_TEXTURE_2D, 0, bitmap, 0);
                    // setFilter acts on the bound texture, so it must run between this bind and
                    // the unbind.
                    setFilter            (GL10.GL_LINEAR, GL10.GL_LINEAR);
                    gl.glBindTexture (GL10.GL_TEXTURE_2D, 0);
                    width  = bitmap.getWidth();
                    height = bitmap.getHeight();
                    bitmap.recycle();
                }
            }
        }
        catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + path + "'", e);
        }
        finally {
            if (stream != null) {
                try {
                    // Errors from close() are ignored, so they never replace the result of the
                    // load.
                    stream.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    /**
     * A bit heavyweight operation so use with care.
     */
    public void reload() {
        // loadTexture sets its own filters, so the ones in use are kept to be set again.
        int minFilter = this.minFilter;
        int magFilter = this.magFilter;
        loadTexture();
        bind();
        // Binding first makes the saved filters apply to the new upload. Example: filters set to
        // GL_NEAREST are restored in place of the GL_LINEAR that loadTexture set.
        setFilter(minFilter, magFilter);
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    /**
     * Acts on whatever texture is bound at the time of the call, and stores the values for reload.
     */
    public void setFilter(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        GL10 gl = glGraphics.getGL();
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }
    
    /**
     * Uploads a same-sized scaled copy under a new texture name with linear filters, and a null
     * bitmap changes nothing. The caller's bitmap is not recycled, and no path is set.
     */
    public void loadBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            int     newWidth  = bitmap.getWidth();
            int     newHeight = bitmap.getHeight();

            GL10    gl    = glGraphics.getGL();
            int[]   ids       = new int[1];

            gl.glGenTextures  (1, ids, 0);
            textureId = ids[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true), 0);

            setFilter             (GL10.GL_LINEAR, GL10.GL_LINEAR);
            gl.glBindTexture  (GL10.GL_TEXTURE_2D, 0);
            width  = newWidth;
            height = newHeight;
        }           
    }


    // Uploads the bitmap as level 0, then each halved copy as the next mipmap level.
    public void loadMipmaps(GL10 gl, Bitmap bitmap)
    {
        // Recycles the caller's bitmap at the end. The loop stops once both sides reach 1, so a
        // 256x64 image gets levels 1 to 8, from 128x32 down to 1x1.
        gl.glBindTexture (GL10.GL_TEXTURE_2D, textureId);

        width   = bitmap.getWidth();
        height  = bitmap.getHeight();

        setFilter            (GL10.GL_LINEAR_MIPMAP_NEAREST, GL10.GL_LINEAR);
        GLUtils.texImage2D   (GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        int       level      = 1;
        int       mipMapW    = width;
        int       mipMapH    = height;
        Bitmap    resized;
        Canvas    canvas;

        while (mipMapW > 1 || mipMapH > 1)
        {
            mipMapW  = Math.max(mipMapW / 2, 1);
            mipMapH  = Math.max(mipMapH / 2, 1);
            resized  = Bitmap.createBitmap(mipMapW, mipMapH, bitmap.getConfig());
            
            canvas   = new Canvas(resized);
            // Every level is scaled from the full source bitmap, not from the previous level.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) , new Rect(0, 0, mipMapW, mipMapH), null);

            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, resized, 0);
            resized.recycle();
            level++;
        }

        gl.glBindTexture  (GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }
    
    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
