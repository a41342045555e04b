/*
 * Small working replacement of the pets backend that the app calls (host names pets.example and
 * server.example, pointed at this machine by stubs/hosts). It serves the pets of pets.tsv beside
 * it and their photos on port 8080, and the mobile users' find_or_create over HTTPS on port 8443,
 * with the self-signed key of backend.p12 (trust.p12 holds its certificate for the clients). JDK
 * only, so that it runs on its own: java stubs/backend/PetsBackend.java [data folder]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PetsBackend {

    public static final int PORT = 8080;
    public static final int TLS_PORT = 8443;
    private static final char[] KEY_PASSWORD = "stubpass".toCharArray();

    private static final Pattern PET_PATH = Pattern.compile("/api/v1/pets/(-?\\d+)\\.json");
    private static final Pattern EMAIL = Pattern.compile("\"email\"\\s*:\\s*\"([^\"]+)\"");

    private final Path folder;
    /** Rows of pets.tsv in id order: id, animal_type, name, description, photo file. */
    private final List<String[]> pets = new ArrayList<>();
    private final Map<String, Integer> users = new HashMap<>();
    private final HttpServer server;
    private final HttpsServer tlsServer;

    private PetsBackend(Path folder) throws IOException {
        this.folder = folder;
        for (String line : Files.readAllLines(folder.resolve("pets.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                pets.add(line.split("\t"));
            }
        }
        pets.sort((a, b) -> Long.compare(Long.parseLong(a[0]), Long.parseLong(b[0])));

        SSLContext tls = tls(folder.resolve("backend.p12"));
        server = HttpServer.create(new InetSocketAddress(PORT), 0);
        server.createContext("/api/v1/pets/", this::pet);
        server.createContext("/photos/", this::photo);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress(TLS_PORT), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/api/v1/mobile_users/find_or_create.json", this::findOrCreate);
        tlsServer.start();
    }

    private static SSLContext tls(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static PetsBackend start(Path folder) throws IOException {
        return new PetsBackend(folder);
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
    }

    public boolean knows(String email) {
        synchronized (users) {
            return users.containsKey(email);
        }
    }

    /** The pet of the asked kind that follows the given id, wrapping around; "both" takes any kind. */
    private void pet(HttpExchange exchange) throws IOException {
        Matcher path = PET_PATH.matcher(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getQuery();
        String kind = query == null ? "both" : query.replaceAll(".*animal_type=([a-z]*).*", "$1");
        if (!path.matches()) {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
            return;
        }
        long after = Long.parseLong(path.group(1));
        String[] first = null;
        String[] next = null;
        for (String[] pet : pets) {
            if (kind.equals("both") || kind.equals(pet[1])) {
                if (first == null) {
                    first = pet;
                }
                if (next == null && Long.parseLong(pet[0]) > after) {
                    next = pet;
                }
            }
        }
        String[] pet = next != null ? next : first;
        if (pet == null) {
            send(exchange, 404, "application/json", "{\"error\":\"no pets of that kind\"}");
            return;
        }
        String photo = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + pet[4];
        send(exchange, 200, "application/json", "{\"id\":" + pet[0] + ",\"name\":" + quote(pet[2])
                + ",\"description\":" + quote(pet[3]) + ",\"photo\":" + quote(photo)
                + ",\"animal_type\":" + quote(pet[1]) + "}");
    }

    /** Photo bytes as application/octet-stream: on the JVM, URL.getContent() gives a stream only for that. */
    private void photo(HttpExchange exchange) throws IOException {
        Path file = folder.resolve("photos").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The same email gets the same id; a body without an email is refused. */
    private void findOrCreate(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher email = EMAIL.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !email.find()) {
            send(exchange, 422, "application/json", "{\"error\":\"email is missing\"}");
            return;
        }
        int id;
        synchronized (users) {
            id = users.computeIfAbsent(email.group(1), key -> users.size() + 1);
        }
        send(exchange, 200, "application/json", "{\"id\":" + id + ",\"email\":" + quote(email.group(1)) + "}");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/backend"));
        System.out.println("Pets backend on ports " + PORT + " and " + TLS_PORT + " (HTTPS)");
    }
}
