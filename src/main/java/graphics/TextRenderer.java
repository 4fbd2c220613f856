package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jaltebex.impl.GLGame;

import java.util.HashMap;

import app.graphics.Texture;
import app.graphics.TextureRegion;

/**
 * Draws strings: each string and size is painted once into its own texture and then drawn through
 * the batch.
 */
public class TextRenderer {
    final GLGame host;
    final SpriteBatch batch;
    final float scale;
    final Paint paint;
    /**
     * Entries stay until dispose(): every new text or size adds a texture.
     */
    final HashMap<String, TextureRegion> cache = new HashMap<String, TextureRegion>();

    /**
     * scale is the size of one screen pixel in game units.
     */
    public TextRenderer(GLGame host, SpriteBatch batch, float scale, boolean bold) {
        this.host = host;
        this.batch = batch;
        this.scale = scale;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.WHITE);
        this.paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * align 0 centres the text on x, 1 starts it at x, 2 ends it at x; y is its middle. size is the
     * text height in game units.
     */
    public void drawText(float x, float y, String text, int align, float size) {
        // Example: size 12 and "Hi" give the key "12.0 Hi".
        String key = size + " " + text;
        TextureRegion region = cache.get(key);
        if (region == null) {
            // Size in screen pixels: size 40 at scale 0.5 paints 80 pixel text.
            region = paintText(text, size / scale);
            cache.put(key, region);
        }
        if (align == 1) {
            // region.width is in pixels; times scale it is in game units.
            x += region.width * scale / 2;
        } else if (align == 2) {
            x -= region.width * scale / 2;
        }
        // One begin and end for each string: sprites the batch held from before are dropped.
        batch.begin(region.texture);
        batch.draw(x, y, scale, scale, region);
        batch.end();
    }

    TextureRegion paintText(String text, float textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // One pixel of margin on each side.
        int width = (int) Math.ceil(paint.measureText(text)) + 2;
        // Example: ascent -74.2 and descent 19.5 give 96, and the bitmap is then 128 high
        // (highestOneBit(95) << 1); a height of exactly 64 stays 64.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2;
        // GL ES 1 textures are power-of-two sized; the text sits in the top left corner.
        Bitmap bitmap = Bitmap.createBitmap(Integer.highestOneBit(width - 1) << 1,
                Integer.highestOneBit(height - 1) << 1, Bitmap.Config.ARGB_8888);
        // ascent is negative, so the text's top sits at y 1.
        new Canvas(bitmap).drawText(text, 1, 1 - metrics.ascent, paint);
        // The region covers only the painted part, not the padding up to the power of two.
        return new TextureRegion(new TextTexture(host, bitmap), 0, 0, width, height);
    }

    public void dispose() {
        for (TextureRegion region : cache.values()) {
            // The GL textures are deleted; with the cache emptied, strings are painted again when
            // next drawn.
            region.texture.dispose();
        }
        cache.clear();
    }

    static class TextTexture extends Texture {
        TextTexture(GLGame host, Bitmap bitmap) {
            // With a null file name nothing loads here; upload gives the texture its bitmap and
            // recycles it.
            super(host, null);
            upload(bitmap);
        }
    }
}
