// Part of the stub backend that stands in for the app's servers (see StubBackend).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.backend.StubBackend.*;

/** Personal centre: feedback, password, account info and flow, child accounts, favourite and browsed hotels. */
final class CenterCalls {

    /** RemarkCodes (R.array.Account_Flow_Remark) of a child recharge: 子账户充值 on the child, 子账户充值扣款 on the company. */
    static final int REMARK_CHILD_IN = 5;
    static final int REMARK_CHILD_OUT = 6;

    /** The rights a master sets on a child account (AccountsBean names equal to users[] names). */
    private static final String[] RIGHTS = {"AllowBooking", "AllowViewBill", "OrderRight", "AllowViewCA", "AllowViewContact",
            "AllowViewSupplier", "VrListRight", "VrSetRight"};

    private CenterCalls() {
    }

    static void register(StubBackend b) {
        b.calls.put("MTI561", r -> feedback(b, r));
        b.calls.put("MTI562", r -> modifyPwd(b, r));
        b.calls.put("MTI563", r -> accountInfo(b, r));
        b.calls.put("MTI564", r -> accountFlow(b, r));
        b.calls.put("MTI565", r -> master(r, () -> children(b, r)));
        b.calls.put("MTI566", r -> master(r, () -> addChild(b, r)));
        b.calls.put("MTI567", r -> master(r, () -> withChild(b, r, str(account(r), "UserId"), u -> modifyChild(u, account(r)))));
        b.calls.put("MTI568", r -> master(r, () -> withChild(b, r, str(r.params, "UserId"), u -> recharge(b, r, u))));
        b.calls.put("MTI569", r -> master(r, () -> withChild(b, r, str(r.params, "UserId"), u -> resetPwd(b, r, u))));
        b.calls.put("MTI570", r -> master(r, () -> withChild(b, r, str(r.params, "UserId"), u -> setStatus(b, r, u))));
        b.calls.put("MTI573", r -> hotels(b, r, "favorites"));
        b.calls.put("MTI574", r -> hotels(b, r, "viewed"));
    }

    private interface Answer {
        JsonObject get();
    }

    private interface ChildCall {
        JsonObject answer(JsonObject child);
    }

    /** Child-account management is for master accounts of the company named by CompanyId. */
    private static JsonObject master(StubBackend.Req r, Answer a) {
        String company = r.params.has("UserAccount") ? str(account(r), "CompanyId") : str(r.params, "CompanyId");
        if (integer(r.user, "UserLevel") != 1 || !company.isEmpty() && !company.equals(str(r.user, "CompanyId"))) {
            return fail(0, "仅总账户可管理本公司的子账户");
        }
        return a.get();
    }

    private static JsonObject account(StubBackend.Req r) {
        return r.params.has("UserAccount") ? r.params.getAsJsonObject("UserAccount") : new JsonObject();
    }

    private static JsonObject withChild(StubBackend b, StubBackend.Req r, String userId, ChildCall call) {
        JsonObject u = b.find("users", "UserId", userId);
        if (u == null || integer(u, "UserLevel") == 1 || !str(u, "CompanyId").equals(str(r.user, "CompanyId"))) {
            return fail(0, "子账户不存在");
        }
        return call.answer(u);
    }

    /** Forgets the user's tokens, so the account has to log in again. */
    private static void logout(StubBackend b, JsonObject u) {
        b.tokens.values().removeIf(id -> id.equals(str(u, "UserId")));
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** MTI561: stores the feedback with the number, part names and total size of the attached screenshots. */
    private static JsonObject feedback(StubBackend b, StubBackend.Req r) {
        JsonObject p = r.params;
        int type = integer(p, "FeedbackType");
        if (type < 1 || type > 3 || str(p, "ProblemDesc").trim().isEmpty()) {
            return fail(0, "请填写反馈内容");
        }
        if (type == 1 && b.where("orders", o -> str(o, "OrderNo").equals(str(p, "OrderNo").trim())
                && str(o, "CompanyId").equals(str(r.user, "CompanyId"))).isEmpty()) {
            return fail(0, "订单号不存在");
        }
        if (type != 3 && (str(p, "Contacts").trim().isEmpty() || str(p, "ContactsPhone").trim().isEmpty())) {
            return fail(0, "请填写联系人和联系电话");
        }
        b.list("feedbacks").add(obj("UserId", str(r.user, "UserId"), "CompanyId", str(r.user, "CompanyId"), "FeedbackType", type,
                "OrderNo", str(p, "OrderNo"), "ProblemDesc", str(p, "ProblemDesc"), "Contacts", str(p, "Contacts"),
                "ContactsPhone", str(p, "ContactsPhone"), "Files", r.files.size(), "FileNames", String.join(",", new java.util.TreeSet<>(r.files.keySet())),
                "FileBytes", r.files.values().stream().mapToInt(f -> f.length).sum(), "Time", now()));
        return ok(null, "提交成功，感谢您的反馈");
    }

    /** MTI562: own password only; the old MD5 must match. Afterwards the account logs in again. */
    private static JsonObject modifyPwd(StubBackend b, StubBackend.Req r) {
        JsonObject u = r.user;
        String newPwd = str(r.params, "NewPwd").toLowerCase();
        if (!str(r.params, "UserId").equals(str(u, "UserId")) || newPwd.isEmpty()) {
            return fail(0, "修改失败");
        }
        if (!str(u, "Password").equalsIgnoreCase(str(r.params, "OldPwd"))) {
            return ok(obj("Status", 0, "IsReLogin", false), "原密码错误");
        }
        u.addProperty("Password", newPwd);
        logout(b, u);
        return ok(obj("Status", 1, "IsReLogin", true), "修改成功，请重新登录");
    }

    /** MTI563: the user's rights and money and the company's; company money only with AllowViewCA. */
    private static JsonObject accountInfo(StubBackend b, StubBackend.Req r) {
        JsonObject u = b.userOf(r);
        if (!str(u, "CompanyId").equals(str(r.user, "CompanyId"))) {
            return fail(0, "账户不存在");
        }
        JsonObject c = b.find("companies", "CompanyId", str(u, "CompanyId"));
        JsonObject mine = b.payer(u);
        JsonObject user = pick(u, "UserName", "Telephone", "FinanceEmail");
        for (String k : new String[]{"AllowViewCA", "AllowViewBill", "AllowViewContact", "OrderRight", "AllowBooking"}) {
            user.addProperty(k, integer(u, k));
        }
        user.addProperty("LinkMan", str(u, "ChineseName"));
        user.addProperty("Phone", str(u, "Mobile"));
        user.addProperty("ContactEmail", str(u, "Email"));
        user.addProperty("MyAmout", num(mine, "Amount"));
        user.addProperty("MyCost", num(mine, "Cost"));
        user.addProperty("MyBalance", num(mine, "Balance"));
        boolean ca = integer(u, "AllowViewCA") == 1;
        JsonObject company = obj("CompanyName", str(c, "CompanyName"), "Address", str(c, "Address"), "TotalType", integer(c, "TotalType"),
                "Amout", ca ? num(c, "Amount") : 0, "Limit", ca ? num(c, "Limit") : 0, "Cost", ca ? num(c, "Cost") : 0,
                "Balance", ca ? num(c, "Balance") : 0);
        return ok(obj("UserInfo", user, "CompanyInfo", company));
    }

    /** MTI564: a master sees the company's records, others their own; filters, newest first, paged. */
    private static JsonObject accountFlow(StubBackend b, StubBackend.Req r) {
        JsonObject p = r.params;
        JsonObject who = p.has("UserDetail") && p.get("UserDetail").isJsonObject() ? p.getAsJsonObject("UserDetail") : new JsonObject();
        JsonObject u = b.find("users", "UserId", str(who, "UserId"));
        if (u == null || !str(u, "CompanyId").equals(str(r.user, "CompanyId"))) {
            u = r.user;
        }
        boolean all = integer(u, "UserLevel") == 1;
        String userId = str(u, "UserId");
        List<JsonObject> found = b.where("accountFlows", f -> str(f, "CompanyId").equals(str(r.user, "CompanyId"))
                && (all || userId.equals(str(f, "UserId"))) && contains(str(f, "OrderNo"), str(p, "OrderNo"))
                && contains(str(f, "Operator"), str(p, "Operator"))
                && OrderCalls.inRange(str(f, "OperateTime"), str(p, "OperateStartTime"), str(p, "OperateEndTime")));
        found.sort(Comparator.comparing((JsonObject f) -> str(f, "OperateTime")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : found) {
            rows.add(pick(f, "OperateTime", "Operator", "RemarkCode", "OrderNo", "AfterMoney", "ChangeMoney", "BeforeMoney",
                    "CompanyName", "UserName"));
        }
        return ok(obj("ResultCode", 1, "ResultMsg", found.isEmpty() ? "暂无记录" : "查询成功", "Count", found.size(),
                "MoneyLogDetail", page(rows, p)));
    }

    /** A users[] record as AccountsBean. */
    private static JsonObject accountBean(JsonObject u) {
        JsonObject a = pick(u, "CompanyId", "UserId", "UserName", "Remark");
        a.addProperty("RealName", str(u, "ChineseName"));
        a.addProperty("Email", str(u, "Email"));
        a.addProperty("Mobilephone", str(u, "Mobile"));
        a.addProperty("FixedTelephone", str(u, "Telephone"));
        for (String k : new String[]{"UserType", "UserLevel", "Status", "SubShareLimit"}) {
            a.addProperty(k, integer(u, k));
        }
        for (String k : RIGHTS) {
            a.addProperty(k, integer(u, k));
        }
        for (String k : new String[]{"Amount", "Cost", "Balance"}) {
            a.addProperty(k, num(u, k));
        }
        return a;
    }

    /** MTI565: the company's child accounts whose user name or real name contains SearchKey. */
    private static JsonObject children(StubBackend b, StubBackend.Req r) {
        String key = str(r.params, "SearchKey");
        JsonArray accounts = new JsonArray();
        for (JsonObject u : b.where("users", o -> str(o, "CompanyId").equals(str(r.user, "CompanyId")) && integer(o, "UserLevel") != 1
                && (contains(str(o, "UserName"), key) || contains(str(o, "ChineseName"), key)))) {
            accounts.add(accountBean(u));
        }
        return ok(obj("Accounts", accounts));
    }

    /** Sets the contact data and rights of a child from an AccountsBean. */
    private static void apply(JsonObject u, JsonObject a) {
        u.addProperty("ChineseName", str(a, "RealName"));
        u.addProperty("Email", str(a, "Email"));
        u.addProperty("Mobile", str(a, "Mobilephone"));
        u.addProperty("Telephone", str(a, "FixedTelephone"));
        for (String k : RIGHTS) {
            u.addProperty(k, integer(a, k));
        }
        u.addProperty("IsQueryAllOrder", integer(a, "OrderRight"));
    }

    /** Moves money from the company's balance to a child's, with a flow record on each side. */
    private static void transfer(StubBackend b, StubBackend.Req r, JsonObject child, double amount) {
        JsonObject c = r.company;
        double cb = num(c, "Balance");
        double ub = num(child, "Balance");
        c.addProperty("Balance", money(cb - amount));
        child.addProperty("Balance", money(ub + amount));
        child.addProperty("Amount", money(num(child, "Amount") + amount));
        String operator = str(r.user, "UserName");
        b.list("accountFlows").add(obj("CompanyId", str(c, "CompanyId"), "UserId", str(r.user, "UserId"), "OperateTime", now(),
                "Operator", operator, "RemarkCode", REMARK_CHILD_OUT, "OrderNo", "", "BeforeMoney", cb, "ChangeMoney", -amount,
                "AfterMoney", money(cb - amount), "CompanyName", str(c, "CompanyName"), "UserName", operator));
        b.list("accountFlows").add(obj("CompanyId", str(c, "CompanyId"), "UserId", str(child, "UserId"), "OperateTime", now(),
                "Operator", operator, "RemarkCode", REMARK_CHILD_IN, "OrderNo", "", "BeforeMoney", ub, "ChangeMoney", amount,
                "AfterMoney", money(ub + amount), "CompanyName", str(c, "CompanyName"), "UserName", str(child, "UserName")));
    }

    /** MTI566: a new child with a company-unique user name; its starting limit comes out of the company balance. */
    private static JsonObject addChild(StubBackend b, StubBackend.Req r) {
        JsonObject a = account(r);
        String name = str(a, "UserName").trim();
        String pwd = str(r.params, "AccountPwd").toLowerCase();
        double limit = integer(a, "SubShareLimit") == 1 ? 0 : money(num(a, "Amount"));
        if (name.isEmpty() || pwd.isEmpty() || str(a, "RealName").trim().isEmpty()) {
            return fail(0, "请填写用户名、姓名和密码");
        }
        if (!b.where("users", o -> str(o, "CompanyId").equals(str(r.user, "CompanyId")) && name.equalsIgnoreCase(str(o, "UserName"))).isEmpty()) {
            return fail(0, "用户名已存在");
        }
        if (limit < 0 || limit > num(r.company, "Balance")) {
            return fail(0, String.format("总账户余额不足（当前余额%.2f）", num(r.company, "Balance")));
        }
        int next = 1;
        for (JsonObject o : b.where("users", o -> true)) {
            next = Math.max(next, Integer.parseInt("0" + str(o, "UserId").replaceAll("\\D", "")) + 1);
        }
        JsonObject u = obj("UserId", "U" + next, "CompanyId", str(r.user, "CompanyId"), "UserName", name, "Password", pwd,
                "FinanceEmail", "", "UserType", integer(a, "UserType") == 0 ? 1 : integer(a, "UserType"), "UserLevel", 2,
                "Status", integer(a, "Status") == 1 ? 1 : 2, "Amount", 0, "Cost", 0, "Balance", 0,
                "SubShareLimit", integer(a, "SubShareLimit"), "Remark", str(a, "Remark"));
        apply(u, a);
        b.list("users").add(u);
        if (limit > 0) {
            transfer(b, r, u, limit);
        }
        return ok(null, "子账户添加成功");
    }

    /** MTI567: contact data and rights only; balances, status and name stay. */
    private static JsonObject modifyChild(JsonObject u, JsonObject a) {
        if (str(a, "RealName").trim().isEmpty()) {
            return fail(0, "请填写姓名");
        }
        apply(u, a);
        return ok(null, "子账户修改成功");
    }

    /** MTI568: tops up an active, non-sharing child from the company balance. */
    private static JsonObject recharge(StubBackend b, StubBackend.Req r, JsonObject u) {
        double amount = money(num(r.params, "RechargeAmount"));
        if (integer(u, "Status") != 2 || integer(u, "SubShareLimit") == 1) {
            return fail(0, integer(u, "Status") != 2 ? "子账户已停用，不能充值" : "该子账户共享总账户余额，无需充值");
        }
        if (amount <= 0) {
            return fail(0, "充值金额必须大于0");
        }
        if (amount > num(r.company, "Balance")) {
            return fail(0, String.format("总账户余额不足（当前余额%.2f）", num(r.company, "Balance")));
        }
        transfer(b, r, u, amount);
        return ok(null, "充值成功");
    }

    /** MTI569: both MD5 values must agree; the child logs in again with the new password. */
    private static JsonObject resetPwd(StubBackend b, StubBackend.Req r, JsonObject u) {
        String pwd = str(r.params, "Pwd").toLowerCase();
        if (pwd.isEmpty() || !pwd.equalsIgnoreCase(str(r.params, "ConfirmPwd"))) {
            return fail(0, "两次输入的密码不一致");
        }
        u.addProperty("Password", pwd);
        logout(b, u);
        return ok(null, "密码重置成功");
    }

    /** MTI570: AccountStatus 1 freezes (and logs out) the child, 2 enables it. */
    private static JsonObject setStatus(StubBackend b, StubBackend.Req r, JsonObject u) {
        int status = integer(r.params, "AccountStatus");
        if (status != 1 && status != 2) {
            return fail(0, "账户状态错误");
        }
        u.addProperty("Status", status);
        if (status == 1) {
            logout(b, u);
        }
        return ok(null, status == 1 ? "账户已停用" : "账户已启用");
    }

    /** MTI573 favourites / MTI574 browsed hotels of the user: most recent first (SortBy I1501 oldest first), paged. */
    private static JsonObject hotels(StubBackend b, StubBackend.Req r, String key) {
        String userId = str(b.userOf(r), "UserId");
        List<JsonObject> marks = b.where(key, o -> userId.equals(str(o, "UserId")) && b.find("hotels", "HotelCode", str(o, "HotelCode")) != null);
        Comparator<JsonObject> byTime = Comparator.comparing(o -> str(o, "Time"));
        marks.sort(str(r.params, "SortBy").equals("I1501") ? byTime : byTime.reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : marks) {
            items.add(HotelCalls.hotelItem(b, b.find("hotels", "HotelCode", str(m, "HotelCode"))));
        }
        return ok(obj("Count", items.size(), "Hotel", page(items, r.params)));
    }
}
