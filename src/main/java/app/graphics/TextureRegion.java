/*
 * Turns a pixel rectangle of a texture into normalized u, v coordinates for drawing.
 */
package app.graphics;

/**
 * A rectangle of a texture in pixels, with its texture coordinates.
 */
public class TextureRegion {
    public final Texture texture;
    public final float width, height;
    public final float u1, v1, u2, v2;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        // Uses the pixel size the texture recorded when it was uploaded.
        this(texture, texture.width, texture.height, x, y, width, height);
    }

    /**
     * For regions with no Texture object; texture stays null.
     */
    public TextureRegion(float textureWidth, float textureHeight, float x, float y, float width, float height) {
        this(null, textureWidth, textureHeight, x, y, width, height);
    }

    TextureRegion(Texture texture, float textureWidth, float textureHeight, float x, float y, float width, float height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        // Example: x 64 and width 32 on a 256-wide texture give u1 0.25 and u2 0.375.
        this.u1 = x / textureWidth;
        this.v1 = y / textureHeight;
        this.u2 = (x + width) / textureWidth;
        this.v2 = (y + height) / textureHeight;
    }
}
