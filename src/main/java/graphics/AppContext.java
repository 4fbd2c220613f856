package graphics;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL handle and surface size of the game view, and the view setup in the game's coordinates:
 * 800 units high, centre 0,0, x to the right, y down.
 */
public class AppContext {
    final GLSurfaceView view;
    /**
     * Null until onSurfaceCreated; setupView needs it.
     */
    GL10 gl;
    int width;
    int height;

    public AppContext(GLSurfaceView view) {
        this.view = view;
    }

    public GL10 getGl() {
        return gl;
    }

    public void setGl(GL10 gl) {
        this.gl = gl;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Until the surface reports its size, the view's size stands in for it.
    public int getWidth() {
        // width is 0 until onSurfaceChanged reports the size.
        return width > 0 ? width : view.getWidth();
    }

    public int getHeight() {
        return height > 0 ? height : view.getHeight();
    }

    public void setupView() {
        // Example: 1920 x 1080 gives halfWidth about 711, so x spans -711 to 711.
        float halfWidth = 400.0f * getWidth() / getHeight();
        gl.glViewport(0, 0, getWidth(), getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Bottom 400, top -400: y grows downward.
        gl.glOrthof(-halfWidth, halfWidth, 400.0f, -400.0f, 1.0f, -1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}
