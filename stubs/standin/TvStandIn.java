/*
 * Stand-in for the TV-side receiver, which is not part of this code: a small server on this
 * machine's loopback. HTTP (default port 8765): POST /pair {pin,name} issues a token for its own
 * PIN, POST /command {token,action,query} is accepted for a token it issued, POST /disconnect
 * {token} forgets the token, GET /status?token= reports the state it keeps. UDP (default port
 * 8766, bound to 127.0.0.1, or to the address in standin.udp_bind, which the tests set to the
 * wildcard inside their loopback-only namespace so that broadcasts reach it): "YTL_DISCOVER_V1" is
 * answered with "YTL_TV_V1|<its address>|<url-encoded name>". It prints each request it handles.
 * Arguments: PIN, TV name, HTTP port, UDP port.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class TvStandIn {
    public final String pin;
    public final String name;
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Each accepted command as "ACTION" or "ACTION query", in the order received. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile String lastSearch = "";
    public volatile boolean playing;
    private final HttpServer http;
    private final DatagramSocket udp;

    private TvStandIn(String pin, String name, int httpPort, int udpPort) throws IOException {
        this.pin = pin;
        this.name = name;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.udp_bind", "127.0.0.1")), udpPort));
        Thread answering = new Thread(this::answerProbes, "tv-stand-in-udp");
        answering.setDaemon(true);
        answering.start();
    }

    public static TvStandIn start(String pin, String name, int httpPort, int udpPort) throws IOException {
        return new TvStandIn(pin, name, httpPort, udpPort);
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        udp.close();
    }

    private void answerProbes() {
        byte[] buffer = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                udp.receive(probe);
                if (!"YTL_DISCOVER_V1".equals(new String(probe.getData(), 0, probe.getLength(), StandardCharsets.UTF_8))) {
                    continue;
                }
                String label = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
                byte[] reply = ("YTL_TV_V1|" + address() + "|" + label).getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                System.out.println("TV stand-in: UDP probe from " + probe.getSocketAddress() + " answered");
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            if (exchange.getRequestMethod().equals("GET") && path.equals("/status")) {
                String query = exchange.getRequestURI().getRawQuery();
                String token = query != null && query.startsWith("token=") ? java.net.URLDecoder.decode(query.substring(6), StandardCharsets.UTF_8) : "";
                status = tokens.contains(token) ? 200 : 403;
                reply.put("ok", status == 200).put("tvName", name).put("lastSearch", lastSearch).put("playing", playing);
            } else {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String token = body.optString("token");
                if (path.equals("/pair")) {
                    if (pin.equals(body.optString("pin"))) {
                        String issued = UUID.randomUUID().toString();
                        tokens.add(issued);
                        reply.put("ok", true).put("token", issued).put("tvName", name);
                    } else {
                        status = 403;
                        reply.put("ok", false).put("error", "Wrong PIN. Check the PIN shown on the TV.");
                    }
                } else if (path.equals("/command") && tokens.contains(token)) {
                    String action = body.optString("action");
                    String query = body.optString("query");
                    received.add(query.isEmpty() ? action : action + " " + query);
                    if (action.equals("SEARCH")) {
                        lastSearch = query;
                    } else if (action.equals("PLAY_PAUSE")) {
                        playing = !playing;
                    }
                    reply.put("ok", true);
                } else if (path.equals("/disconnect") && tokens.remove(token)) {
                    reply.put("ok", true);
                } else {
                    status = path.equals("/command") || path.equals("/disconnect") ? 403 : 404;
                    reply.put("ok", false).put("error", status == 403 ? "This phone is not paired with the TV." : "Unknown request.");
                }
            }
        } catch (Exception badRequest) {
            status = 400;
            reply = new JSONObject(java.util.Map.of("ok", false, "error", "Bad request: " + badRequest.getMessage()));
        }
        System.out.println("TV stand-in: " + exchange.getRequestMethod() + " " + path + " -> " + status + " " + reply);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        String pin = args.length > 0 ? args[0] : "123456";
        String name = args.length > 1 ? args[1] : "Living Room TV";
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8765;
        int udpPort = args.length > 3 ? Integer.parseInt(args[3]) : 8766;
        TvStandIn tv = start(pin, name, httpPort, udpPort);
        System.out.println("TV stand-in \"" + name + "\" with PIN " + pin + " at " + tv.address() + ", UDP " + udpPort);
        Thread.currentThread().join();
    }
}
