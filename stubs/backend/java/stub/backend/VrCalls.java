// Part of the stub backend that stands in for the app's servers (see StubBackend).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.*;

/** VR and media: media list, VR hotel areas and list, the company's VR settings. */
final class VrCalls {

    private VrCalls() {
    }

    static void register(StubBackend b) {
        b.calls.put("MTI577", r -> media(b, r));
        b.calls.put("MTI509", r -> areas(b));
        b.calls.put("MTI510", r -> vrList(b, r));
        b.calls.put("MTI578", r -> settings(b, r));
        b.calls.put("MTI571", r -> saveSettings(b, r));
    }

    /** MTI577: media of the requested type (0 = all) by SortNo. */
    private static JsonObject media(StubBackend b, StubBackend.Req r) {
        int type = integer(r.params, "MediaType");
        List<JsonObject> found = b.where("media", m -> type == 0 || integer(m, "MediaType") == type);
        found.sort(Comparator.comparingInt(m -> integer(m, "SortNo")));
        return ok(obj("B2BMedias", array(found)));
    }

    /** MTI509: the countries and cities that have VR hotels, in first-seen order (a hotel may have no city). */
    private static JsonObject areas(StubBackend b) {
        Map<Integer, JsonObject> countries = new LinkedHashMap<>();
        Map<Integer, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject h : b.where("vrHotels", h -> true)) {
            countries.putIfAbsent(integer(h, "CountryId"), obj("CountryId", integer(h, "CountryId"), "Name", str(h, "CountryName")));
            if (!h.has("CityId")) {
                continue;
            }
            cities.putIfAbsent(integer(h, "CityId"), obj("CityId", integer(h, "CityId"), "CountryId", integer(h, "CountryId"),
                    "Name", str(h, "CityName")));
        }
        return ok(obj("Countries", array(new ArrayList<>(countries.values())), "Citys", array(new ArrayList<>(cities.values()))));
    }

    /** MTI510: VR hotels by country, city (absent = any) and name, paged. */
    private static JsonObject vrList(StubBackend b, StubBackend.Req r) {
        JsonObject p = r.params;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : b.where("vrHotels", h -> (!p.has("CountryId") || integer(h, "CountryId") == integer(p, "CountryId"))
                && (!p.has("CityId") || integer(h, "CityId") == integer(p, "CityId"))
                && (contains(str(h, "HotelName"), str(p, "HotelName")) || contains(str(h, "HotelEnName"), str(p, "HotelName"))))) {
            found.add(obj("HotelCode", str(h, "HotelCode"), "HotelName", str(h, "HotelName"), "CountryName", str(h, "CountryName"),
                    "CityName", str(h, "CityName")));
        }
        return ok(obj("VrInfos", page(found, p), "Count", found.size()));
    }

    private static JsonObject record(StubBackend b, String companyNo) {
        return b.find("vrSettings", "CompanyNo", companyNo);
    }

    /** MTI578: the caller's company settings (empty ones when never saved). */
    private static JsonObject settings(StubBackend b, StubBackend.Req r) {
        String no = str(r.params, "CompanyNo").trim();
        if (!no.equals(str(r.company, "CompanyNo"))) {
            return fail(0, "无权查看该公司的VR设置");
        }
        JsonObject s = record(b, no);
        return ok(obj("CompanyNo", Integer.parseInt(no), "Logo", str(s, "Logo"), "WaterLogo", str(s, "WaterLogo"),
                "HomePage", str(s, "HomePage"), "Tel", str(s, "Tel")));
    }

    /**
     * MTI571: saves home page, phone and both images for the caller's company (needs VrSetRight). The
     * images are kept in memory and served back by this server under /files/ (see {@link #file}).
     */
    private static JsonObject saveSettings(StubBackend b, StubBackend.Req r) {
        String no = str(r.params, "CompanyNo").trim();
        if (!no.equals(str(r.company, "CompanyNo")) || integer(r.user, "VrSetRight") != 1) {
            return fail(0, "当前账户无VR设置权限");
        }
        byte[] logo = r.files.get("Logo");
        byte[] water = r.files.get("WaterLogo");
        if (logo == null || logo.length == 0 || water == null || water.length == 0) {
            return fail(0, "图片不能为空");
        }
        JsonObject s = record(b, no);
        if (s == null) {
            s = obj("CompanyNo", Integer.parseInt(no));
            b.list("vrSettings").add(s);
        }
        String base = "http://127.0.0.1:" + b.port() + "/files/vr-" + no + "-" + System.currentTimeMillis();
        s.addProperty("Logo", base + "-logo.jpg");
        s.addProperty("WaterLogo", base + "-watermark.jpg");
        s.addProperty("LogoData", Base64.getEncoder().encodeToString(logo));
        s.addProperty("WaterLogoData", Base64.getEncoder().encodeToString(water));
        s.addProperty("HomePage", str(r.params, "HomePage"));
        s.addProperty("Tel", str(r.params, "Tel"));
        return ok(null, "VR设置保存成功");
    }

    /** The bytes of an uploaded VR image by its URL path ("/files/vr-..."), or null. */
    static byte[] file(StubBackend b, String path) {
        for (JsonElement e : b.list("vrSettings")) {
            JsonObject s = e.getAsJsonObject();
            for (String k : new String[]{"Logo", "WaterLogo"}) {
                if (s.has(k + "Data") && str(s, k).endsWith(path)) {
                    return Base64.getDecoder().decode(str(s, k + "Data"));
                }
            }
        }
        return null;
    }
}
