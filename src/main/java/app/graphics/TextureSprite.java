package app.graphics;

import graphics.SpriteBatch;

/**
 * A bitmap font of the ASCII characters 32 to 127, cut from a grid of 32 x 48 pixel cells, 16 a row,
 * at (0, 1024) of the texture.
 */
public class TextureSprite {
    /**
     * Characters 32 to 127, at index char - 32.
     */
    final TextureRegion[] glyphs = new TextureRegion[96];

    public TextureSprite(Texture texture) {
        for (int i = 0; i < 96; i++) {
            // Example: index 17 (char 49) is the cell at 32, 1072.
            glyphs[i] = new TextureRegion(texture, i % 16 * 32, 1024 + i / 16 * 48, 32, 48);
        }
    }

    /**
     * Draws the text centred at x, y into the batch begun on the font's texture.
     */
    public void drawText(SpriteBatch batch, String text, float x, float y, float scale) {
        float advance = 32 * scale;
        // Moves to the first glyph's centre: "AB" at scale 1 puts A at x - 16 and B at x + 16.
        x -= (text.length() - 1) * advance / 2;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) - 32;
            // Characters outside the font draw nothing but still take their space.
            if (c >= 0 && c < 96) {
                batch.draw(x, y, scale, scale, glyphs[c]);
            }
            x += advance;
        }
    }
}
