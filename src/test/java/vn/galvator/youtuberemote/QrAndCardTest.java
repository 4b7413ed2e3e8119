/*
 * Drives the QR scan path and the connected-TV card dialog. The scan test clicks the scan button
 * and checks the scanner intent the activity asks for. It then answers that same request several
 * times through deliverScan, each reply acting as a new scan result. Only the complete pairing URI
 * with the live port leads to the remote panel. The card test pairs first, opens the dialog,
 * gathers every view in it with collect, and checks its text rows, the copy action, the address
 * link and the QR image, which it decodes back to the pairing URI.
 */
package vn.galvator.youtuberemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.TvStandIn;

public class QrAndCardTest extends AppTest {
    /**
     * Hands the activity a successful result for the given scan request, with the scanned text
     * under the SCAN_RESULT extra; the same request can be answered again for each new code.
     */
    void deliverScan(ShadowActivity.IntentForResult request, String contents) {
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }

    @Test
    public void scannedPairingCodeConnectsAndOtherCodesGetTheirMessages() throws Exception {
        TvStandIn tv = startTv("Living Room TV");
        launch();
        activity.findViewById(R.id.scanQrButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", request.intent.getAction());
        assertEquals("QR_CODE_MODE", request.intent.getStringExtra("SCAN_MODE"));
        assertEquals(49374, request.requestCode);

        // First the host is missing, then the port is missing with a five-digit PIN; both give the
        // incomplete message rather than a connection.
        deliverScan(request, "youtubetvlite://pair?port=8765&pin=" + PIN);
        assertEquals("The TV QR code is incomplete. Try generating it again.", text(R.id.connectStatus));
        deliverScan(request, "youtubetvlite://pair?host=127.0.0.1&pin=12345");
        assertEquals("The TV QR code is incomplete. Try generating it again.", text(R.id.connectStatus));
        // A different scheme gets the not-for-this-app message even though it carries a host.
        deliverScan(request, "https://example.com/pair?host=127.0.0.1");
        assertEquals("This QR code is not for HSTV Remote.", text(R.id.connectStatus));
        // A cancelled scan leaves the last status line as it was.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("This QR code is not for HSTV Remote.", text(R.id.connectStatus));

        // Takes the port from what follows the address's last colon; for example, an address
        // ending in :8765 gives 8765.
        int port = Integer.parseInt(tv.address().substring(tv.address().lastIndexOf(':') + 1));
        deliverScan(request, "youtubetvlite://pair?host=127.0.0.1&port=" + port + "&pin=" + PIN);
        waitFor("the pairing", () -> shown(R.id.remotePanel));
        // The saved host is the TV's full address, and the TV holds exactly one token after this
        // single pairing.
        assertEquals(tv.address(), activity.getSharedPreferences("remote_connection", 0).getString("host", ""));
        assertEquals(1, tv.tokens.size());
    }

    /**
     * Adds the view and then each descendant depth first, so the list keeps layout order; the COPY
     * lookup below relies on that order.
     */
    static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                collect(((ViewGroup) view).getChildAt(k), views);
            }
        }
    }

    @Test
    public void tvCardShowsCopyableRowsALinkAndAPairingQrCode() throws Exception {
        TvStandIn tv = launchPaired();
        activity.findViewById(R.id.connectedTvCard).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        views.stream().filter(v -> v instanceof TextView).forEach(v -> texts.add(((TextView) v).getText().toString()));
        assertTrue(texts.containsAll(List.of("TV NAME", "Living Room TV", "TV ADDRESS", tv.address(), "THIS PHONE", "Test Phone")));

        // The second COPY belongs to the TV ADDRESS row.
        views.stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals("COPY"))
                .skip(1).findFirst().get().performClick();
        // Reads the clipboard the COPY click wrote; only the first item of the primary clip is
        // checked.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals(tv.address(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The link row's text ends in two spaces and the address; clicking it must start a VIEW
        // intent whose data is exactly that address.
        views.stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("  " + tv.address()))
                .findFirst().get().performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(tv.address(), view.getDataString());

        // The first ImageView holding a BitmapDrawable is taken as the QR image.
        Bitmap qr = ((BitmapDrawable) ((ImageView) views.stream().filter(v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable).findFirst().get()).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decodes the bitmap's ARGB pixels with zxing, so the test checks the encoded text and not
        // just that an image exists.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("youtubetvlite://pair?host=127.0.0.1&port=" + tv.address().substring(17) + "&pin=" + PIN, decoded);
    }
}
