/*
 * Stand-in for the app server's object storage with signed downloads (an OSS bucket behind STS
 * credentials; the storage service can't be had), beside StubServer: location paths (an id naming a
 * key prefix), the STS grants the app asks for a location path (yxt/servlet/stsInfo: key id, secret
 * and security token, expiring an hour ahead) and where its objects are
 * (yxt/servlet/file/getlocationpath: prefix, signing path, accelerate domain), and the objects. The
 * app signs its object addresses with https only (OssUrl), so the objects are served over HTTPS on a
 * port of their own (opened on the first location-path call), the accelerate domain 127.0.0.1:<port>: a GET of <prefix>/<location> is answered
 * only with an unexpired Expires, a security token the store issued, and a Signature that is the
 * HMAC-SHA1 under that token's secret of "GET\n\n\n<Expires>\n<signing path>/<location>?security-token=<token>".
 * Its certificate (for 127.0.0.1) is made once per JVM by the JDK's keytool; a client trusts it
 * through the standard JSSE setting javax.net.ssl.trustStore (trustStore(), password
 * TRUST_STORE_PASSWORD).
 */
package com.briretix.server;

import static com.briretix.server.StubServer.ok;
import static com.briretix.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SignedStore {
    public static final String TRUST_STORE_PASSWORD = "standin";
    private static final String KEYSTORE_PROPERTY = "briretix.store.keystore";
    static final String BUCKET = "briretix-files";

    /** Location path id to its key prefix. */
    private final Map<String, String> prefixes = new ConcurrentHashMap<>();
    /** Objects by key (prefix/location). */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Issued security tokens to their secret and expiry (unix seconds). */
    private final Map<String, String[]> grants = new ConcurrentHashMap<>();
    private HttpsServer server;

    /** The key store holding the store's certificate, made once per JVM. */
    public static synchronized String trustStore() throws IOException {
        String path = System.getProperty(KEYSTORE_PROPERTY);
        if (path != null && new File(path).isFile()) {
            return path;
        }
        File dir = java.nio.file.Files.createTempDirectory("signed-store").toFile();
        File store = new File(dir, "store.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "store", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", TRUST_STORE_PASSWORD, "-keypass", TRUST_STORE_PASSWORD)
                .redirectErrorStream(true).start();
        try (InputStream out = process.getInputStream()) {
            while (out.read() != -1) {
                // keytool's messages
            }
            process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (!store.isFile()) {
            throw new IOException("keytool made no key store");
        }
        store.deleteOnExit();
        dir.deleteOnExit();
        System.setProperty(KEYSTORE_PROPERTY, store.getPath());
        return store.getPath();
    }

    /** Starts the HTTPS listener on its first use. */
    private synchronized int port() throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore())) {
                keys.load(in, TRUST_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, TRUST_STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Keeps bytes at location under the location path's prefix. */
    public void put(String locationPath, String location, byte[] bytes) {
        objects.put(prefixes.get(locationPath) + "/" + location, bytes);
    }

    public byte[] object(String locationPath, String location) {
        return objects.get(prefixes.get(locationPath) + "/" + location);
    }

    void locationPath(String id, String prefix) {
        prefixes.put(id, prefix);
    }

    /** The reply of a call for a location path the store holds, or null. */
    JsonObject route(String path, StubServer.Account user, JsonObject body) {
        switch (path) {
            case "yxt/servlet/stsInfo":
                return prefixes.containsKey(str(body, "id")) ? sts() : null;
            case "yxt/servlet/file/getlocationpath":
                String prefix = prefixes.get(str(body, "lpId"));
                if (prefix == null) {
                    return null;
                }
                JsonObject where = new JsonObject();
                where.addProperty("pre", prefix);
                where.addProperty("path", "/" + BUCKET + "/" + prefix);
                where.addProperty("bucket", BUCKET);
                try {
                    where.addProperty("accelerateDomain", "127.0.0.1:" + port());
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                where.addProperty("provider", "OSS");
                JsonArray list = new JsonArray();
                list.add(where);
                return ok(list);
            default:
                return null;
        }
    }

    private JsonObject sts() {
        String token = UUID.randomUUID().toString();
        String secret = UUID.randomUUID().toString();
        long expire = System.currentTimeMillis() / 1000 + 3600;
        grants.put(token, new String[]{secret, String.valueOf(expire)});
        JsonObject sts = new JsonObject();
        sts.addProperty("id", "STS." + token.substring(0, 8));
        sts.addProperty("secret", secret);
        sts.addProperty("token", token);
        sts.addProperty("expire", expire);
        sts.addProperty("bucket", BUCKET);
        sts.addProperty("region", "oss-local");
        sts.addProperty("domain", "127.0.0.1");
        return ok(sts);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = StubServer.query(exchange.getRequestURI().getRawQuery());
        byte[] bytes = objects.get(key);
        int status = bytes == null ? 404 : signed(key, query) ? 200 : 403;
        if (status != 200) {
            bytes = (status == 404 ? "NoSuchKey" : "AccessDenied").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether token is a security token the store issued that hasn't expired. */
    boolean granted(String token) {
        String[] grant = grants.get(token);
        return grant != null && Long.parseLong(grant[1]) >= System.currentTimeMillis() / 1000;
    }

    private boolean signed(String key, Map<String, String> query) {
        String token = query.get("security-token");
        String[] grant = token == null ? null : grants.get(token);
        String expires = query.get("Expires");
        if (grant == null || expires == null || !expires.equals(grant[1])
                || Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
            return false;
        }
        String resource = "/" + BUCKET + "/" + key + "?security-token=" + token;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(grant[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(
                    mac.doFinal(("GET\n\n\n" + expires + "\n" + resource).getBytes(StandardCharsets.UTF_8)));
            return expected.equals(query.get("Signature"));
        } catch (java.security.GeneralSecurityException e) {
            return false;
        }
    }
}
