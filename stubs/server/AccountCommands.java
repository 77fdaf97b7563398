/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): account commands: SMS codes, register, log in (password, session check, third-party), log
 * out, passwords, phone, profile, notification flags, activation codes, update checks, config files.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountCommands {
    private AccountCommands() { }

    /**
     * Password login (com.pribelio.common.protocol.LoginRequest). Command id and keys as that class
     * sends them: cmd 302, user_id (phone), user_pswd, device_token; reply user_uin, session_key,
     * user_name.
     */
    static final int LOGIN = 302;

    static void register(Commands t) {
        t.on(499, "MsgVerifyRequest / GetAuthCodeRequest", c -> c.store.issueVerifyCode(c.str("user_id")));
        t.on(303, "RegisterRequest", c -> {
            c.store.register(c.str("user_id"), c.req.getString("user_pswd"), c.str("verify_code"), c.str("user_name"));
            c.reply.putString("ret_msg", "注册成功");
        });
        t.on(LOGIN, "LoginRequest", AccountCommands::login);
        t.on(321, "AutoLoginRequest / ValidSessionRequest", AccountCommands::checkSession);
        t.on(363, "AuthLoginRequest", AccountCommands::authLogin);
        t.on(318, "LogoutRequest", c -> {
            if (c.account != null) c.store.closeSession(c.header.session);
        });
        t.on(349, "UserForgetPasswd", c -> newPassword(c, false));
        t.on(317, "ModifyPswdRequest", c -> newPassword(c, true));
        t.on(26, "ModifyPswdRequest (doctor)", c -> {
            throw new Refusal(Refusal.NOT_ALLOWED, "医生账号请在医生端修改密码");
        });
        t.on(384, "UpdatePhoneRequest", AccountCommands::updatePhone);
        t.on(310, "GetPersonalInfoRequest", AccountCommands::personalInfo);
        t.on(327, "SaveUserInfoRequest / SetPersonalInfoRequest", AccountCommands::saveProfile);
        t.on(309, "SetPersonalInfoRequest", AccountCommands::saveProfile);
        t.on(328, "SetDoctorAskedReqeust", AccountCommands::history);
        t.on(212, "BindWeChatRequest", AccountCommands::bindWeChat);
        t.on(214, "StatusRequest", c -> c.reply.putInt("status_value", c.user().statusBits));
        t.on(215, "SetStatusRequest", AccountCommands::clearStatus);
        t.on(207, "QueryActivityTypeRequest", c -> c.reply.putInt("activity_type", c.user().activityType));
        t.on(208, "SetActivityTypeRequest", c -> {
            int type = c.i("activity_type");
            if (type < 0) throw new Refusal(Refusal.BAD_INPUT, "参数错误");
            c.user().activityType = type;
        });
        t.on(351, "GetActivationCodeRequest", AccountCommands::activationCode);
        t.on(352, "ActivationReportedRequest", AccountCommands::reportActivation);
        t.on(379, "CountActivationRequest", c -> {
            String token = c.str("device_token");
            if (!token.isEmpty() && c.store.activatedDevices.add(token)) {
                StubServers.log("first launch of device " + token + " (" + c.store.activatedDevices.size() + " devices)");
            }
        });
        t.on(412, "TokenRequest", c -> {
            String token = c.store.randomToken(16);
            c.store.tokens.put(token, Store.now() + 2 * 3600_000L);
            c.reply.putString("token", token);
        });
        t.on(347, "AppAutoUpdateRequest", AccountCommands::updateCheck);
        t.on(348, "AppManualUpdateRequest", AccountCommands::updateCheck);
        t.on(424, "GetUpdatePeriodRequest", c -> c.reply.putLong("update_period", c.store.seed.updatePeriodMs));
        t.on(358, "UpdateConfigRequest", AccountCommands::updateConfig);
    }

    private static void putVersion(Store s, Kv r) {
        Store.AppVersion v = s.seed.appVersion;
        r.putLong("newest_version_no", v.newestVersionNo);
        r.putString("version_wording", Commands.nz(v.wording));
        r.putString("version_detail", Commands.nz(v.detail));
        r.putString("update_url", Commands.nz(v.updateUrl));
    }

    static void login(Commands.Call c) throws Refusal {
        Store.Account a = c.store.checkLogin(c.str("user_id"), c.req.getString("user_pswd"));
        Store.Session s = c.store.openSession(a, c.req.getString("device_token"));
        c.reply.putInt("user_uin", a.uin);
        c.reply.putBytes("session_key", s.key);
        c.reply.putString("user_name", Store.displayName(a));
        StubServers.log("login " + a.phone + " uin " + a.uin + " session " + Store.hex(s.key));
    }

    /**
     * 321: AutoLoginRequest sends it under its session key, ValidSessionRequest under zeros; both put
     * user_id and session_key in the body. Answers the same key while it is still issued to that user.
     */
    static void checkSession(Commands.Call c) throws Refusal {
        byte[] key = c.req.getBytes("session_key");
        if (Store.isZero(key)) key = c.header.session;
        Store.Account a = c.store.accountForKey(key);
        String userId = c.str("user_id");
        // The phone the session was opened with stays its user id after the phone is changed.
        if (a == null || !(userId.equals(c.store.sessions.get(Store.hex(key)).phone) || userId.equals(a.platformKey == null ? null : a.platformKey.substring(2))
                || userId.equals(String.valueOf(a.uin)))) {
            throw new Refusal(Refusal.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        if (a.disabledMessage != null) throw new Refusal(Refusal.SHOW_DIALOG, a.disabledMessage);
        String token = c.req.getString("device_token");
        if (token != null && !token.isEmpty()) a.deviceToken = token;
        c.reply.putString("user_name", Store.displayName(a));
        c.reply.putInt("user_uin", a.uin);
        c.reply.putBytes("session_key", key);
    }

    /** 363: sign-in with a WeChat (1), Weibo (2) or QQ (3) identity; the account is made on first use. */
    static void authLogin(Commands.Call c) throws Refusal {
        int type = c.i("type");
        String id = c.str("unionid").isEmpty() ? c.str("user_id") : c.str("unionid");
        if (type < 1 || type > 3 || id.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "登录参数错误");
        String key = type + ":" + id;
        Store.Account a = null;
        for (Store.Account x : c.store.accounts.values()) if (key.equals(x.platformKey)) a = x;
        if (a == null) {
            a = c.store.newAccount(null);
            a.platformKey = key;
            a.name = c.str("user_name");
            a.headimg = c.str("user_head");
            if (type == 1) {
                a.wxOpenid = id;
                a.wxNickname = c.str("user_name");
            }
            StubServers.log("new account uin " + a.uin + " from sign-in " + key);
        }
        Store.Session s = c.store.openSession(a, c.req.getString("device_token"));
        c.reply.putInt("user_uin", a.uin);
        c.reply.putBytes("session_key", s.key);
        c.reply.putString("user_name", Store.displayName(a));
    }

    /** 349 (forgotten, all sessions end) and 317 (changed while signed in, the current session stays). */
    static void newPassword(Commands.Call c, boolean keepCurrent) throws Refusal {
        String phone = c.str("user_id");
        String p1 = c.req.getString("user_new_pswd"), p2 = c.req.getString("user_new_pswd2");
        if (p1 == null || !p1.equals(p2)) throw new Refusal(Refusal.BAD_INPUT, "两次输入的密码不一致");
        Store.checkPassword(p1);
        Store.Account a = c.store.accountByPhone(phone);
        if (a == null) throw new Refusal(Refusal.NO_ACCOUNT, "该手机号尚未注册");
        if (keepCurrent && c.account != null && c.account != a) throw new Refusal(Refusal.NOT_ALLOWED, "只能修改本人的密码");
        c.store.useVerifyCode(phone, c.str("verify_code"));
        c.store.setPassword(a, p1);
        c.store.closeSessionsOf(a, keepCurrent ? c.header.session : null);
    }

    static void updatePhone(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        String phone = c.str("phone");
        if (!Store.validPhone(phone)) throw new Refusal(Refusal.BAD_INPUT, "请输入正确的手机号");
        Store.Account other = c.store.accountByPhone(phone);
        if (other != null && other != a) throw new Refusal(Refusal.PHONE_TAKEN, "该手机号已被其他账号使用");
        c.store.useVerifyCode(phone, c.str("verify_code"));
        a.phone = phone;
    }

    static void personalInfo(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Kv r = c.reply;
        r.putInt("client_id", a.uin);
        r.putString("client_name", Store.displayName(a));
        r.putString("client_headimg_url", Commands.nz(a.headimg));
        r.putString("client_expected_birth", Commands.nz(a.expectedBirth));
        r.putInt("city_id", a.cityId);
        Store.City city = c.store.city(a.cityId);
        r.putString("city_name", city == null ? "" : city.name);
        r.putInt("client_age", a.age);
        r.putString("phone", Commands.nz(a.phone));
        r.putInt("client_type", a.clientType);
        r.putInt("is_need_improve_info", a.clientType == 0 || a.name == null || a.name.isEmpty() ? 2 : 1);
        r.putInt("is_bind_wx", a.wxOpenid == null ? 0 : 1);
        r.putString("wx_nickname", Commands.nz(a.wxNickname));
    }

    static String date(Commands.Call c, String key) throws Refusal {
        String v = c.str(key);
        if (!v.isEmpty() && Store.parseDay(v) < 0) throw new Refusal(Refusal.BAD_INPUT, "日期格式错误: " + key);
        return v.length() > 10 ? v.substring(0, 10) : v;
    }

    /**
     * 327 / 309: SaveUserInfoRequest (user_name, city_id, client_age, client_headimg_url,
     * client_expected_birth, phone, client_type) and SetPersonalInfoRequest (client_type,
     * expected_birth, baby_*, last_period, client_headimg_name, histories, city_id). Only keys sent change.
     */
    static void saveProfile(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Kv q = c.req;
        if (q.has("city_id") && q.getInt("city_id") != 0 && c.store.city(q.getInt("city_id")) == null) {
            throw new Refusal(Refusal.BAD_INPUT, "城市不存在");
        }
        if (q.has("client_type") && (q.getInt("client_type") < 0 || q.getInt("client_type") > 3)) {
            throw new Refusal(Refusal.BAD_INPUT, "用户类型错误");
        }
        if (q.has("client_age") && (q.getInt("client_age") < 0 || q.getInt("client_age") > 120)) {
            throw new Refusal(Refusal.BAD_INPUT, "年龄错误");
        }
        String expected = q.has("client_expected_birth") ? date(c, "client_expected_birth") : q.has("expected_birth") ? date(c, "expected_birth") : null;
        String lastPeriod = q.has("last_period") ? date(c, "last_period") : null;
        String babyBirth = q.has("baby_birth") ? date(c, "baby_birth") : null;
        if (q.has("user_name")) {
            String name = c.str("user_name");
            if (name.isEmpty() || name.length() > 20) throw new Refusal(Refusal.BAD_INPUT, "昵称应为1-20个字");
            a.name = name;
        }
        if (q.has("city_id")) a.cityId = q.getInt("city_id");
        if (q.has("client_age")) a.age = q.getInt("client_age");
        if (q.has("client_headimg_url")) a.headimg = c.str("client_headimg_url");
        if (q.has("client_headimg_name")) a.headimg = StubServers.FILES + c.str("client_headimg_name");
        if (q.has("client_type")) a.clientType = q.getInt("client_type");
        if (expected != null) a.expectedBirth = expected;
        if (lastPeriod != null) a.lastPeriod = lastPeriod;
        if (q.has("client_past_history")) a.pastHistory = c.str("client_past_history");
        if (q.has("client_allergic_history")) a.allergicHistory = c.str("client_allergic_history");
        if (q.has("baby_allergic_history")) a.babyAllergicHistory = c.str("baby_allergic_history");
        if (q.has("baby_check_item")) a.babyCheckItem = c.str("baby_check_item");
        if (q.has("baby_gender") || babyBirth != null || q.has("baby_name")) {
            Store.Baby b = null;
            for (Store.Baby x : c.store.babies.values()) if (x.uin == a.uin) { b = x; break; }
            if (b == null) {
                b = new Store.Baby();
                b.id = c.store.nextBaby++;
                b.uin = a.uin;
                b.headimg = "";
                c.store.babies.put(b.id, b);
            }
            if (q.has("baby_gender")) b.gender = q.getInt("baby_gender");
            if (babyBirth != null) b.birth = babyBirth;
            if (q.has("baby_name")) b.name = c.str("baby_name");
        }
    }

    static void history(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        a.pastHistory = c.str("client_past_history");
        a.allergicHistory = c.str("client_allergic_history");
        a.babyAllergicHistory = c.str("baby_allergic_history");
        a.babyCheckItem = c.str("baby_check_item");
    }

    static void bindWeChat(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        String openid = c.str("openid");
        if (openid.isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "微信授权失败");
        for (Store.Account x : c.store.accounts.values()) {
            if (x != a && openid.equals(x.wxOpenid)) throw new Refusal(Refusal.NOT_ALLOWED, "该微信已绑定其他账号");
        }
        a.wxOpenid = openid;
        a.wxNickname = c.str("wx_nickname");
    }

    /** 215: status_index 1 clears the balance flag (bit 0), 2 the coupon flag (bit 1). */
    static void clearStatus(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        int index = c.i("status_index");
        if (c.i("status_type") != 0 || index < 1 || index > 2) throw new Refusal(Refusal.BAD_INPUT, "参数错误");
        a.statusBits &= ~(1 << (index - 1));
    }

    static void activationCode(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        if (a.activationCode == null) {
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            String code;
            boolean taken;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(c.store.random.nextInt(alphabet.length())));
                code = sb.toString();
                taken = false;
                for (Store.Account x : c.store.accounts.values()) if (code.equals(x.activationCode)) taken = true;
            } while (taken);
            a.activationCode = code;
        }
        c.reply.putString("code_id", a.activationCode);
    }

    /** 352: a user enters another user's code once; both get the invitation coupon (if the seed sets one). */
    static void reportActivation(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        String code = c.str("code_id").toUpperCase();
        Store.Account owner = null;
        for (Store.Account x : c.store.accounts.values()) if (code.equals(x.activationCode)) owner = x;
        if (owner == null) throw new Refusal(Refusal.NOT_FOUND, "邀请码不存在");
        if (owner == a) throw new Refusal(Refusal.NOT_ALLOWED, "不能使用自己的邀请码");
        if (a.usedActivationCode != null) throw new Refusal(Refusal.NOT_ALLOWED, "您已使用过邀请码");
        a.usedActivationCode = code;
        int money = c.store.seed.inviteCouponMoney;
        if (money > 0) {
            c.store.grantCoupon(a, money, 30, "邀请奖励");
            c.store.grantCoupon(owner, money, 30, "邀请奖励");
        }
    }

    /**
     * 347 / 348: the client's version is the header's uiSoftVer ((A << 16) + B). A newer published
     * version answers ret != 0 with err_code 110111 (or 110110 when the client is below the minimum)
     * and version_list; otherwise ret 0.
     */
    static void updateCheck(Commands.Call c) throws Refusal {
        Store.AppVersion v = c.store.seed.appVersion;
        long client = c.header.softVer & 0xFFFFFFFFL;
        if (v.newestVersionNo > client) {
            Kv row = new Kv();
            putVersion(c.store, row);
            List<Kv> rows = new ArrayList<>();
            rows.add(row);
            Kv extra = new Kv().putSet("version_list", rows);
            boolean forced = client < v.minVersionNo;
            throw new Refusal(forced ? Refusal.UPDATE_FORCED : Refusal.UPDATE_AVAILABLE,
                    Commands.nz(v.wording).isEmpty() ? "发现新版本" : v.wording, extra);
        }
        c.reply.putString("ret_msg", "当前已是最新版本");
    }

    /** 358: the client's (file_name, file_md5) rows against the stand-in's config files. */
    static void updateConfig(Commands.Call c) {
        Map<String, String> have = new HashMap<>();
        for (Kv row : c.req.getSet("config_list")) have.put(row.getString("file_name"), row.getString("file_md5"));
        List<Kv> out = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : c.store.configFiles().entrySet()) {
            String md5 = Store.md5(e.getValue());
            Kv row = new Kv();
            row.putString("file_md5", md5);
            row.putString("file_name", e.getKey());
            row.putString("file_url", StubServers.CONFIG + e.getKey());
            row.putInt("need_update", md5.equalsIgnoreCase(have.get(e.getKey())) ? 0 : 1);
            out.add(row);
        }
        c.reply.putSet("config_list", out);
    }
}
