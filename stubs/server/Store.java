/*
 * Stand-in server (local replacement for the app's backend, which can't be had here): its state.
 * Everything the packet commands and the HTTP addresses answer comes from here: the seed records
 * (seed.json beside this file: doctors, departments, cities, periods, columns, articles, questions,
 * coupon templates, encyclopedia cases, notices, config files) plus what the clients create at run
 * time (accounts, sessions, SMS codes, babies, growth records, consults, conversations, orders,
 * coupons, withdrawals, rewards, praise, comments, uploaded files). Kept in memory; every method
 * that touches it runs under the store's lock (callers synchronize on the store).
 */
package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    // ------------------------------------------------------------------ seed records
    public static class City { public int id; public String name; }

    public static class Department { public int id; public String name; public int state = 1; }

    public static class Doctor {
        public int uin;
        public String phone, name, title, headimg, desc, summary, addr, specialty, score, platformTitle, recommendCause, detail;
        public int depId, cityId, state, emergencyState, emergencyPrice;
        /** 0 = sees mothers and babies, 1 = babies, 2 = mothers (request_type of 380). */
        public int requestType;
        public boolean star;
        public int weight;
        /** Ratings from before this stand-in's records (seed); new ratings are added to them. */
        public int praiseCount, commentTotal;
        /** Consults taken, for sorting. */
        public int consultCount;
    }

    public static class TipSymbol { public int id; public String name, url, sharepicUrl, sharedesc; }

    public static class Tip { public int id; public String prefix; public List<TipSymbol> symbols = new ArrayList<>(); }

    public static class TagQuestion { public int id; public String image, title, url; public long weight; }

    public static class PeriodTag {
        public int tagId; public String tagName; public long weight;
        public List<TagQuestion> hotQuestions = new ArrayList<>();
        public List<TagQuestion> questions = new ArrayList<>();
    }

    public static class Period {
        public int id; public String name, desc, icon, selectIcon, unselectIcon;
        /** 1 = mother (days of pregnancy), 2 = baby (days since birth). */
        public int type;
        public int fromDay, toDay;
        public List<Tip> tips = new ArrayList<>();
        public List<PeriodTag> tags = new ArrayList<>();
    }

    public static class Column { public int id, fatherId; public String name, desc, headimg; }

    public static class Article {
        public int id, columnId, doctorUin, periodId, classifyId;
        public String title, summary, summaryPic, body, createTime;
        public boolean headline;
        public int goodCnt, commentCnt, readCnt, shareCnt;
        public long weight;
    }

    public static class Tag { public int tagId; public String tagName; public List<Tag> subTags = new ArrayList<>(); }

    public static class QuestionTab { public int tagType; public String typeName; public List<Tag> items = new ArrayList<>(); }

    public static class HotQuestion {
        public int id, doctorUin, fatherTagId, tagId, goodCnt, badCnt;
        public String question, detail, bestAnswer, symptomTag;
        public long weight;
    }

    public static class CouponTemplate {
        public String cdkey;
        public int money, validDays;
        /** Given to every new account. */
        public boolean welcome;
    }

    public static class Comment {
        public int id, doctorUin, uin, isPraise, recSpeed, medicalLevel, serviceAttitude;
        public String name, headimg, content;
        public long date, sheetId, conversationId;
    }

    public static class Case {
        public int id, extendId, periodId, symbolsTypeId, doctorUin, type;
        /** "disease" (case list and disease tabs), "accident", "nutrition". */
        public String kind;
        public String symbolsTypeName, name, description, solution;
        public List<String> images = new ArrayList<>();
    }

    public static class Extend { public int id, tipsOn; public String title, type, url, tipsIcon, tipsIconOff; }

    public static class Banner {
        public int id, periodId;
        /** "health" (encyclopedia), "doctor" (doctor list), "nutrition". */
        public String place;
        public String picUrl, link, title, desc, share;
    }

    public static class Icon { public int id, periodId, tipsOn; public String place, title, url, link, share, tipsIcon; }

    public static class Notice { public int id; public String content, url; public long timestamp; }

    public static class BottomTip { public int pId, extendId, version; public String tipsIcon; }

    public static class AppVersion {
        public long newestVersionNo, minVersionNo;
        public String wording, detail, updateUrl;
    }

    public static class WeChat { public String appId, mchId; }

    public static class Seed {
        public List<City> cities = new ArrayList<>();
        public List<Department> departments = new ArrayList<>();
        public List<Doctor> doctors = new ArrayList<>();
        public List<Period> periods = new ArrayList<>();
        public List<Column> columns = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
        public List<QuestionTab> questionTabs = new ArrayList<>();
        public List<HotQuestion> hotQuestions = new ArrayList<>();
        public List<CouponTemplate> coupons = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public List<Case> cases = new ArrayList<>();
        public List<Extend> extendList = new ArrayList<>();
        public List<Banner> banners = new ArrayList<>();
        public List<Icon> icons = new ArrayList<>();
        public List<Notice> notices = new ArrayList<>();
        public List<BottomTip> bottomTips = new ArrayList<>();
        public AppVersion appVersion = new AppVersion();
        public long updatePeriodMs = 24L * 3600 * 1000;
        public int inviteCouponMoney;
        public WeChat wechat = new WeChat();
        public Map<String, JsonElement> configFiles = new LinkedHashMap<>();
    }

    // ------------------------------------------------------------------ run-time records
    public static class Account {
        public int uin;
        public String phone, passwordSalt, passwordHash, name = "", headimg = "", expectedBirth = "", lastPeriod = "";
        public int cityId, age, clientType, activityType;
        public String wxOpenid, wxNickname;
        /** Third-party sign-in: "type:platform id". */
        public String platformKey;
        public String pastHistory, allergicHistory, babyAllergicHistory, babyCheckItem;
        public int balance;
        /** bit 0: balance changed, bit 1: new coupon (read by 214, cleared by 215). */
        public int statusBits;
        /** What 393 reports: the last conversation event and its conversation. */
        public int chatState;
        public long chatConversationId;
        public String activationCode, usedActivationCode;
        public String deviceToken;
        public Set<Integer> privateDoctors = new HashSet<>();
        public Set<Integer> familyDoctors = new HashSet<>();
        public Set<String> redeemedCdkeys = new HashSet<>();
        public long created;
        /** Set by the service desk (/admin/disable): logging in and session checks are refused with it (1115). */
        public String disabledMessage;
    }

    public static class Session { public byte[] key; public int uin; public long issued; public String deviceToken, phone; }

    public static class VerifyCode { public String code; public long issued, expires; }

    public static class Baby {
        public int id, uin, gender;
        public String name, expectedBirth, birth, headimg;
    }

    public static class Photo { public int cover; public String url; }

    public static class GrowthRecord {
        public int id, babyId, uin, type, height, weight;
        public String text, recordTime, createTime;
        public List<Photo> photos = new ArrayList<>();
    }

    /** A free consult ("sheet") with its messages. */
    public static class Sheet {
        public long id, lastRspTime;
        public int uin, doctorUin, departmentId, state, isComment, patientType, gender, age, canReply = 1;
        public String content, sympList = "", picList = "", createTime, doctorResp = "", analysis = "", advice = "", dateDescription = "", feedbackResource = "";
        public List<SheetMessage> messages = new ArrayList<>();
    }

    public static class SheetMessage {
        public long id, sheetId, voiceDuration;
        /**
         * direct 1 = from the doctor, 2 = from the user (the app draws 1 as the doctor). type 1 text,
         * 2 picture, 3 voice, 7 a notice of the service.
         */
        public int type, contentType, direct, doctorUin;
        public String content, createTime;
        /** The app's own id of a message it sent (0 for others); a resend with the same id is not stored twice. */
        public long uid;
    }

    /** An emergency (paid) conversation. status: 0 waiting for payment, 1 waiting for the doctor, 2 in service, 3 ended. */
    public static class Conversation {
        public long id, lastUpdateTime, created, serviceTime, admissionsTime, admissionsDeadline, serviceStart;
        public int uin, doctorUin, status, commentState, closeType;
        public String orderNumber, lastMessage = "";
    }

    public static class Message {
        public long id, conversationId, sendTime, voiceDuration;
        /**
         * direct 1 = from the doctor, 2 = from the user, 3 = from the service (the app draws 1 as the
         * doctor and saves its own messages with 2). contentType, as the app's list draws it: 0 a
         * message of the user or the doctor (type 1 text, 2 picture, 3 voice), 2 a notice of the
         * service, 4 a payment, 5 a reward.
         */
        public int type, contentType, direct;
        public String content;
    }

    /**
     * status: 0 unpaid, 1 unpaid with a coupon chosen, 3 paid, 4 refunded, 5 closed. appealStatus: 0
     * none, 1 can be appealed (a paid consult that ran), 3 appealed (appealStep: in process, or how it
     * was settled). consultTime: how long the consult ran (ms), 0 before it starts.
     */
    public static class Order {
        public String number, description;
        public int uin, doctorUin, type, total, payMoney, couponMoney, status, payType, appealStatus;
        public long couponId, conversationId, created, consultTime, maxValidTime;
        public String appealStep = "";
        /** The WeChat prepay id handed out for this order (201); WeChat Pay never completes here. */
        public String prepayId;
    }

    /** status: 0 usable, 1 used, 2 expired. */
    public static class Coupon { public long id; public int uin, money, status; public long validTime; public String owner, source; }

    /** status: 0 processing, 1 paid out, 2 refused. */
    public static class Withdrawal { public long id; public int uin, money, status; public long lastTime; public String name, phone; }

    public static class Reward {
        public long id, interrogationId;
        public int uin, type, money, doctorUin, interrogationType;
        public String text, prepayId;
        public boolean paid;
        public long created;
    }

    public static class UploadSlot { public String fileName, fileType; public int uin; public long expires; }

    public static class StoredFile { public String name, type, contentType; public byte[] data; public int uin; public long stored; }

    // ------------------------------------------------------------------ state
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final long MAX_FILE_BYTES = 8L << 20, MAX_TOTAL_FILE_BYTES = 96L << 20;

    final Seed seed;
    final SecureRandom random = new SecureRandom();
    final byte[] signSecret = new byte[32];

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, VerifyCode> codes = new HashMap<>();
    final Map<Integer, Baby> babies = new LinkedHashMap<>();
    final Map<Integer, GrowthRecord> records = new LinkedHashMap<>();
    final Map<Long, Sheet> sheets = new LinkedHashMap<>();
    final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    final Map<Long, Withdrawal> withdrawals = new LinkedHashMap<>();
    final Map<Long, Reward> rewards = new LinkedHashMap<>();
    final Map<String, UploadSlot> uploadSlots = new HashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Set<String> activatedDevices = new HashSet<>();
    /** "voter#essay id": who liked which essay (a voter is "u<uin>" or the tourist id sent). */
    final Set<String> essayLikes = new HashSet<>();
    /** "voter#question id" -> 1 thumbs-up, 2 thumbs-down. */
    final Map<String, Integer> questionVotes = new HashMap<>();
    final List<Comment> comments;
    final List<Notice> notices;
    long totalFileBytes;

    int nextUin = 100001, nextBaby = 1, nextRecord = 1, nextComment = 10001, nextNotice = 1001;
    long nextSheet = 7001, nextSheetMessage = 1, nextConversation = 5001, nextMessage = 1, nextCoupon = 3001,
            nextWithdrawal = 9001, nextReward = 8001, nextOrder = 1;

    /** Told about pushes to clients (102 kick-out, 103 the service desk's text, 404, 409, 410, 415). */
    interface PushSink {
        void push(int uin, int cmd, String retMsg);
        void kick(byte[] sessionKey, String message);
        void drop(byte[] sessionKey);
    }

    PushSink pushSink = new PushSink() {
        public void push(int uin, int cmd, String retMsg) { }
        public void kick(byte[] sessionKey, String message) { }
        public void drop(byte[] sessionKey) { }
    };

    Store(Seed seed) {
        this.seed = seed;
        random.nextBytes(signSecret);
        comments = new ArrayList<>(seed.comments);
        for (Comment c : comments) nextComment = Math.max(nextComment, c.id + 1);
        notices = new ArrayList<>(seed.notices);
        for (Notice n : notices) nextNotice = Math.max(nextNotice, n.id + 1);
    }

    // ------------------------------------------------------------------ seed loading
    /**
     * The seed file: -Dstubserver.seed=FILE, else stubs/server/seed.json under the working folder, else
     * found by walking up from where this class was loaded (target/classes -> project folder).
     */
    static File findSeedFile() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null && !prop.isEmpty()) return new File(prop);
        File cwd = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
        if (cwd.isFile()) return cwd;
        try {
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (int i = 0; i < 6 && dir != null; i++, dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/seed.json");
                if (f.isFile()) return f;
            }
        } catch (URISyntaxException | SecurityException | NullPointerException ignored) {
            // no code source: only the two places above are tried
        }
        return cwd;
    }

    static Store load() throws IOException {
        File f = findSeedFile();
        InputStream in = Files.newInputStream(f.toPath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(r, Seed.class);
            if (seed == null) throw new IOException("empty seed file " + f);
            StubServers.log("seed loaded from " + f + ": " + seed.doctors.size() + " doctors, " + seed.articles.size()
                    + " articles, " + seed.cities.size() + " cities");
            return new Store(seed);
        }
    }

    // ------------------------------------------------------------------ helpers
    /**
     * The wall clock. Read through java.time, not System.currentTimeMillis(): inside a Robolectric
     * sandbox that call is redirected to the sandbox's (paused) clock, and codes, sessions and
     * countdowns here must run on real time.
     */
    static long now() { return java.time.Clock.systemUTC().millis(); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    /** Parses yyyy-MM-dd (longer strings: their first 10 chars); -1 when it isn't a date. */
    static long parseDay(String s) {
        if (s == null || s.length() < 10) return -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(s.substring(0, 10)).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static boolean isZero(byte[] key) {
        if (key == null) return true;
        for (byte b : key) if (b != 0) return false;
        return true;
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    // ------------------------------------------------------------------ lookups
    Doctor doctor(int uin) {
        for (Doctor d : seed.doctors) if (d.uin == uin) return d;
        return null;
    }

    Doctor needDoctor(int uin) throws Refusal {
        Doctor d = doctor(uin);
        if (d == null) throw new Refusal(Refusal.NOT_FOUND, "医生不存在");
        return d;
    }

    Department department(int id) {
        for (Department d : seed.departments) if (d.id == id) return d;
        return null;
    }

    City city(int id) {
        for (City c : seed.cities) if (c.id == id) return c;
        return null;
    }

    Article article(int id) {
        for (Article a : seed.articles) if (a.id == id) return a;
        return null;
    }

    Column column(int id) {
        for (Column c : seed.columns) if (c.id == id) return c;
        return null;
    }

    Period period(int id) {
        for (Period p : seed.periods) if (p.id == id) return p;
        return null;
    }

    HotQuestion hotQuestion(int id) {
        for (HotQuestion q : seed.hotQuestions) if (q.id == id) return q;
        return null;
    }

    Account accountByPhone(String phone) {
        if (phone == null) return null;
        for (Account a : accounts.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    /** The account of an issued session key; null for zeros or a key this stand-in never issued (or revoked). */
    Account accountForKey(byte[] key) {
        if (isZero(key)) return null;
        Session s = sessions.get(hex(key));
        return s == null ? null : accounts.get(s.uin);
    }

    boolean isIssued(byte[] key) {
        return !isZero(key) && sessions.containsKey(hex(key));
    }

    // ------------------------------------------------------------------ accounts and sessions
    static String displayName(Account a) {
        if (a.name != null && !a.name.isEmpty()) return a.name;
        return a.phone != null && a.phone.length() > 4 ? "妈咪" + a.phone.substring(a.phone.length() - 4) : "妈咪" + a.uin;
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 499: a 6-digit code for the phone, kept 10 minutes, at most one a minute; written to the log. */
    String issueVerifyCode(String phone) throws Refusal {
        if (!validPhone(phone)) throw new Refusal(Refusal.BAD_INPUT, "请输入正确的手机号");
        VerifyCode old = codes.get(phone);
        long t = now();
        if (old != null && t - old.issued < 60_000) throw new Refusal(Refusal.TOO_OFTEN, "验证码已发送，请稍后再试");
        VerifyCode c = new VerifyCode();
        c.code = randomDigits(6);
        c.issued = t;
        c.expires = t + 10 * 60_000;
        codes.put(phone, c);
        StubServers.log("SMS verify code for " + phone + ": " + c.code);
        return c.code;
    }

    /** Checks and uses up the phone's code. */
    void useVerifyCode(String phone, String code) throws Refusal {
        VerifyCode c = phone == null ? null : codes.get(phone);
        if (c == null || code == null || !c.code.equals(code.trim())) throw new Refusal(Refusal.BAD_CODE, "验证码错误");
        if (now() > c.expires) {
            codes.remove(phone);
            throw new Refusal(Refusal.BAD_CODE, "验证码已过期，请重新获取");
        }
        codes.remove(phone);
    }

    static void checkPassword(String pswd) throws Refusal {
        if (pswd == null || pswd.length() < 6 || pswd.length() > 32) throw new Refusal(Refusal.BAD_INPUT, "密码长度应为6-32位");
    }

    void setPassword(Account a, String pswd) {
        a.passwordSalt = randomToken(8);
        a.passwordHash = sha256(a.passwordSalt + pswd);
    }

    Account newAccount(String phone) {
        Account a = new Account();
        a.uin = nextUin++;
        a.phone = phone;
        a.created = now();
        accounts.put(a.uin, a);
        for (CouponTemplate t : seed.coupons) {
            if (t.welcome) grantCoupon(a, t.money, t.validDays, "新用户礼包");
        }
        return a;
    }

    Account register(String phone, String pswd, String code, String name) throws Refusal {
        if (!validPhone(phone)) throw new Refusal(Refusal.BAD_INPUT, "请输入正确的手机号");
        checkPassword(pswd);
        if (accountByPhone(phone) != null) throw new Refusal(Refusal.PHONE_TAKEN, "该手机号已注册");
        useVerifyCode(phone, code);
        Account a = newAccount(phone);
        setPassword(a, pswd);
        a.name = name == null || name.trim().isEmpty() ? displayName(a) : name.trim();
        StubServers.log("registered " + phone + " as uin " + a.uin);
        return a;
    }

    Account checkLogin(String phone, String pswd) throws Refusal {
        Account a = accountByPhone(phone);
        if (a == null || a.passwordHash == null) throw new Refusal(Refusal.NO_ACCOUNT, "该手机号尚未注册");
        if (pswd == null || !sha256(a.passwordSalt + pswd).equals(a.passwordHash)) {
            throw new Refusal(Refusal.WRONG_PASSWORD, "手机号或密码错误");
        }
        if (a.disabledMessage != null) throw new Refusal(Refusal.SHOW_DIALOG, a.disabledMessage);
        return a;
    }

    /**
     * A fresh 16-byte key for the account; its earlier sessions end. A session of another device is told
     * so on its push channel (102); one of the same device just closes.
     */
    Session openSession(Account a, String deviceToken) {
        for (Session old : new ArrayList<>(sessions.values())) {
            if (old.uin == a.uin) {
                sessions.remove(hex(old.key));
                if (deviceToken != null && deviceToken.equals(old.deviceToken)) pushSink.drop(old.key);
                else pushSink.kick(old.key, "您的账号于" + time(now()) + "在另一台设备登录");
            }
        }
        Session s = new Session();
        s.key = new byte[16];
        do {
            random.nextBytes(s.key);
        } while (isZero(s.key) || sessions.containsKey(hex(s.key)));
        s.uin = a.uin;
        s.phone = a.phone;
        s.issued = now();
        s.deviceToken = deviceToken;
        sessions.put(hex(s.key), s);
        if (deviceToken != null) a.deviceToken = deviceToken;
        return s;
    }

    void closeSession(byte[] key) {
        if (sessions.remove(hex(key)) != null) pushSink.drop(key);
    }

    void closeSessionsOf(Account a, byte[] except) {
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.uin == a.uin && (except == null || !hex(except).equals(hex(s.key)))) {
                sessions.remove(hex(s.key));
                pushSink.kick(s.key, "您的密码已修改，请重新登录");
            }
        }
    }

    // ------------------------------------------------------------------ money
    Coupon grantCoupon(Account a, int money, int validDays, String source) {
        Coupon c = new Coupon();
        c.id = nextCoupon++;
        c.uin = a.uin;
        c.money = money;
        c.validTime = now() + Math.max(1, validDays) * 24L * 3600 * 1000;
        c.owner = displayName(a);
        c.source = source;
        coupons.put(c.id, c);
        a.statusBits |= 2;
        pushSink.push(a.uin, 415, "");
        return c;
    }

    void expireCoupons() {
        long t = now();
        for (Coupon c : coupons.values()) if (c.status == 0 && c.validTime < t) c.status = 2;
    }

    Order newOrder(Account a, Doctor d, int type, int money, String description, long conversationId) {
        Order o = new Order();
        o.number = String.format("%1$tY%1$tm%1$td%2$06d", new Date(now()), nextOrder++);
        o.uin = a.uin;
        o.doctorUin = d.uin;
        o.type = type;
        o.total = money;
        o.payMoney = money;
        o.description = description;
        o.created = now();
        o.maxValidTime = o.created + 30 * 60_000;
        o.conversationId = conversationId;
        orders.put(o.number, o);
        return o;
    }

    /**
     * Settles an order from the account's balance after any coupon. WeChat Pay is never used here: an
     * order whose rest can't be covered by the balance stays unpaid.
     */
    void payWithBalance(Account a, Order o) throws Refusal {
        if (o.uin != a.uin) throw new Refusal(Refusal.NOT_FOUND, "订单不存在");
        if (o.status != 0 && o.status != 1) throw new Refusal(Refusal.NOT_ALLOWED, "订单状态不允许支付");
        if (now() > o.maxValidTime) {
            o.status = 5;
            throw new Refusal(Refusal.NOT_ALLOWED, "订单已过期");
        }
        if (a.balance < o.payMoney) throw new Refusal(Refusal.NOT_ENOUGH, "余额不足");
        a.balance -= o.payMoney;
        if (o.payMoney > 0) a.statusBits |= 1;
        if (o.couponId != 0) {
            Coupon c = coupons.get(o.couponId);
            if (c != null) c.status = 1;
        }
        o.status = 3;
        o.payType = 2;
        Conversation c = conversations.get(o.conversationId);
        if (c != null && c.status == 0) {
            c.status = 1;
            c.admissionsTime = 5 * 60_000;
            c.admissionsDeadline = now() + c.admissionsTime;
            touch(c, "订单已支付，等待医生接诊");
        }
        pushSink.push(a.uin, 415, "");
    }

    /**
     * A withdrawal of balance to the bound WeChat account: it waits (status 0) until the service pays
     * it out (1) or refuses it (2, the money goes back to the balance).
     */
    Withdrawal withdraw(Account a, int money, String name, String phone) throws Refusal {
        if (a.wxOpenid == null) throw new Refusal(Refusal.SHOW_DIALOG, "请先绑定微信再提现");
        if (money < 100) throw new Refusal(Refusal.BAD_INPUT, "提现金额至少1元");
        if (money > a.balance) throw new Refusal(Refusal.NOT_ENOUGH, "余额不足");
        if (name == null || name.trim().isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "请填写真实姓名");
        Withdrawal w = new Withdrawal();
        w.id = nextWithdrawal++;
        w.uin = a.uin;
        w.money = money;
        w.name = name.trim();
        w.phone = phone;
        w.lastTime = now();
        a.balance -= money;
        withdrawals.put(w.id, w);
        return w;
    }

    void settleWithdrawal(Withdrawal w, boolean paid) throws Refusal {
        if (w.status != 0) throw new Refusal(Refusal.NOT_ALLOWED, "提现已处理");
        w.status = paid ? 1 : 2;
        w.lastTime = now();
        Account a = accounts.get(w.uin);
        if (a != null) {
            if (!paid) a.balance += w.money;
            a.statusBits |= 1;
            pushSink.push(a.uin, 415, "");
        }
    }

    // ------------------------------------------------------------------ conversations
    Conversation createConversation(Account a, Doctor d) throws Refusal {
        for (Conversation c : conversations.values()) {
            if (c.uin == a.uin && c.status < 3) throw new Refusal(Refusal.NOT_ALLOWED, "您还有未结束的急诊");
        }
        if (d.emergencyPrice <= 0 || d.emergencyState == 0) throw new Refusal(Refusal.NOT_ALLOWED, "该医生暂不接急诊");
        Conversation c = new Conversation();
        c.id = nextConversation++;
        c.uin = a.uin;
        c.doctorUin = d.uin;
        c.created = now();
        c.serviceTime = 10 * 60_000;
        Order o = newOrder(a, d, 1, d.emergencyPrice, d.name + "医生急诊咨询", c.id);
        c.orderNumber = o.number;
        conversations.put(c.id, c);
        touch(c, "等待支付");
        return c;
    }

    /** The user gives up an unpaid conversation: its order is closed and the conversation ends (closeType 4). */
    void cancelUnpaid(Conversation c, Order o, String text) throws Refusal {
        if (o.status == 3 || o.status == 4) throw new Refusal(Refusal.NOT_ALLOWED, "订单已支付");
        o.status = 5;
        if (c.status == 0) {
            c.status = 3;
            c.closeType = 4;
            addMessage(c, 3, 1, 2, 0, text);
        }
    }

    /** The service settles an appeal: a refund goes back to the balance (415 push). */
    void settleAppeal(Order o, boolean refund) throws Refusal {
        if (!"申诉处理中".equals(o.appealStep)) throw new Refusal(Refusal.NOT_ALLOWED, "该订单没有待处理的申诉");
        o.appealStatus = 3;
        o.appealStep = refund ? "申诉成功，已退款" : "申诉被驳回";
        if (refund) refund(o, accounts.get(o.uin));
    }

    /** A paid order's money goes back to the account's balance (415 push). */
    void refund(Order o, Account a) {
        if (o.status != 3 || a == null) return;
        o.status = 4;
        a.balance += o.payMoney;
        a.statusBits |= 1;
        pushSink.push(a.uin, 415, "");
    }

    void touch(Conversation c, String lastMessage) {
        c.lastUpdateTime = Math.max(now(), c.lastUpdateTime + 1);
        if (lastMessage != null) c.lastMessage = lastMessage;
    }

    /** The status the app sees: a waiting or running conversation whose time is up is ended. */
    void refresh(Conversation c) {
        long t = now();
        if (c.status == 1 && t > c.admissionsDeadline) {
            endConversation(c, 2, 3, "医生未能按时接诊，费用将退回余额");
        } else if (c.status == 2 && t > c.serviceStart + c.serviceTime) {
            endConversation(c, 1, 2, "急诊服务时间已到");
        }
    }

    /**
     * closeType 1 time up, 2 doctor missed/declined (refund to balance), 3 finished by the user or
     * doctor, 4 cancelled before payment (cancelUnpaid). A paid consult that ran can be appealed.
     */
    void endConversation(Conversation c, int closeType, int chatState, String text) {
        c.status = 3;
        c.closeType = closeType;
        Account a = accounts.get(c.uin);
        Order o = orders.get(c.orderNumber);
        if (closeType != 2 && o != null && o.status == 3 && o.appealStatus == 0) o.appealStatus = 1;
        if (o != null && c.serviceStart > 0) o.consultTime = Math.min(now(), c.serviceStart + c.serviceTime) - c.serviceStart;
        if (closeType == 2 && o != null) refund(o, a);
        addMessage(c, 3, 1, 2, 0, text);
        if (a != null) {
            a.chatState = chatState;
            a.chatConversationId = c.id;
            pushSink.push(a.uin, 409, "");
        }
    }

    Message addMessage(Conversation c, int direct, int type, int contentType, long voiceDuration, String content) {
        Message m = new Message();
        m.id = nextMessage++;
        m.conversationId = c.id;
        m.sendTime = now();
        m.direct = direct;
        m.type = type;
        m.contentType = contentType;
        m.voiceDuration = voiceDuration;
        m.content = content;
        messages.put(m.id, m);
        touch(c, type == 1 ? content : type == 2 ? "[图片]" : "[语音]");
        return m;
    }

    // ------------------------------------------------------------------ free consults
    Sheet createSheet(Account a, String content, int doctorUin, int patientType, int gender, int age) {
        Sheet s = new Sheet();
        s.id = nextSheet++;
        s.uin = a.uin;
        s.doctorUin = doctorUin;
        s.content = content;
        s.createTime = time(now());
        s.lastRspTime = now();
        s.patientType = patientType;
        s.gender = gender;
        s.age = age;
        sheets.put(s.id, s);
        addSheetMessage(s, 2, 1, content, 0);
        return s;
    }

    SheetMessage addSheetMessage(Sheet s, int direct, int type, String content, int doctorUin) {
        SheetMessage m = new SheetMessage();
        m.id = nextSheetMessage++;
        m.sheetId = s.id;
        m.direct = direct;
        m.type = type;
        m.contentType = type;
        m.content = content;
        m.doctorUin = doctorUin;
        m.createTime = time(now());
        s.messages.add(m);
        s.lastRspTime = Math.max(now(), s.lastRspTime + 1);
        return m;
    }

    /** A doctor answers a free consult: state 1 = answered; the user's push channel gets 404. */
    void answerSheet(Sheet s, Doctor d, String text, String analysis, String advice) {
        if (s.doctorUin == 0) s.doctorUin = d.uin;
        s.state = 1;
        s.doctorResp = text;
        if (analysis != null) s.analysis = analysis;
        if (advice != null) s.advice = advice;
        addSheetMessage(s, 1, 1, text, d.uin);
        d.consultCount++;
        pushSink.push(s.uin, 404, "");
    }

    // ------------------------------------------------------------------ ratings
    String praiseRate(Doctor d) {
        int total = d.commentTotal, praised = d.praiseCount;
        for (Comment c : comments) {
            if (c.doctorUin == d.uin && c.id >= 10001) {
                total++;
                if (c.isPraise == 1) praised++;
            }
        }
        return total == 0 ? "100%" : (praised * 100 / total) + "%";
    }

    int commentCount(int doctorUin) {
        int n = 0;
        for (Comment c : comments) if (c.doctorUin == doctorUin) n++;
        return n;
    }

    Comment addComment(Account a, int doctorUin, int isPraise, String text, int recSpeed, int medical, int attitude) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.doctorUin = doctorUin;
        c.uin = a.uin;
        c.name = displayName(a);
        c.headimg = a.headimg;
        c.content = text == null ? "" : text;
        c.isPraise = isPraise;
        c.recSpeed = recSpeed;
        c.medicalLevel = medical;
        c.serviceAttitude = attitude;
        c.date = now();
        comments.add(c);
        return c;
    }

    // ------------------------------------------------------------------ files
    String signFor(String fileName, long expires) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(signSecret, "HmacSHA256"));
            return hex(mac.doFinal((fileName + "\n" + expires).getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean checkSign(String fileName, String sign, String expires) {
        if (sign == null || expires == null) return false;
        try {
            long e = Long.parseLong(expires);
            return e >= now() && MessageDigest.isEqual(signFor(fileName, e).getBytes(StandardCharsets.US_ASCII),
                    sign.getBytes(StandardCharsets.US_ASCII));
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    void storeFile(StoredFile f) throws Refusal {
        if (f.data.length > MAX_FILE_BYTES) throw new Refusal(Refusal.BAD_INPUT, "file too large");
        StoredFile old = files.remove(f.name);
        if (old != null) totalFileBytes -= old.data.length;
        // keep the total bounded: the oldest uploads go first
        while (totalFileBytes + f.data.length > MAX_TOTAL_FILE_BYTES && !files.isEmpty()) {
            String first = files.keySet().iterator().next();
            totalFileBytes -= files.remove(first).data.length;
        }
        files.put(f.name, f);
        totalFileBytes += f.data.length;
    }

    // ------------------------------------------------------------------ config files
    /** name -> content bytes: city.json and special_column.json from the state, the rest from the seed. */
    Map<String, byte[]> configFiles() {
        Map<String, byte[]> out = new LinkedHashMap<>();
        List<Map<String, Object>> cityList = new ArrayList<>();
        for (City c : seed.cities) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cityId", c.id);
            m.put("cityName", c.name);
            cityList.add(m);
        }
        out.put("city.json", new Gson().toJson(cityList).getBytes(StandardCharsets.UTF_8));
        List<Map<String, Object>> columnList = new ArrayList<>();
        for (Column c : seed.columns) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("column_id", c.id);
            m.put("column_name", c.name);
            m.put("column_desc", c.desc);
            m.put("column_headimg", c.headimg);
            columnList.add(m);
        }
        out.put("special_column.json", new Gson().toJson(columnList).getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, JsonElement> e : seed.configFiles.entrySet()) {
            out.put(e.getKey(), new Gson().toJson(e.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        return out;
    }

    // ------------------------------------------------------------------ a summary for the log / admin page
    JsonObject summary() {
        JsonObject o = new JsonObject();
        o.addProperty("accounts", accounts.size());
        o.addProperty("sessions", sessions.size());
        o.addProperty("babies", babies.size());
        o.addProperty("growth_records", records.size());
        o.addProperty("free_consults", sheets.size());
        o.addProperty("conversations", conversations.size());
        o.addProperty("orders", orders.size());
        o.addProperty("coupons", coupons.size());
        o.addProperty("files", files.size());
        JsonObject pending = new JsonObject();
        for (Map.Entry<String, VerifyCode> e : codes.entrySet()) pending.addProperty(e.getKey(), e.getValue().code);
        o.add("verify_codes", pending);
        return o;
    }
}
