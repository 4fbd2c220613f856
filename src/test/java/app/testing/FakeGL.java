// Stand-in for the device's OpenGL ES 1.x (GL10) in the start and the tests: accepts every call, hands out
// texture ids 1, 2, 3, ... from glGenTextures and counts draw calls in drawCalls.
package app.testing;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class FakeGL {
    /**
     * Static, so it is shared by every proxy that create() returns. Callers compare a reading
     * taken before a frame with one taken after.
     */
    public static int drawCalls;
    /**
     * Also static, so ids keep rising across proxies and a new context never gets 1 again.
     */
    private static int lastTexture;

    private FakeGL() {
    }

    public static GL10 create() {
        // The dynamic proxy routes every GL10 method through this one handler, chosen by method
        // name.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGenTextures":
                            // The arguments are (count, buffer or array, offset for the array
                            // form). Id i goes at the buffer's position + i or at offset + i. The
                            // absolute put leaves the buffer's position unchanged.
                            for (int i = 0; i < (int) args[0]; i++) {
                                if (args[1] instanceof IntBuffer buffer) {
                                    buffer.put(buffer.position() + i, ++lastTexture);
                                } else {
                                    ((int[]) args[1])[(int) args[2] + i] = ++lastTexture;
                                }
                            }
                            return null;
                        case "glDrawElements":
                        case "glDrawArrays":
                            drawCalls++;
                            return null;
                        case "equals":
                            // equals, hashCode and toString also reach the handler, so they are
                            // given identity behaviour here.
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "FakeGL";
                        default:
                            // Any other method returns the zero of a primitive return type, read
                            // from a new one-element array, or null for void and object types.
                            Class<?> type = method.getReturnType();
                            return type.isPrimitive() && type != void.class
                                    ? Array.get(Array.newInstance(type, 1), 0) : null;
                    }
                });
    }
}
