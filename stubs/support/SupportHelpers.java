/* Stub: failure outcomes and QR encoding; hand on to runtime.ResultSupport and zxing core's QRCodeWriter. */
package support;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

import qrcode.ModuleMatrix;
import runtime.ResultSupport;

public final class SupportHelpers {
    public static Object createFailure(Throwable exception) {
        return ResultSupport.createFailure(exception);
    }

    public static ModuleMatrix encodeQr(String content, int width, int height, Map hints) throws WriterException {
        return new ModuleMatrix(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
    }
}
