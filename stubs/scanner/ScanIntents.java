/* Stub: the QR scanner app's intent constants; the scanner itself is the phone's. */
package scanner;

public final class ScanIntents {
    public static final int REQUEST_CODE = 49374;
    public static final String ACTION = "com.google.zxing.client.android.SCAN";
}
