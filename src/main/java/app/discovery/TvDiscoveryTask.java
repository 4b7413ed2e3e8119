/*
 * Suspend lambda whose kind selects one of three background jobs. Kinds 0 and 1 read the update
 * manifest from an AppUpdater, returning it whole or only its trimmed release_notes text. Kind 2
 * broadcasts a UDP probe over the local network for the activity, gathers replies for a fixed
 * window, and returns them as key/value pairs, or an empty list on any failure. invoke builds a
 * fresh instance through create and runs its body at once, so each run gets its own instance with
 * the same kind and source.
 */
package app.discovery;

import android.net.Uri;
import android.net.wifi.WifiManager;

import app.context.ContinuationHandle;

import checks.Checks;

import collections.EmptyListHolder;

import coroutines.SuspendLambdaBase;

import functions.TwoArgFunction;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import result.Failure;
import result.KeyValuePair;
import result.UnitValue;

import runtime.ResultSupport;

import scope.TaskScope;

import text.StringFunctions;

import util.SupportFunctions;

import vn.galvator.youtuberemote.MainRemoteActivity;

    public final class TvDiscoveryTask extends SuspendLambdaBase implements TwoArgFunction {

        /**
         * Selects the job in create and invokeSuspend; source is cast by kind, so kinds 0 and 1
         * need an AppUpdater and kind 2 a MainRemoteActivity.
         */
        public final int kind;
        public final Object source;

        /**
         * Runs the UDP probe (kind 2) at once and returns the replies as (address, label) pairs.
         */
        public static List<KeyValuePair<String, String>> discover(MainRemoteActivity activity) {
            return (List<KeyValuePair<String, String>>) new TvDiscoveryTask(activity, null, 2).invoke(null, null);
        }

        public TvDiscoveryTask(Object target, ContinuationHandle continuation, int kind) {
            super(continuation);
            this.kind = kind;
            this.source = target;
        }

        @Override
        public final Object invoke(Object scopeArg, Object continuationArg) {
            TaskScope scope = (TaskScope) scopeArg;
            ContinuationHandle continuation = (ContinuationHandle) continuationArg;
            switch (this.kind) {
                case 0:
                    // The three branches do the same thing, and each run starts with Unit as the
                    // resumed value.
                    return ((TvDiscoveryTask) create(continuation, scope)).invokeSuspend(UnitValue.INSTANCE);
                case 1:
                    return ((TvDiscoveryTask) create(continuation, scope)).invokeSuspend(UnitValue.INSTANCE);
                default:
                    return ((TvDiscoveryTask) create(continuation, scope)).invokeSuspend(UnitValue.INSTANCE);
            }
        }

        @Override
        public final ContinuationHandle create(ContinuationHandle continuation, Object value) {
            // The incoming value is ignored; only kind and source carry over to the new instance.
            switch (this.kind) {
                case 0:
                    return new TvDiscoveryTask((AppUpdater) this.source, continuation, 0);
                case 1:
                    return new TvDiscoveryTask((AppUpdater) this.source, continuation, 1);
                default:
                    return new TvDiscoveryTask((MainRemoteActivity) this.source, continuation, 2);
            }
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            Object target = this.source;
            switch (this.kind) {
                case 0:
                    ResultSupport.throwOnFailure(obj);
                    return AppUpdater.fetchManifest((AppUpdater) target);
                case 1:
                    ResultSupport.throwOnFailure(obj);
                    // Calls fetchManifest separately from kind 0, so a caller that runs both reads
                    // the manifest twice.
                    String optString = AppUpdater.fetchManifest((AppUpdater) target).optString("release_notes");
                    Checks.checkNotNullExpressionValue(optString, "optString(...)");
                    return StringFunctions.trim(optString).toString();
                default:
                    ResultSupport.throwOnFailure(obj);
                    MainRemoteActivity mainRemoteActivity = (MainRemoteActivity) target;
                    Object outcome;
                    try {
                        Object systemService = mainRemoteActivity.getApplicationContext().getSystemService("wifi");
                        WifiManager wifiManager = systemService instanceof WifiManager ? (WifiManager) systemService : null;
                        // Without a Wi-Fi service no lock is created, and discovery still runs
                        // without one.
                        WifiManager.MulticastLock multicastLock = wifiManager != null ? wifiManager.createMulticastLock("YTVRemote:LAN-discovery") : null;
                        if (multicastLock != null) {
                            // Because the lock is not reference-counted, the single release below
                            // frees it however many times it was acquired. The Wi-Fi stack
                            // normally filters packets not addressed to the device, and holding
                            // the lock for the whole discovery relaxes that.
                            multicastLock.setReferenceCounted(false);
                            multicastLock.acquire();
                        }
                        try {
                            // The socket is created unbound so that SO_REUSEADDR can be set,
                            // because the option only takes effect when set before bind.
                            DatagramSocket socket = new DatagramSocket(null);
                            try {
                                socket.setReuseAddress(true);
                                socket.setBroadcast(true);
                                // Port 0 binds an ephemeral local port, and replies come back to
                                // that port.
                                socket.bind(new InetSocketAddress(0));
                                // Each receive blocks for at most 300 ms, so the loop below can
                                // recheck its deadline instead of waiting indefinitely.
                                socket.setSoTimeout(300);
                                Charset UTF_8 = StandardCharsets.UTF_8;
                                Checks.checkNotNullExpressionValue(UTF_8, "UTF_8");
                                // The probe payload is the UTF-8 bytes of this fixed text, and the
                                // same bytes go to every target.
                                byte[] bytes = "YTL_DISCOVER_V1".getBytes(UTF_8);
                                Checks.checkNotNullExpressionValue(bytes, "getBytes(...)");
                                // Broadcast the probe to the global broadcast address and every active interface's broadcast address.
                                LinkedHashSet targets = new LinkedHashSet();
                                // A LinkedHashSet keeps the send order and drops duplicates, so an
                                // interface broadcast equal to this address is probed only once.
                                targets.add(InetAddress.getByName(System.getProperty("youtuberemote.discovery_address", "255.255.255.255")));
                                ArrayList list = Collections.list(NetworkInterface.getNetworkInterfaces());
                                Checks.checkNotNull(list);
                                ArrayList activeInterfaces = new ArrayList();
                                int size = list.size();
                                for (int index = 0; index < size; index++) {
                                    Object candidate = list.get(index);
                                    NetworkInterface networkInterface = (NetworkInterface) candidate;
                                    if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                                        activeInterfaces.add(candidate);
                                    }
                                }
                                int activeCount = activeInterfaces.size();
                                for (int interfaceIndex = 0; interfaceIndex < activeCount; interfaceIndex++) {
                                    Object activeInterface = activeInterfaces.get(interfaceIndex);
                                    Iterable interfaceAddresses = ((NetworkInterface) activeInterface).getInterfaceAddresses();
                                    Checks.checkNotNullExpressionValue(interfaceAddresses, "getInterfaceAddresses(...)");
                                    ArrayList broadcasts = new ArrayList();
                                    for (Object interfaceAddress : interfaceAddresses) {
                                        InetAddress broadcast = ((InterfaceAddress) interfaceAddress).getBroadcast();
                                        // Addresses without a broadcast address, such as IPv6
                                        // ones, return null and are left out.
                                        if (broadcast != null) {
                                            broadcasts.add(broadcast);
                                        }
                                    }
                                    int broadcastCount = broadcasts.size();
                                    for (int addressIndex = 0; addressIndex < broadcastCount; addressIndex++) {
                                        targets.add((InetAddress) broadcasts.get(addressIndex));
                                    }
                                }
                                // Each send is tried on its own. A failure is wrapped and dropped,
                                // so one unreachable target does not stop the rest.
                                for (Object targetAddress : targets) {
                                    try {
                                        socket.send(new DatagramPacket(bytes, bytes.length, (InetAddress) targetAddress, 8766));
                                    } catch (Throwable sendError) {
                                        ResultSupport.createFailure(sendError);
                                    }
                                }
                                // Collect replies until the deadline passes.
                                LinkedHashMap found = new LinkedHashMap();
                                // Replies are accepted for 2200 ms after the sends finish. For
                                // example, if sending ends at time t, receiving stops once t+2200
                                // is reached.
                                long deadline = System.currentTimeMillis() + 2200;
                                while (System.currentTimeMillis() < deadline) {
                                    try {
                                        // A fresh 512-byte buffer is used for each packet, and the
                                        // socket truncates longer datagrams to 512 bytes.
                                        byte[] buffer = new byte[512];
                                        DatagramPacket packet = new DatagramPacket(buffer, 512);
                                        socket.receive(packet);
                                        byte[] data = packet.getData();
                                        Checks.checkNotNullExpressionValue(data, "getData(...)");
                                        int length = packet.getLength();
                                        Charset replyCharset = StandardCharsets.UTF_8;
                                        Checks.checkNotNullExpressionValue(replyCharset, "UTF_8");
                                        // Only the received length is decoded, not the whole
                                        // buffer, and the text is then split on '|'.
                                        List parts = StringFunctions.split(new String(data, 0, length, replyCharset), new char[]{'|'});
                                        // A valid reply needs at least three fields, with the
                                        // first equal to YTL_TV_V1; extra fields are ignored.
                                        // Example: "YTL_TV_V1|a|b%20c" stores key "a" with value
                                        // "b c".
                                        if (parts.size() >= 3 && Checks.areEqual(parts.get(0), "YTL_TV_V1")) {
                                            // A repeated key keeps its first position in the map
                                            // but takes the latest value.
                                            found.put(parts.get(1), Uri.decode((String) parts.get(2)));
                                        }
                                    } catch (SocketTimeoutException timeout) {
                                        // A timeout before the deadline just loops again. Any
                                        // other receive error leaves the loop and aborts the whole
                                        // discovery, so the replies gathered so far are lost.
                                        if (System.currentTimeMillis() >= deadline) {
                                            break;
                                        }
                                    }
                                }
                                // Map entries become KeyValuePair objects in first-reply order.
                                ArrayList devices = new ArrayList(found.size());
                                for (Map.Entry entry : (Set<Map.Entry>) found.entrySet()) {
                                    devices.add(new KeyValuePair(entry.getKey(), entry.getValue()));
                                }
                                outcome = devices;
                            } catch (Throwable bodyError) {
                                // On failure, the socket is handed to closeFinally along with the
                                // error. The error is then rethrown to the lock handling below.
                                SupportFunctions.closeFinally(socket, bodyError);
                                throw bodyError;
                            }
                            socket.close();
                        } catch (Throwable socketError) {
                            // The lock is released on the error path too. A failure while
                            // releasing is swallowed, so the original error is the one that
                            // propagates.
                            if (multicastLock != null) {
                                try {
                                    if (multicastLock.isHeld()) {
                                        multicastLock.release();
                                    }
                                } catch (Throwable releaseError) {
                                    ResultSupport.createFailure(releaseError);
                                }
                            }
                            throw socketError;
                        }
                        try {
                            // On the normal path the lock is released after the socket is closed,
                            // again ignoring release errors.
                            if (multicastLock != null && multicastLock.isHeld()) {
                                multicastLock.release();
                            }
                        } catch (Throwable releaseError) {
                            ResultSupport.createFailure(releaseError);
                        }
                    } catch (Throwable error) {
                        // Any failure here becomes a Failure outcome, from creating the socket to
                        // a receive error.
                        outcome = ResultSupport.createFailure(error);
                    }
                    if (outcome instanceof Failure) {
                        // Failures collapse to the shared empty list, so callers cannot tell a
                        // failed discovery from one that found no devices.
                        outcome = EmptyListHolder.INSTANCE;
                    }
                    return (List) outcome;
            }
        }
    }
