/*
 * Stand-in server (local replacement for the one https backend the app names,
 * https://api.clinic.example/..., which can't be had here): an HTTPS proxy on 127.0.0.1:18443.
 * With -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=18443 the app's HttpsURLConnection sends
 * "CONNECT api.clinic.example:443"; this listener answers 200, speaks TLS itself with a certificate
 * for the app's host names, and relays the plain requests to the HTTP stand-in (HttpStub).
 * The key pair is made once with the JDK's keytool (kept in stub-tls.p12) and its certificate is
 * written as a trust store to the file named by -Djavax.net.ssl.trustStore (password "changeit",
 * type PKCS12), so the app's JVM trusts it and nothing else.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TlsProxy {
    static final char[] PASSWORD = "changeit".toCharArray();
    static final String[] HOSTS = {"api.clinic.example", "api.app.example", "api.service.example", "api.health.example",
            "api.babycare.example", "api.backend.example", "api.company.example", "api.doctorapp.example",
            "api.example-health.example", "dev.api.service.example", "files.service.example", "upload.service.example", "localhost"};

    private final int port, httpPort;
    private ServerSocket server;
    private SSLContext ssl;
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 32, 30, TimeUnit.SECONDS,
            new SynchronousQueue<>(), StubServers.daemons("stub-tls"));

    TlsProxy(int port, int httpPort) {
        this.port = port;
        this.httpPort = httpPort;
    }

    /** The trust store the app reads: -Djavax.net.ssl.trustStore, else target/stub-server/stub-trust.p12 (then set as that property). */
    static File trustStoreFile() {
        String prop = System.getProperty("javax.net.ssl.trustStore");
        if (prop != null && !prop.isEmpty()) return new File(prop);
        File f = new File(System.getProperty("user.dir"), "target/stub-server/stub-trust.p12");
        System.setProperty("javax.net.ssl.trustStore", f.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        StubServers.log("javax.net.ssl.trustStore was not set: set to " + f.getAbsolutePath());
        return f;
    }

    void start() throws IOException, GeneralSecurityException, InterruptedException {
        File trust = trustStoreFile().getAbsoluteFile();
        File dir = trust.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        File keyFile = new File(dir, "stub-tls.p12");
        if (!keyFile.isFile()) makeKey(keyFile);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            ks.load(in, PASSWORD);
        }
        Certificate cert = ks.getCertificate("stub");
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, PASSWORD);
        ts.setCertificateEntry("stub", cert);
        File tmp = new File(dir, trust.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            ts.store(out, PASSWORD);
        }
        if (!tmp.renameTo(trust)) {
            java.nio.file.Files.move(tmp.toPath(), trust.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS tables are read once per JVM with the first provider's EC parameters; under Robolectric that
        // is Conscrypt, which can't take them, so they are read here with Conscrypt set aside.
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        if (conscrypt != null) java.security.Security.removeProvider("Conscrypt");
        try {
            ssl.createSSLEngine();
        } finally {
            if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
        }

        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        StubServers.daemons("stub-tls-accept").newThread(this::acceptLoop).start();
    }

    /** keytool -genkeypair: RSA 2048, ten years, the app's host names as subject alternative names. */
    static void makeKey(File keyFile) throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : HOSTS) san.append(",dns:").append(h);
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String a : new String[]{"-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api.clinic.example, O=stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyFile.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD)}) {
            cmd.add(a);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        StubServers.log("made TLS key " + keyFile);
    }

    void stop() {
        PacketServer.close(server);
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                if (server.isClosed()) return;
                continue;
            }
            try {
                pool.execute(() -> tunnel(s));
            } catch (RejectedExecutionException e) {
                PacketServer.close(s);
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (b.size() > 8192) throw new IOException("header line too long");
            if (c != '\r') b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private void tunnel(Socket s) {
        Socket upstream = null;
        SSLSocket tls = null;
        try {
            s.setSoTimeout(60_000);
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null) return;
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                // headers of the CONNECT request are not needed
            }
            OutputStream out = s.getOutputStream();
            if (!line.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            StubServers.log("https tunnel " + line.split(" ")[1]);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            tls = (SSLSocket) ssl.getSocketFactory().createSocket(s, null, s.getPort(), false);
            tls.setUseClientMode(false);
            tls.startHandshake();
            upstream = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            upstream.setSoTimeout(60_000);
            final Socket up = upstream;
            final SSLSocket client = tls;
            Thread back = StubServers.daemons("stub-tls-relay").newThread(() -> pipe(up, client));
            back.start();
            pipe(client, up);
            back.join(60_000);
        } catch (IOException | InterruptedException e) {
            // the client or the relay went away
        } finally {
            PacketServer.close(upstream);
            PacketServer.close(tls);
            PacketServer.close(s);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException | UnsupportedOperationException ignored) {
                // SSLSocket may not support half-close; closing follows
            }
        }
    }
}
