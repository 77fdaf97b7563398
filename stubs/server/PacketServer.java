/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): the packet listener on 127.0.0.1:8080 (build/hosts sends conn.service.example there).
 *  - A request connection (TransactionProcessor): 64-byte header + body in, header + body of the same
 *    command out, written in one piece (the app reads the header with a single read); the app closes.
 *  - The push connection (usereasyhin/service/ConnectionManager): heartbeats (cmd 308, body user_id,
 *    session_key, device_token) come in and get no reply; the first heartbeat of a session binds the
 *    connection to it and is followed by 410 and 404. The server then sends 102 (kicked out, ret_msg),
 *    103 (the service desk's text in ret_msg), 404 (consult replies), 409 (conversation status), 410 (conversation
 *    messages) and 415 (notification flags) as the state changes, each body encrypted with that
 *    session's key and never empty.
 * Threads are daemons and bounded; a connection beyond the bound is closed at once.
 */
package server;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class PacketServer implements Store.PushSink {
    static final int MAX_BODY = 16 << 20;
    static final int REQUEST_TIMEOUT_MS = 30_000, PUSH_TIMEOUT_MS = 10 * 60_000;
    static final int MAX_CONNECTIONS = 64, MAX_PUSH = 32;

    private final Store store;
    private final Commands commands;
    private final int port;
    private ServerSocket server;
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, MAX_CONNECTIONS, 30, TimeUnit.SECONDS,
            new SynchronousQueue<>(), StubServers.daemons("stub-packet"));
    private final ExecutorService pushWriter = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(1000), StubServers.daemons("stub-push"));
    /** session key (hex) -> its push connection. */
    private final Map<String, PushConn> pushes = new ConcurrentHashMap<>();
    /** Sessions whose push connection got the after-login 410/404 already. */
    private final Map<String, Boolean> greeted = new ConcurrentHashMap<>();

    /** A push connection bound to a session. */
    static final class PushConn {
        final Socket socket;
        final byte[] key;
        final int uin;

        PushConn(Socket socket, byte[] key, int uin) {
            this.socket = socket;
            this.key = key;
            this.uin = uin;
        }

        void send(int cmd, Kv body) {
            byte[] b = body.pack(key);
            Header h = new Header();
            h.cmd = cmd;
            h.len = Header.SIZE + b.length;
            h.uin = uin;
            h.session = key.clone();
            h.timestamp = (int) Store.now();
            try {
                write(socket, h, b);
            } catch (IOException e) {
                close(socket);
            }
        }
    }

    PacketServer(Store store, Commands commands, int port) {
        this.store = store;
        this.commands = commands;
        this.port = port;
    }

    void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 128);
        Thread t = StubServers.daemons("stub-packet-accept").newThread(this::acceptLoop);
        t.start();
    }

    void stop() {
        close(server);
        for (PushConn p : pushes.values()) close(p.socket);
        pushes.clear();
        pool.shutdownNow();
        pushWriter.shutdownNow();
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
                pool.execute(() -> serve(s));
            } catch (RejectedExecutionException e) {
                StubServers.log("packet server busy: connection refused");
                close(s);
            }
        }
    }

    static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    static boolean readFully(InputStream in, byte[] b, boolean eofOk) throws IOException {
        int off = 0;
        while (off < b.length) {
            int n = in.read(b, off, b.length - off);
            if (n < 0) {
                if (off == 0 && eofOk) return false;
                throw new EOFException();
            }
            off += n;
        }
        return true;
    }

    static void write(Socket s, Header h, byte[] body) throws IOException {
        byte[] out = new byte[Header.SIZE + body.length];
        System.arraycopy(h.toBytes(), 0, out, 0, Header.SIZE);
        System.arraycopy(body, 0, out, Header.SIZE, body.length);
        synchronized (s) {
            OutputStream os = s.getOutputStream();
            os.write(out);
            os.flush();
        }
    }

    private void serve(Socket s) {
        PushConn push = null;
        try {
            s.setSoTimeout(REQUEST_TIMEOUT_MS);
            s.setTcpNoDelay(true);
            InputStream in = s.getInputStream();
            byte[] hb = new byte[Header.SIZE];
            while (readFully(in, hb, true)) {
                Header h = Header.parse(hb);
                int bodyLen = h.len - Header.SIZE;
                if (bodyLen < 0 || bodyLen > MAX_BODY) {
                    StubServers.log("packet with bad length " + h.len + " (cmd " + h.cmd + "): connection closed");
                    return;
                }
                byte[] body = new byte[bodyLen];
                readFully(in, body, false);
                if (h.cmd == 308) {
                    push = heartbeat(s, h, body, push);
                    if (push == null) return;
                    continue;
                }
                byte[] reply = commands.answer(h, body);
                write(s, h.replyFor(reply.length, h.uin), reply);
            }
        } catch (SocketTimeoutException | EOFException | SocketException e) {
            // the client went away or stayed silent
        } catch (IOException e) {
            StubServers.log("packet connection: " + e);
        } finally {
            if (push != null) pushes.remove(Store.hex(push.key), push);
            close(s);
        }
    }

    /**
     * 308: binds the connection to the session of the heartbeat. An unknown session is closed without
     * a reply, as every heartbeat goes unanswered: the app learns of an ended session through 321
     * (ValidSessionRequest when the network returns, AutoLoginRequest), or by a 102 sent while bound.
     */
    private PushConn heartbeat(Socket s, Header h, byte[] body, PushConn current) throws IOException {
        if (Store.isZero(h.session)) return current == null ? new PushConn(s, new byte[16], 0) : current;
        String hex = Store.hex(h.session);
        Store.Account account;
        synchronized (store) {
            account = store.accountForKey(h.session);
        }
        Kv req;
        try {
            req = Kv.unpack(body, h.session);
        } catch (Kv.FormatException e) {
            StubServers.log("heartbeat with unreadable body: " + e.getMessage());
            return current;
        }
        if (account == null) {
            StubServers.log("heartbeat from a session this stand-in did not issue: connection closed");
            return null;
        }
        if (current != null && Store.hex(current.key).equals(hex)) return current;
        if (pushes.size() >= MAX_PUSH && !pushes.containsKey(hex)) {
            StubServers.log("too many push connections: heartbeat connection closed");
            return null;
        }
        s.setSoTimeout(PUSH_TIMEOUT_MS);
        PushConn conn = new PushConn(s, h.session.clone(), account.uin);
        PushConn old = pushes.put(hex, conn);
        if (old != null && old.socket != s) close(old.socket);
        StubServers.log("push channel open for uin " + account.uin + " (" + req.getString("user_id") + ")");
        if (greeted.putIfAbsent(hex, Boolean.TRUE) == null) {
            Kv ok = new Kv().putInt("ret", 0).putString("ret_msg", "");
            enqueue(() -> conn.send(410, ok));
            enqueue(() -> conn.send(404, ok));
        }
        return conn;
    }

    private void enqueue(Runnable r) {
        try {
            pushWriter.execute(r);
        } catch (RejectedExecutionException e) {
            StubServers.log("push queue full: a push was dropped");
        }
    }

    // ------------------------------------------------------------------ Store.PushSink
    @Override
    public void push(int uin, int cmd, String retMsg) {
        Kv body = new Kv().putInt("ret", 0).putString("ret_msg", retMsg == null ? "" : retMsg);
        for (PushConn p : pushes.values()) {
            if (p.uin == uin) {
                StubServers.log("push " + cmd + " to uin " + uin);
                enqueue(() -> p.send(cmd, body));
            }
        }
    }

    @Override
    public void kick(byte[] sessionKey, String message) {
        PushConn p = pushes.remove(Store.hex(sessionKey));
        if (p == null) return;
        StubServers.log("push 102 (kicked out) to uin " + p.uin + ": " + message);
        enqueue(() -> {
            p.send(102, new Kv().putInt("ret", 0).putString("ret_msg", message));
            close(p.socket);
        });
    }

    @Override
    public void drop(byte[] sessionKey) {
        PushConn p = pushes.remove(Store.hex(sessionKey));
        if (p != null) close(p.socket);
    }

    int pushCount() {
        return pushes.size();
    }
}
