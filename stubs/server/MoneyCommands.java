/*
 * Stand-in server (local replacement for the backend at conn.service.example:8080, which can't be had
 * here): money commands: orders, spending records, coupons and redeem codes, balance and withdrawals,
 * and rewards. WeChat Pay is billing that can't be had here: a reward gets a prepay id that no payment
 * ever completes, and nothing marks an order or reward paid by itself.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MoneyCommands {
    private MoneyCommands() { }

    static void register(Commands t) {
        t.on(200, "ConsumeListRequest", MoneyCommands::spending);
        t.on(202, "OrderDetailRequest", MoneyCommands::orderDetail);
        t.on(203, "RedeemCdKeyRequest", MoneyCommands::redeem);
        t.on(204, "CashCouponListRequest", MoneyCommands::coupons);
        t.on(210, "BalanceQueryRequest", MoneyCommands::balance);
        t.on(432, "RewardRequest", MoneyCommands::reward);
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
                    .putInt("money", o.total).putInt("pay_money", o.payMoney).putInt("appeal_status", o.appealStatus)
                    .putString("appeal_step", Commands.nz(o.appealStep));
            Store.Doctor d = c.store.doctor(o.doctorUin);
            if (d != null) Commands.doctorRow2(c.store, d, r);
            rows.add(r);
        }
        c.reply.putSet("list", rows);
    }

    static void orderDetail(Commands.Call c) throws Refusal {
        Store.Order o = ownOrder(c, c.str("order_number"));
        Kv r = c.reply;
        r.putString("order_number", o.number);
        r.putString("description", Commands.nz(o.description));
        r.putInt("total_amount", o.total);
        r.putInt("pay_money", o.payMoney);
        r.putLong("cash_coupon_id", o.couponId);
        r.putInt("cash_coupon_money", o.couponMoney);
        r.putInt("status", o.status);
        r.putLong("valid_time", o.validTime);
        r.putLong("max_valid_time", o.maxValidTime);
        r.putInt("balance", c.user().balance);
        r.putInt("pay_type", o.payType);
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

    /** 204: type 2 the coupons usable now (largest first), otherwise all of the user's coupons. */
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
            rows.add(new Kv().putLong("cash_coupon_id", cp.id).putInt("money", cp.money).putInt("status", cp.status)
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
     * 432: a reward to the doctor of one of the user's consults (interrogation_type 1 free consult,
     * 2 emergency conversation). It is kept unpaid; the reply holds what the WeChat Pay SDK would be
     * given, and no payment ever completes here.
     */
    static void reward(Commands.Call c) throws Refusal {
        Store.Account a = c.user();
        int money = c.i("reward_money");
        if (money <= 0 || money > 50_000) throw new Refusal(Refusal.BAD_INPUT, "打赏金额应在0.01-500元之间");
        Store.Doctor d = c.store.needDoctor(c.i("doctor_id"));
        int type = c.i("interrogation_type");
        long id = c.l("interrogation_id");
        boolean ok;
        if (type == 1) {
            Store.Sheet s = c.store.sheets.get(id);
            ok = s != null && s.uin == a.uin && s.doctorUin == d.uin;
        } else if (type == 2) {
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
        r.type = c.i("reward_type");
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
