/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): consult commands: free consults ("sheets") and their messages, emergency conversations and
 * their messages and status, and the file commands (upload slots 389/390, signed downloads 498).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

final class ConsultCommands {
    private ConsultCommands() { }

    static void register(Commands t) {
        t.on(359, "ConsultSyncRequest", ConsultCommands::syncSheets);
        t.on(369, "ConsultMessageListRequest", ConsultCommands::sheetMessages);
        t.on(391, "SendMessageRequest", ConsultCommands::sendMessage);
        t.on(392, "ConversationMessageByIdRequest", ConsultCommands::messagesAfter);
        t.on(393, "ConversationStatusRequest", ConsultCommands::status);
        t.on(395, "ConversationMessageListRequest", ConsultCommands::messagesBefore);
        t.on(396, "ConversationDetailRequest", c -> Commands.conversationRow(c.store, ownConversation(c), c.reply));
        t.on(397, "ConversationListRequest", ConsultCommands::conversations);
        t.on(389, "GetUploadRequest", ConsultCommands::uploadSlot);
        t.on(390, "GetUserOpUploadRequest", ConsultCommands::reportSlot);
        t.on(498, "GetDownloadKeyRequest", ConsultCommands::downloadKey);
    }

    // ------------------------------------------------------------------ free consults
    static Kv sheetRow(Store s, Store.Sheet sh) {
        Kv r = new Kv();
        r.putLong("sheet_id", sh.id);
        r.putBytes("msg_content", Commands.nz(sh.content).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        r.putString("symp_list", Commands.nz(sh.sympList));
        r.putString("pic_list", Commands.nz(sh.picList));
        r.putString("create_time", sh.createTime);
        r.putInt("record_state", sh.state);
        r.putLong("record_last_rsp_time", sh.lastRspTime);
        r.putString("doctor_resp", Commands.nz(sh.doctorResp));
        Store.Doctor d = s.doctor(sh.doctorUin);
        r.putInt("doctor_id", sh.doctorUin);
        r.putString("doctor_name", d == null ? "" : d.name);
        r.putString("doctor_addr", d == null ? "" : Commands.nz(d.addr));
        r.putString("doctor_headimg", d == null ? "" : Commands.nz(d.headimg));
        r.putString("doctor_analysis", Commands.nz(sh.analysis));
        r.putString("doctor_advice", Commands.nz(sh.advice));
        r.putString("doctor_dep", d == null ? "" : Commands.depName(s, d));
        r.putString("doctor_praise_rate", d == null ? "" : s.praiseRate(d));
        r.putInt("is_comment", sh.isComment);
        r.putString("feedback_resource", Commands.nz(sh.feedbackResource));
        r.putInt("patient_type", sh.patientType);
        r.putInt("gender", sh.gender);
        r.putInt("age", sh.age);
        r.putString("date_description", Commands.nz(sh.dateDescription));
        r.putInt("is_can_reply", sh.canReply);
        return r;
    }

    /** 359: update_type 1 the user's consults changed after record_last_rsp_time (oldest first), 2 those before it (newest first). */
    static void syncSheets(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        long t = c.l("record_last_rsp_time");
        int type = c.i("update_type");
        List<Store.Sheet> match = new ArrayList<>();
        for (Store.Sheet s : c.store.sheets.values()) {
            if (s.uin != a.uin) continue;
            if (type == 2 ? t != 0 && s.lastRspTime >= t : s.lastRspTime <= t) continue;
            match.add(s);
        }
        if (type == 2) match.sort(Comparator.comparingLong((Store.Sheet s) -> s.lastRspTime).reversed());
        else match.sort(Comparator.comparingLong(s -> s.lastRspTime));
        List<Kv> rows = new ArrayList<>();
        for (Store.Sheet s : match.subList(0, Math.min(match.size(), type == 2 ? Commands.PAGE : 2 * Commands.PAGE))) {
            rows.add(sheetRow(c.store, s));
        }
        c.reply.putSet("record_list", rows);
    }

    /** 369: the sheet's messages below msg_id (0: the newest), at most 20, oldest first. */
    static void sheetMessages(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Sheet s = c.store.sheets.get(c.l("sheet_id"));
        if (s == null || s.uin != a.uin) throw new Refusal(Refusal.NOT_FOUND, "咨询不存在");
        long below = c.l("msg_id") == 0 ? Long.MAX_VALUE : c.l("msg_id");
        List<Store.SheetMessage> match = new ArrayList<>();
        for (Store.SheetMessage m : s.messages) if (m.id < below) match.add(m);
        List<Kv> rows = new ArrayList<>();
        for (Store.SheetMessage m : match.subList(Math.max(0, match.size() - 20), match.size())) {
            Store.Doctor d = c.store.doctor(m.doctorUin);
            rows.add(new Kv().putLong("sheet_id", s.id).putLong("msg_id", m.id).putInt("msg_type", m.type)
                    .putInt("content_type", m.contentType)
                    .putBytes("msg_content", Commands.nz(m.content).getBytes(java.nio.charset.StandardCharsets.UTF_8))
                    .putInt("msg_direct", m.direct).putString("create_time", m.createTime)
                    .putString("doctor_name", d == null ? "" : d.name).putString("doctor_headimg", d == null ? "" : Commands.nz(d.headimg))
                    .putInt("doctor_id", m.doctorUin).putLong("voice_duration", m.voiceDuration));
        }
        c.reply.putSet("msg_list", rows);
    }

    // ------------------------------------------------------------------ conversations
    static Store.Conversation ownConversation(Commands.Call c) throws Refusal {
        Store.Conversation cv = c.store.conversations.get(c.l("conversation_id"));
        if (cv == null || cv.uin != c.user().uin) throw new Refusal(Refusal.NOT_FOUND, "对话不存在");
        c.store.refresh(cv);
        return cv;
    }

    /** Phone numbers and WeChat ids in a message get a privacy notice from the service. */
    private static final Pattern CONTACT = Pattern.compile("1\\d{10}|(?i)(微信|weixin|wechat|vx)\\s*[:：号]?\\s*[A-Za-z0-9_-]{5,}");

    /**
     * 391: a message of the user in a conversation in service (status 2); otherwise refused with 1122
     * (the app then fetches the status). message_list carries the service messages this one caused.
     */
    static void sendMessage(Commands.Call c) throws Refusal {
        Store.Conversation cv = ownConversation(c);
        if (cv.status != 2) throw new Refusal(Refusal.CONVERSATION_CLOSED, cv.status == 3 ? "本次急诊已结束" : "医生尚未接诊，暂不能发送消息");
        int type = c.i("message_type");
        String content = c.str("message_content");
        if (type < 1 || type > 3) throw new Refusal(Refusal.BAD_INPUT, "消息类型错误");
        if (content.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "消息内容为空");
        if (content.length() > 2000) throw new Refusal(Refusal.BAD_INPUT, "消息太长");
        Store.Message m = c.store.addMessage(cv, 1, type, type, type == 3 ? Math.max(0, c.l("voice_duration")) : 0, content);
        List<Kv> blocking = new ArrayList<>();
        if (type == 1 && CONTACT.matcher(content).find()) {
            blocking.add(Commands.messageRow(c.store.addMessage(cv, 3, 1, 5, 0, "为保护您的隐私，请不要在对话中留下手机号、微信等联系方式")));
        }
        c.reply.putLong("conversation_id", m.conversationId);
        c.reply.putLong("message_id", m.id);
        c.reply.putLong("send_time", m.sendTime);
        c.reply.putInt("message_type", m.type);
        c.reply.putInt("content_type", m.contentType);
        c.reply.putInt("message_direct", m.direct);
        c.reply.putLong("voice_duration", m.voiceDuration);
        c.reply.putString("message_content", m.content);
        c.reply.putSet("message_list", blocking);
    }

    /** 392: messages of all the user's conversations after message_id, oldest first, 20 at most. */
    static void messagesAfter(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        long after = c.l("message_id");
        List<Kv> rows = new ArrayList<>();
        for (Store.Message m : c.store.messages.values()) {
            if (m.id <= after || rows.size() >= 20) continue;
            Store.Conversation cv = c.store.conversations.get(m.conversationId);
            if (cv != null && cv.uin == a.uin) rows.add(Commands.messageRow(m));
        }
        c.reply.putSet("message_list", rows);
    }

    /** 395: the conversation's messages below min_message_id, the 20 newest of them, oldest first. */
    static void messagesBefore(Commands.Call c) throws Refusal {
        Store.Conversation cv = ownConversation(c);
        long below = c.l("min_message_id") <= 0 ? Long.MAX_VALUE : c.l("min_message_id");
        List<Store.Message> match = new ArrayList<>();
        for (Store.Message m : c.store.messages.values()) if (m.conversationId == cv.id && m.id < below) match.add(m);
        List<Kv> rows = new ArrayList<>();
        for (Store.Message m : match.subList(Math.max(0, match.size() - 20), match.size())) rows.add(Commands.messageRow(m));
        c.reply.putSet("message_list", rows);
    }

    /**
     * 393: the last conversation event of the user (2 service ended, 3 doctor can't take it, 5 doctor
     * accepted, 8 doctor replied; 0 nothing yet) and its conversation.
     */
    static void status(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        for (Store.Conversation cv : c.store.conversations.values()) if (cv.uin == a.uin) c.store.refresh(cv);
        c.reply.putInt("status", a.chatState);
        c.reply.putLong("conversation_id", a.chatConversationId);
    }

    /** 397: update_type 1 conversations updated after update_time (ms), 2 before it, else the newest; 10 at most, newest first. */
    static void conversations(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        List<Store.Conversation> mine = new ArrayList<>();
        for (Store.Conversation cv : c.store.conversations.values()) {
            if (cv.uin != a.uin) continue;
            c.store.refresh(cv);
            mine.add(cv);
        }
        List<Kv> rows = new ArrayList<>();
        for (Store.Conversation cv : ContentCommands.byCursor(mine, x -> x.lastUpdateTime, c.l("update_time"), c.i("update_type"), Commands.PAGE)) {
            rows.add(Commands.conversationRow(c.store, cv, new Kv()));
        }
        c.reply.putSet("conversation_list", rows);
    }

    // ------------------------------------------------------------------ files
    static final String[] EXT = {"", "txt", "jpg", "amr", "jpg", "jpg"};

    static String newSlot(Store s, int uin, String prefix, String ext) {
        String name = prefix + "_" + Store.now() + "_" + s.randomToken(4) + "." + ext;
        Store.UploadSlot slot = new Store.UploadSlot();
        slot.fileName = name;
        slot.fileType = ext;
        slot.uin = uin;
        slot.expires = Store.now() + 3600_000L;
        s.uploadSlots.values().removeIf(x -> x.expires < Store.now());
        s.uploadSlots.put(name, slot);
        return name;
    }

    /** 389: a file name and the address to post the file to (msg_type 1 text, 2 picture, 3 voice, 4 head picture, 5 report picture). */
    static void uploadSlot(Commands.Call c) throws Refusal {
        int type = c.i("msg_type");
        if (!"req_upload".equals(c.str("op_code")) || type < 1 || type > 5) throw new Refusal(Refusal.BAD_INPUT, "上传参数错误");
        int uin = c.account == null ? 0 : c.account.uin;
        String name = newSlot(c.store, uin, (uin == 0 ? "guest" : "u" + uin) + "_t" + type, EXT[type]);
        c.reply.putString("file_type", EXT[type]);
        c.reply.putString("file_name", name);
        c.reply.putString("upload_service", StubServers.UPLOAD);
    }

    /** 390: where the app's usage report (a zip) goes. */
    static void reportSlot(Commands.Call c) throws Refusal {
        String uuid = c.str("uuid").replaceAll("[^A-Za-z0-9_-]", "");
        if (!"req_log".equals(c.str("op_code"))) throw new Refusal(Refusal.BAD_INPUT, "上传参数错误");
        String name = newSlot(c.store, c.account == null ? 0 : c.account.uin, "report_" + (uuid.isEmpty() ? "device" : uuid), "zip");
        c.reply.putString("file_name", name);
        c.reply.putString("file_type", "zip");
        c.reply.putString("upload_service", StubServers.UPLOAD);
    }

    /** 498: a query string signing the file name for an hour; the app appends it to the file's address. */
    static void downloadKey(Commands.Call c) throws Refusal {
        String name = c.str("file_name");
        if (name.isEmpty() || "ERROR_URL".equals(name)) throw new Refusal(Refusal.BAD_INPUT, "文件地址错误");
        long expires = Store.now() + 3600_000L;
        c.reply.putString("download_key", "?expires=" + expires + "&sign=" + c.store.signFor(name, expires));
    }
}
