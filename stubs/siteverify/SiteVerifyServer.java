// Stand-in for Google's siteverify server, which no machine here reaches: answers a form-encoded
// POST of secret and response on 127.0.0.1, for one secret and the tokens it is given.
package siteverify;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class SiteVerifyServer {
    /** Arguments: port, secret, tokens as {@code token=score:action}. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("siteverify stand-in listening on 127.0.0.1:" + args[0]);
    }

    /** Starts the server at /recaptcha/api/siteverify; port 0 takes a free one. */
    public static HttpServer start(int port, String secret, String... tokens) throws IOException {
        Map<String, String> known = new HashMap<>();
        for (String token : tokens) {
            String[] tokenAndReply = token.split("=", 2);
            known.put(tokenAndReply[0], tokenAndReply[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/recaptcha/api/siteverify", exchange -> reply(exchange, secret, known));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, String secret, Map<String, String> known)
            throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            form.put(nameAndValue[0], URLDecoder.decode(nameAndValue.length > 1 ? nameAndValue[1] : "",
                    StandardCharsets.UTF_8));
        }
        String token = form.getOrDefault("response", "");
        // A known token passes here any number of times, while Google's siteverify accepts each
        // token only once.
        String error = !secret.equals(form.get("secret")) ? "invalid-input-secret"
                : token.isEmpty() ? "missing-input-response"
                : !known.containsKey(token) ? "invalid-input-response" : null;
        JSONObject json = new JSONObject().put("success", error == null);
        if (error != null) {
            json.put("error-codes", new JSONArray().put(error));
        } else {
            String[] scoreAndAction = known.get(token).split(":", 2);
            // Here challenge_ts is the reply time and hostname comes from the verify request's
            // Host header, unlike Google's siteverify, which reports when the challenge loaded and
            // the site it was solved on.
            json.put("score", Double.parseDouble(scoreAndAction[0])).put("action", scoreAndAction[1])
                    .put("challenge_ts", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
                    .put("hostname", URI.create("http://" + exchange.getRequestHeaders().getFirst("Host")).getHost());
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
