/*
 * Multiplying degrees by degToRad gives radians; for example, 180 gives pi.
 */
package app.math;

public class MathConstants {
    public static final float degToRad = (float) Math.PI / 180.0f;
}
