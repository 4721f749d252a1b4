/*
 * Stand-in for the mail service behind ApiClient.BASE_URL (ApiService.sendMail: form POST
 * "send_email" with email, subject, message, answering {"status":1}). A small HTTP server on
 * 127.0.0.1 that writes each mail as a file into an outbox folder instead of sending it:
 * <outbox>/<millis>-<n>.txt holding "To: <email>\nSubject: <subject>\n\n<message>".
 * A missing or blank email answers {"status":0} and writes nothing.
 * Tests: new MailServer(0, outbox).start(), then point the app at baseUrl(); stop() at the end.
 * By hand: java stubs.MailServer [port (8089)] [outbox dir (target/outbox)].
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MailServer {

    private static final String TAG = "MailServer";

    private final HttpServer server;
    private final File outbox;
    private final AtomicInteger sent = new AtomicInteger();

    public MailServer(int port, File outbox) throws IOException {
        this.outbox = outbox;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!exchange.getRequestURI().getPath().endsWith("/send_email")) {
                        answer(exchange, 404, "{\"error\":\"not found\"}");
                    } else if (!exchange.getRequestMethod().equals("POST")) {
                        answer(exchange, 405, "{\"error\":\"POST only\"}");
                    } else {
                        answer(exchange, 200, "{\"status\":" + sendEmail(form(exchange.getRequestBody())) + "}");
                    }
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
        System.out.println(TAG + ": listening on " + baseUrl() + ", outbox " + outbox.getAbsolutePath());
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Writes one mail into the outbox; 1 when written, 0 when the email is missing or blank.
     */
    private int sendEmail(Map<String, String> fields) throws IOException {
        String email = fields.get("email");
        if (email == null || email.trim().isEmpty()) {
            return 0;
        }
        outbox.mkdirs();
        File mail = new File(outbox, System.currentTimeMillis() + "-" + sent.incrementAndGet() + ".txt");
        String text = "To: " + email + "\nSubject: " + value(fields.get("subject")) + "\n\n" + value(fields.get("message"));
        OutputStream out = new FileOutputStream(mail);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        System.out.println(TAG + ": mail to " + email + " -> " + mail.getName());
        return 1;
    }

    private static String value(String field) {
        return field == null ? "" : field;
    }

    /**
     * Parses an application/x-www-form-urlencoded body (UTF-8).
     */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File outbox = new File(args.length > 1 ? args[1] : "target/outbox");
        new MailServer(port, outbox).start();
    }
}
