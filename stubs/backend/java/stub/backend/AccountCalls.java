// Part of the stub backend that stands in for the app's servers (see StubBackend).
package stub.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import static stub.backend.StubBackend.*;

/** Session and account entry: login, token check, registration, account status and balance. */
final class AccountCalls {

    private AccountCalls() {
    }

    static void register(StubBackend b) {
        b.calls.put("MTI552", r -> login(b, r));
        b.calls.put("MTI550", r -> tokenCheck(b, r));
        b.calls.put("MTI551", r -> register(b, r));
        b.calls.put("MTI580", r -> status(b, r));
        b.calls.put("MTI576", r -> balance(b, r));
    }

    /** MTI552: company number (or its login code), user name and the lowercase MD5 password. */
    private static JsonObject login(StubBackend b, StubBackend.Req r) {
        String no = str(r.params, "CompanyNo").trim();
        String name = str(r.params, "UserName").trim();
        JsonObject c = b.where("companies", o -> no.equals(str(o, "CompanyNo")) || no.equalsIgnoreCase(str(o, "LoginNo")))
                .stream().findFirst().orElse(null);
        JsonObject u = c == null ? null : b.where("users", o -> str(o, "CompanyId").equals(str(c, "CompanyId"))
                && name.equalsIgnoreCase(str(o, "UserName"))).stream().findFirst().orElse(null);
        if (u == null || !str(u, "Password").equalsIgnoreCase(str(r.params, "UserPwd"))) {
            return fail(2, c == null ? "公司编号不存在" : "用户名或密码错误");
        }
        if (integer(u, "Status") != 2 || integer(c, "Status") != 2) {
            return fail(0, "账户已停用，请联系管理员");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        b.tokens.put(token, str(u, "UserId"));
        return ok(obj("AccessToken", token, "CompanyId", str(c, "CompanyId"), "CompanyName", str(c, "CompanyName"),
                "CompanyNo", str(c, "CompanyNo"), "ContactEmail", str(u, "Email"),
                "IsQueryAllOrder", integer(u, "IsQueryAllOrder"), "LoginStatus", 1, "Mobile", str(u, "Mobile"),
                "Telephone", str(u, "Telephone"), "UserId", str(u, "UserId"), "UserLevel", integer(u, "UserLevel"),
                "UserName", str(u, "UserName"), "SubShareLimit", integer(u, "SubShareLimit")), "登录成功");
    }

    /** MTI550: TokenStatus 1 only for a token issued by this server whose user is still usable. */
    private static JsonObject tokenCheck(StubBackend b, StubBackend.Req r) {
        String token = str(r.params, "AccessToken").isEmpty() ? r.token : str(r.params, "AccessToken");
        String userId = b.tokens.get(token);
        JsonObject u = userId == null ? null : b.find("users", "UserId", userId);
        boolean live = u != null && integer(u, "Status") == 2;
        return ok(obj("AccessToken", token, "TokenStatus", live ? 1 : 0), live ? "登录有效" : "登录已失效");
    }

    /** MTI551: records the application in data.registrations. */
    private static JsonObject register(StubBackend b, StubBackend.Req r) {
        String company = str(r.params, "CompanyName").trim();
        String mobile = str(r.params, "Mobile").trim();
        if (company.isEmpty() || mobile.isEmpty()) {
            return fail(0, "公司名称和手机号不能为空");
        }
        if (b.find("companies", "CompanyName", company) != null || b.find("registrations", "CompanyName", company) != null) {
            return fail(0, "该公司已提交过注册申请");
        }
        b.list("registrations").add(obj("CompanyName", company, "ChineseName", str(r.params, "ChineseName"),
                "Mobile", mobile, "Email", str(r.params, "Email"), "Time", now()));
        return ok(obj("RegisterStatus", 1), "注册申请已提交，我们会尽快与您联系");
    }

    /** MTI580: the user's live status and rights; Status 2 only when user and company are usable. */
    private static JsonObject status(StubBackend b, StubBackend.Req r) {
        JsonObject u = b.userOf(r);
        JsonObject c = b.find("companies", "CompanyId", str(u, "CompanyId"));
        boolean usable = integer(u, "Status") == 2 && integer(c, "Status") == 2;
        JsonObject res = obj("Status", usable ? 2 : 1, "AllowBooking", integer(u, "AllowBooking") == 1 && integer(c, "AllowBooking") == 1 ? 1 : 0);
        for (String k : new String[]{"UserLevel", "UserType", "AllowViewCA", "AllowViewBill", "AllowViewContact",
                "OrderRight", "AllowViewSupplier", "VrListRight", "VrSetRight", "SubShareLimit"}) {
            res.addProperty(k, integer(u, k));
        }
        return ok(res, usable ? "账户正常" : "账户已停用");
    }

    /** MTI576: the balances of the user (params UserId) and of its company. */
    private static JsonObject balance(StubBackend b, StubBackend.Req r) {
        JsonObject u = b.userOf(r);
        JsonObject c = b.find("companies", "CompanyId", str(u, "CompanyId"));
        return ok(obj("UserBalance", num(b.payer(u), "Balance"), "CompanyBalance", num(c, "Balance")));
    }
}
