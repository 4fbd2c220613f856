package app.graphics;

import graphics.SpriteBatch;

/**
 * A bitmap font of the digits 0 to 9, cut from one row of 24 x 40 pixel cells at (8, 312) of the
 * texture.
 */
public class TextureSprite {
    final TextureRegion[] glyphs = new TextureRegion[10];

    public TextureSprite(Texture texture) {
        for (int i = 0; i < 10; i++) {
            glyphs[i] = new TextureRegion(texture, 8 + i * 24, 312, 24, 40);
        }
    }

    /**
     * Draws the text centred at x, y into the batch begun on the font's texture. Characters other
     * than digits leave a gap.
     */
    public void drawText(SpriteBatch batch, String text, float x, float y, float scale) {
        float advance = 24 * scale;
        x -= (text.length() - 1) * advance / 2;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            if (digit >= 0 && digit <= 9) {
                batch.draw(x, y, scale, scale, glyphs[digit]);
            }
            x += advance;
        }
    }
}
