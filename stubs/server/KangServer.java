/*
 * Stand-in for the service's server, which can't be had here: HTTPS for the three form posts that
 * KangService sends (login, login_fb, update-token). Accounts come from a text file; keys and push
 * tokens are kept while it runs. It prints one line for each request it answers.
 *
 * Run: java stubs/server/KangServer.java PORT KEYSTORE.p12 STOREPASS ACCOUNTS.txt
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class KangServer {

    private static final String PREFIX = "/kangmobile/1.0.0/user/";

    private static final class Account {
        final String email;
        final String password;
        final String facebookToken;
        String secretKey;
        String pushToken;

        Account(String email, String password, String facebookToken) {
            this.email = email;
            this.password = password;
            this.facebookToken = facebookToken;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    KangServer(Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length >= 2 && !parts[0].startsWith("#")) {
                accounts.put(parts[0], new Account(parts[0], parts[1], parts.length > 2 ? parts[2] : null));
            }
        }
    }

    /** The account's secret key: 32 characters, made at its first sign-in. */
    private synchronized String secretKey(Account account) {
        if (account.secretKey == null) {
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(String.format("%02x", random.nextInt(256)));
            }
            account.secretKey = key.toString();
        }
        return account.secretKey;
    }

    private synchronized int handle(String path, String host, Map<String, String> form, StringBuilder body) {
        switch (path) {
            case PREFIX + "client/login": {
                Account account = accounts.get(form.get("email"));
                if (account == null || !account.password.equals(form.get("password"))) {
                    body.append("{\"message\":\"Wrong e-mail or password\"}");
                    return 422;
                }
                body.append("{\"data\":\"").append(secretKey(account)).append("\"}");
                return 200;
            }
            case PREFIX + "client/login_fb": {
                String token = form.get("token_facebook");
                if (token == null || token.isEmpty()) {
                    body.append("{\"message\":\"No Facebook token\"}");
                    return 422;
                }
                for (Account account : accounts.values()) {
                    if (token.equals(account.facebookToken)) {
                        body.append("{\"data\":\"").append(secretKey(account)).append("\"}");
                        return 200;
                    }
                }
                // appws.LANG.service.example: the site of that language finishes the sign-up
                String lang = host.split("\\.")[1];
                body.append("{\"redirectToUrl\":\"https://app.sampleapp.").append(lang)
                        .append(".example/register/facebook?token_facebook=")
                        .append(URLEncoder.encode(token, StandardCharsets.UTF_8)).append("\"}");
                return 200;
            }
            case PREFIX + "notification/update-token": {
                for (Account account : accounts.values()) {
                    if (account.secretKey != null && account.secretKey.equals(form.get("secretKey"))) {
                        account.pushToken = form.get("token");
                        body.append("{}");
                        return 200;
                    }
                }
                body.append("{\"message\":\"Unknown key\"}");
                return 403;
            }
            default:
                body.append("{\"message\":\"Not found\"}");
                return 404;
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : request.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        String path = exchange.getRequestURI().getPath();
        StringBuilder body = new StringBuilder();
        int status = "POST".equals(exchange.getRequestMethod()) ? handle(path, host, form, body) : 405;
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        form.remove("password");
        System.out.println(exchange.getRequestMethod() + " " + host + path + " " + form + " -> " + status);
    }

    public static void main(String[] args) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        KangServer server = new KangServer(Path.of(args[3]));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", server::exchange);
        https.start();
        System.out.println("KangServer: " + server.accounts.size() + " accounts, port " + args[0]);
    }
}
