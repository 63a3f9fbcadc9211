/*
 * STAND-IN for the feedback server that the SDK posts its reports to; the real service can't be
 * had here. A small server on the JDK's own HTTP server that does the server's part for real: it
 * takes the POST that Uploader sends, requires the appkey header, decrypts the body with the AES
 * scheme of the SDK's AesCrypto (the report's protocol encoding), parses the JSON, requires the
 * report's fields, keeps each report as a file and answers 200; anything else gets 400.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=feedback.FeedbackServer -Dexec.args="PORT REPORT_DIR"
 */
package feedback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FeedbackServer {
    // The key and IV that the SDK's AesCrypto encrypts the report body with.
    private static final byte[] KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    // Fields that every report carries: the tags, the record, the device and the screenshot.
    private static final String[] REQUIRED = {"allTags", "recordId", "appKey", "uid", "did", "osVN",
            "appVN", "occurrenceTime", "screenshot"};

    private final HttpServer server;
    private final Path reportDir;

    public FeedbackServer(int port, Path reportDir) throws IOException {
        this.reportDir = Files.createDirectories(reportDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        String answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            String appKey = exchange.getRequestHeaders().getFirst("appkey");
            if (appKey == null || appKey.isEmpty()) {
                throw new IllegalArgumentException("appkey header missing");
            }
            JsonObject report = JsonParser.parseString(decrypt(exchange.getRequestBody().readAllBytes()))
                    .getAsJsonObject();
            for (String field : REQUIRED) {
                if (!report.has(field)) {
                    throw new IllegalArgumentException(field + " missing");
                }
            }
            // allTags is a JSON array sent as one string
            JsonParser.parseString(report.get("allTags").getAsString()).getAsJsonArray();
            Path file = Files.createTempFile(reportDir, "report-", ".json");
            Files.writeString(file, report.toString());
            status = 200;
            answer = "{\"status\":0,\"file\":\"" + file.getFileName() + "\"}";
        } catch (RuntimeException | GeneralSecurityException e) {
            answer = "{\"status\":1,\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * AES/CBC without padding, then the zeros that AesCrypto pads the last block with are cut.
     */
    static String decrypt(byte[] body) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] plain = cipher.doFinal(body);
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("feedback server: http://127.0.0.1:" + server.port() + "/report, reports in "
                + Paths.get(args[1]).toAbsolutePath());
    }
}
