/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): content commands: cities, periods and their content, question tabs and hot questions,
 * headlines, columns and their essays, pushed essays, essay search, essay praise and shares, home
 * periods, babies and growth records.
 */
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToLongFunction;

final class ContentCommands {
    private ContentCommands() { }

    static void register(Commands t) {
        t.on(325, "GetCityRequest", c -> {
            List<Kv> rows = new ArrayList<>();
            for (Store.City city : c.store.seed.cities) rows.add(new Kv().putInt("city_id", city.id).putString("city_name", city.name));
            c.reply.putSet("city_list", rows);
        });
        t.on(372, "GetPeriodRequest", c -> {
            List<Kv> rows = new ArrayList<>();
            for (Store.Period p : c.store.seed.periods) rows.add(new Kv().putInt("period_id", p.id).putString("period_name", p.name));
            c.reply.putSet("period_list", rows);
        });
        t.on(374, "GetPeriodContentRequest", ContentCommands::periodContent);
        t.on(373, "GetSubTagRequest", ContentCommands::subTags);
        t.on(344, "QuestionTabRequest", ContentCommands::questionTabs);
        t.on(345, "GetHotQuestionRequest / HotQuestionRequest", ContentCommands::hotQuestions);
        t.on(342, "AddPraiseRequest", c -> voteQuestion(c, 1));
        t.on(343, "AddNegativeCommentRequest", c -> voteQuestion(c, 2));
        t.on(337, "HeadLineRequest", ContentCommands::headlines);
        t.on(350, "ColumnRequest", c -> {
            Store.Column col = c.store.column(c.i("knowledge_createrid"));
            if (col == null) throw new Refusal(Refusal.NOT_FOUND, "专栏不存在");
            c.reply.putString("column_name", col.name).putString("column_desc", Commands.nz(col.desc))
                    .putString("column_headimg", Commands.nz(col.headimg));
        });
        t.on(355, "ColumnTitleListRequest", c -> {
            List<Kv> rows = new ArrayList<>();
            for (Store.Column col : c.store.seed.columns) {
                rows.add(new Kv().putInt("column_id", col.id).putString("column_name", col.name)
                        .putString("column_desc", Commands.nz(col.desc)).putString("column_headimg", Commands.nz(col.headimg)));
            }
            c.reply.putSet("column_list", rows);
        });
        t.on(367, "ColumnListRequest", ContentCommands::columnEssays);
        t.on(319, "SubscriptionRequest", ContentCommands::subscription);
        t.on(383, "SearchEssayRequest", ContentCommands::searchEssays);
        t.on(340, "PraiseEssayRequest (praise)", c -> praiseEssay(c, true));
        t.on(341, "PraiseEssayRequest (undo)", c -> praiseEssay(c, false));
        t.on(366, "ShareKnowledgeRequest", c -> {
            Store.Article a = c.store.article(c.i("knowledge_id"));
            if (a == null) throw new Refusal(Refusal.NOT_FOUND, "文章不存在");
            a.shareCnt++;
        });
        t.on(209, "PatientPeriodRequest", ContentCommands::patientPeriods);
        t.on(329, "DeleteBabyRequest", ContentCommands::deleteBaby);
        t.on(330, "BabyInfoRequest (add)", c -> saveBaby(c, false));
        t.on(331, "BabyListRequest", ContentCommands::listBabies);
        t.on(332, "BabyInfoRequest (update)", c -> saveBaby(c, true));
        t.on(333, "AddBabyRecordRequest (add)", c -> saveRecord(c, false));
        t.on(335, "AddBabyRecordRequest (update)", c -> saveRecord(c, true));
        t.on(334, "BabyRecordListRequest", ContentCommands::listRecords);
        t.on(336, "DeleteRecordRequest", ContentCommands::deleteRecord);
    }

    // ------------------------------------------------------------------ paging by a cursor
    /**
     * Rows ordered by key, highest first. update_type 1: the rows just above the cursor (newer);
     * 2: the rows below it (older); anything else, or cursor 0 with type 2: the first page.
     */
    static <T> List<T> byCursor(List<T> all, ToLongFunction<T> key, long cursor, int updateType, int size) {
        List<T> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingLong(key).reversed());
        List<T> out = new ArrayList<>();
        if (updateType == 1 && cursor != 0) {
            for (int i = sorted.size() - 1; i >= 0 && out.size() < size; i--) {
                if (key.applyAsLong(sorted.get(i)) > cursor) out.add(0, sorted.get(i));
            }
        } else if (updateType == 2 && cursor != 0) {
            for (T x : sorted) if (key.applyAsLong(x) < cursor && out.size() < size) out.add(x);
        } else {
            for (T x : sorted) if (out.size() < size) out.add(x);
        }
        return out;
    }

    static List<Kv> questionRows(List<Store.TagQuestion> qs) {
        List<Kv> rows = new ArrayList<>();
        for (Store.TagQuestion q : qs) {
            rows.add(new Kv().putInt("id", q.id).putString("image", Commands.nz(q.image)).putString("title", Commands.nz(q.title))
                    .putString("url", Commands.nz(q.url)).putLong("weight", q.weight));
        }
        return rows;
    }

    /** 374: the period's tags whose weight is above the one sent (0: all). */
    static void periodContent(Commands.Call c) throws Refusal {
        Store.Period p = c.store.period(c.i("period_id"));
        if (p == null) throw new Refusal(Refusal.NOT_FOUND, "时期不存在");
        long weight = c.l("weight");
        List<Kv> rows = new ArrayList<>();
        List<Store.PeriodTag> tags = new ArrayList<>(p.tags);
        tags.sort(Comparator.comparingLong(x -> x.weight));
        for (Store.PeriodTag tag : tags) {
            if (tag.weight <= weight) continue;
            rows.add(new Kv().putInt("tag_id", tag.tagId).putString("tag_name", tag.tagName).putLong("weight", tag.weight)
                    .putSet("tag_hot_question", questionRows(tag.hotQuestions)).putSet("tag_question", questionRows(tag.questions)));
        }
        c.reply.putSet("period_content_list", rows);
    }

    static Store.Tag findTag(Store s, int id) {
        for (Store.QuestionTab tab : s.seed.questionTabs) {
            for (Store.Tag tag : tab.items) {
                if (tag.tagId == id) return tag;
                for (Store.Tag sub : tag.subTags) if (sub.tagId == id) return sub;
            }
        }
        return null;
    }

    static void subTags(Commands.Call c) throws Refusal {
        Store.Tag tag = findTag(c.store, c.i("tag_id"));
        if (tag == null) throw new Refusal(Refusal.NOT_FOUND, "标签不存在");
        List<Kv> rows = new ArrayList<>();
        for (Store.Tag sub : tag.subTags) rows.add(new Kv().putInt("sub_tag_id", sub.tagId).putString("sub_tag_name", sub.tagName));
        c.reply.putSet("sub_tag_list", rows);
    }

    static void questionTabs(Commands.Call c) {
        List<Kv> rows = new ArrayList<>();
        for (Store.QuestionTab tab : c.store.seed.questionTabs) {
            List<Kv> items = new ArrayList<>();
            for (Store.Tag tag : tab.items) items.add(new Kv().putInt("tag_id", tag.tagId).putString("tag_name", tag.tagName));
            rows.add(new Kv().putInt("tag_type", tab.tagType).putString("type_name", tab.typeName).putSet("tag_item_list", items));
        }
        c.reply.putSet("tag_list", rows);
    }

    /**
     * 345 comes in two forms: GetHotQuestionRequest (father_tag_id, tag_id, weight_num cursor) and
     * HotQuestionRequest (tag_id, hot_question_id cursor). Rows carry the keys of both.
     */
    static void hotQuestions(Commands.Call c) {
        boolean byWeight = c.req.has("father_tag_id") || c.req.has("weight_num");
        int father = c.i("father_tag_id"), tag = c.i("tag_id");
        List<Store.HotQuestion> match = new ArrayList<>();
        for (Store.HotQuestion q : c.store.seed.hotQuestions) {
            if (byWeight) {
                if (father != 0 && q.fatherTagId != father) continue;
                if (tag != 0 && q.tagId != tag) continue;
            } else if (tag != 0 && q.tagId != tag && q.fatherTagId != tag) {
                continue;
            }
            match.add(q);
        }
        List<Store.HotQuestion> page = byWeight
                ? byCursor(match, q -> q.weight, c.l("weight_num"), c.i("update_type"), Commands.PAGE)
                : byCursor(match, q -> q.id, c.i("hot_question_id"), c.i("update_type"), Commands.PAGE);
        List<Kv> rows = new ArrayList<>();
        for (Store.HotQuestion q : page) {
            Store.Doctor d = c.store.doctor(q.doctorUin);
            rows.add(new Kv().putInt("hot_question_id", q.id).putString("hot_question", q.question)
                    .putInt("doctor_id", q.doctorUin).putString("doctor_name", d == null ? "" : d.name)
                    .putString("doctor_headimg", d == null ? "" : Commands.nz(d.headimg))
                    .putString("doctor_addr", d == null ? "" : Commands.nz(d.addr))
                    .putLong("weight_num", q.weight).putString("question_detail", Commands.nz(q.detail))
                    .putString("symptom_tag", Commands.nz(q.symptomTag)).putString("best_answer", Commands.nz(q.bestAnswer))
                    .putInt("good_cnt", q.goodCnt).putInt("bad_cnt", q.badCnt));
        }
        c.reply.putSet("hot_question_list", rows);
    }

    /** Who votes or likes: the signed-in account, else the id the request names. */
    static String voter(Commands.Call c) {
        return c.account != null ? "u" + c.account.uin : "t" + c.str("user_id");
    }

    static void voteQuestion(Commands.Call c, int vote) throws Refusal {
        Store.HotQuestion q = c.store.hotQuestion(c.i("hot_question_id"));
        if (q == null) throw new Refusal(Refusal.NOT_FOUND, "问题不存在");
        String key = voter(c) + "#" + q.id;
        if (c.store.questionVotes.containsKey(key)) throw new Refusal(Refusal.NOT_ALLOWED, "您已经评价过了");
        c.store.questionVotes.put(key, vote);
        if (vote == 1) q.goodCnt++; else q.badCnt++;
    }

    static void headlines(Commands.Call c) {
        List<Store.Article> match = new ArrayList<>();
        for (Store.Article a : c.store.seed.articles) if (a.headline) match.add(a);
        List<Kv> rows = new ArrayList<>();
        for (Store.Article a : byCursor(match, a -> a.id, c.i("knowledge_id"), c.i("update_type"), Commands.PAGE)) {
            rows.add(Commands.essayRow(c.store, a));
        }
        c.reply.putSet("knowledge_list", rows);
    }

    /** 367: a column's essays (column_id 0: every column under father_column_id), by weight_num. */
    static void columnEssays(Commands.Call c) {
        int columnId = c.i("column_id"), father = c.i("father_column_id");
        List<Store.Article> match = new ArrayList<>();
        for (Store.Article a : c.store.seed.articles) {
            Store.Column col = c.store.column(a.columnId);
            if (col == null) continue;
            if (columnId != 0 ? col.id == columnId : father == 0 || col.fatherId == father || col.id == father) match.add(a);
        }
        List<Kv> rows = new ArrayList<>();
        for (Store.Article a : byCursor(match, a -> a.weight, c.l("weight_num"), c.i("update_type"), Commands.PAGE)) {
            rows.add(Commands.essayRow(c.store, a));
        }
        c.reply.putSet("knowledge_list", rows);
    }

    /**
     * 319: essays pushed to the user, newest first by push_id (the essay id); for_week is the week of
     * pregnancy on the push day when the user's due date is known.
     */
    static void subscription(Commands.Call c) {
        long due = c.account == null ? -1 : Store.parseDay(c.account.expectedBirth);
        List<Kv> rows = new ArrayList<>();
        for (Store.Article a : byCursor(c.store.seed.articles, a -> a.id, c.i("push_id"), c.i("update_type"), Commands.PAGE)) {
            Kv r = Commands.essayRow(c.store, a);
            r.putLong("push_id", a.id);
            r.putString("push_time", Commands.nz(a.createTime));
            long day = Store.parseDay(a.createTime);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(day < 0 ? Store.now() : day);
            r.putInt("for_year", cal.get(Calendar.YEAR));
            r.putInt("for_month", cal.get(Calendar.MONTH) + 1);
            r.putInt("for_day", cal.get(Calendar.DAY_OF_MONTH));
            int week = 0;
            if (due > 0 && day > 0) {
                long conception = due - 280L * 86_400_000L;
                long w = (day - conception) / (7L * 86_400_000L) + 1;
                week = (int) Math.max(0, Math.min(42, w));
            }
            r.putInt("for_week", week);
            rows.add(r);
        }
        c.reply.putSet("knowledge_list", rows);
    }

    /** 383: essays whose title, summary or text hold any word of the keyword; word_list: the words found. */
    static void searchEssays(Commands.Call c) throws Refusal {
        String keyword = c.str("keyword");
        if (keyword.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "请输入关键字");
        String[] words = keyword.split("\\s+");
        List<Store.Article> match = new ArrayList<>();
        for (Store.Article a : c.store.seed.articles) {
            String text = Commands.nz(a.title) + "\n" + Commands.nz(a.summary) + "\n" + Commands.nz(a.body);
            for (String w : words) if (text.contains(w)) { match.add(a); break; }
        }
        List<Store.Article> page = Commands.page(match, c.i("page_index"), Commands.PAGE);
        Set<String> found = new LinkedHashSet<>();
        List<Kv> rows = new ArrayList<>();
        for (Store.Article a : page) {
            rows.add(Commands.essayRow(c.store, a));
            for (String w : words) if ((Commands.nz(a.title) + Commands.nz(a.summary) + Commands.nz(a.body)).contains(w)) found.add(w);
        }
        List<Kv> wordRows = new ArrayList<>();
        for (String w : found) wordRows.add(new Kv().putString("match_word", w));
        c.reply.putSet("knowledge_list", rows);
        c.reply.putSet("word_list", wordRows);
    }

    static void praiseEssay(Commands.Call c, boolean praise) throws Refusal {
        Store.Article a = c.store.article(c.i("knowledge_id"));
        if (a == null) throw new Refusal(Refusal.NOT_FOUND, "文章不存在");
        String key = voter(c) + "#" + a.id;
        if (praise) {
            if (!c.store.essayLikes.add(key)) throw new Refusal(Refusal.NOT_ALLOWED, "您已经赞过了");
            a.goodCnt++;
        } else {
            if (!c.store.essayLikes.remove(key)) throw new Refusal(Refusal.NOT_ALLOWED, "您还没有赞过");
            a.goodCnt = Math.max(0, a.goodCnt - 1);
        }
    }

    // ------------------------------------------------------------------ home periods
    static Store.Period periodFor(Store s, int type, long days) {
        for (Store.Period p : s.seed.periods) if (p.type == type && days >= p.fromDay && days <= p.toDay) return p;
        return null;
    }

    static List<Kv> periodRows(Store s, int type) {
        List<Kv> rows = new ArrayList<>();
        for (Store.Period p : s.seed.periods) {
            if (p.type != type) continue;
            rows.add(new Kv().putInt("period_id", p.id).putString("period_name", p.name)
                    .putString("period_desc", Commands.nz(p.desc)).putString("period_icon", Commands.nz(p.icon)));
        }
        return rows;
    }

    static Kv switchRow(Store.Period p, int id, int type) {
        List<Kv> tips = new ArrayList<>();
        for (Store.Tip tip : p.tips) {
            List<Kv> symbols = new ArrayList<>();
            for (Store.TipSymbol sym : tip.symbols) {
                symbols.add(new Kv().putInt("tip_symbol_id", sym.id).putString("tip_symbol_name", sym.name)
                        .putString("tip_symbol_url", Commands.nz(sym.url)).putString("tip_symbol_sharepic_url", Commands.nz(sym.sharepicUrl))
                        .putString("tip_symbol_sharedesc", Commands.nz(sym.sharedesc)));
            }
            tips.add(new Kv().putInt("tip_id", tip.id).putString("tip_prefix", tip.prefix).putSet("tip_symbol_list", symbols));
        }
        return new Kv().putInt("current_period_id", p.id).putString("current_period_name", p.name)
                .putString("current_period_desc", Commands.nz(p.desc)).putInt("id", id).putInt("type", type).putSet("tip_list", tips);
    }

    /** 209: the period lists, and the current period of the mother (from the due date) and of each baby (from its birth). */
    static void patientPeriods(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        long day = 86_400_000L, now = Store.now();
        List<Kv> switches = new ArrayList<>();
        boolean hasBaby = false;
        long due = Store.parseDay(a.expectedBirth);
        if (due > 0 && now < due + day) {
            Store.Period p = periodFor(c.store, 1, (now - (due - 280 * day)) / day);
            if (p != null) switches.add(switchRow(p, a.uin, 1));
        }
        for (Store.Baby b : c.store.babies.values()) {
            if (b.uin != a.uin) continue;
            hasBaby = true;
            long birth = Store.parseDay(b.birth);
            if (birth > 0) {
                Store.Period p = periodFor(c.store, 2, (now - birth) / day);
                if (p != null) switches.add(switchRow(p, b.id, 2));
            }
        }
        c.reply.putInt("is_show_addbaby", hasBaby ? 0 : 1);
        c.reply.putSet("mother_period_list", periodRows(c.store, 1));
        c.reply.putSet("baby_period_list", periodRows(c.store, 2));
        c.reply.putSet("switch_list", switches);
    }

    // ------------------------------------------------------------------ babies and growth records
    /** "1岁2个月", "3个月5天", "12天"; before birth "孕N周" from the due date. */
    static String babyAge(Store.Baby b) {
        long day = 86_400_000L, now = Store.now();
        long birth = Store.parseDay(b.birth);
        if (birth > 0 && birth <= now) {
            Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
            from.setTimeInMillis(birth);
            to.setTimeInMillis(now);
            int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
            if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) months--;
            if (months >= 12) return months / 12 + "岁" + (months % 12 > 0 ? months % 12 + "个月" : "");
            Calendar m = (Calendar) from.clone();
            m.add(Calendar.MONTH, months);
            long days = (now - m.getTimeInMillis()) / day;
            return months > 0 ? months + "个月" + (days > 0 ? days + "天" : "") : ((now - birth) / day + 1) + "天";
        }
        long due = Store.parseDay(b.expectedBirth);
        if (due > 0) {
            long week = (now - (due - 280 * day)) / (7 * day) + 1;
            return "孕" + Math.max(1, Math.min(42, week)) + "周";
        }
        return "";
    }

    static Store.Baby ownBaby(Commands.Call c, int id) throws Refusal {
        Store.Baby b = c.store.babies.get(id);
        if (b == null || b.uin != c.user().uin) throw new Refusal(Refusal.NOT_FOUND, "宝宝不存在");
        return b;
    }

    /** 331: the user's babies, with the keys 330/332 take. */
    static void listBabies(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        List<Kv> rows = new ArrayList<>();
        for (Store.Baby b : c.store.babies.values()) {
            if (b.uin != a.uin) continue;
            rows.add(new Kv().putInt("baby_id", b.id).putString("baby_name", Commands.nz(b.name)).putInt("baby_gender", b.gender)
                    .putString("baby_birth", Commands.nz(b.birth)).putString("expected_birth", Commands.nz(b.expectedBirth))
                    .putString("baby_headimg_url", Commands.nz(b.headimg)).putString("baby_age", babyAge(b)));
        }
        c.reply.putSet("baby_list", rows);
    }

    /** 329: a baby of the user goes, with its growth records. */
    static void deleteBaby(Commands.Call c) throws Refusal {
        Store.Baby b = ownBaby(c, c.i("baby_id"));
        c.store.babies.remove(b.id);
        c.store.records.values().removeIf(r -> r.babyId == b.id);
        c.reply.putString("ret_msg", "删除成功");
    }

    static void saveBaby(Commands.Call c, boolean update) throws Refusal {
        Store.Account a = c.user();
        int gender = c.i("baby_gender");
        if (gender < 0 || gender > 2) throw new Refusal(Refusal.BAD_INPUT, "性别错误");
        String name = c.str("baby_name");
        if (name.length() > 20) throw new Refusal(Refusal.BAD_INPUT, "名字太长");
        String expected = AccountCommands.date(c, "expected_birth");
        String birth = AccountCommands.date(c, "baby_birth");
        if (birth.isEmpty() && expected.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "请填写宝宝生日或预产期");
        if (!birth.isEmpty() && Store.parseDay(birth) > Store.now()) throw new Refusal(Refusal.BAD_INPUT, "生日不能晚于今天");
        Store.Baby b;
        if (update) {
            b = ownBaby(c, c.i("baby_id"));
        } else {
            int count = 0;
            for (Store.Baby x : c.store.babies.values()) if (x.uin == a.uin) count++;
            if (count >= 5) throw new Refusal(Refusal.NOT_ALLOWED, "最多添加5个宝宝");
            b = new Store.Baby();
            b.id = c.store.nextBaby++;
            b.uin = a.uin;
            c.store.babies.put(b.id, b);
        }
        b.gender = gender;
        b.name = name;
        b.expectedBirth = expected;
        b.birth = birth;
        b.headimg = c.str("baby_headimg_url");
        c.reply.putString("baby_age", babyAge(b));
        c.reply.putInt("baby_id", b.id);
        c.reply.putString("baby_headimg_url", Commands.nz(b.headimg));
    }

    /** 333 / 335: type 4 is a height (mm) and weight (g) measurement; the others hold photos and/or text. */
    static void saveRecord(Commands.Call c, boolean update) throws Refusal {
        Store.Account a = c.user();
        Store.Baby b = ownBaby(c, c.i("baby_id"));
        int type = c.i("record_type");
        if (type < 1 || type > 4) throw new Refusal(Refusal.BAD_INPUT, "记录类型错误");
        List<Store.Photo> photos = new ArrayList<>();
        for (Kv row : c.req.getSet("baby_recordimg_list")) {
            Store.Photo p = new Store.Photo();
            p.cover = row.getInt("is_cover");
            p.url = Commands.nz(row.getString("baby_recordimg_url"));
            if (!p.url.isEmpty()) photos.add(p);
        }
        String text = c.str("text_desc");
        if (type == 4) {
            if (c.i("baby_height") <= 0 && c.i("baby_weight") <= 0) throw new Refusal(Refusal.BAD_INPUT, "请填写身高或体重");
        } else if (photos.isEmpty() && text.isEmpty()) {
            throw new Refusal(Refusal.BAD_INPUT, "请添加照片或文字");
        }
        Store.GrowthRecord r;
        if (update) {
            r = c.store.records.get(c.i("record_id"));
            if (r == null || r.uin != a.uin || r.babyId != b.id) throw new Refusal(Refusal.NOT_FOUND, "记录不存在");
        } else {
            r = new Store.GrowthRecord();
            r.id = c.store.nextRecord++;
            r.uin = a.uin;
            r.babyId = b.id;
            r.createTime = Store.time(Store.now());
            String rt = c.str("record_time");
            if (rt.isEmpty()) rt = Store.day(Store.now());
            else if (Store.parseDay(rt) < 0) throw new Refusal(Refusal.BAD_INPUT, "日期格式错误: record_time");
            r.recordTime = rt;
            c.store.records.put(r.id, r);
        }
        r.type = type;
        r.height = type == 4 ? c.i("baby_height") : 0;
        r.weight = type == 4 ? c.i("baby_weight") : 0;
        r.text = text;
        r.photos = photos;
        c.reply.putInt("record_id", r.id);
        if (!update) c.reply.putString("create_time", r.createTime);
    }

    /**
     * 334: the baby's records, newest first by create_time; update_type 1 those created after the
     * create_time sent, 2 those before it, else the first page. A record_time (yyyy-MM-dd) keeps only
     * records of that day or earlier.
     */
    static void listRecords(Commands.Call c) throws Refusal {
        Store.Baby b = ownBaby(c, c.i("baby_id"));
        long until = Store.parseDay(c.str("record_time"));
        String cursor = c.str("create_time");
        int type = c.i("update_type");
        List<Store.GrowthRecord> match = new ArrayList<>();
        for (Store.GrowthRecord r : c.store.records.values()) {
            if (r.babyId != b.id) continue;
            if (until > 0 && Store.parseDay(r.recordTime) > until) continue;
            if (!cursor.isEmpty() && type == 1 && r.createTime.compareTo(cursor) <= 0) continue;
            if (!cursor.isEmpty() && type == 2 && r.createTime.compareTo(cursor) >= 0) continue;
            match.add(r);
        }
        match.sort((x, y) -> x.createTime.equals(y.createTime) ? y.id - x.id : y.createTime.compareTo(x.createTime));
        List<Kv> rows = new ArrayList<>();
        for (Store.GrowthRecord r : match.subList(0, Math.min(match.size(), Commands.PAGE))) {
            List<Kv> pics = new ArrayList<>();
            for (Store.Photo p : r.photos) pics.add(new Kv().putInt("is_cover", p.cover).putString("baby_recordimg_url", p.url));
            rows.add(new Kv().putInt("record_id", r.id).putInt("record_type", r.type).putString("text_desc", r.text)
                    .putInt("baby_height", r.height).putInt("baby_weight", r.weight).putString("record_time", r.recordTime)
                    .putString("create_time", r.createTime).putSet("baby_recordimg_list", pics));
        }
        c.reply.putSet("baby_record_list", rows);
    }

    static void deleteRecord(Commands.Call c) throws Refusal {
        Store.Baby b = ownBaby(c, c.i("baby_id"));
        Store.GrowthRecord r = c.store.records.get(c.i("record_id"));
        if (r == null || r.babyId != b.id) throw new Refusal(Refusal.NOT_FOUND, "记录不存在");
        c.store.records.remove(r.id);
        c.reply.putInt("record_id", r.id);
    }
}
