// Part of the stub backend that stands in for the app's servers (see StubBackend).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

import static stub.backend.StubBackend.*;

/** Orders: list, detail, voucher, bill and the cancellation chain (MTI511, 575, 512) with its refund (MTI572). */
final class OrderCalls {

    /** RemarkCode of a refund record (R.array.Account_Flow_Remark: 订单退款). */
    static final int REMARK_REFUND = 3;

    private OrderCalls() {
    }

    static void register(StubBackend b) {
        // Seeded unpaid orders without AddTime were placed a few minutes before the server started.
        for (JsonElement e : b.list("orders")) {
            JsonObject d = e.getAsJsonObject().getAsJsonObject("Details");
            if (integer(d, "OrderState") == 1 && str(d, "AddTime").isEmpty()) {
                d.addProperty("AddTime", LocalDateTime.now().minusMinutes(3).withNano(0).format(STAMP));
            }
        }
        b.calls.put("MTI505", r -> list(b, r));
        b.calls.put("MTI506", r -> withOrder(b, r, o -> ok(pick(o, "Details", "CancelRules", "RuleBrief", "Customers"))));
        b.calls.put("MTI507", r -> withOrder(b, r, o -> voucher(o, b, r, false)));
        b.calls.put("MTI508", r -> withOrder(b, r, o -> voucher(o, b, r, true)));
        b.calls.put("MTI511", r -> withOrder(b, r, o -> cancelCharge(o)));
        b.calls.put("MTI575", r -> withOrder(b, r, o -> cancelPlatform(o)));
        b.calls.put("MTI512", r -> withOrder(b, r, o -> cancelBaseLib(o, r)));
        b.calls.put("MTI572", r -> withOrder(b, r, o -> refund(b, o, r)));
    }

    private static JsonObject details(JsonObject o) {
        return o.getAsJsonObject("Details");
    }

    private static int state(JsonObject o) {
        return integer(details(o), "OrderState");
    }

    /** An unpaid order is closed (7) once its 20-minute pay window has passed. */
    private static void expire(JsonObject o) {
        if (state(o) == 1 && time(str(details(o), "AddTime")).plusMinutes(20).isBefore(LocalDateTime.now())) {
            details(o).addProperty("OrderState", 7);
        }
    }

    /** "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-ddTHH:mm:ss"; open-ended ("9999") is MAX. */
    static LocalDateTime time(String s) {
        if (s.contains("9999")) {
            return LocalDateTime.MAX;
        }
        String t = s.replace('T', ' ');
        if (t.length() < 10) {
            return LocalDateTime.MIN;
        }
        t = t.length() >= 16 ? t.substring(0, 16) : t.substring(0, 10) + " 00:00";
        return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private interface OrderCall {
        JsonObject answer(JsonObject order);
    }

    /** Runs the call on the order named by OrderId when it belongs to the caller's company. */
    private static JsonObject withOrder(StubBackend b, StubBackend.Req r, OrderCall call) {
        JsonObject o = BookingCalls.order(b, str(r.params, "OrderId"));
        if (o == null || !str(o, "CompanyId").equals(str(r.user, "CompanyId"))) {
            return fail(0, "订单不存在");
        }
        expire(o);
        return call.answer(o);
    }

    /** Date part comparison within an optional [from, to] range ("" = open). */
    static boolean inRange(String stamp, String from, String to) {
        String day = stamp.length() >= 10 ? stamp.substring(0, 10) : stamp;
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** MTI505: the company's orders (or the caller's own ones), filtered by state tab and the filter popup. */
    private static JsonObject list(StubBackend b, StubBackend.Req r) {
        JsonObject p = r.params;
        boolean own = integer(p, "OrderAuthority") == 1 || integer(r.user, "UserLevel") != 1 && integer(r.user, "OrderRight") == 1;
        String userId = str(r.user, "UserId");
        int wanted = integer(p, "OrderState");
        int payWay = integer(p, "TotalType");
        List<JsonObject> found = b.where("orders", o -> {
            expire(o);
            JsonObject d = details(o);
            return str(o, "CompanyId").equals(str(r.user, "CompanyId")) && (!own || userId.equals(str(o, "UserId")))
                    && (wanted == 0 || state(o) == wanted) && (payWay == 0 || integer(o, "TotalType") == payWay)
                    && contains(str(d, "OrderNo"), str(p, "OrderNo"))
                    && (contains(str(d, "HotelName"), str(p, "HotelName")) || contains(str(d, "HotelEnName"), str(p, "HotelName")))
                    && contains(str(d, "YouCompanyOrderNo"), str(p, "YouCompanyOrderNo"))
                    && contains(str(d, "Customer"), str(p, "Customer")) && contains(str(d, "ContactName"), str(p, "ContactName"))
                    && contains(str(d, "ContactMobile"), str(p, "Mobile")) && contains(str(d, "Tenant"), str(p, "Tenant"))
                    && inRange(str(d, "TimeIn"), str(p, "TimeInStart"), "") && inRange(str(d, "TimeOut"), "", str(p, "TimeOutEnd"))
                    && inRange(str(d, "AddTime"), str(p, "CreateDateStart"), str(p, "CreateDateEnd"));
        });
        found.sort(Comparator.comparing((JsonObject o) -> str(details(o), "AddTime")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(found, p)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject row = pick(details(o), "OrderId", "OrderNo", "HotelCode", "HotelName", "HotelEnName", "RoomName", "Count",
                    "TimeIn", "TimeOut", "PayMoney", "OrderState", "Tenant", "Customer", "AddTime");
            row.addProperty("TotalType", integer(o, "TotalType"));
            rows.add(row);
        }
        return ok(obj("UserOrderList", rows, "Count", found.size()));
    }

    /** MTI507 check-in voucher / MTI508 bill: only for confirmed or completed orders. */
    private static JsonObject voucher(JsonObject o, StubBackend b, StubBackend.Req r, boolean bill) {
        if (state(o) != 5 && state(o) != 6) {
            return fail(0, bill ? "订单未确认，暂无账单" : "订单未确认，暂无入住凭证");
        }
        if (bill && integer(r.user, "AllowViewBill") != 1) {
            return fail(0, "当前账户无查看账单权限");
        }
        JsonObject d = details(o);
        JsonObject h = b.find("hotels", "HotelCode", str(d, "HotelCode"));
        JsonObject res = pick(d, "HotelName", "HotelEnName", "OrderNo", "TimeIn", "TimeOut", "Count", "RoomName", "Customer");
        res.addProperty("Address", h == null ? str(d, "HotelAddress") : str(h, "HotelAddress"));
        res.addProperty("Tel", h == null ? str(d, "HotelTel") : str(h, "Tel"));
        res.addProperty("TenantName", str(d, "Tenant"));
        res.addProperty("Remark", str(d, "SpecialRemark"));
        res.addProperty("BreakFast", integer(d, "BreakFast"));
        if (bill) {
            res.addProperty("OrderAmount", integer(d, "OrderAmount"));
            res.addProperty("PayMoney", integer(d, "PayMoney"));
        } else {
            res.addProperty("HotelNo", str(d, "ConfirmOrderNo"));
        }
        return ok(res);
    }

    /**
     * The cancel charge of a paid order now: {IsAllowCancel 0 no / 1 free / 2 with fee, CostAmount, ResultMsg},
     * from the order's cancel rule windows; the window ending "9999" means no cancelling any more.
     */
    private static JsonObject charge(JsonObject o) {
        JsonObject d = details(o);
        JsonObject rules = o.getAsJsonObject("CancelRules");
        LocalDateTime now = LocalDateTime.now();
        if (state(o) != 2 && state(o) != 5) {
            return obj("IsAllowCancel", 0, "CostAmount", 0, "ResultMsg", "订单当前状态不可取消");
        }
        if (integer(rules, "CancelType") == 0) {
            return obj("IsAllowCancel", 0, "CostAmount", 0, "ResultMsg", "该订单不可取消");
        }
        if (!now.isBefore(time(str(d, "TimeIn")))) {
            return obj("IsAllowCancel", 0, "CostAmount", 0, "ResultMsg", "已过入住时间，不可取消");
        }
        JsonArray windows = rules.has("CancelDetail") ? rules.getAsJsonArray("CancelDetail") : new JsonArray();
        boolean before = true;
        for (JsonElement e : windows) {
            JsonObject w = e.getAsJsonObject();
            LocalDateTime start = time(str(w, "StartTime"));
            LocalDateTime end = time(str(w, "EndTime"));
            before &= now.isBefore(start);
            if (!now.isBefore(start) && now.isBefore(end)) {
                if (str(w, "EndTime").contains("9999")) {
                    return obj("IsAllowCancel", 0, "CostAmount", 0, "ResultMsg", str(w, "StartTime") + "后不可取消");
                }
                int rate = integer(w, "CostRate");
                double cost = integer(w, "CostAmount") > 0 ? integer(w, "CostAmount") : Math.round(num(d, "PayMoney") * rate / 100);
                return rate == 0 ? obj("IsAllowCancel", 1, "CostAmount", 0, "ResultMsg", "可免费取消")
                        : obj("IsAllowCancel", 2, "CostAmount", cost, "ResultMsg", "取消将扣除" + rate + "%房费");
            }
        }
        return windows.size() == 0 || before ? obj("IsAllowCancel", 1, "CostAmount", 0, "ResultMsg", "可免费取消")
                : obj("IsAllowCancel", 0, "CostAmount", 0, "ResultMsg", "已过取消时限，不可取消");
    }

    /** MTI511. */
    private static JsonObject cancelCharge(JsonObject o) {
        JsonObject c = charge(o);
        c.addProperty("OrderId", str(o, "OrderId"));
        return ok(c);
    }

    /** MTI575: the supplier side accepts the cancel when the rule allows it; the order is then "cancelling" (3). */
    private static JsonObject cancelPlatform(JsonObject o) {
        JsonObject c = charge(o);
        if (integer(c, "IsAllowCancel") == 0) {
            return ok(obj("ResultCode", false, "ResultMsg", str(c, "ResultMsg")));
        }
        o.addProperty("StateBeforeCancel", state(o));
        o.addProperty("CancelCost", num(c, "CostAmount"));
        details(o).addProperty("OrderState", 3);
        return ok(obj("ResultCode", true, "ResultMsg", "供应商已确认取消"));
    }

    /** MTI512: completes a cancel the supplier accepted (state 4); otherwise restores the former state. */
    private static JsonObject cancelBaseLib(JsonObject o, StubBackend.Req r) {
        JsonObject d = details(o);
        boolean done = state(o) == 3 && integer(r.params, "SupState") == 1;
        String msg;
        if (done) {
            d.addProperty("OrderState", 4);
            d.addProperty("IsCancel", 1);
            msg = "订单已取消";
        } else {
            if (state(o) == 3) {
                d.addProperty("OrderState", integer(o, "StateBeforeCancel"));
            }
            msg = state(o) == 4 ? "订单已取消过" : "取消失败：" + str(r.params, "SupMessage");
        }
        return ok(obj("OrderId", str(o, "OrderId"), "CostAmount", num(o, "CancelCost"), "PayType", integer(d, "PayType"),
                "BaseLibState", done ? 1 : 0, "BaseLibMsg", msg));
    }

    /** MTI572 (ChargeType 2): refunds a cancelled, balance-paid order once, to whoever paid it. */
    private static JsonObject refund(StubBackend b, JsonObject o, StubBackend.Req r) {
        JsonObject d = details(o);
        double amount = Math.round(num(r.params, "ChargeAmount") * 100) / 100.0;
        double refundable = num(d, "PayMoney") - num(o, "CancelCost");
        if (integer(r.params, "ChargeType") != 2 || state(o) != 4) {
            return fail(0, "订单未取消，不能退款");
        }
        if (o.has("Refund")) {
            return fail(0, "该订单已退款");
        }
        if (amount < 0 || amount > refundable + 0.005) {
            return fail(0, String.format("退款金额超出可退金额%.2f", refundable));
        }
        JsonObject booker = b.find("users", "UserId", str(o, "UserId"));
        JsonArray deals = new JsonArray();
        if (integer(d, "PayType") == 1 && amount > 0 && booker != null) {
            b.moveMoney(booker, amount, str(d, "OrderNo"), REMARK_REFUND);
            JsonArray flows = b.list("accountFlows");
            flows.get(flows.size() - 1).getAsJsonObject().addProperty("Operator", str(r.params, "OperateUserName"));
            JsonObject payer = b.payer(booker);
            String stamp = now();
            deals.add(obj("OperateType", 2, "PayType", 1, "Amount", Math.round(amount), "SerialNo", "RF" + stamp.replaceAll("\\D", ""),
                    "VoucherNo", str(d, "OrderNo"), "TradeAccount", payer.has("CompanyName") ? str(payer, "CompanyName") : str(payer, "UserName"),
                    "VoucherTime", stamp, "HandleStatus", 1, "Remark", str(r.params, "Remark").isEmpty() ? "订单取消退款" : str(r.params, "Remark"),
                    "Creator", str(r.params, "OperateUserName"), "CreateTime", stamp));
        }
        o.addProperty("Refund", amount);
        return ok(obj("OrderNo", str(d, "OrderNo"), "ResultCode", 1, "ResultMsg", deals.size() > 0 ? "退款成功" : "无需退款", "OrderDeals", deals));
    }
}
