/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): the command table. One request packet in, one reply packet out with the same command id. The
 * body is decrypted with the key in the header (zeros before login), the key must be one this
 * stand-in issued, the command's handler reads its keys and answers from the Store; a refusal
 * answers ret != 0 with err_code and ret_msg. The handlers live in AccountCommands, ContentCommands,
 * DoctorCommands, ConsultCommands and MoneyCommands; the rows several commands share are built here.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Commands {

    interface Handler {
        void handle(Call c) throws Refusal;
    }

    /** One command being answered. */
    static final class Call {
        final Store store;
        final Header header;
        final Kv req;
        final Kv reply = new Kv();
        final Store.Account account;

        Call(Store store, Header header, Kv req, Store.Account account) {
            this.store = store;
            this.header = header;
            this.req = req;
            this.account = account;
        }

        /** The signed-in account; refused when the header carries no session. */
        Store.Account user() throws Refusal {
            if (account == null) throw new Refusal(Refusal.NOT_LOGGED_IN, "请先登录");
            return account;
        }

        String str(String key) {
            String s = req.getString(key);
            return s == null ? "" : s.trim();
        }

        int i(String key) { return req.getInt(key); }

        long l(String key) { return req.getLong(key); }
    }

    private final Store store;
    private final Map<Integer, Handler> handlers = new TreeMap<>();
    private final Map<Integer, String> names = new TreeMap<>();

    Commands(Store store) {
        this.store = store;
        AccountCommands.register(this);
        ContentCommands.register(this);
        DoctorCommands.register(this);
        ConsultCommands.register(this);
        MoneyCommands.register(this);
    }

    void on(int cmd, String name, Handler h) {
        if (handlers.put(cmd, h) != null) throw new IllegalStateException("command " + cmd + " registered twice");
        names.put(cmd, name);
    }

    /** The commands answered, id -> request class name(s). */
    Map<Integer, String> table() {
        return new LinkedHashMap<>(names);
    }

    /**
     * Commands that sign in or need no session (codes, register, log in, session check, third-party
     * log in, forgotten password): the app sends them under the last key it holds, which after a log
     * out or a kick-out is no longer issued, so a stale key does not refuse them.
     */
    static final Set<Integer> SIGN_IN = Set.of(499, 303, 302, 321, 363, 349);

    /** Answers one request; the result is the encrypted reply body. */
    byte[] answer(Header h, byte[] body) {
        Kv reply;
        String outcome;
        Kv req = null;
        try {
            req = Kv.unpack(body, h.session);
        } catch (Kv.FormatException e) {
            outcome = "unreadable body (" + e.getMessage() + ")";
            reply = refusal(new Refusal(Refusal.BAD_PACKET, "数据包无法解析"));
            StubServers.log("cmd " + h.cmd + ": " + outcome);
            return reply.pack(h.session);
        }
        int uin = 0;
        synchronized (store) {
            try {
                if (!Store.isZero(h.session) && !store.isIssued(h.session) && !SIGN_IN.contains(h.cmd)) {
                    throw new Refusal(Refusal.NOT_LOGGED_IN, "登录已失效，请重新登录");
                }
                Handler handler = handlers.get(h.cmd);
                if (handler == null) throw new Refusal(Refusal.UNKNOWN_COMMAND, "不支持的命令 " + h.cmd);
                Store.Account account = store.accountForKey(h.session);
                uin = account == null ? 0 : account.uin;
                Call c = new Call(store, h, req, account);
                c.reply.putInt("ret", 0);
                c.reply.putInt("err_code", 0);
                c.reply.putString("ret_msg", "");
                handler.handle(c);
                reply = c.reply;
                outcome = "ok";
            } catch (Refusal r) {
                reply = refusal(r);
                outcome = "refused " + r.code + " " + r.getMessage();
            } catch (RuntimeException e) {
                reply = refusal(new Refusal(Refusal.BAD_INPUT, "服务器内部错误"));
                outcome = "failed: " + e;
                e.printStackTrace();
            }
        }
        String shown = String.valueOf(req);
        if (shown.length() > 300) shown = shown.substring(0, 300) + "...}";
        StubServers.log("cmd " + h.cmd + " " + names.getOrDefault(h.cmd, "?") + " uin=" + uin + " " + shown + " -> " + outcome);
        return reply.pack(h.session);
    }

    static Kv refusal(Refusal r) {
        Kv reply = new Kv();
        reply.putInt("ret", 1);
        reply.putInt("err_code", r.code);
        reply.putString("ret_msg", r.getMessage());
        if (r.extra != null) {
            for (String key : new String[]{"version_list"}) {
                if (r.extra.has(key)) reply.putSet(key, r.extra.getSet(key));
            }
        }
        return reply;
    }

    // ------------------------------------------------------------------ paging helpers
    static final int PAGE = 10;

    /** page_index counts from 1; an index below 1 reads as 1. */
    static <T> List<T> page(List<T> all, int pageIndex, int size) {
        int p = Math.max(1, pageIndex);
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ------------------------------------------------------------------ shared rows
    static String depName(Store s, Store.Doctor d) {
        Store.Department dep = s.department(d.depId);
        return dep == null ? "" : dep.name;
    }

    /** D1: a doctor as user_* keys (380, 361, 304, 371, 413). */
    static Kv doctorRow(Store s, Store.Doctor d) {
        Kv r = new Kv();
        r.putInt("user_uin", d.uin);
        r.putInt("doctor_dep_id", d.depId);
        r.putString("user_id", nz(d.phone));
        r.putString("user_name", nz(d.name));
        r.putString("doctor_title", nz(d.title));
        r.putString("doctor_headimg", nz(d.headimg));
        r.putString("doctor_desc", nz(d.desc));
        r.putString("doctor_summary", nz(d.summary));
        r.putString("doctor_dep", depName(s, d));
        r.putString("doctor_addr", nz(d.addr));
        r.putString("doctor_specialty", nz(d.specialty));
        r.putString("doctor_praise_rate", s.praiseRate(d));
        r.putInt("state", d.state);
        r.putString("doctor_score", nz(d.score));
        r.putString("doctor_platform_title", nz(d.platformTitle));
        r.putString("recommend_cause", nz(d.recommendCause));
        return r;
    }

    /** D2: a doctor as doctor_* keys (385, 200, conversations). */
    static Kv doctorRow2(Store s, Store.Doctor d, Kv r) {
        r.putInt("doctor_uin", d.uin);
        r.putInt("doctor_dep_id", d.depId);
        r.putString("doctor_phone", nz(d.phone));
        r.putString("doctor_name", nz(d.name));
        r.putString("doctor_title", nz(d.title));
        r.putString("doctor_headimg", nz(d.headimg));
        r.putString("doctor_desc", nz(d.desc));
        r.putString("doctor_dep", depName(s, d));
        r.putString("doctor_addr", nz(d.addr));
        r.putString("doctor_specialty", nz(d.specialty));
        r.putString("doctor_praise_rate", s.praiseRate(d));
        r.putInt("doctor_state", d.state);
        r.putInt("doctor_emergency_state", d.emergencyState);
        r.putString("doctor_platform_title", nz(d.platformTitle));
        r.putString("doctor_score", nz(d.score));
        r.putInt("doctor_emergency_price", d.emergencyPrice);
        return r;
    }

    static String articleUrl(Store.Article a) {
        return StubServers.WEB + "article/" + a.id + ".html";
    }

    /** E: an essay row, with its creator (column or doctor). */
    static Kv essayRow(Store s, Store.Article a) {
        Kv r = new Kv();
        r.putInt("knowledge_id", a.id);
        r.putString("knowledge_title", nz(a.title));
        r.putString("knowledge_create_time", nz(a.createTime));
        r.putString("summary_pic", nz(a.summaryPic));
        r.putString("knowledge_summary", nz(a.summary));
        r.putString("knowledge_addr", articleUrl(a));
        r.putInt("comment_cnt", a.commentCnt);
        r.putInt("good_cnt", a.goodCnt);
        r.putInt("read_cnt", a.readCnt);
        r.putInt("share_cnt", a.shareCnt);
        r.putLong("weight_num", a.weight);
        Store.Column col = s.column(a.columnId);
        Store.Doctor doc = s.doctor(a.doctorUin);
        if (col != null) {
            r.putInt("knowledge_createrid", col.id);
            r.putString("knowledge_creater", nz(col.name));
            r.putString("creater_headimg", nz(col.headimg));
        } else if (doc != null) {
            r.putInt("knowledge_createrid", doc.uin);
            r.putString("knowledge_creater", nz(doc.name));
            r.putString("creater_headimg", nz(doc.headimg));
        } else {
            r.putInt("knowledge_createrid", 0);
            r.putString("knowledge_creater", "");
            r.putString("creater_headimg", "");
        }
        return r;
    }

    /** C: a conversation row (396 at top level, 397 rows). */
    static Kv conversationRow(Store s, Store.Conversation c, Kv r) {
        s.refresh(c);
        Store.Order o = s.orders.get(c.orderNumber);
        long t = Store.now();
        r.putLong("conversation_id", c.id);
        r.putLong("last_update_time", c.lastUpdateTime);
        r.putLong("countdown", c.status == 2 ? Math.max(0, c.serviceStart + c.serviceTime - t)
                : c.status == 1 ? Math.max(0, c.admissionsDeadline - t) : 0);
        r.putInt("status", c.status);
        r.putInt("comment_state", c.commentState);
        r.putString("last_message", nz(c.lastMessage));
        r.putString("order_number", nz(c.orderNumber));
        r.putInt("order_status", o == null ? 0 : o.status);
        r.putInt("close_type", c.closeType);
        r.putLong("service_time", c.serviceTime);
        r.putLong("doctor_admissions_time", c.admissionsTime);
        r.putLong("doctor_admissions_countdown", c.status == 1 ? Math.max(0, c.admissionsDeadline - t) : 0);
        Store.Doctor d = s.doctor(c.doctorUin);
        if (d != null) {
            doctorRow2(s, d, r);
            r.putInt("state", d.state);
        }
        return r;
    }

    /** M: a conversation message. */
    static Kv messageRow(Store.Message m) {
        Kv r = new Kv();
        r.putLong("conversation_id", m.conversationId);
        r.putLong("message_id", m.id);
        r.putLong("send_time", m.sendTime);
        r.putInt("message_type", m.type);
        r.putInt("content_type", m.contentType);
        r.putInt("message_direct", m.direct);
        r.putLong("voice_duration", m.voiceDuration);
        r.putString("message_content", nz(m.content));
        return r;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
