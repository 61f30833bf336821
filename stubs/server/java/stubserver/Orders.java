// Stand-in for the app's server (the real one can't be had): goods, orders and refunds.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

/**
 * Orders stay unpaid: payment is a stand-in, and only the test-only call markPaid moves an order
 * to paid. Status values the app's OrderStatus / RefundStatus constants must hold are below.
 */
final class Orders {
    static final int UNPAID = 1, PAID = 2, CLOSED = 3;
    /** NONE: nothing to refund; APPLYABLE = the app's refundAllowed/refundApplyable;
     *  REQUESTED = refundRequested/refundPending; PROCESSING = refundProcessing/refundApplying;
     *  DONE = refunded/refundDone. */
    static final int REFUND_NONE = 0, REFUND_APPLYABLE = 1, REFUND_REQUESTED = 2, REFUND_PROCESSING = 3, REFUND_DONE = 4;
    static final long CLOSE_UNPAID_MS = 30 * 60_000L, REFUND_WINDOW_MS = 7L * 24 * 3600_000L;
    static final int PAGE_SIZE = 10, MAX_REFUND_IMAGES = 3;

    static final class Order {
        String id, accid, commodityId, payment = "";
        long userId, created, updated, paidAt;
        int num, status = UNPAID, refund = REFUND_NONE;
        BigDecimal price, amount;
        Map<String, Object> content, refundInfo;
    }

    private final Accounts accounts;
    private final Content data;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long seq = 1;

    Orders(Accounts accounts, Content data) { this.accounts = accounts; this.data = data; }

    private Map<String, Object> goods(String showId, String code, String commodityId) {
        for (Map<String, Object> g : data.goods()) {
            if (!showId.isEmpty() && !showId.equals(Json.str(g.get("showId")))) continue;
            if (code != null && code.equals(Json.str(g.get("code")))) return g;
            if (commodityId != null && commodityId.equals(Json.str(g.get("commodityId")))) return g;
        }
        return null;
    }

    Reply getGoodList(Map<String, Object> p) {
        Map<String, Object> g = goods(Json.str(p.get("showId")), Json.str(p.get("code")), null);
        if (g == null) return Reply.fail(400, "商品不存在");
        return Reply.ok(Json.obj("commodityInfo", Json.obj("commodityId", Json.str(g.get("commodityId")),
                "commodityName", Json.str(g.get("commodityName")), "price", Json.str(g.get("price")),
                "custom", g.get("custom"))));
    }

    Reply createOrder(Map<String, Object> p) {
        Accounts.User u = accounts.auth(p.get("token"));
        if (u == null) return Reply.notLoggedIn();
        Map<String, Object> g = goods(Json.str(p.get("showId")), null, Json.str(p.get("commodityId")));
        if (g == null) return Reply.fail(400, "商品不存在");
        int num;
        try {
            num = p.get("commodityNum") == null ? 1 : Integer.parseInt(Json.str(p.get("commodityNum")));
        } catch (NumberFormatException e) { num = 0; }
        if (num < 1 || num > 10) return Reply.fail(400, "购买数量错误");
        Object c = p.get("content");
        Map<String, Object> content = c instanceof String ? Json.asMap(Json.parse((String) c)) : Json.asMap(c);
        if (content == null || Json.str(content.get("code")).isEmpty() || Json.str(content.get("imgUrl")).isEmpty())
            return Reply.fail(400, "订单内容不完整");
        Integer fs = data.formatStatus().get(Json.str(content.get("code")));
        if (fs == null) return Reply.fail(400, "规格不存在");
        if (fs != 1) return Reply.fail(400, "该规格已下线");
        boolean vip = "1".equals(Json.str(p.get("vip")));
        // The app reads this message in its success branch and refreshes the user on "会员失效".
        if (vip && u.vipType() == 0) return Reply.refuse(1, "会员失效，请重新下单");
        long now = System.currentTimeMillis();
        Order o = new Order();
        synchronized (this) {
            o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", seq++ % 10000);
            o.userId = u.id;
            o.accid = u.accid();
            o.commodityId = Json.str(g.get("commodityId"));
            o.num = num;
            o.price = new BigDecimal(Json.str(g.get("price"))).multiply(BigDecimal.valueOf(num));
            o.amount = vip ? BigDecimal.ZERO : o.price;
            o.created = o.updated = now;
            content.put("isVip", vip);
            o.content = content;
            if (vip) { // members get the photo without paying; nothing to refund
                o.status = PAID;
                o.paidAt = now;
                o.payment = "VIP";
            }
            orders.put(o.id, o);
        }
        return Reply.ok(Json.obj("orderId", o.id));
    }

    /** Time rules, applied on every read: unpaid orders close, the refund window ends. */
    private void age(Order o, long now) {
        if (o.status == UNPAID && now - o.created > CLOSE_UNPAID_MS) { o.status = CLOSED; o.updated = now; }
        if (o.status == PAID && o.refund == REFUND_APPLYABLE && now - o.paidAt > REFUND_WINDOW_MS) {
            o.refund = REFUND_NONE;
            o.updated = now;
        }
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static Map<String, Object> json(Order o) {
        boolean paid = o.status == PAID;
        return Json.obj("order_id", o.id, "accid", o.accid, "price", money(o.price), "amount", money(o.amount),
                "order_status", o.status, "refund_status", o.refund, "pay_status", paid ? 1 : 0,
                "send_status", paid ? 1 : 0, "pay_time", o.paidAt / 1000, "create_time", o.created / 1000,
                "update_time", o.updated / 1000, "commodityId", o.commodityId, "commodityNum", o.num,
                "payment", o.payment, "content", o.content, "refund", o.refundInfo);
    }

    /** Pages count from 1; metadata.total is the number of pages (the app loads more while curPage < total). */
    Reply orderList(Map<String, Object> p) {
        Accounts.User u = accounts.auth(p.get("token"));
        if (u == null) return Reply.notLoggedIn();
        int page;
        try { page = Math.max(1, Integer.parseInt(Json.str(p.get("page")))); } catch (NumberFormatException e) { page = 1; }
        List<Map<String, Object>> mine = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (Order o : orders.values()) if (o.userId == u.id) { age(o, now); mine.add(0, json(o)); }
        }
        int pages = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(mine.size(), (page - 1) * PAGE_SIZE);
        return Reply.ok(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE))))
                .meta(Json.obj("curPage", page, "total", pages, "pageSize", PAGE_SIZE, "count", mine.size()));
    }

    private synchronized Order owned(Accounts.User u, Object id) {
        Order o = orders.get(Json.str(id));
        if (o == null || o.userId != u.id) return null;
        age(o, System.currentTimeMillis());
        return o;
    }

    Reply orderInfo(Map<String, Object> p) {
        Accounts.User u = accounts.auth(p.get("token"));
        if (u == null) return Reply.notLoggedIn();
        Order o = owned(u, p.get("orderId"));
        if (o == null) return Reply.fail(400, "订单不存在");
        synchronized (this) { return Reply.ok(json(o)); }
    }

    Reply refund(Map<String, Object> p) {
        Accounts.User u = accounts.auth(p.get("token"));
        if (u == null) return Reply.notLoggedIn();
        Order o = owned(u, p.get("orderId"));
        if (o == null) return Reply.fail(400, "订单不存在");
        String reason = Json.str(p.get("reason")).trim();
        if (reason.isEmpty() || reason.length() > 200) return Reply.fail(400, "请填写退款原因（200字以内）");
        List<String> imgs = new ArrayList<>();
        Object raw = p.get("imgUrl");
        if (raw instanceof String && ((String) raw).trim().startsWith("[")) raw = Json.parse((String) raw);
        if (raw instanceof List) for (Object x : (List<?>) raw) { if (!Json.str(x).isEmpty()) imgs.add(Json.str(x)); }
        else for (String x : Json.str(raw).split(",")) if (!x.trim().isEmpty()) imgs.add(x.trim());
        if (imgs.isEmpty() || imgs.size() > MAX_REFUND_IMAGES) return Reply.fail(400, "请上传1到3张图片");
        synchronized (this) {
            if (o.status != PAID || o.refund != REFUND_APPLYABLE) return Reply.fail(400, "该订单当前不可申请退款");
            o.refund = REFUND_REQUESTED;
            o.updated = System.currentTimeMillis();
            o.refundInfo = Json.obj("reason", reason, "imgUrl", imgs, "apply_time", o.updated / 1000);
            return Reply.ok(json(o));
        }
    }

    synchronized void dropUser(long userId) {
        orders.values().removeIf(o -> o.userId == userId);
    }

    /** For the stand-in pay page only: status and amount, no owner check. */
    synchronized Map<String, Object> peek(String id) {
        Order o = orders.get(id);
        if (o == null) return null;
        age(o, System.currentTimeMillis());
        return json(o);
    }

    // ---- test-only: the payment stand-in never pays; refunds are reviewed by staff ----

    /** Marks an unpaid order paid; returns the order, or an error text. */
    synchronized Object markPaid(String id, String payment) {
        Order o = orders.get(id);
        if (o == null) return "no such order";
        long now = System.currentTimeMillis();
        age(o, now);
        if (o.status != UNPAID) return "order is not unpaid (order_status " + o.status + ")";
        o.status = PAID;
        o.paidAt = o.updated = now;
        o.payment = payment == null || payment.isEmpty() ? "WXPAY" : payment;
        o.refund = o.amount.signum() > 0 ? REFUND_APPLYABLE : REFUND_NONE;
        return json(o);
    }

    /** Moves a refund one step: requested to processing, processing to refunded. */
    synchronized Object refundStep(String id) {
        Order o = orders.get(id);
        if (o == null) return "no such order";
        if (o.refund != REFUND_REQUESTED && o.refund != REFUND_PROCESSING) return "no refund in progress";
        o.refund = o.refund == REFUND_REQUESTED ? REFUND_PROCESSING : REFUND_DONE;
        o.updated = System.currentTimeMillis();
        return json(o);
    }
}
