/* Stub: a QR scanner's result as the scanner app's SCAN_RESULT extras give it; only contents is read. */
package support;

import android.content.Intent;

public final class ScanResult {
    public final String contents;

    public ScanResult(String contents, String format, byte[] rawBytes, Integer orientation,
                      String errorCorrectionLevel, String imagePath, Intent original) {
        this.contents = contents;
    }
}
