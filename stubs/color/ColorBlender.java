package color;

/**
 * Stand-in for the MagicIndicator library's colour blending helper, written from this app's
 * callers: mixes two ARGB colours.
 */
public class ColorBlender {

    /** The colour fraction (0..1) of the way from startColor to endColor, channel by channel. */
    public static int blend(float fraction, int startColor, int endColor) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startColor >>> shift) & 0xff;
            int end = (endColor >>> shift) & 0xff;
            result |= (start + Math.round((end - start) * fraction)) << shift;
        }
        return result;
    }
}
