/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): money commands: orders (pay info, coupons on them, cancelling), spending records and
 * appeals, coupons and redeem codes, balance and withdrawals, and rewards. WeChat Pay is billing that
 * can't be had here: an order or a reward gets a prepay id that no payment ever completes; an order is
 * paid only from the balance, and nothing marks an order or reward paid by itself.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MoneyCommands {
    private MoneyCommands() { }

    /** What a flower (reward_type 1) and a banner (2) cost, in cents. */
    static final int FLOWER_PRICE = 500, BANNER_PRICE = 2000;

    static void register(Commands t) {
        t.on(200, "ConsumeListRequest", MoneyCommands::spending);
        t.on(201, "PayInfoRequest", MoneyCommands::payInfo);
        t.on(202, "OrderDetailRequest", MoneyCommands::orderDetail);
        t.on(203, "RedeemCdKeyRequest", MoneyCommands::redeem);
        t.on(204, "CashCouponListRequest", MoneyCommands::coupons);
        t.on(205, "UseCouponRequest", MoneyCommands::useCoupon);
        t.on(206, "UpdateOrderRequest", MoneyCommands::cancelOrder);
        t.on(210, "BalanceQueryRequest", MoneyCommands::balance);
        t.on(211, "WithdrawRequest", MoneyCommands::withdraw);
        t.on(213, "AppealRequest", MoneyCommands::appeal);
        t.on(432, "RewardRequest", MoneyCommands::reward);
        t.on(433, "PayStatusRequest", MoneyCommands::rewardStatus);
    }

    static Store.Order ownOrder(Commands.Call c, String number) throws Refusal {
        Store.Order o = c.store.orders.get(number);
        if (o == null || o.uin != c.user().uin) throw new Refusal(Refusal.NOT_FOUND, "订单不存在");
        if ((o.status == 0 || o.status == 1) && Store.now() > o.maxValidTime) o.status = 5;
        return o;
    }

    /** 200: the user's paid (or refunded) orders of the type (1 emergency), newest first, 10 a page. */
    static void spending(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        int type = c.i("type");
        List<Store.Order> match = new ArrayList<>();
        for (Store.Order o : c.store.orders.values()) {
            if (o.uin == a.uin && (type == 0 || o.type == type) && (o.status == 3 || o.status == 4)) match.add(o);
        }
        match.sort(Comparator.comparingLong((Store.Order o) -> o.created).reversed());
        List<Kv> rows = new ArrayList<>();
        for (Store.Order o : Commands.page(match, c.i("page_index"), Commands.PAGE)) {
            Kv r = new Kv().putString("order_number", o.number).putLong("create_time", o.created).putLong("consult_time", o.consultTime)
                    .putInt("money", o.total).putInt("pay_money", o.payMoney).putInt("appeal_status", appealStatus(o))
                    .putString("appeal_step", Commands.nz(o.appealStep));
            Store.Doctor d = c.store.doctor(o.doctorUin);
            if (d != null) Commands.doctorRow2(c.store, d, r);
            rows.add(r);
        }
        c.reply.putSet("list", rows);
    }

    static void orderDetail(Commands.Call c) throws Refusal {
        orderRow(c, ownOrder(c, c.str("order_number")));
    }

    /**
     * An order as 202 and 205 answer it. valid_time is the time left to pay and max_valid_time the
     * whole time allowed, both in ms: the app's pay window draws them as a countdown bar.
     */
    static void orderRow(Commands.Call c, Store.Order o) throws Refusal {
        Kv r = c.reply;
        r.putString("order_number", o.number);
        r.putString("description", Commands.nz(o.description));
        r.putInt("total_amount", o.total);
        r.putInt("pay_money", o.payMoney);
        r.putLong("cash_coupon_id", o.couponId);
        r.putInt("cash_coupon_money", o.couponMoney);
        r.putInt("status", o.status);
        boolean open = o.status == 0 || o.status == 1;
        r.putLong("valid_time", open ? Math.max(0, o.maxValidTime - Store.now()) : 0);
        r.putLong("max_valid_time", o.maxValidTime - o.created);
        r.putInt("balance", c.user().balance);
        r.putInt("pay_type", o.payType);
    }

    static Store.Order unpaidOrder(Commands.Call c) throws Refusal {
        Store.Order o = ownOrder(c, c.str("order_number"));
        if (o.status == 5) throw new Refusal(Refusal.NOT_ALLOWED, "订单已关闭");
        if (o.status != 0 && o.status != 1) throw new Refusal(Refusal.NOT_ALLOWED, "订单已支付");
        return o;
    }

    /**
     * 201: how to pay an unpaid order. When the balance covers what is left after the coupon, the
     * order is paid from the balance here and the reply has no prepay id. Otherwise the reply holds
     * WeChat Pay parameters; WeChat Pay is billing that can't be had here, so that order stays unpaid.
     */
    static void payInfo(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Order o = unpaidOrder(c);
        c.reply.putString("app_id", Commands.nz(c.store.seed.wechat.appId));
        c.reply.putString("mch_id", Commands.nz(c.store.seed.wechat.mchId));
        if (a.balance >= o.payMoney) {
            c.store.payWithBalance(a, o);
            c.reply.putString("prepay_id", "");
            c.reply.putString("nonce_str", "");
            c.reply.putString("timestamp", "");
            return;
        }
        if (o.prepayId == null) o.prepayId = "wx" + c.store.randomToken(14);
        c.reply.putString("prepay_id", o.prepayId);
        c.reply.putString("nonce_str", c.store.randomToken(16));
        c.reply.putString("timestamp", String.valueOf(Store.now() / 1000));
    }

    /** 205: puts one of the user's usable coupons on an unpaid order (status 1), or takes it off with id 0 (status 0). */
    static void useCoupon(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Order o = unpaidOrder(c);
        long id = c.l("cash_coupon_id");
        if (id == 0) {
            o.couponId = 0;
            o.couponMoney = 0;
            o.payMoney = o.total;
            o.status = 0;
        } else {
            c.store.expireCoupons();
            Store.Coupon cp = c.store.coupons.get(id);
            if (cp == null || cp.uin != a.uin) throw new Refusal(Refusal.NOT_FOUND, "现金券不存在");
            if (cp.status != 0) throw new Refusal(Refusal.NOT_ALLOWED, cp.status == 1 ? "现金券已使用" : "现金券已过期");
            o.couponId = cp.id;
            o.couponMoney = Math.min(cp.money, o.total);
            o.payMoney = o.total - o.couponMoney;
            o.status = 1;
        }
        o.prepayId = null;
        orderRow(c, o);
    }

    /**
     * 206: the user gives up paying a conversation's order (order_status 1 cancelled in the pay
     * window, 2 WeChat missing): the order closes and the conversation ends unpaid.
     */
    static void cancelOrder(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Order o = ownOrder(c, c.str("order_number"));
        int status = c.i("order_status");
        if (status != 1 && status != 2) throw new Refusal(Refusal.BAD_INPUT, "订单状态错误");
        Store.Conversation cv = c.store.conversations.get(c.l("conversation_id"));
        if (cv == null || cv.uin != a.uin || !o.number.equals(cv.orderNumber)) throw new Refusal(Refusal.NOT_FOUND, "对话不存在");
        c.store.cancelUnpaid(cv, o, status == 2 ? "未能使用微信支付，订单已取消" : "您已取消支付，订单已关闭");
    }

    /** 211: a withdrawal of balance to the bound WeChat account (type 1, the only way offered). */
    static void withdraw(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        if (c.i("type") != 1) throw new Refusal(Refusal.BAD_INPUT, "提现方式错误");
        String phone = c.str("phone");
        if (!Store.validPhone(phone)) throw new Refusal(Refusal.BAD_INPUT, "手机号码格式错误");
        c.store.withdraw(a, c.i("money"), c.str("name"), phone);
    }

    /** 213: an appeal against a paid consult that ran; the service settles it later (admin). */
    static void appeal(Commands.Call c) throws Refusal {
        Store.Order o = ownOrder(c, c.str("order_number"));
        if ("申诉处理中".equals(o.appealStep)) throw new Refusal(Refusal.NOT_ALLOWED, "申诉正在处理中");
        if (appealStatus(o) != 1) throw new Refusal(Refusal.NOT_ALLOWED, "该订单不能申诉");
        if (c.str("appeal_grounds").isEmpty()) throw new Refusal(Refusal.BAD_INPUT, "请选择申诉理由");
        if (c.str("appeal_content").length() > 500) throw new Refusal(Refusal.BAD_INPUT, "申诉内容太长");
        o.appealStatus = 3;
        o.appealStep = "申诉处理中";
    }

    /** The appeal state as the bill reads it: 2 (the period is over) for an appealable order over three days old. */
    static int appealStatus(Store.Order o) {
        return o.appealStatus == 1 && Store.now() - o.created > 3 * 86_400_000L ? 2 : o.appealStatus;
    }

    /** 433: whether one of the user's rewards is paid; nothing pays one here, so it stays 0. */
    static void rewardStatus(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        Store.Reward r = c.store.rewards.get(c.l("reward_id"));
        if (r == null || r.uin != a.uin) throw new Refusal(Refusal.NOT_FOUND, "打赏记录不存在");
        c.reply.putInt("pay_status", r.paid ? 1 : 0);
    }

    /** 203: a redeem code of the seed gives its coupon, once per account. */
    static void redeem(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        String code = c.str("cdkey").toUpperCase();
        Store.CouponTemplate t = null;
        for (Store.CouponTemplate x : c.store.seed.coupons) if (x.cdkey != null && x.cdkey.equalsIgnoreCase(code)) t = x;
        if (t == null) throw new Refusal(Refusal.NOT_FOUND, "兑换码无效");
        if (!a.redeemedCdkeys.add(code)) throw new Refusal(Refusal.NOT_ALLOWED, "该兑换码已使用");
        c.store.grantCoupon(a, t.money, t.validDays, "兑换码 " + code);
        c.reply.putString("wording", "兑换成功，获得" + money(t.money) + "元现金券");
    }

    static String money(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
    }

    /** 204: type 2 the coupons usable now (largest first), otherwise all of the user's coupons; on the wire status 1 usable, 2 used, 3 expired (CashCouponAdapter2). */
    static void coupons(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        c.store.expireCoupons();
        boolean usable = c.i("type") == 2;
        List<Store.Coupon> match = new ArrayList<>();
        for (Store.Coupon cp : c.store.coupons.values()) if (cp.uin == a.uin && (!usable || cp.status == 0)) match.add(cp);
        if (usable) match.sort(Comparator.comparingInt((Store.Coupon x) -> x.money).reversed().thenComparingLong(x -> x.validTime));
        else match.sort(Comparator.comparingInt((Store.Coupon x) -> x.status).thenComparing(Comparator.comparingLong((Store.Coupon x) -> x.validTime).reversed()));
        List<Kv> rows = new ArrayList<>();
        for (Store.Coupon cp : Commands.page(match, c.i("page_index"), Commands.PAGE)) {
            rows.add(new Kv().putLong("cash_coupon_id", cp.id).putInt("money", cp.money).putInt("status", cp.status + 1)
                    .putLong("valid_time", cp.validTime).putString("owner", Commands.nz(cp.owner)));
        }
        c.reply.putSet("list", rows);
    }

    static void balance(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        List<Store.Withdrawal> match = new ArrayList<>();
        for (Store.Withdrawal w : c.store.withdrawals.values()) if (w.uin == a.uin) match.add(w);
        match.sort(Comparator.comparingLong((Store.Withdrawal w) -> w.lastTime).reversed());
        List<Kv> rows = new ArrayList<>();
        for (Store.Withdrawal w : Commands.page(match, c.i("page_index"), Commands.PAGE)) {
            rows.add(new Kv().putLong("withdraw_id", w.id).putLong("last_time", w.lastTime).putInt("status", w.status).putInt("money", w.money));
        }
        c.reply.putInt("balance", a.balance);
        c.reply.putSet("list", rows);
    }

    /**
     * 432: a reward to the doctor of one of the user's consults (interrogation_type 1 emergency
     * conversation, 2 free consult, as the app's Reward names them). reward_type 1 (a flower) and 2
     * (a banner) are priced by the service, 0 carries the user's own amount. It is kept unpaid; the
     * reply holds what the WeChat Pay SDK would be given, and no payment ever completes here.
     */
    static void reward(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        int rewardType = c.i("reward_type");
        int money = rewardType == 1 ? FLOWER_PRICE : rewardType == 2 ? BANNER_PRICE : c.i("reward_money");
        if (money <= 0 || money > 50_000) throw new Refusal(Refusal.BAD_INPUT, "打赏金额应在0.01-500元之间");
        Store.Doctor d = c.store.needDoctor(c.i("doctor_id"));
        int type = c.i("interrogation_type");
        long id = c.l("interrogation_id");
        boolean ok;
        if (type == 2) {
            Store.Sheet s = c.store.sheets.get(id);
            ok = s != null && s.uin == a.uin && s.doctorUin == d.uin;
        } else if (type == 1) {
            Store.Conversation cv = c.store.conversations.get(id);
            ok = cv != null && cv.uin == a.uin && cv.doctorUin == d.uin;
        } else {
            ok = false;
        }
        if (!ok) throw new Refusal(Refusal.NOT_FOUND, "咨询记录不存在");
        if (c.str("reward_text").length() > 100) throw new Refusal(Refusal.BAD_INPUT, "留言太长");
        Store.Reward r = new Store.Reward();
        r.id = c.store.nextReward++;
        r.uin = a.uin;
        r.type = rewardType;
        r.text = c.str("reward_text");
        r.money = money;
        r.doctorUin = d.uin;
        r.interrogationType = type;
        r.interrogationId = id;
        r.prepayId = "wx" + c.store.randomToken(14);
        r.created = Store.now();
        c.store.rewards.put(r.id, r);
        c.reply.putLong("reward_id", r.id);
        c.reply.putString("prepay_id", r.prepayId);
        c.reply.putString("app_id", Commands.nz(c.store.seed.wechat.appId));
        c.reply.putString("mch_id", Commands.nz(c.store.seed.wechat.mchId));
    }
}
