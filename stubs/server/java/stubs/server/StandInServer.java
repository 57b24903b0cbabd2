/*
 * Stand-in for every outside server the app talks to: the promo server (promo.example: locker list
 * and images, ads turn-off, notification ad, PIN-recovery mail), the interstitial image host
 * (s12.postimg.org), the wallpaper feed (spreadsheets.google.com) and the feedback form
 * (docs.google.com). One handler answers http on loopback port 80 and https on port 443, from the
 * files under stubs/server/data (paths as in the URLs, ".php" read as ".json"). Runs map the host
 * names to loopback with -Djdk.net.hosts.file=stubs/server/hosts and trust the certificate with
 * -Djavax.net.ssl.trustStore=stubs/server/standin.p12 -Djavax.net.ssl.trustStorePassword=standin
 * -Djavax.net.ssl.trustStoreType=PKCS12 (paths relative to the project root, the working directory).
 *
 * standin.p12 (server key store and client trust store) was made with:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stand-in server"
 *     -ext "SAN=DNS:spreadsheets.google.com,DNS:docs.google.com,DNS:promo.example,DNS:s12.postimg.org"
 *     -keystore standin.p12 -storetype PKCS12 -storepass standin -keypass standin
 *   keytool -exportcert -alias standin -keystore standin.p12 -storepass standin -file standin.crt
 *   keytool -importcert -noprompt -alias standin-trust -file standin.crt -keystore standin.p12
 *     -storetype PKCS12 -storepass standin
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    static final File DIR = new File("stubs/server");
    static final File DATA = new File(DIR, "data");
    static final char[] PASSWORD = "standin".toCharArray();

    private static final List<Map<String, String>> FEEDBACK_POSTS = new CopyOnWriteArrayList<>();
    private static final List<Map<String, String>> MAILS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> FAILURES = new ConcurrentHashMap<>();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private StandInServer() {
    }

    /** Starts both servers unless they are already up. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DIR, "standin.p12"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(keyStore, PASSWORD);
            // TLS from the first provider: under Robolectric that is Conscrypt, and the JDK's own TLS
            // classes then fail to initialise.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);

            InetAddress loopback = InetAddress.getLoopbackAddress();
            executor = Executors.newCachedThreadPool();
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(executor);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Stops both servers, so callers meet the server-down paths; records are kept. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    /** Answers GETs of the path with this JSON in place of its data file; null goes back to the file. */
    public static void answer(String path, String json) {
        if (json == null) {
            ANSWERS.remove(path);
        } else {
            ANSWERS.put(path, json);
        }
    }

    /** Answers every request of the path with this error status; 0 goes back to the usual answer. */
    public static void fail(String path, int code) {
        if (code == 0) {
            FAILURES.remove(path);
        } else {
            FAILURES.put(path, code);
        }
    }

    /** Decoded form fields of each feedback form post, in arrival order. */
    public static List<Map<String, String>> feedbackPosts() {
        return new ArrayList<>(FEEDBACK_POSTS);
    }

    /** Fields (email, pin) of each PIN-recovery mail, in arrival order. */
    public static List<Map<String, String>> mails() {
        return new ArrayList<>(MAILS);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type = "text/plain";
        byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
        if (FAILURES.containsKey(path)) {
            code = FAILURES.get(path);
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/forms/") && path.endsWith("/formResponse")) {
                FEEDBACK_POSTS.add(form);
            } else if (!path.equals("/inzynierka/mail/sendpin.php")) {
                code = 404;
            } else if (isEmpty(form.get("email")) || isEmpty(form.get("pin"))) {
                code = 400;
            } else {
                MAILS.add(form);
            }
        } else if (ANSWERS.containsKey(path)) {
            type = "application/json";
            body = ANSWERS.get(path).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/inzynierka/selfpromo/interstitiallockers.php")) {
            type = "application/json";
            body = lockers().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/feeds/list/")) {
            type = "application/json";
            body = wallpaperFeed().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(DATA, path.replaceFirst("\\.php$", ".json"));
            if (file.isFile()) {
                // Images go out as octet-stream: for image/* the JVM's URL.getContent() gives an AWT
                // image source where Android gives the InputStream LockerImagesLoader casts to.
                type = file.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
                body = Files.readAllBytes(file.toPath());
            } else {
                code = 404;
            }
        }
        if (code != 200) {
            body = ("Error " + code).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("StandInServer: " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The locker list: "::"-joined image URLs and market package names, one per image file. */
    private static String lockers() {
        List<String> images = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (File file : files("inzynierka/images")) {
            images.add("http://promo.example/inzynierka/images/" + file.getName());
            packages.add(stripExtension(file.getName()));
        }
        return "{\"img\":\"" + String.join("::", images) + "\",\"url\":\"" + String.join("::", packages) + "\"}";
    }

    /** The spreadsheet feed, one entry per wallpaper file (the same image as thumbnail and blurred copy). */
    private static String wallpaperFeed() {
        List<String> entries = new ArrayList<>();
        for (File file : files("wallpapers")) {
            String url = "https://spreadsheets.google.com/wallpapers/" + file.getName();
            entries.add("{" + cell("name", stripExtension(file.getName())) + "," + cell("url", url) + ","
                    + cell("blurrurl", url) + "," + cell("thumb", url) + ","
                    + cell("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(file.lastModified()))) + "}");
        }
        return "{\"feed\":{\"entry\":[" + String.join(",", entries) + "]}}";
    }

    private static String cell(String name, String value) {
        return "\"gsx$" + name + "\":{\"$t\":\"" + value + "\"}";
    }

    private static List<File> files(String dir) {
        File[] files = new File(DATA, dir).listFiles(File::isFile);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort(null);
        return list;
    }

    private static String stripExtension(String name) {
        return name.substring(0, name.lastIndexOf('.'));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
