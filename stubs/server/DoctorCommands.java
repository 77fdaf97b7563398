/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): doctor commands: lists (filtered, sorted and paged), search, profile and states, the user's
 * own doctors, a doctor's essays and comments, and rating a doctor after a consult.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class DoctorCommands {
    private DoctorCommands() { }

    static void register(Commands t) {
        t.on(380, "GetDoctorListRequest", DoctorCommands::doctorList);
        t.on(376, "GetDoctorInfoRequest", DoctorCommands::doctorInfo);
        t.on(375, "GetDoctorStateRequest", c -> c.reply.putInt("state", c.store.needDoctor(c.i("doctor_uin")).state));
        t.on(381, "GetDepartmentStateRequest", c -> {
            Store.Department d = c.store.department(c.i("department_id"));
            if (d == null) throw new Refusal(Refusal.NOT_FOUND, "科室不存在");
            c.reply.putInt("state", d.state);
        });
        t.on(388, "GetEmergencyDoctorStateRequest", c -> {
            Store.Doctor d = c.store.needDoctor(c.i("doctor_uin"));
            boolean open = d.emergencyState == 1 && d.emergencyPrice > 0;
            c.reply.putInt("state", open ? 1 : 0);
            c.reply.putString("words", open ? d.name + "医生可接急诊，" + (d.emergencyPrice / 100) + "元/次" : d.name + "医生暂不接急诊");
        });
        t.on(385, "GetEmergencyDoctorListRequest", DoctorCommands::emergencyDoctors);
        t.on(361, "GetConsultDoctorListRequest", DoctorCommands::consultedDoctors);
        t.on(304, "GetPrivateDoctorRequest", DoctorCommands::privateDoctors);
        t.on(305, "SelectDoctorRequest", c -> {
            Store.Account a = c.user();
            Store.Doctor d = c.store.needDoctor(c.i("doctor_id"));
            if (a.privateDoctors.contains(d.uin)) throw new Refusal(Refusal.NOT_ALLOWED, "已选择该医生");
            if (a.privateDoctors.size() >= 3) throw new Refusal(Refusal.NOT_ALLOWED, "最多选择3位私人医生");
            a.privateDoctors.add(d.uin);
        });
        t.on(354, "AddDoctorRequest", c -> {
            Store.Account a = c.user();
            Store.Doctor d = c.store.needDoctor(c.i("doctor_id"));
            if (!a.familyDoctors.add(d.uin)) throw new Refusal(Refusal.NOT_ALLOWED, "已添加该医生");
        });
        t.on(413, "DoctorListRequest", c -> {
            Store.Account a = c.user();
            Set<Integer> mine = new LinkedHashSet<>(a.privateDoctors);
            mine.addAll(a.familyDoctors);
            List<Kv> rows = new ArrayList<>();
            for (int uin : mine) {
                Store.Doctor d = c.store.doctor(uin);
                if (d != null) rows.add(Commands.doctorRow(c.store, d));
            }
            c.reply.putSet("doctor_list", rows);
        });
        t.on(371, "SearchDoctorRequest", DoctorCommands::search);
        t.on(377, "GetDoctorEssayRequest", DoctorCommands::doctorEssays);
        t.on(378, "GetDoctorCommentRequest", DoctorCommands::doctorComments);
        t.on(368, "DoctorEvaluateRequest", DoctorCommands::rateFreeConsult);
        t.on(399, "SubmitCommentRequest", DoctorCommands::rateConversation);
    }

    static int praisePercent(Store s, Store.Doctor d) {
        String r = s.praiseRate(d);
        return Integer.parseInt(r.substring(0, r.length() - 1));
    }

    static double score(Store.Doctor d) {
        try {
            return Double.parseDouble(Commands.nz(d.score));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Comparator<Store.Doctor> order(Store s, int sortType) {
        Comparator<Store.Doctor> byWeight = Comparator.comparingInt((Store.Doctor d) -> d.weight).reversed();
        Comparator<Store.Doctor> first;
        switch (sortType) {
            case 1: first = Comparator.comparingInt((Store.Doctor d) -> praisePercent(s, d)).reversed(); break;
            case 2: first = Comparator.comparingDouble(DoctorCommands::score).reversed(); break;
            case 3: first = Comparator.comparingInt((Store.Doctor d) -> d.consultCount).reversed(); break;
            default: first = byWeight;
        }
        return first.thenComparing(byWeight).thenComparingInt(d -> d.uin);
    }

    /**
     * 380: doctors of the department (0: all) and city (0: all) who see the patient type (1 baby,
     * 2 mother; 0: all), sorted by sort_type, 10 a page from page_index 1. Star doctors come apart in
     * star_doctor_list on the first page, to go in at sort_position.
     */
    static void doctorList(Commands.Call c) {
        int dep = c.i("department_id"), city = c.i("city_id"), type = c.i("request_type"), page = Math.max(1, c.i("page_index"));
        List<Store.Doctor> list = new ArrayList<>(), stars = new ArrayList<>();
        for (Store.Doctor d : c.store.seed.doctors) {
            if (dep != 0 && d.depId != dep) continue;
            if (city != 0 && d.cityId != city) continue;
            if (type != 0 && d.requestType != 0 && d.requestType != type) continue;
            (d.star ? stars : list).add(d);
        }
        list.sort(order(c.store, c.i("sort_type")));
        stars.sort(order(c.store, 0));
        List<Kv> rows = new ArrayList<>(), starRows = new ArrayList<>();
        for (Store.Doctor d : Commands.page(list, page, Commands.PAGE)) rows.add(Commands.doctorRow(c.store, d));
        if (page == 1) for (Store.Doctor d : stars) starRows.add(Commands.doctorRow(c.store, d));
        c.reply.putSet("doctor_list", rows);
        c.reply.putSet("star_doctor_list", starRows);
        c.reply.putInt("sort_position", Math.min(3, rows.size()));
    }

    static void doctorInfo(Commands.Call c) throws Refusal {
        Store.Doctor d = c.store.needDoctor(c.i("doctor_uin"));
        int essays = 0;
        for (Store.Article a : c.store.seed.articles) if (a.doctorUin == d.uin) essays++;
        Kv r = c.reply;
        r.putString("doctor_headimg", Commands.nz(d.headimg));
        r.putString("doctor_name", d.name);
        r.putString("doctor_addr", Commands.nz(d.addr));
        r.putString("doctor_title", Commands.nz(d.title));
        r.putString("doctor_dep", Commands.depName(c.store, d));
        r.putInt("doctor_dep_id", d.depId);
        r.putString("doctor_praise_rate", c.store.praiseRate(d));
        r.putString("doctor_specialty", Commands.nz(d.specialty));
        r.putString("doctor_desc", Commands.nz(d.desc));
        r.putInt("essay_count", essays);
        r.putInt("comment_count", c.store.commentCount(d.uin));
        r.putInt("state", d.state);
        r.putString("doctor_profile_url", StubServers.WEB + "doctor/" + d.uin + ".html");
        r.putInt("doctor_emergency_state", d.emergencyState);
    }

    static void emergencyDoctors(Commands.Call c) {
        int dep = c.i("department_id");
        List<Store.Doctor> list = new ArrayList<>();
        for (Store.Doctor d : c.store.seed.doctors) {
            if (d.emergencyPrice <= 0 || (dep != 0 && d.depId != dep)) continue;
            list.add(d);
        }
        list.sort(Comparator.comparingInt((Store.Doctor d) -> d.emergencyState).reversed().thenComparing(order(c.store, 0)));
        List<Kv> rows = new ArrayList<>();
        for (Store.Doctor d : Commands.page(list, c.i("page_index"), Commands.PAGE)) rows.add(Commands.doctorRow2(c.store, d, new Kv()));
        c.reply.putSet("doctor_list", rows);
    }

    /** 361: doctors of the user's free consults and conversations, the latest first. */
    static void consultedDoctors(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        List<long[]> seen = new ArrayList<>(); // {time, uin}
        for (Store.Sheet s : c.store.sheets.values()) if (s.uin == a.uin && s.doctorUin != 0) seen.add(new long[]{s.lastRspTime, s.doctorUin});
        for (Store.Conversation cv : c.store.conversations.values()) if (cv.uin == a.uin) seen.add(new long[]{cv.lastUpdateTime, cv.doctorUin});
        seen.sort((x, y) -> Long.compare(y[0], x[0]));
        Set<Integer> uins = new LinkedHashSet<>();
        for (long[] s : seen) uins.add((int) s[1]);
        List<Kv> rows = new ArrayList<>();
        for (int uin : uins) {
            Store.Doctor d = c.store.doctor(uin);
            if (d != null) rows.add(Commands.doctorRow(c.store, d));
        }
        c.reply.putSet("doctor_list", rows);
    }

    /** 304: the user's chosen doctors: doctor_type 1 private (305), 2 family (354). */
    static void privateDoctors(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        List<Kv> rows = new ArrayList<>();
        for (int uin : a.privateDoctors) {
            Store.Doctor d = c.store.doctor(uin);
            if (d != null) rows.add(Commands.doctorRow(c.store, d).putInt("doctor_type", 1));
        }
        for (int uin : a.familyDoctors) {
            Store.Doctor d = c.store.doctor(uin);
            if (d != null && !a.privateDoctors.contains(uin)) rows.add(Commands.doctorRow(c.store, d).putInt("doctor_type", 2));
        }
        c.reply.putSet("doctor_list", rows);
    }

    static void search(Commands.Call c) throws Refusal {
        String keyword = c.str("keyword");
        if (keyword.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "请输入关键字");
        List<Store.Doctor> match = new ArrayList<>();
        for (Store.Doctor d : c.store.seed.doctors) {
            String text = String.join("\n", Commands.nz(d.name), Commands.depName(c.store, d), Commands.nz(d.specialty),
                    Commands.nz(d.title), Commands.nz(d.addr), Commands.nz(d.desc));
            for (String w : keyword.split("\\s+")) if (text.contains(w)) { match.add(d); break; }
        }
        match.sort(order(c.store, 0));
        List<Kv> rows = new ArrayList<>();
        // 20 a page: the search screen takes a page of fewer than 20 as the last one.
        for (Store.Doctor d : Commands.page(match, c.i("page_index"), 20)) rows.add(Commands.doctorRow(c.store, d));
        c.reply.putSet("doctor_list", rows);
    }

    /** 377: the doctor's essays by weight; type 1 newer than weight, 2 older, else the first page. */
    static void doctorEssays(Commands.Call c) throws Refusal {
        Store.Doctor d = c.store.needDoctor(c.i("doctor_uin"));
        List<Store.Article> match = new ArrayList<>();
        for (Store.Article a : c.store.seed.articles) if (a.doctorUin == d.uin) match.add(a);
        List<Kv> rows = new ArrayList<>();
        for (Store.Article a : ContentCommands.byCursor(match, a -> a.weight, c.l("weight"), c.i("type"), Commands.PAGE)) {
            rows.add(Commands.essayRow(c.store, a));
        }
        c.reply.putSet("knowledge_list", rows);
    }

    /** 378: the doctor's comments, newest first; weight is the comment's place (its id) for paging. */
    static void doctorComments(Commands.Call c) throws Refusal {
        Store.Doctor d = c.store.needDoctor(c.i("doctor_uin"));
        List<Store.Comment> match = new ArrayList<>();
        for (Store.Comment cm : c.store.comments) if (cm.doctorUin == d.uin) match.add(cm);
        List<Kv> rows = new ArrayList<>();
        for (Store.Comment cm : ContentCommands.byCursor(match, x -> x.id, c.l("weight"), c.i("type"), Commands.PAGE)) {
            rows.add(new Kv().putInt("comment_id", cm.id).putLong("weight", cm.id).putString("client_headimg_url", Commands.nz(cm.headimg))
                    .putString("name", Commands.nz(cm.name)).putString("content", Commands.nz(cm.content)).putLong("date", cm.date));
        }
        c.reply.putSet("comment_list", rows);
    }

    static void checkRatings(Commands.Call c) throws Refusal {
        int praise = c.i("is_praise");
        if (praise < 0 || praise > 1) throw new Refusal(Refusal.BAD_INPUT, "评价参数错误");
        for (String k : new String[]{"rec_speed", "medical_level", "service_attitude"}) {
            if (c.i(k) < 0 || c.i(k) > 5) throw new Refusal(Refusal.BAD_INPUT, "评分应为0-5");
        }
        if (c.str("comment").length() > 500) throw new Refusal(Refusal.BAD_INPUT, "评价内容太长");
    }

    static String thanks(Store.Doctor d, int praise) {
        return praise == 1 ? "感谢您的好评，" + d.name + "医生会继续努力！" : "感谢您的反馈，我们会督促" + d.name + "医生改进服务。";
    }

    /** 368: rating the doctor who answered one of the user's free consults, once. */
    static void rateFreeConsult(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Sheet s = c.store.sheets.get(c.l("sheet_id"));
        if (s == null || s.uin != a.uin) throw new Refusal(Refusal.NOT_FOUND, "咨询不存在");
        if (s.doctorUin == 0 || s.doctorUin != c.i("doctor_id") || s.state == 0) throw new Refusal(Refusal.NOT_ALLOWED, "医生尚未回复，暂不能评价");
        if (s.isComment == 1) throw new Refusal(Refusal.NOT_ALLOWED, "您已经评价过了");
        checkRatings(c);
        Store.Doctor d = c.store.needDoctor(s.doctorUin);
        Store.Comment cm = c.store.addComment(a, d.uin, c.i("is_praise"), c.str("comment"), c.i("rec_speed"), c.i("medical_level"), c.i("service_attitude"));
        cm.sheetId = s.id;
        s.isComment = 1;
        s.canReply = 0;
        s.lastRspTime = Math.max(Store.now(), s.lastRspTime + 1);
        c.reply.putString("warm_reminder", thanks(d, cm.isPraise));
    }

    /** 399: rating the doctor of one of the user's ended conversations, once. */
    static void rateConversation(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Conversation cv = c.store.conversations.get(c.l("conversation_id"));
        if (cv == null || cv.uin != a.uin) throw new Refusal(Refusal.NOT_FOUND, "对话不存在");
        c.store.refresh(cv);
        if (cv.doctorUin != c.i("doctor_uin")) throw new Refusal(Refusal.BAD_INPUT, "医生不符");
        if (cv.status != 3 || cv.serviceStart == 0) throw new Refusal(Refusal.NOT_ALLOWED, "急诊结束后才能评价");
        if (cv.commentState != 0) throw new Refusal(Refusal.NOT_ALLOWED, "您已经评价过了");
        checkRatings(c);
        Store.Doctor d = c.store.needDoctor(cv.doctorUin);
        Store.Comment cm = c.store.addComment(a, d.uin, c.i("is_praise"), c.str("comment"), c.i("rec_speed"), c.i("medical_level"), c.i("service_attitude"));
        cm.conversationId = cv.id;
        cv.commentState = 1;
        c.store.touch(cv, null);
        c.reply.putString("warm_reminder", thanks(d, cm.isPraise));
    }
}
