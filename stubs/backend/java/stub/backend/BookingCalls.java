// Part of the stub backend that stands in for the app's servers (see StubBackend).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.StubBackend.*;

/** Booking: price check (MTI556), order submission (MTI557) and payment from the balance (MTI558). */
final class BookingCalls {

    /** RemarkCode of the account-flow record written for a balance payment. */
    static final int REMARK_PAY = 2;

    private BookingCalls() {
    }

    static void register(StubBackend b) {
        b.calls.put("MTI556", r -> priceCheck(b, r));
        b.calls.put("MTI557", r -> submit(b, r));
        b.calls.put("MTI558", r -> pay(b, r));
    }

    /** The rate a request names: by RateId when given, else by hotel, room and supplier code. */
    private static JsonObject rate(StubBackend b, JsonObject p) {
        String rateId = str(p, "RateId");
        List<JsonObject> l = b.where("rates", o -> rateId.isEmpty() ? str(o, "HotelCode").equals(str(p, "HotelCode"))
                && str(o, "RoomCode").equals(str(p, "RoomCode"))
                && str(b.find("suppliers", "SupId", str(o, "SupId")), "SupplierCode").equals(str(p, "SupplierCode"))
                : rateId.equals(str(o, "RateId")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** An order of data.orders by OrderId. */
    static JsonObject order(StubBackend b, String orderId) {
        List<JsonObject> l = b.where("orders", o -> orderId.equals(str(o, "OrderId")) || orderId.equals(str(o.getAsJsonObject("Details"), "OrderId")));
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * MTI556: compares the requested total with the supplier's current one. 0 sold out (SoldOut or
     * too few rooms left), 1 unchanged, 2 risen, 3 changed (lower). A rate's "CurrentPrice" is its
     * present nightly price when it differs from the listed "Price". CallerType 3 also reprices the order.
     */
    private static JsonObject priceCheck(StubBackend b, StubBackend.Req r) {
        JsonObject pc = r.params.has("PriceCheck") && r.params.get("PriceCheck").isJsonObject() ? r.params.getAsJsonObject("PriceCheck") : null;
        LocalDate in = pc == null ? null : HotelCalls.date(str(pc, "CheckIn"));
        LocalDate out = pc == null ? null : HotelCalls.date(str(pc, "CheckOut"));
        if (in == null || out == null || !out.isAfter(in)) {
            return fail(0, "报价信息不完整，请重新查询");
        }
        JsonObject rate = rate(b, pc);
        int rooms = Math.max(1, integer(pc, "RoomCount"));
        double asked = num(pc, "SalePrice");
        if (rate == null || flag(rate, "SoldOut") || num(rate, "Allotment") < rooms) {
            return ok(obj("PriceCheckType", 0, "PriceCheckDetail", obj("SalePrice", asked, "CostPrice", num(pc, "CostPrice"),
                    "CancelRule", obj("CancelType", 0, "CancelDetail", new JsonArray()))), "该房型已售完");
        }
        double nightly = rate.has("CurrentPrice") ? num(rate, "CurrentPrice") : num(rate, "Price");
        long nights = HotelCalls.nights(pc);
        double sale = nightly * nights * rooms;
        double cost = num(rate, "Cost") * nightly / num(rate, "Price") * nights * rooms;
        int type = Math.abs(sale - asked) < 0.5 ? 1 : sale > asked ? 2 : 3;
        JsonObject order = order(b, str(r.params, "OrderId"));
        if (integer(r.params, "CallerType") == 3 && order != null && type != 1) {
            JsonObject d = order.getAsJsonObject("Details");
            long total = Math.round(sale);
            for (String k : new String[]{"SalePrice", "OrderAmount", "PayMoney", "RebateCostPrice"}) {
                d.addProperty(k, total);
            }
            d.addProperty("CostPrice", Math.round(cost * 100) / 100.0);
        }
        return ok(obj("PriceCheckType", type, "PriceCheckDetail", obj("SalePrice", sale, "CostPrice", Math.round(cost * 100) / 100.0,
                "CancelRule", HotelCalls.cancelRule(integer(rate, "CancelType"), in, sale))),
                type == 1 ? "价格未变" : type == 2 ? "当前房间已涨价" : "价格已变化");
    }

    private static JsonObject refuse(String message) {
        JsonObject a = fail(0, message);
        a.add("Result", obj("ResultCode", 0, "ResultMsg", message));
        return a;
    }

    /** MTI557: creates the order, state 1 (to be paid, 20 minutes from AddTime). */
    private static JsonObject submit(StubBackend b, StubBackend.Req r) {
        JsonObject so = r.params.has("SubmitOrder") && r.params.get("SubmitOrder").isJsonObject() ? r.params.getAsJsonObject("SubmitOrder") : null;
        JsonArray guests = r.params.has("Customer") && r.params.get("Customer").isJsonArray() ? r.params.getAsJsonArray("Customer") : new JsonArray();
        if (so == null || guests.size() == 0 || str(so, "ContactName").trim().isEmpty()) {
            return refuse("订单信息不完整");
        }
        if (integer(r.user, "AllowBooking") != 1 || integer(r.company, "AllowBooking") != 1) {
            return refuse("当前账户没有预订权限");
        }
        JsonObject rate = rate(b, so);
        LocalDate in = HotelCalls.date(str(so, "CheckIn"));
        LocalDate out = HotelCalls.date(str(so, "CheckOut"));
        if (in == null || out == null || !out.isAfter(in)) {
            return refuse("入住或离店日期错误");
        }
        if (rate == null || flag(rate, "SoldOut") || num(rate, "Allotment") < integer(so, "RoomNum")) {
            return refuse("该房型已售完，请选择其他房型");
        }
        JsonObject hotel = b.find("hotels", "HotelCode", str(so, "HotelCode"));
        double sale = num(so, "SalePrice");
        long total = Math.round(sale);
        String orderId = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%03d", b.list("orders").size() % 1000);
        String orderNo = "MT-" + orderId;
        JsonArray customers = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : guests) {
            JsonObject g = e.getAsJsonObject();
            customers.add(obj("FirstName", str(g, "FirstName"), "LastName", str(g, "LastName"), "Age", integer(g, "Age"),
                    "IsOld", integer(g, "IsOld"), "BedFavorite", str(g, "BedFavorite"), "Nationality", integer(g, "Nationality"),
                    "RoomIndex", integer(g, "RoomIndex")));
            if (!str(g, "FirstName").equalsIgnoreCase("TBA")) {
                names.add((str(g, "FirstName") + " " + str(g, "LastName")).trim());
            }
        }
        JsonObject rule = r.params.has("CancelRule") && r.params.get("CancelRule").isJsonObject() ? r.params.getAsJsonObject("CancelRule")
                : HotelCalls.cancelRule(integer(rate, "CancelType"), in, sale);
        JsonArray windows = new JsonArray();
        if (rule.has("CancelDetail") && rule.get("CancelDetail").isJsonArray()) {
            for (JsonElement e : rule.getAsJsonArray("CancelDetail")) {
                JsonObject w = e.getAsJsonObject();
                windows.add(obj("StartTime", str(w, "StartTime"), "EndTime", str(w, "EndTime"), "CostRate", integer(w, "CostRate"),
                        "CostAmount", Math.round(sale * integer(w, "CostRate") / 100)));
            }
        }
        JsonObject d = obj("OrderId", orderId, "OrderNo", orderNo, "UserId", str(r.user, "UserId"), "HotelCode", str(so, "HotelCode"),
                "RoomCode", str(so, "RoomCode"), "AddTime", now(), "HotelName", str(so, "HotelName"), "HotelEnName", str(hotel, "HotelEnName"),
                "RoomName", str(so, "RoomName"), "Count", integer(so, "RoomNum"), "CheckInNum", integer(so, "CheckInNum"),
                "ChildNum", integer(so, "ChildNum"), "AdultNum", integer(so, "AdultNum"), "ChildAge", str(so, "ChildAge"),
                "Mobile", str(so, "ContactMobile"), "TimeIn", in + "T00:00:00", "TimeOut", out + "T00:00:00", "PayType", 1, "OrderState", 1,
                "Tenant", str(so, "ContactName"), "Customer", names.isEmpty() ? "TBA" : String.join(",", names),
                "ContactName", str(so, "ContactName"), "ContactEmail", str(so, "ContactEmail"), "ContactMobile", str(so, "ContactMobile"),
                "ContactTel", str(so, "ContactTel"), "ClientIp", str(so, "ClientIp"), "Remark", str(so, "SpecialRemark"),
                "CostPrice", num(so, "CostPrice"), "OrderAmount", total, "PayMoney", total, "SalePrice", total, "RebateCostPrice", total,
                "FeeRate", Math.round(num(so, "FeeRate")), "RateAmount", 0, "IsCancel", 0, "BreakFast", String.valueOf(integer(so, "BreakFast")),
                "SearchId", str(so, "SearchId"), "CurrencyCode", str(so, "CurrencyCode"), "SpecialOption", str(so, "SpecialOption"),
                "SpecialRemark", str(so, "SpecialRemark"), "YouCompanyOrderNo", str(so, "YouCompanyOrderNo"),
                "OperateType", integer(so, "OperateType"), "OrderSource", 5, "SourceOrderNo", "", "ConfirmOrderNo", "",
                "SupplierCode", str(so, "SupplierCode"), "CurrencyID", integer(so, "CurrencyCode"), "Gid", str(so, "SearchId"));
        b.list("orders").add(obj("OrderId", orderId, "OrderNo", orderNo, "CompanyId", str(r.user, "CompanyId"), "UserId", str(r.user, "UserId"),
                "TotalType", 1, "Details", d, "CancelRules", obj("CancelType", integer(rule, "CancelType"), "CancelDetail", windows),
                "RuleBrief", r.params.has("RuleBrief") ? r.params.get("RuleBrief") : new JsonObject(), "Customers", customers));
        return ok(obj("ResultCode", 1, "ResultMsg", "下单成功", "OrderNo", orderNo, "OrderId", orderId), "下单成功");
    }

    private static JsonObject payFailure(String message) {
        JsonObject a = fail(0, message);
        a.add("Result", obj("PayStatus", 0, "Message", message));
        return a;
    }

    /**
     * MTI558: pays a state-1 order from the balance of the user named by UserId (the company's
     * when that user is a master or shares it): refuses when short, else moves the money, marks the
     * order confirmed (5) and appends an account-flow record.
     */
    private static JsonObject pay(StubBackend b, StubBackend.Req r) {
        JsonObject o = order(b, str(r.params, "OrderId"));
        if (o == null) {
            return payFailure("订单不存在");
        }
        JsonObject d = o.getAsJsonObject("Details");
        if (integer(d, "OrderState") != 1) {
            return payFailure("订单当前状态不可支付");
        }
        if (LocalDateTime.parse(str(d, "AddTime"), STAMP).plusMinutes(20).isBefore(LocalDateTime.now())) {
            d.addProperty("OrderState", 7);
            return payFailure("订单已超过支付时限，已关闭");
        }
        JsonObject u = b.userOf(r);
        double amount = num(d, "SalePrice");
        double balance = num(b.payer(u), "Balance");
        if (balance < amount) {
            return payFailure(String.format("账户余额不足（可用余额%.2f，需支付%.2f）", balance, amount));
        }
        b.moveMoney(u, -amount, str(d, "OrderNo"), REMARK_PAY);
        d.addProperty("OrderState", 5);
        d.addProperty("PayType", 1);
        d.addProperty("PayMoney", Math.round(amount));
        d.addProperty("ConfirmOrderNo", "HC" + str(d, "OrderId").substring(6));
        return ok(obj("PayStatus", 1, "Message", "支付成功"), "支付成功");
    }
}
