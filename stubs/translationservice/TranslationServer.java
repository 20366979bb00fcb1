// Stand-in for the online translation service that the app's translation URL points at: a small
// HTTP server on 127.0.0.1 that translates word by word through the word list words.tsv beside it.
// Run from the project root: java stubs/translationservice/TranslationServer.java
package translationservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {
    // Both paths are relative to the working directory, the project root.
    private static final String CONFIG_FILE = "src/main/assets/config.properties";
    private static final String WORDS_FILE = "stubs/translationservice/words.tsv";
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+(?:['-][\\p{L}\\p{M}]+)*");

    private final HttpServer server;
    // The language codes of the word list's header row, in column order.
    private final List<String> languages;
    // For each language column: the lower-case word to its row of the list.
    private final List<Map<String, String[]>> index = new ArrayList<>();

    private TranslationServer(HttpServer server, List<String> lines) {
        this.server = server;
        languages = Arrays.asList(lines.get(0).split("\t"));
        for (int i = 0; i < languages.size(); i++) {
            index.add(new HashMap<>());
        }
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split("\t");
            for (int i = 0; i < row.length; i++) {
                // A word that appears on two rows keeps the first.
                index.get(i).putIfAbsent(row[i].toLowerCase(Locale.ROOT), row);
            }
        }
    }

    /**
     * Starts the server on the port of translation_url in the settings file. Its threads are
     * daemons, so it stops with the JVM or with stop().
     */
    public static TranslationServer start() throws IOException {
        Properties config = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(CONFIG_FILE), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        int port = new URL(config.getProperty("translation_url")).getPort();
        List<String> lines = Files.readAllLines(Paths.get(WORDS_FILE), StandardCharsets.UTF_8);

        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        TranslationServer translationServer = new TranslationServer(httpServer, lines);
        httpServer.createContext("/translate", translationServer::handle);

        // The server's threads take the daemon flag of the thread that starts it.
        Thread starter = new Thread(httpServer::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return translationServer;
    }

    public void stop() {
        server.stop(0);
    }

    // GET /translate?sl=xx&tl=yy&q=text answers one segment per sentence:
    // [[["translated","source",null,null],...],null,"xx"]
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String source = params.getOrDefault("sl", "");
        String target = params.getOrDefault("tl", "");
        String text = params.getOrDefault("q", "").trim();

        StringBuilder json = new StringBuilder("[[");
        if (!text.isEmpty()) {
            String[] sentences = text.split("(?<=[.!?])\\s+");
            for (int i = 0; i < sentences.length; i++) {
                if (i > 0) {
                    json.append(',');
                }
                json.append('[').append(quote(translate(sentences[i], source, target)))
                        .append(',').append(quote(sentences[i])).append(",null,null]");
            }
        }
        json.append("],null,").append(quote(source)).append(']');

        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Translates each word found in the list and keeps everything else as it is.
    private String translate(String sentence, String source, String target) {
        int from = languages.indexOf(source.toLowerCase(Locale.ROOT));
        int to = languages.indexOf(target.toLowerCase(Locale.ROOT));
        if (from < 0 || to < 0) {
            return sentence;
        }
        Matcher matcher = WORD.matcher(sentence);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String word = matcher.group();
            String[] row = index.get(from).get(word.toLowerCase(Locale.ROOT));
            String translated = row == null ? word : matchCase(word, row[to]);
            matcher.appendReplacement(out, Matcher.quoteReplacement(translated));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    // Gives the translation the capitals of the source word: all of them or the first.
    private static String matchCase(String source, String translated) {
        if (source.length() > 1 && source.equals(source.toUpperCase(Locale.ROOT))) {
            return translated.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(source.charAt(0))) {
            return Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
        }
        return translated;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // A JSON string with every character outside printable ASCII escaped, so any reader's charset
    // reads it right.
    private static String quote(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public static void main(String[] args) throws Exception {
        TranslationServer translationServer = start();
        System.out.println("Translation server listening on http://127.0.0.1:"
                + translationServer.server.getAddress().getPort() + "/translate");
        // The server's threads are daemons: keep the JVM alive until it is stopped.
        Thread.currentThread().join();
    }
}
