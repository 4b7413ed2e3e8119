/* Stub: the encoded QR modules; hands on to zxing core's BitMatrix. */
package qrcode;

import com.google.zxing.common.BitMatrix;

public final class ModuleMatrix {
    private final BitMatrix matrix;

    public ModuleMatrix(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean get(int x, int y) {
        return matrix.get(x, y);
    }
}
