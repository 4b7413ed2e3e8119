/*
 * A phone remote screen for a TV. A connect panel pairs with the TV by typed address and six-digit
 * PIN or by a scanned QR code, and a remote panel sends button, search and voice commands. Pairing
 * state lives in the host and token fields and in the "remote_connection" preferences. onCreate
 * restores that state and shows the remote panel when both values are present. Network work runs
 * as coroutines on the activity's scope: pairing from connect, single commands from sendCommand,
 * and status polling that is started in onStart and cancelled in onStop. onActivityResult passes
 * speech results to runSearch and pairing QR results to connect.
 */
package vn.galvator.youtuberemote;

import collections.ArrayHelpers;
import collections.EmptyListHolder;
import collections.MapHelpers;

import app.remote.ClickHandler;
import app.remote.CommandHandler;
import app.remote.PairTvCoroutine;
import app.remote.PostJsonCoroutine;
import app.remote.RemoteCoroutine;
import app.remote.SearchEditorActionListener;
import app.remote.TvLinkClickListener;
import app.remote.TvSelectListener;
import app.remote.VoiceLanguageSelectedListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.discovery.AppUpdater;

import checks.Checks;

import compat.CompatActivity;
import compat.CompatContextListener;
import compat.CompatStateProvider;

import continuation.ResumeCallback;

import correction.CorrectionLevel;

import hints.EncodeHint;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import jobs.CancellableJob;
import jobs.LaunchedJob;
import jobs.Launcher;

import org.json.JSONObject;

import qrcode.ModuleMatrix;

import scanner.ScanIntents;

import scheduling.IoScheduler;

import strings.StringTools;

import support.ScanResult;
import support.SupportHelpers;

import sync.SimpleLock;

import values.FailureValue;
import values.ValuePair;

public final class MainRemoteActivity extends CompatActivity {

    /**
     * View fields are filled once in onCreate. Every later read checks for null first and calls
     * Checks.throwUninitialized with a name when the field is still unset.
     */
    public EditText pinInput;
    public EditText nameInput;
    public TextView connectStatus;
    public TextView connectedTvName;
    public TextView connectionState;
    public TextView playbackStatus;
    public EditText searchInput;
    public Spinner voiceLanguageSpinner;
    public LinearLayout discoveredTvList;
    /**
     * Holds the current status-polling job. startStatusPolling replaces it, and onStop cancels and
     * clears it, so it is null while the activity is stopped.
     */
    public LaunchedJob statusJob;
    /**
     * Reset to false by clearSavedConnection, together with host and token.
     */
    public boolean connected;
    /**
     * Created in onCreate; onResume and onDestroy skip their updater work while it is still null.
     */
    public AppUpdater appUpdater;

    public LinearLayout connectPanel;
    public LinearLayout remotePanel;
    public final SimpleLock commandLock;

    /**
     * Starts as the shared empty list rather than null.
     */
    public List discoveredTvs;
    public String host;
    /**
     * Empty rather than null when unpaired, so the isBlank checks can read it directly.
     */
    public String token;
    public String remoteName;
    public EditText addressInput;

    /**
     * Request code that onActivityResult matches to recognise speech-recognition results.
     */
    private static final int VOICE_REQUEST = 9101;
    /**
     * Preferences file that this class reads host, token, tv_name, remote_name, last_host and
     * voice_language from, and clears pair_pin in.
     */
    private static final String PREFS_NAME = "remote_connection";

    /**
     * Registers the compat saved-state provider and context listener before onCreate can run. It
     * also sets the connection strings to empty so the blank checks see empty values, never null.
     */
    public MainRemoteActivity() {
        savedStateController.registry.registerProvider("androidx:appcompat", new CompatStateProvider(this));
        addContextListener(new CompatContextListener(this));
        discoveredTvs = EmptyListHolder.EMPTY;
        host = "";
        token = "";
        remoteName = "";
        commandLock = new SimpleLock();
    }

    // --- Lifecycle ---

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below; without the layout they would return null
        // and fail the not-null checks.
        setContentView(R.layout.activity_remote);

        // AppUpdater is given this activity; onResume and onDestroy later reach into its
        // preferences, handler and pending task.
        appUpdater = new AppUpdater(this);
        ((Button) findViewById(R.id.checkUpdateButton))
            .setOnClickListener(new ClickHandler(this, 0));
        // Every button listener is a ClickHandler built with this activity and a distinct integer,
        // so the actions share one listener type and differ only by that number.
        findViewById(R.id.appInfoButton)
            .setOnClickListener(new ClickHandler(this, 2));

        // Each lookup is checked for null before the cast, so an id missing from the layout fails
        // at startup instead of at first use.
        View cp = findViewById(R.id.connectPanel);
        Checks.checkNotNullValue(cp, "findViewById(...)");
        connectPanel = (LinearLayout) cp;
        View rp = findViewById(R.id.remotePanel);
        Checks.checkNotNullValue(rp, "findViewById(...)");
        remotePanel = (LinearLayout) rp;
        View ai = findViewById(R.id.tvAddressInput);
        Checks.checkNotNullValue(ai, "findViewById(...)");
        addressInput = (EditText) ai;
        View pi = findViewById(R.id.pinInput);
        Checks.checkNotNullValue(pi, "findViewById(...)");
        pinInput = (EditText) pi;
        View ni = findViewById(R.id.remoteNameInput);
        Checks.checkNotNullValue(ni, "findViewById(...)");
        nameInput = (EditText) ni;
        View cs = findViewById(R.id.connectStatus);
        Checks.checkNotNullValue(cs, "findViewById(...)");
        connectStatus = (TextView) cs;
        View ctn = findViewById(R.id.connectedTvName);
        Checks.checkNotNullValue(ctn, "findViewById(...)");
        connectedTvName = (TextView) ctn;
        View cstate = findViewById(R.id.connectionState);
        Checks.checkNotNullValue(cstate, "findViewById(...)");
        connectionState = (TextView) cstate;
        View ps = findViewById(R.id.tvPlaybackStatus);
        Checks.checkNotNullValue(ps, "findViewById(...)");
        playbackStatus = (TextView) ps;
        View si = findViewById(R.id.searchInput);
        Checks.checkNotNullValue(si, "findViewById(...)");
        searchInput = (EditText) si;
        View vls = findViewById(R.id.voiceLanguageSpinner);
        Checks.checkNotNullValue(vls, "findViewById(...)");
        voiceLanguageSpinner = (Spinner) vls;
        View dtl = findViewById(R.id.discoveredTvList);
        Checks.checkNotNullValue(dtl, "findViewById(...)");
        discoveredTvList = (LinearLayout) dtl;
        findViewById(R.id.connectedTvCard)
            .setOnClickListener(new ClickHandler(this, 3));

        // Spinner entries are positional: index 0 is Vietnamese and index 1 is English, matching
        // the selection rule applied from voice_language below.
        List vietnameseEnglish = ArrayHelpers.asList(new String[]{"Vietnamese", "English"});
        Spinner spinner = voiceLanguageSpinner;
        if (spinner == null) {
            Checks.throwUninitialized("voiceLanguageSpinner");
            throw null;
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_voice_language, vietnameseEnglish);
        adapter.setDropDownViewResource(R.layout.item_voice_language_dropdown);
        spinner.setAdapter(adapter);

        // The file is private to the app; the same file is opened again by name further down and
        // in clearSavedConnection.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String voiceLang = prefs.getString("voice_language", "vi-VN");
        AdapterView spinnerView = voiceLanguageSpinner;
        if (spinnerView == null) {
            Checks.throwUninitialized("voiceLanguageSpinner");
            throw null;
        }
        // Only a saved value of exactly en-US selects English; the default vi-VN and any other
        // stored string fall back to index 0.
        spinnerView.setSelection(Checks.areEqual(voiceLang, "en-US") ? 1 : 0);

        AdapterView spinnerView2 = voiceLanguageSpinner;
        if (spinnerView2 == null) {
            Checks.throwUninitialized("voiceLanguageSpinner");
            throw null;
        }
        spinnerView2.setOnItemSelectedListener(new VoiceLanguageSelectedListener(0, prefs));

        TextView nameView = nameInput;
        if (nameView == null) {
            Checks.throwUninitialized("nameInput");
            throw null;
        }
        nameView.setText(prefs.getString("remote_name", "My Phone"));

        TextView addrInput = addressInput;
        if (addrInput == null) {
            Checks.throwUninitialized("addressInput");
            throw null;
        }
        // Pre-fills the address with the last host used; if a saved pairing exists, this is
        // overwritten with the saved host further down.
        addrInput.setText(getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("last_host", ""));

        ((Button) findViewById(R.id.findTvButton))
            .setOnClickListener(new ClickHandler(this, 4));
        ((Button) findViewById(R.id.scanQrButton))
            .setOnClickListener(new ClickHandler(this, 5));
        ((Button) findViewById(R.id.connectButton))
            .setOnClickListener(new ClickHandler(this, 6));
        ((Button) findViewById(R.id.disconnectButton))
            .setOnClickListener(new ClickHandler(this, 7));
        ((Button) findViewById(R.id.searchButton))
            .setOnClickListener(new ClickHandler(this, 8));
        ((Button) findViewById(R.id.voiceButton))
            .setOnClickListener(new ClickHandler(this, 9));

        TextView siView = searchInput;
        if (siView == null) {
            Checks.throwUninitialized("searchInput");
            throw null;
        }
        siView.setOnEditorActionListener(new SearchEditorActionListener(this));

        ((Button) findViewById(R.id.upButton))
            .setOnClickListener(new ClickHandler(this, 10));
        ((Button) findViewById(R.id.downButton))
            .setOnClickListener(new ClickHandler(this, 12));
        ((Button) findViewById(R.id.volumeDownButton))
            .setOnClickListener(new ClickHandler(this, 13));
        ((Button) findViewById(R.id.volumeUpButton))
            .setOnClickListener(new ClickHandler(this, 14));
        ((Button) findViewById(R.id.leftButton))
            .setOnClickListener(new ClickHandler(this, 15));
        ((Button) findViewById(R.id.rightButton))
            .setOnClickListener(new ClickHandler(this, 16));
        ((Button) findViewById(R.id.okButton))
            .setOnClickListener(new ClickHandler(this, 17));
        ((Button) findViewById(R.id.backButton))
            .setOnClickListener(new ClickHandler(this, 18));
        ((Button) findViewById(R.id.playPauseButton))
            .setOnClickListener(new ClickHandler(this, 19));
        ((Button) findViewById(R.id.nextButton))
            .setOnClickListener(new ClickHandler(this, 1));

        // Restores the pairing, turning a null from getString into an empty string so host, token
        // and remoteName never hold null.
        SharedPreferences savedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String savedHost = savedPrefs.getString("host", "");
        host = savedHost != null ? savedHost : "";
        String savedToken = savedPrefs.getString("token", "");
        token = savedToken != null ? savedToken : "";
        String savedName = savedPrefs.getString("remote_name", "My Phone");
        remoteName = savedName != null ? savedName : "";

        // Both host and token must be non-blank for the phone to count as still paired; if either
        // is missing, the connect panel is shown instead.
        if (!StringTools.isBlank(host) && !StringTools.isBlank(token)) {
            TextView addrInput2 = addressInput;
            if (addrInput2 == null) {
                Checks.throwUninitialized("addressInput");
                throw null;
            }
            addrInput2.setText(host);
            setConnectedState(true);
            TextView tvNameView = connectedTvName;
            if (tvNameView == null) {
                Checks.throwUninitialized("tvName");
                throw null;
            }
            tvNameView.setText(savedPrefs.getString("tv_name", "Android TV"));
            TextView cstate2 = connectionState;
            if (cstate2 == null) {
                Checks.throwUninitialized("connectionState");
                throw null;
            }
            // This state is only provisional: onStart, which runs after onCreate, starts the
            // status polling that contacts the saved host.
            cstate2.setText("\u25cf CHECKING CONNECTION\u2026");
            TextView cstate3 = connectionState;
            if (cstate3 == null) {
                Checks.throwUninitialized("connectionState");
                throw null;
            }
            cstate3.setTextColor(-6510408);
        } else {
            setConnectedState(false);
        }
    }

    @Override
    public final void onResume() {
        // A downloaded package path left by the updater is installed once the file exists and, on
        // API 26 and later, once the app may request package installs.
        super.onResume();
        AppUpdater updater = appUpdater;
        if (updater != null) {
            SharedPreferences prefs = updater.prefs;
            // Null is the default here, so a missing key gives null; the blank check also skips an
            // empty path.
            String pending = prefs.getString("pending_install", null);
            if (pending != null && !StringTools.isBlank(pending)) {
                File file = new File(pending);
                if (file.isFile() &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                     updater.host.getPackageManager()
                         .canRequestPackageInstalls())) {
                    // The key is removed before installApk, so a later resume does not start the
                    // same install again.
                    prefs.edit().remove("pending_install").apply();
                    updater.installApk(file);
                    // Returns early, so the download check below is skipped once an install has
                    // started.
                    return;
                }
            }
            // A positive download_id means a download was recorded. The task is removed before it
            // is posted again, so repeated resumes do not pile up copies on the handler queue.
            if (prefs.getLong("download_id", -1L) > 0L) {
                updater.handler.removeCallbacks(updater.pendingTask);
                updater.handler.post(updater.pendingTask);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Polling is tied to visibility: it starts here and is cancelled in onStop.
        startStatusPolling();
    }

    @Override
    public final void onStop() {
        // Cancels polling and drops the reference, so the next onStart begins with no job.
        CancellableJob currentJob = statusJob;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        statusJob = null;
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        AppUpdater updater = appUpdater;
        // Removes the updater's queued task so it does not run after the activity is gone.
        if (updater != null) {
            updater.handler.removeCallbacks(updater.pendingTask);
        }
        super.onDestroy();
    }

    // --- Connection methods ---

    public final void setConnectedState(boolean isConnected) {
        // Shows exactly one panel. With true, connectPanel is set to GONE and remotePanel to
        // VISIBLE; with false, the reverse.
        View cp = connectPanel;
        if (cp == null) {
            Checks.throwUninitialized("connectPanel");
            throw null;
        }
        int cpVisibility = isConnected ? View.GONE : View.VISIBLE;
        cp.setVisibility(cpVisibility);
        View rp = remotePanel;
        if (rp == null) {
            Checks.throwUninitialized("remotePanel");
            throw null;
        }
        int rpVisibility = isConnected ? View.VISIBLE : View.GONE;
        rp.setVisibility(rpVisibility);
    }

    /**
     * Any running poller is cancelled first, so at most one job launched here is active. With no
     * host or token the method stops after cancelling, and statusJob keeps the cancelled job.
     */
    public final void startStatusPolling() {
        CancellableJob currentJob = statusJob;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        if (StringTools.isBlank(host) || StringTools.isBlank(token)) {
            return;
        }
        // RemoteCoroutine gets this activity; the returned job is kept so onStop and the next call
        // can cancel it.
        statusJob = Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new RemoteCoroutine(this, null), 3);
    }

    /**
     * Cleans up the typed address, checks the PIN and name, then launches pairing; any failed
     * check only updates connectStatus and returns.
     */
    public final void connect() {
        EditText addrEdit = addressInput;
        if (addrEdit == null) {
            Checks.throwUninitialized("addressInput");
            throw null;
        }
        Editable addrText = addrEdit.getText();
        String trimmedAddress = StringTools.trim(addrText != null ? addrText.toString() : "").toString();
        // Drop trailing slashes from the typed address
        int end = trimmedAddress.length();
        while (end > 0 && trimmedAddress.charAt(end - 1) == '/') {
            end--;
        }
        String tvHost = trimmedAddress.subSequence(0, end).toString();
        if (!StringTools.isBlank(tvHost)) {
            if (!tvHost.startsWith("http://") && !tvHost.startsWith("https://")) {
                tvHost = "http://" + tvHost;
            }
            if (Uri.parse(tvHost).getPort() <= 0) {
                tvHost = tvHost + ":8765";
            }
        }
        EditText pinEdit = pinInput;
        if (pinEdit == null) {
            Checks.throwUninitialized("pinInput");
            throw null;
        }
        Editable pinText = pinEdit.getText();
        String pin = StringTools.trim(pinText != null ? pinText.toString() : "").toString();
        EditText nameEdit = nameInput;
        if (nameEdit == null) {
            Checks.throwUninitialized("nameInput");
            throw null;
        }
        Editable nameText = nameEdit.getText();
        String friendlyName = StringTools.trim(nameText != null ? nameText.toString() : "").toString();
        // A blank name falls back to My Phone, and the result is cut to at most 28 characters, so
        // a 40-character name keeps only its first 28.
        String name = StringTools.isBlank(friendlyName) ? "My Phone" : friendlyName;
        String deviceName = name.substring(0, Math.min(28, name.length()));
        Checks.checkNotNullValue(deviceName, "substring(...)");

        // A blank address gets the same message as a bad PIN, since pairing needs both.
        if (StringTools.isBlank(tvHost)) {
            TextView cs = connectStatus;
            if (cs != null) {
                cs.setText("Choose a TV and enter its 6-digit PIN.");
                return;
            } else {
                Checks.throwUninitialized("connectStatus");
                throw null;
            }
        }

        // matches() tests the whole string, so the PIN must be exactly six digits: 123456 passes,
        // while 12345, 1234567 and "12 3456" fail.
        Pattern pinPattern = Pattern.compile("\\d{6}");
        Checks.checkNotNullValue(pinPattern, "compile(...)");
        Checks.checkNotNullParam(pin, "input");
        if (!pinPattern.matcher(pin).matches()) {
            TextView cs = connectStatus;
            if (cs != null) {
                cs.setText("Choose a TV and enter its 6-digit PIN.");
                return;
            } else {
                Checks.throwUninitialized("connectStatus");
                throw null;
            }
        }

        TextView cs2 = connectStatus;
        if (cs2 == null) {
            Checks.throwUninitialized("connectStatus");
            throw null;
        }
        cs2.setText("Connecting\u2026");
        ((Button) findViewById(R.id.connectButton)).setEnabled(false);
        // The connect button is disabled just above, before this launch, so further taps cannot
        // start a second PairTvCoroutine. The coroutine gets the cleaned-up host, the shortened
        // name and the PIN.
        Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new PairTvCoroutine(this, tvHost, deviceName, pin, 1), 3);
    }

    /**
     * Each call launches its own CommandHandler on the activity scope; without both host and
     * token, the command is dropped silently.
     */
    public final void sendCommand(String command, String payload) {
        if (StringTools.isBlank(host) || StringTools.isBlank(token)) {
            return;
        }
        Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new CommandHandler(this, command, payload), 3);
    }

    public final void runSearch() {
        EditText siView = searchInput;
        if (siView == null) {
            Checks.throwUninitialized("searchInput");
            throw null;
        }
        Editable searchText = siView.getText();
        String query = StringTools.trim(searchText != null ? searchText.toString() : "").toString();
        // A blank query only shows a hint; nothing is sent.
        if (StringTools.isBlank(query)) {
            TextView ps = playbackStatus;
            if (ps != null) {
                ps.setText("Enter or speak a video name first.");
                return;
            } else {
                Checks.throwUninitialized("playbackStatus");
                throw null;
            }
        }
        // The status line below reports the search even when sendCommand dropped it for lack of a
        // pairing.
        sendCommand("SEARCH", query);
        TextView ps2 = playbackStatus;
        if (ps2 == null) {
            Checks.throwUninitialized("playbackStatus");
            throw null;
        }
        ps2.setText("Searching on TV for: " + query);
    }

    // --- QR / Activity result ---

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ScanResult qrResult;
        // Handles speech results under VOICE_REQUEST and scanner results under
        // ScanIntents.REQUEST_CODE, which are read from the SCAN_RESULT extras.
        super.onActivityResult(requestCode, resultCode, data);
        // uri starts empty and is reused, first for the spoken text and later for the PIN from a
        // pairing QR code, so a missing value stays empty and fails the checks.
        String uri = "";

        // Only the first recognised phrase is used; an empty or missing list, or blank text, ends
        // here without a search.
        if (requestCode == VOICE_REQUEST && resultCode == RESULT_OK) {
            String spokenText;
            List results = data != null ?
                data.getStringArrayListExtra("android.speech.extra.RESULTS") : null;
            if (results != null) {
                spokenText = (String) (results.isEmpty() ? null : results.get(0));
            } else {
                spokenText = null;
            }
            if (spokenText != null) {
                uri = spokenText;
            }
            if (!StringTools.isBlank(uri)) {
                TextView siView = searchInput;
                if (siView == null) {
                    Checks.throwUninitialized("searchInput");
                    throw null;
                }
                siView.setText(uri);
                // The phrase goes into the search box first because runSearch reads its query from
                // there.
                runSearch();
            }
            return;
        }

        // Any other request code leaves qrResult null, and a cancelled scan gives a result with
        // null contents; both reach the end with no status change.
        if (requestCode == ScanIntents.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                int orientationVal = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                // Integer.MIN_VALUE is the default used for a missing orientation extra, and it is
                // mapped to null.
                Integer orientation = orientationVal == Integer.MIN_VALUE ? null : orientationVal;
                String ecl = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                String barcodeImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                qrResult = new ScanResult(contents, format, rawBytes, orientation, ecl, barcodeImagePath, data);
            } else {
                qrResult = new ScanResult(null, null, null, null, null, null, data);
            }
        } else {
            qrResult = null;
        }

        if (qrResult != null && qrResult.contents != null) {
            Object parsed;
            // A parse error is caught and turned into a failure value; that becomes null below and
            // ends handling silently.
            try {
                parsed = Uri.parse(qrResult.contents);
            } catch (Throwable th) {
                parsed = SupportHelpers.createFailure(th);
            }
            Uri pairUri = (Uri)(parsed instanceof FailureValue ? null : parsed);
            if (pairUri == null) {
                return;
            }
            if (Checks.areEqual(pairUri.getScheme(), "youtubetvlite") &&
                Checks.areEqual(pairUri.getHost(), "pair")) {
                String qHost = pairUri.getQueryParameter("host");
                if (qHost == null) qHost = "";
                String portStr = pairUri.getQueryParameter("port");
                Integer parsedPort;
                int port;
                // A missing or non-numeric port falls back to 8765, the same default connect
                // appends.
                if (portStr != null && (parsedPort = StringTools.toIntOrNull(portStr)) != null) {
                    port = parsedPort;
                } else {
                    port = 8765;
                }
                String qPin = pairUri.getQueryParameter("pin");
                if (qPin != null) uri = qPin;

                // A non-blank host and a six-digit pin are both needed; otherwise the
                // incomplete-code message is shown.
                if (!StringTools.isBlank(qHost)) {
                    Pattern pinPattern = Pattern.compile("\\d{6}");
                    Checks.checkNotNullValue(pinPattern, "compile(...)");
                    if (pinPattern.matcher(uri).matches()) {
                        String tvHost = "http://" + qHost + ":" + port;
                        // The field is set here, but connect builds its target from the address
                        // input filled in below; both get the same value.
                        host = tvHost;
                        TextView addrInput2 = addressInput;
                        if (addrInput2 == null) {
                            Checks.throwUninitialized("addressInput");
                            throw null;
                        }
                        addrInput2.setText(tvHost);
                        TextView pinView = pinInput;
                        if (pinView == null) {
                            Checks.throwUninitialized("pinInput");
                            throw null;
                        }
                        pinView.setText(uri);
                        TextView cs = connectStatus;
                        if (cs == null) {
                            Checks.throwUninitialized("connectStatus");
                            throw null;
                        }
                        cs.setText("TV QR scanned. Connecting\u2026");
                        // connect reads the address, PIN and name fields again and runs the same
                        // checks as a manual tap.
                        connect();
                        return;
                    }
                }
                TextView cs = connectStatus;
                if (cs == null) {
                    Checks.throwUninitialized("connectStatus");
                    throw null;
                }
                cs.setText("The TV QR code is incomplete. Try generating it again.");
                return;
            }
            // Any parsed URI with another scheme or host gets the not-for-this-app message.
            TextView cs = connectStatus;
            if (cs == null) {
                Checks.throwUninitialized("connectStatus");
                throw null;
            }
            cs.setText("This QR code is not for HSTV Remote.");
        }
    }

    // --- Helper methods ---

    public static void addInfoRow(MainRemoteActivity activity, LinearLayout parent,
                                    String label, String value) {
        // Builds a vertical row: a small bold label on top, and beneath it a horizontal line
        // holding the value and a COPY text whose click listener gets the label and value.
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(4));

        TextView lblView = new TextView(activity);
        lblView.setText(label);
        lblView.setTextColor(Color.rgb(130, 146, 168));
        lblView.setTextSize(10.0f);
        Typeface typeface = lblView.getTypeface();
        // Bold keeps the current typeface family.
        lblView.setTypeface(typeface, Typeface.BOLD);

        LinearLayout valueRow = new LinearLayout(activity);
        valueRow.setOrientation(LinearLayout.HORIZONTAL);
        // Centres the value and COPY vertically against each other.
        valueRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView valView = new TextView(activity);
        valView.setText(value);
        valView.setTextColor(Color.WHITE);
        valView.setTextSize(15.0f);
        Typeface valTypeface = valView.getTypeface();
        valView.setTypeface(valTypeface, Typeface.BOLD);
        valView.setMaxLines(2);
        valView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the value take all the space left beside COPY, so a long
        // value wraps to two lines and then ends with an ellipsis instead of pushing COPY off the
        // row.
        valueRow.addView(valView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        TextView copyBtn = new TextView(activity);
        copyBtn.setText("COPY");
        copyBtn.setTextColor(Color.rgb(240, 90, 99));
        copyBtn.setTextSize(11.0f);
        Typeface copyTypeface = copyBtn.getTypeface();
        copyBtn.setTypeface(copyTypeface, Typeface.BOLD);
        copyBtn.setPadding(
            activity.dpToPx(12),
            activity.dpToPx(8),
            0,
            activity.dpToPx(8));
        copyBtn.setOnClickListener(new TvSelectListener(activity, label, value, 1));

        valueRow.addView(copyBtn);
        row.addView(lblView);
        row.addView(valueRow);
        parent.addView(row);
    }

    public static final void addTvLink(MainRemoteActivity activity, LinearLayout parent,
                                   String label, String address) {
        // Shows the label and address as underlined text, separated by two spaces; the click
        // listener gets the view itself, the activity and the bare address.
        TextView link = new TextView(activity);
        link.setText(label + "  " + address);
        link.setTextColor(-7488513);
        link.setTextSize(13.0f);
        link.setPadding(0, activity.dpToPx(9), 0, activity.dpToPx(3));
        link.getPaint().setUnderlineText(true);
        link.setOnClickListener(new TvLinkClickListener(link, activity, address));
        parent.addView(link);
    }

    public final int dpToPx(int dp) {
        // Truncates instead of rounding: with density 2.75, dpToPx(8) is 22 and dpToPx(3) is 8,
        // since 8.25 is cut down.
        return (int)(getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Returns null instead of throwing when encoding or bitmap creation fails, so callers must
     * check the result.
     */
    public static Bitmap createQrBitmap(int size, String content) {
        Object result;
        try {
            // Encoder hints are error correction level M and a margin of one module, copied into a
            // map in the order given.
            ValuePair[] pairs = new ValuePair[]{
                new ValuePair(EncodeHint.ERROR_CORRECTION, CorrectionLevel.M),
                new ValuePair(EncodeHint.MARGIN, 1)
            };
            LinkedHashMap map = new LinkedHashMap(MapHelpers.mapCapacity(2));
            for (int i = 0; i < 2; i++) {
                ValuePair pair = pairs[i];
                map.put(pair.first, pair.second);
            }

            ModuleMatrix matrix = SupportHelpers.encodeQr(content, size, size, map);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            // Pixels are set one call at a time from the matrix, black where a module is set and
            // white elsewhere, so a 300-pixel code takes 90,000 setPixel calls.
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            result = bitmap;
        } catch (Throwable th) {
            result = SupportHelpers.createFailure(th);
        }
        return (Bitmap)(result instanceof FailureValue ? null : result);
    }

    /**
     * Forgets the pairing in memory and in preferences. token, host and pair_pin are removed,
     * while last_host, tv_name, remote_name and voice_language stay. apply updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public static final void clearSavedConnection(MainRemoteActivity activity) {
        activity.token = "";
        activity.host = "";
        activity.connected = false;
        activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
            .edit()
            .remove("token")
            .remove("host")
            .remove("pair_pin")
            .apply();
    }

    /**
     * Runs PostJsonCoroutine with the URL and body on IoScheduler through Launcher.withContext,
     * passing the caller's continuation, and returns what withContext returns.
     */
    public static final Object postJson(MainRemoteActivity activity, String url,
                                          JSONObject body, ResumeCallback continuation) {
        return Launcher.withContext(IoScheduler.INSTANCE, new PostJsonCoroutine(url, body), continuation);
    }
}
