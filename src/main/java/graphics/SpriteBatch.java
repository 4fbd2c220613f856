/*
 * Buffers textured quads for the texture passed to begin and sends them to GL ES 1 in end. Each
 * draw method computes four corners and appends them as x, y, u, v vertices, and the index buffer,
 * built once, splits every quad into two triangles. Callers call begin, then the draw methods,
 * then end. When the batch fills, it is flushed and filling continues on the same texture.
 */
package graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.graphics.Texture;
import app.graphics.TextureRegion;

/**
 * Collects textured quads of one texture and draws them with one glDrawElements call.
 */
public class SpriteBatch {
    final AppContext context;
    final int maxSprites;
    /**
     * Staging copy of the vertex data; bufferIndex is the next free float in it.
     */
    final float[] vertices;
    final FloatBuffer vertexBuffer;
    final ShortBuffer indexBuffer;
    int bufferIndex;
    /**
     * Quads added since begin or the last flush; it never exceeds maxSprites.
     */
    int numSprites;
    public Texture currentTexture;

    public SpriteBatch(AppContext context, int maxSprites) {
        this.context = context;
        this.maxSprites = maxSprites;
        // Four vertices a sprite, each x, y, u, v.
        this.vertices = new float[maxSprites * 4 * 4];
        // Direct, native-order buffers are used because GL reads them outside the Java heap.
        ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asFloatBuffer();
        short[] indices = new short[maxSprites * 6];
        // Quad k uses vertices 4k to 4k+3 as triangles (0,1,2) and (2,3,0); for example, the
        // second quad gets 4,5,6,6,7,4.
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        buffer = ByteBuffer.allocateDirect(indices.length * 2);
        buffer.order(ByteOrder.nativeOrder());
        indexBuffer = buffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.flip();
    }

    public void begin(Texture texture) {
        texture.bind();
        currentTexture = texture;
        numSprites = 0;
        bufferIndex = 0;
    }

    public void end() {
        GL10 gl = context.getGl();
        vertexBuffer.clear();
        // Copies only the bufferIndex floats filled since begin or the last flush.
        vertexBuffer.put(vertices, 0, bufferIndex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertexBuffer.position(0);
        // A stride of 16 bytes is one vertex of four floats; positions start at float 0 and
        // texture coordinates at float 2 of the same buffer.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertexBuffer);
        vertexBuffer.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertexBuffer);
        indexBuffer.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        numSprites = 0;
        bufferIndex = 0;
    }

    /**
     * Draws the region centred at x, y at its pixel size times the scales; a negative scale flips it.
     */
    public void draw(float x, float y, float scaleX, float scaleY, TextureRegion region) {
        // Example: a 64x32 region at scale 2 spans 128x64, from x-64 to x+64.
        float halfWidth = region.width * scaleX / 2;
        float halfHeight = region.height * scaleY / 2;
        addSprite(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight,
                region.u1, region.v1, region.u2, region.v2);
    }

    /**
     * Like draw, turned by angle degrees about its centre.
     */
    public void drawRotatedSprite(float x, float y, float scaleX, float scaleY, float angle, TextureRegion region) {
        float halfWidth = region.width * scaleX / 2;
        float halfHeight = region.height * scaleY / 2;
        float rad = angle * (float) Math.PI / 180;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        if (numSprites == maxSprites) {
            end();
        }
        // Each corner is the half-size offset rotated by angle; at angle 0 these reduce to the
        // same corners, in the same order, that draw passes to addSprite.
        addVertex(x - halfWidth * cos + halfHeight * sin, y - halfWidth * sin - halfHeight * cos, region.u1, region.v1);
        addVertex(x + halfWidth * cos + halfHeight * sin, y + halfWidth * sin - halfHeight * cos, region.u2, region.v1);
        addVertex(x + halfWidth * cos - halfHeight * sin, y + halfWidth * sin + halfHeight * cos, region.u2, region.v2);
        addVertex(x - halfWidth * cos - halfHeight * sin, y - halfWidth * sin + halfHeight * cos, region.u1, region.v2);
        numSprites++;
    }

    /**
     * Draws part of the region. Mode 1: a bar whose left edge is at x, the left fraction of the
     * region, centred on y. Mode 0: placed as draw places it, the bottom fraction of the region.
     */
    public void drawFraction(float x, float y, float scaleX, float scaleY, float fraction, int mode, TextureRegion region) {
        float halfWidth = region.width * scaleX / 2;
        float halfHeight = region.height * scaleY / 2;
        if (mode == 1) {
            // Example for mode 1: fraction 0.5 on a 100-wide region at scale 1 spans x to x+50,
            // with u running from u1 to halfway across the region.
            addSprite(x, y - halfHeight, x + 2 * halfWidth * fraction, y + halfHeight,
                    region.u1, region.v1, region.u1 + (region.u2 - region.u1) * fraction, region.v2);
        } else {
            // Mode 0 keeps the bottom edge at y+halfHeight and raises the top edge by fraction of
            // the height, taking v from the matching bottom part of the region.
            addSprite(x - halfWidth, y + halfHeight - 2 * halfHeight * fraction, x + halfWidth, y + halfHeight,
                    region.u1, region.v2 - (region.v2 - region.v1) * fraction, region.u2, region.v2);
        }
    }

    void addSprite(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {
        // A full batch is drawn and the batch goes on with the same texture.
        if (numSprites == maxSprites) {
            end();
        }
        // The corner order must match the 0,1,2 / 2,3,0 index pattern.
        addVertex(x1, y1, u1, v1);
        addVertex(x2, y1, u2, v1);
        addVertex(x2, y2, u2, v2);
        addVertex(x1, y2, u1, v2);
        numSprites++;
    }

    void addVertex(float x, float y, float u, float v) {
        // Relies on the numSprites check in the callers to stay inside vertices.
        vertices[bufferIndex++] = x;
        vertices[bufferIndex++] = y;
        vertices[bufferIndex++] = u;
        vertices[bufferIndex++] = v;
    }
}
