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
        t.on(356, "SendMessageRequest2", ConsultCommands::sendSheetMessage);
        t.on(357, "GetMessagesRequest", ConsultCommands::sheetMessagesAfter);
        t.on(359, "ConsultSyncRequest", ConsultCommands::syncSheets);
        t.on(360, "ConsultInfoRequest", ConsultCommands::sheetInfo);
        t.on(369, "ConsultMessageListRequest", ConsultCommands::sheetMessages);
        t.on(386, "CreateEmergencyRequest", ConsultCommands::createConversation);
        t.on(391, "SendMessageRequest", ConsultCommands::sendMessage);
        t.on(392, "ConversationMessageByIdRequest", ConsultCommands::messagesAfter);
        t.on(393, "ConversationStatusRequest", ConsultCommands::status);
        t.on(395, "ConversationMessageListRequest", ConsultCommands::messagesBefore);
        t.on(396, "ConversationDetailRequest", c -> Commands.conversationRow(c.store, ownConversation(c), c.reply));
        t.on(397, "ConversationListRequest", ConsultCommands::conversations);
        t.on(394, "SetStateRequest", ConsultCommands::setState);
        t.on(398, "FinishConversationRequest", ConsultCommands::finishConversation);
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
        Store.Sheet s = ownSheet(c);
        long below = c.l("msg_id") == 0 ? Long.MAX_VALUE : c.l("msg_id");
        List<Store.SheetMessage> match = new ArrayList<>();
        for (Store.SheetMessage m : s.messages) if (m.id < below) match.add(m);
        List<Kv> rows = new ArrayList<>();
        for (Store.SheetMessage m : match.subList(Math.max(0, match.size() - 20), match.size())) rows.add(sheetMessageRow(c.store, m));
        c.reply.putSet("msg_list", rows);
    }

    /** A free-consult message as 369 and 357 send it. */
    static Kv sheetMessageRow(Store s, Store.SheetMessage m) {
        Store.Doctor d = s.doctor(m.doctorUin);
        return new Kv().putLong("sheet_id", m.sheetId).putLong("msg_id", m.id).putInt("msg_type", m.type)
                .putInt("content_type", m.contentType)
                .putBytes("msg_content", Commands.nz(m.content).getBytes(java.nio.charset.StandardCharsets.UTF_8))
                .putInt("msg_direct", m.direct).putString("create_time", m.createTime)
                .putString("doctor_name", d == null ? "" : d.name).putString("doctor_headimg", d == null ? "" : Commands.nz(d.headimg))
                .putInt("doctor_id", m.doctorUin).putLong("voice_duration", m.voiceDuration);
    }

    static Store.Sheet ownSheet(Commands.Call c) throws Refusal {
        Store.Sheet s = c.store.sheets.get(c.l("sheet_id"));
        if (s == null || s.uin != c.user().uin) throw new Refusal(Refusal.NOT_FOUND, "咨询不存在");
        return s;
    }

    /** 360: one of the user's consults, as the one row of record_list. */
    static void sheetInfo(Commands.Call c) throws Refusal {
        List<Kv> rows = new ArrayList<>();
        rows.add(sheetRow(c.store, ownSheet(c)));
        c.reply.putSet("record_list", rows);
    }

    /** 357: the messages of all the user's consults after msg_id, oldest first, 20 at most. */
    static void sheetMessagesAfter(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        long after = c.l("msg_id");
        List<Store.SheetMessage> match = new ArrayList<>();
        for (Store.Sheet s : c.store.sheets.values()) {
            if (s.uin != a.uin) continue;
            for (Store.SheetMessage m : s.messages) if (m.id > after) match.add(m);
        }
        match.sort(Comparator.comparingLong(m -> m.id));
        List<Kv> rows = new ArrayList<>();
        for (Store.SheetMessage m : match.subList(0, Math.min(match.size(), 20))) rows.add(sheetMessageRow(c.store, m));
        c.reply.putSet("msg_list", rows);
    }

    /**
     * 356: session_type 1 asks a new consult in a department, 2 of a doctor, 3 sends a message in
     * one of the user's consults (msg_type 1 text, 2 picture address, 3 voice address). The reply
     * describes the consult and the stored message; msg_list holds what the service added.
     */
    static void sendSheetMessage(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        int session = c.i("session_type"), type = c.i("msg_type");
        byte[] raw = c.req.getBytes("msg_content");
        String content = raw == null ? "" : new String(raw, java.nio.charset.StandardCharsets.UTF_8).trim();
        if (type < 1 || type > 3) throw new Refusal(Refusal.BAD_INPUT, "消息类型错误");
        if (content.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "消息内容为空");
        if (content.length() > 2000) throw new Refusal(Refusal.BAD_INPUT, "消息太长");
        long uid = c.l("msg_uid");
        Store.Sheet s;
        Store.SheetMessage m;
        List<Kv> added = new ArrayList<>();
        if (session == 1 || session == 2) {
            int doctor = 0;
            if (session == 2) {
                Store.Doctor d = c.store.needDoctor(c.i("doctor_id"));
                if (d.state != 1) throw new Refusal(Refusal.NOT_ALLOWED, "该医生暂时不能提供服务，请重新选择其他医生");
                doctor = d.uin;
            }
            Store.Department dep = c.store.department(c.i("department_id"));
            if (dep == null) throw new Refusal(Refusal.BAD_INPUT, "科室不存在");
            if (type != 1) throw new Refusal(Refusal.BAD_INPUT, "请描述您的问题");
            s = c.store.createSheet(a, content, doctor, c.i("patient_type"), c.i("gender"), c.i("age"));
            s.departmentId = dep.id;
            s.picList = c.str("pic_list");
            s.dateDescription = c.str("date_description");
            m = s.messages.get(0);
            m.uid = uid;
            Store.SheetMessage notice = c.store.addSheetMessage(s, 3, 7, "您的问题已提交，医生会尽快回复，请留意消息提醒", 0);
            added.add(sheetMessageRow(c.store, notice));
        } else if (session == 3) {
            s = ownSheet(c);
            if (s.canReply == 0 || s.isComment == 1) throw new Refusal(Refusal.CONSULT_CLOSED, "本次咨询已结束，不能再发送消息");
            if (uid != 0) {
                for (Store.SheetMessage x : s.messages) {
                    if (x.uid == uid && x.direct == 2) throw new Refusal(Refusal.ALREADY_SENT, "消息已发送");
                }
            }
            m = c.store.addSheetMessage(s, 2, type, content, 0);
            m.uid = uid;
            if (type == 3) m.voiceDuration = Math.max(0, c.l("voice_duration"));
        } else {
            throw new Refusal(Refusal.BAD_INPUT, "咨询类型错误");
        }
        Store.Doctor d = c.store.doctor(s.doctorUin);
        Store.Department dep = c.store.department(s.departmentId);
        Kv r = c.reply;
        r.putLong("sheet_id", s.id);
        r.putLong("session_id", s.id);
        r.putLong("msg_id", m.id);
        r.putString("create_time", m.createTime);
        r.putBytes("msg_content", Commands.nz(m.content).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        r.putLong("record_last_rsp_time", s.lastRspTime);
        r.putInt("doctor_id", s.doctorUin);
        r.putString("doctor_name", d == null ? "" : d.name);
        r.putString("doctor_headimg", d == null ? "" : Commands.nz(d.headimg));
        r.putInt("department_id", s.departmentId);
        r.putString("department_name", dep == null ? "" : dep.name);
        r.putSet("msg_list", added);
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
        Store.Message m = c.store.addMessage(cv, 2, type, 0, type == 3 ? Math.max(0, c.l("voice_duration")) : 0, content);
        List<Kv> blocking = new ArrayList<>();
        if (type == 1 && CONTACT.matcher(content).find()) {
            blocking.add(Commands.messageRow(c.store.addMessage(cv, 3, 1, 2, 0, "为保护您的隐私，请不要在对话中留下手机号、微信等联系方式")));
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
     * accepted, 8 doctor replied) and its conversation; an account with none yet is idle (1), the state
     * the app needs before it opens a quick consult (0 is only the app's own "not asked yet").
     */
    static void status(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        for (Store.Conversation cv : c.store.conversations.values()) if (cv.uin == a.uin) c.store.refresh(cv);
        c.reply.putInt("status", a.chatState == 0 ? 1 : a.chatState);
        c.reply.putLong("conversation_id", a.chatConversationId);
    }

    /** 386: an emergency conversation with the doctor, with its unpaid order; the user's state becomes 4 (in an emergency). */
    static void createConversation(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Conversation cv = c.store.createConversation(a, c.store.needDoctor(c.i("doctor_uin")));
        a.chatState = 4;
        a.chatConversationId = cv.id;
        Commands.conversationRow(c.store, cv, c.reply);
    }

    /** 394: the state the app has shown the user, which 393 then reports (0 to 8, as in 393). */
    static void setState(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        int state = c.i("state");
        if (state < 0 || state > 8) throw new Refusal(Refusal.BAD_INPUT, "状态错误");
        a.chatState = state;
    }

    /**
     * 398: the user ends the service of a conversation in service (closeType 3); the state becomes 1,
     * as the app sets it. An ended conversation is answered as it is.
     */
    static void finishConversation(Commands.Call c) throws Refusal {
        Store.Conversation cv = ownConversation(c);
        if (cv.doctorUin != c.i("doctor_uin")) throw new Refusal(Refusal.BAD_INPUT, "医生不符");
        if (cv.status == 2) {
            c.store.endConversation(cv, 3, 1, "您已结束本次急诊");
        } else if (cv.status != 3) {
            throw new Refusal(Refusal.NOT_ALLOWED, cv.status == 0 ? "订单尚未支付" : "医生尚未接诊，暂不能结束");
        }
        Commands.conversationRow(c.store, cv, c.reply);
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
