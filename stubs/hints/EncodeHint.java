/* Stub: QR encoder hint keys; hand on to zxing core's EncodeHintType. */
package hints;

import com.google.zxing.EncodeHintType;

public final class EncodeHint {
    public static final EncodeHintType ERROR_CORRECTION = EncodeHintType.ERROR_CORRECTION;
    public static final EncodeHintType MARGIN = EncodeHintType.MARGIN;
}
