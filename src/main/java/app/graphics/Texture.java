package app.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.jaltebex.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture uploaded from a PNG in the assets.
 */
public class Texture {
    final GLGame game;
    final String fileName;
    /**
     * 0 while not uploaded or after dispose(); bind() uploads again then.
     */
    int textureId;
    int width;
    int height;

    public Texture(GLGame game, String fileName) {
        this.game = game;
        this.fileName = fileName;
        // Without a file name nothing is loaded here; a subclass uploads its own bitmap.
        if (fileName != null) {
            load();
        }
    }

    /**
     * Makes GL calls, so it must run on the thread where the GL context is current.
     */
    void load() {
        InputStream in = null;
        try {
            in = game.getAssets().open(fileName);
            upload(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored; the texture is already uploaded.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    protected void upload(Bitmap bitmap) {
        GL10 gl = game.getAppContext().getGl();
        int[] ids = new int[1];
        // A new texture name on each upload; the old name is not deleted here.
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Linear filtering both ways, no mipmaps.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Unbound so later GL calls don't change this texture.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // The bitmap is recycled; the caller must not use it afterwards.
        bitmap.recycle();
    }

    /**
     * Uploads the file again, e.g. after the GL context was lost with the surface.
     */
    public void reload() {
        load();
    }

    public void bind() {
        // A disposed texture uploads itself again the next time it is drawn.
        if (textureId == 0) {
            reload();
        }
        game.getAppContext().getGl().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        // textureId 0 makes the next bind() load the file again.
        game.getAppContext().getGl().glDeleteTextures(1, new int[] { textureId }, 0);
        textureId = 0;
    }
}
