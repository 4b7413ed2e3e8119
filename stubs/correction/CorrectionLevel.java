/* Stub: QR error correction levels; hand on to zxing core's ErrorCorrectionLevel. */
package correction;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public final class CorrectionLevel {
    public static final ErrorCorrectionLevel M = ErrorCorrectionLevel.M;
}
