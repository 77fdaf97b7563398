/*
 * Stand-in server (local replacement for the app's backend, which can't be had here): the service's
 * other side, for a person (curl http://127.0.0.1:18080/admin) or a test. Doctors and the service desk
 * act through these addresses (a few also act for a user, as the app's own commands do); each one
 * changes the Store and pushes to the user's app the way the real service would (102, 103, 404, 409,
 * 410, 415). Parameters go in the query string (or a form body). Answers are JSON.
 */
package server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class Admin {
    private Admin() { }

    static final String HELP = String.join("\n",
            "Stand-in service: admin addresses (query parameters; money in cents)",
            "  /admin/state                                  counts and the SMS codes not used yet",
            "  /admin/code?phone=                            the SMS code not used yet of one phone",
            "  /admin/ping, /admin/shutdown                  is it running; stop it",
            "  /admin/commands                               packet commands answered",
            "  /admin/notice?text=&url=                      a system notice (the list SystemMsgActivity fetches)",
            "  /admin/kick?phone=                            end the account's sessions (102 push)",
            "  /admin/disable?phone=[&text=]                 the service desk stops the account: 103 with the text pushed, login and session checks refused (1115)",
            "  /admin/drop?phone=                            close the account's push connections (the line is lost; sessions stay)",
            "  /admin/config?name=&content=                  replace a config file listed by 358 (JSON; none: back to the seed's)",
            "  /admin/consult/create?phone=&text=[&doctor_uin=]      a free consult asked by the user",
            "  /admin/consult/reply?sheet_id=&text=[&doctor_uin=&analysis=&advice=]   a doctor answers (404 push)",
            "  /admin/conversation/create?phone=&doctor_uin= an emergency conversation with its unpaid order",
            "  /admin/order/pay_with_balance?order_number=   the user pays an order from the balance (never WeChat Pay)",
            "  /admin/conversation/accept?conversation_id=   the doctor takes it: service starts (409 push)",
            "  /admin/conversation/decline?conversation_id=  the doctor can't take it: ended, refund to balance (409)",
            "  /admin/conversation/message?conversation_id=&text=    a doctor message (410 push)",
            "  /admin/conversation/end?conversation_id=      end the service (409 push)",
            "  /admin/balance?phone=&add=                    a service-desk balance adjustment (415 push)",
            "  /admin/withdraw?phone=&money=&name=           the user asks to withdraw balance",
            "  /admin/withdraw/settle?withdraw_id=&paid=1|0  the service pays out or refuses a withdrawal (415 push)",
            "  /admin/appeal/settle?order_number=&refund=1|0 the service settles an appeal (refund to balance: 415 push)",
            "  /admin/app_version?newest=&min=&wording=      publish a release: 347/348 offer it (110111), forced below min (110110)",
            "");

    static void handle(HttpStub http, Store store, HttpStub.Req r) throws IOException {
        if (r.path.equals("/admin") || r.path.equals("/admin/")) {
            HttpStub.send(r.ex, 200, "text/plain; charset=utf-8", HELP.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        JsonObject out = new JsonObject();
        try {
            synchronized (store) {
                act(store, r, out);
            }
            out.addProperty("ok", true);
        } catch (Refusal e) {
            out.addProperty("ok", false);
            out.addProperty("err_code", e.code());
            out.addProperty("error", e.getMessage());
        }
        StubServers.log("admin " + r.path + " " + r.query + " -> " + out);
        http.json(r, out);
    }

    static Store.Account account(Store s, HttpStub.Req r) throws Refusal {
        Store.Account a = s.accountByPhone(r.q("phone"));
        if (a == null) throw new Refusal(Refusal.NO_ACCOUNT, "no account with phone " + r.q("phone"));
        return a;
    }

    static Store.Conversation conversation(Store s, HttpStub.Req r) throws Refusal {
        Store.Conversation c = s.conversations.get(r.ql("conversation_id"));
        if (c == null) throw new Refusal(Refusal.NOT_FOUND, "no conversation " + r.q("conversation_id"));
        s.refresh(c);
        return c;
    }

    static String text(HttpStub.Req r) throws Refusal {
        String t = r.q("text");
        if (t.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "text is empty");
        return t;
    }

    private static void act(Store s, HttpStub.Req r, JsonObject out) throws Refusal {
        switch (r.path) {
            case "/admin/state":
                out.add("state", s.summary());
                return;
            case "/admin/ping":
                out.addProperty("server", "stub-server");
                return;
            case "/admin/code": {
                Store.VerifyCode c = s.codes.get(r.q("phone"));
                out.addProperty("code", c == null ? null : c.code);
                return;
            }
            case "/admin/shutdown": {
                Thread t = StubServers.daemons("stub-shutdown").newThread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ignored) {
                        // stop now
                    }
                    StubServers.stopLocal();
                });
                t.start();
                return;
            }
            case "/admin/commands": {
                JsonObject t = new JsonObject();
                StubServers.commandTable().forEach((k, v) -> t.addProperty(String.valueOf(k), v));
                out.add("commands", t);
                return;
            }
            case "/admin/notice": {
                Store.Notice n = new Store.Notice();
                n.id = s.nextNotice++;
                n.content = text(r);
                n.url = r.q("url");
                n.timestamp = Store.now();
                s.notices.add(n);
                out.addProperty("notice_id", n.id);
                return;
            }
            case "/admin/config": {
                if (r.q("name").isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "name is empty");
                if (r.q("content").isEmpty()) {
                    s.seed.configFiles.remove(r.q("name"));
                    return;
                }
                try {
                    s.seed.configFiles.put(r.q("name"), com.google.gson.JsonParser.parseString(r.q("content")));
                } catch (com.google.gson.JsonParseException e) {
                    throw new Refusal(Refusal.BAD_INPUT, "content is not JSON");
                }
                return;
            }
            case "/admin/kick": {
                Store.Account a = account(s, r);
                for (Store.Session x : new java.util.ArrayList<>(s.sessions.values())) {
                    if (x.uin == a.uin) {
                        s.sessions.remove(Store.hex(x.key));
                        s.pushSink.kick(x.key, r.q("text").isEmpty() ? "您的账号已在服务端退出登录" : r.q("text"));
                    }
                }
                return;
            }
            case "/admin/drop": {
                Store.Account a = account(s, r);
                for (Store.Session x : s.sessions.values()) if (x.uin == a.uin) s.pushSink.drop(x.key);
                return;
            }
            case "/admin/disable": {
                Store.Account a = account(s, r);
                a.disabledMessage = r.q("text").isEmpty() ? "您的账号已被停用，请联系客服" : r.q("text");
                s.pushSink.push(a.uin, 103, a.disabledMessage);
                return;
            }
            case "/admin/consult/create": {
                Store.Account a = account(s, r);
                int doctor = r.qi("doctor_uin");
                if (doctor != 0) s.needDoctor(doctor);
                Store.Sheet sh = s.createSheet(a, text(r), doctor, a.clientType, 0, a.age);
                out.addProperty("sheet_id", sh.id);
                return;
            }
            case "/admin/consult/reply": {
                Store.Sheet sh = s.sheets.get(r.ql("sheet_id"));
                if (sh == null) throw new Refusal(Refusal.NOT_FOUND, "no consult " + r.q("sheet_id"));
                int uin = r.qi("doctor_uin") != 0 ? r.qi("doctor_uin") : sh.doctorUin;
                if (uin == 0) throw new Refusal(Refusal.BAD_INPUT, "doctor_uin needed: the consult has no doctor yet");
                if (sh.doctorUin != 0 && sh.doctorUin != uin) throw new Refusal(Refusal.NOT_ALLOWED, "another doctor has this consult");
                if (sh.isComment == 1) throw new Refusal(Refusal.NOT_ALLOWED, "the consult is closed");
                s.answerSheet(sh, s.needDoctor(uin), text(r), r.query.get("analysis"), r.query.get("advice"));
                return;
            }
            case "/admin/conversation/create": {
                Store.Account a = account(s, r);
                Store.Conversation c = s.createConversation(a, s.needDoctor(r.qi("doctor_uin")));
                out.addProperty("conversation_id", c.id);
                out.addProperty("order_number", c.orderNumber);
                return;
            }
            case "/admin/order/pay_with_balance": {
                Store.Order o = s.orders.get(r.q("order_number"));
                if (o == null) throw new Refusal(Refusal.NOT_FOUND, "no order " + r.q("order_number"));
                s.payWithBalance(s.accounts.get(o.uin), o);
                out.addProperty("status", o.status);
                return;
            }
            case "/admin/conversation/accept": {
                Store.Conversation c = conversation(s, r);
                if (c.status != 1) throw new Refusal(Refusal.NOT_ALLOWED, "the conversation is not waiting for the doctor (status " + c.status + ")");
                c.status = 2;
                c.serviceStart = Store.now();
                Store.Doctor d = s.doctor(c.doctorUin);
                if (d != null) d.consultCount++;
                s.addMessage(c, 3, 1, 2, 0, "医生已接诊，请开始咨询");
                Store.Account a = s.accounts.get(c.uin);
                a.chatState = 5;
                a.chatConversationId = c.id;
                s.pushSink.push(a.uin, 409, "");
                return;
            }
            case "/admin/conversation/decline": {
                Store.Conversation c = conversation(s, r);
                if (c.status == 3) throw new Refusal(Refusal.NOT_ALLOWED, "the conversation has ended");
                s.endConversation(c, 2, 3, "医生暂时无法接诊，费用已退回余额");
                return;
            }
            case "/admin/conversation/message": {
                Store.Conversation c = conversation(s, r);
                if (c.status != 2) throw new Refusal(Refusal.CONVERSATION_CLOSED, "the conversation is not in service (status " + c.status + ")");
                Store.Message m = s.addMessage(c, 1, 1, 0, 0, text(r));
                s.pushSink.push(c.uin, 410, "");
                out.addProperty("message_id", m.id);
                return;
            }
            case "/admin/conversation/end": {
                Store.Conversation c = conversation(s, r);
                if (c.status != 2) throw new Refusal(Refusal.NOT_ALLOWED, "the conversation is not in service (status " + c.status + ")");
                s.endConversation(c, 3, 2, "本次急诊服务已结束");
                return;
            }
            case "/admin/balance": {
                Store.Account a = account(s, r);
                int add = r.qi("add");
                if (a.balance + add < 0) throw new Refusal(Refusal.NOT_ENOUGH, "balance would go below 0");
                a.balance += add;
                a.statusBits |= 1;
                s.pushSink.push(a.uin, 415, "");
                out.addProperty("balance", a.balance);
                return;
            }
            case "/admin/withdraw": {
                Store.Withdrawal w = s.withdraw(account(s, r), r.qi("money"), r.q("name"), r.q("phone"));
                out.addProperty("withdraw_id", w.id);
                return;
            }
            case "/admin/withdraw/settle": {
                Store.Withdrawal w = s.withdrawals.get(r.ql("withdraw_id"));
                if (w == null) throw new Refusal(Refusal.NOT_FOUND, "no withdrawal " + r.q("withdraw_id"));
                s.settleWithdrawal(w, "1".equals(r.q("paid")));
                out.addProperty("status", w.status);
                return;
            }
            case "/admin/app_version": {
                Store.AppVersion v = s.seed.appVersion;
                v.newestVersionNo = r.ql("newest");
                v.minVersionNo = r.ql("min");
                v.wording = r.q("wording");
                v.detail = r.q("wording");
                v.updateUrl = "http://files.service.example/static/app.apk";
                return;
            }
            case "/admin/appeal/settle": {
                Store.Order o = s.orders.get(r.q("order_number"));
                if (o == null) throw new Refusal(Refusal.NOT_FOUND, "no order " + r.q("order_number"));
                s.settleAppeal(o, "1".equals(r.q("refund")));
                out.addProperty("appeal_step", o.appealStep);
                return;
            }
            default:
                throw new Refusal(Refusal.NOT_FOUND, "unknown admin address " + r.path + " (see /admin)");
        }
    }
}
