/*
 * Tells whether horizontal speed outweighs vertical by absolute value; a tie gives false.
 */
package app.sidesheet;

public final class VelocityUtils {

    public static boolean isAbsVelocityGreater(float xVelocity, float yVelocity) {
        return Math.abs(xVelocity) > Math.abs(yVelocity);
    }
}
