/*
 * Stand-in server (a small working replacement for the app's backends, which can't be had here): the
 * entry point. start() brings up, on loopback, with the seed records of stubs/server/seed.json:
 *   127.0.0.1:8080   the packet protocol and push channel of conn.service.example (PacketServer)
 *   127.0.0.1:18080  the HTTP addresses, reached as an HTTP proxy (HttpStub; admin pages under /admin)
 *   127.0.0.1:18443  an HTTPS proxy (CONNECT) for the one https address (TlsProxy)
 * The app's JVM is pointed at them with settings only (pom.xml app.net.args):
 *   -Djdk.net.hosts.file=build/hosts -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 -Dhttp.nonProxyHosts=
 *   -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=18443
 *   -Djavax.net.ssl.trustStore=target/stub-server/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit
 *   -Djavax.net.ssl.trustStoreType=PKCS12
 * start() is idempotent within one JVM (a copy of this class in another class loader gets a handle on
 * the running servers through their admin addresses); threads are daemons. main() runs it until killed. SMS codes
 * and every command are written to standard output ("[stub-server] ...").
 */
package server;

import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class StubServers {
    public static final int PACKET_PORT = Integer.getInteger("stubserver.packet.port", 8080);
    public static final int HTTP_PORT = Integer.getInteger("stubserver.http.port", 18080);
    public static final int HTTPS_PROXY_PORT = Integer.getInteger("stubserver.https.port", 18443);

    /** Pages (articles, doctors, cases). */
    static final String WEB = "http://api.app.example/p/webapp/";
    /** Uploaded files: signed through 498. */
    static final String FILES = "http://files.service.example/f/";
    /** Config files listed by 358. */
    static final String CONFIG = "http://files.service.example/config/";
    /** Where 389/390 send uploads. */
    static final String UPLOAD = "http://upload.service.example/p/upload";

    /** The servers this copy of the class started (null if none). */
    private static StubServers local;
    private static Commands table;

    private final Runnable stopper;
    private final Function<String, String> codes;

    private StubServers(Runnable stopper, Function<String, String> codes) {
        this.stopper = stopper;
        this.codes = codes;
    }

    /**
     * Starts every listener on its fixed port, once per JVM: a later call returns a handle on the same
     * servers. When the ports are already served by a stand-in (started by another class loader, such
     * as another Robolectric sandbox, or by the README's start command), the handle talks to it over
     * its admin addresses instead.
     */
    public static synchronized StubServers start() {
        if (local != null) return local;
        if (adminGet("ping") != null) return remote();
        PacketServer packets = null;
        HttpStub http = null;
        TlsProxy tls = null;
        try {
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            Store store = Store.load();
            Commands commands = new Commands(store);
            packets = new PacketServer(store, commands, PACKET_PORT);
            store.pushSink = packets;
            http = new HttpStub(store, HTTP_PORT);
            tls = new TlsProxy(HTTPS_PROXY_PORT, HTTP_PORT);
            packets.start();
            http.start();
            tls.start();
            table = commands;
            PacketServer p = packets;
            HttpStub w = http;
            TlsProxy t = tls;
            Runnable stopper = () -> {
                synchronized (StubServers.class) {
                    p.stop();
                    w.stop();
                    t.stop();
                    local = null;
                }
            };
            Function<String, String> codes = phone -> {
                synchronized (store) {
                    Store.VerifyCode c = store.codes.get(phone);
                    return c == null ? null : c.code;
                }
            };
            local = new StubServers(stopper, codes);
            log("listening: packets 127.0.0.1:" + PACKET_PORT + ", http proxy 127.0.0.1:" + HTTP_PORT
                    + ", https proxy 127.0.0.1:" + HTTPS_PROXY_PORT + "; " + commands.table().size() + " commands");
            return local;
        } catch (Exception e) {
            if (packets != null) packets.stop();
            if (http != null) http.stop();
            if (tls != null) tls.stop();
            if (adminGet("ping") != null) return remote(); // another loader won the race
            throw new IllegalStateException("stand-in servers did not start: " + e, e);
        }
    }

    /** A handle on stand-in servers running outside this class loader. */
    private static StubServers remote() {
        return new StubServers(() -> adminGet("shutdown"), phone -> {
            String json = adminGet("code?phone=" + phone);
            if (json == null) return null;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\":\"(\\d+)\"").matcher(json);
            return m.find() ? m.group(1) : null;
        });
    }

    /** GET http://127.0.0.1:18080/admin/WHAT directly (no proxy); null when nothing answers as the stand-in. */
    static String adminGet(String what) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + HTTP_PORT + "/admin/" + what)
                    .openConnection(java.net.Proxy.NO_PROXY);
            c.setConnectTimeout(1000);
            c.setReadTimeout(5000);
            if (c.getResponseCode() != 200) return null;
            String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return body.contains("\"ok\":true") ? body : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Stops the listeners; a later start() begins again from the seed. */
    public void stop() {
        stopper.run();
    }

    /** Stops the servers this class loader started (admin /admin/shutdown). */
    static void stopLocal() {
        StubServers s;
        synchronized (StubServers.class) {
            s = local;
        }
        if (s != null) s.stop();
    }

    /** The SMS code issued to the phone and not used yet (null if none), as the log shows it. */
    public String verifyCode(String phone) {
        return codes.apply(phone);
    }

    static Map<Integer, String> commandTable() {
        return table == null ? Map.of() : table.table();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    static ThreadFactory daemons(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static void main(String[] args) throws InterruptedException {
        StubServers s = start();
        log("admin: curl http://127.0.0.1:" + HTTP_PORT + "/admin");
        for (Map.Entry<Integer, String> e : commandTable().entrySet()) log("  cmd " + e.getKey() + "  " + e.getValue());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        while (true) {
            synchronized (StubServers.class) {
                if (local == null) break; // stopped through /admin/shutdown
            }
            Thread.sleep(1000);
        }
        log("stopped");
    }
}
