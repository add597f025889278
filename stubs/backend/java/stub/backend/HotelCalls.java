// Part of the stub backend that stands in for the app's servers (see StubBackend).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import static stub.backend.StubBackend.*;

/** Hotel search, detail, pictures, countries, live rates (MTI553/554/555) and favourites. */
final class HotelCalls {

    private static final DateTimeFormatter RULE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String OPEN_END = "9999-12-31 23:59";

    private HotelCalls() {
    }

    static void register(StubBackend b) {
        b.calls.put("MTI501", r -> cities(b, r));
        b.calls.put("MTI513", r -> suggest(b, r));
        b.calls.put("MTI502", r -> search(b, r));
        b.calls.put("MTI503", r -> detail(b, r));
        b.calls.put("MTI504", r -> pictures(b, r));
        b.calls.put("MTI514", r -> countries(b, r));
        b.calls.put("MTI553", r -> suppliers(b, r));
        b.calls.put("MTI554", r -> priceRequest(b, r));
        b.calls.put("MTI555", r -> getPrice(b, r));
        b.calls.put("MTI559", r -> saveFavorite(b, r));
        b.calls.put("MTI579", r -> favoriteSearch(b, r));
    }

    /** MTI501: all destinations (or those matching KeyWord on name, pinyin or code) and the hot ones. */
    private static JsonObject cities(StubBackend b, StubBackend.Req r) {
        String kw = str(r.params, "KeyWord");
        List<JsonObject> found = b.where("cities", o -> contains(str(o, "CityName"), kw) || contains(str(o, "Pinyin"), kw)
                || contains(str(o, "CityCode"), kw));
        found.sort(Comparator.comparing((JsonObject o) -> str(o, "FirstLetter")).thenComparing(o -> str(o, "Pinyin")));
        JsonArray all = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject c : found) {
            JsonObject city = pick(c, "CityType", "CityCode", "CityName", "FirstLetter", "Level", "AreaPath");
            all.add(city);
            if (flag(c, "Hot")) {
                hot.add(city);
            }
        }
        return ok(obj("HotDestinations", hot, "Destinations", all));
    }

    /** MTI513: hotels of CityCode matching Keyword (listed first, the app opens them), then matching areas. */
    private static JsonObject suggest(StubBackend b, StubBackend.Req r) {
        String kw = str(r.params, "Keyword");
        JsonArray hotels = new JsonArray();
        Set<String> areas = new LinkedHashSet<>();
        for (JsonObject h : cityHotels(b, str(r.params, "CityCode"))) {
            JsonObject city = b.find("cities", "CityCode", str(h, "CityCode"));
            if (contains(str(h, "HotelName"), kw) || contains(str(h, "HotelEnName"), kw) || contains(str(h, "HotelAddress"), kw)) {
                hotels.add(obj("SuggestCode", str(h, "HotelCode"), "SuggestName", str(h, "HotelName"), "SuggestEnName", str(h, "HotelEnName"),
                        "CountryName", str(city, "CountryName"), "CityName", str(city, "CityName")));
            }
            if (contains(str(h, "HotelArea"), kw)) {
                areas.add(str(h, "HotelArea") + "\n" + str(city, "CityName") + "\n" + str(city, "CountryName") + "\n" + str(h, "CityCode"));
            }
        }
        JsonArray areaList = new JsonArray();
        for (String a : areas) {
            String[] p = a.split("\n");
            areaList.add(obj("SuggestCode", p[3], "SuggestName", p[0], "SuggestEnName", "", "CountryName", p[2], "CityName", p[1]));
        }
        return ok(obj("SearchSuggest", arr(obj("SortNo", 1, "SuggestType", "Hotel", "Text", hotels),
                obj("SortNo", 2, "SuggestType", "Area", "Text", areaList))));
    }

    private static List<JsonObject> cityHotels(StubBackend b, String cityCode) {
        return b.where("hotels", h -> cityCode.isEmpty() || cityCode.equals(str(h, "CityCode")));
    }

    /** MTI502: filters by city, keywords, price bounds and stars, sorts, and pages. */
    private static JsonObject search(StubBackend b, StubBackend.Req r) {
        JsonObject p = r.params;
        String kw = str(p, "Keywords");
        String min = str(p, "PriceMin").trim();
        String max = str(p, "PriceMax").trim();
        Set<Integer> stars = new LinkedHashSet<>();
        if (p.has("StarLevel") && p.get("StarLevel").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("StarLevel")) {
                stars.add(e.getAsInt());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : cityHotels(b, str(p, "CityCode"))) {
            int price = minPrice(b, str(h, "HotelCode"));
            if ((contains(str(h, "HotelName"), kw) || contains(str(h, "HotelEnName"), kw) || contains(str(h, "HotelArea"), kw)
                    || contains(str(h, "HotelAddress"), kw))
                    && (min.isEmpty() || price >= Double.parseDouble(min)) && (max.isEmpty() || price <= Double.parseDouble(max))
                    && (stars.isEmpty() || stars.contains(integer(h, "HotelLevel")))) {
                found.add(hotelItem(b, h));
            }
        }
        String sort = str(p, "SortType");
        ToDoubleFunction<JsonObject> key = sort.equals("I0402") ? h -> popularity(b, str(h, "HotelCode"))
                : sort.equals("I0403") ? h -> num(h, "HotelLevel")
                : sort.equals("I0404") ? h -> num(h, "MinPrice")
                : h -> num(b.find("hotels", "HotelCode", str(h, "HotelCode")), "Recommend");
        Comparator<JsonObject> order = Comparator.comparingDouble(key);
        found.sort((str(p, "SortBy").equals("I1501") ? order : order.reversed()).thenComparing(h -> str(h, "HotelCode")));
        // No hotel at all is a null list (the app's empty view); a page past the end of a result is [].
        return ok(obj("Count", found.size(), "HotelList", found.isEmpty() ? null : page(found, p)));
    }

    /** Seeded popularity plus the recorded views. */
    private static double popularity(StubBackend b, String code) {
        return num(b.find("hotels", "HotelCode", code), "Popularity") + b.where("viewed", v -> code.equals(str(v, "HotelCode"))).size();
    }

    /** The lowest nightly price over the hotel's rates, 0 when it has none. */
    static int minPrice(StubBackend b, String hotelCode) {
        return (int) Math.round(b.where("rates", o -> hotelCode.equals(str(o, "HotelCode")))
                .stream().mapToDouble(o -> num(o, "Price")).min().orElse(0));
    }

    /** A hotels[] record as the app's Hotel list item (also used for favourite and viewed lists). */
    public static JsonObject hotelItem(StubBackend b, JsonObject h) {
        JsonObject logo = logo(h);
        JsonObject item = pick(h, "HotelCode", "HotelName", "HotelEnName", "HotelLevel", "HotelArea", "HotelAddress", "VrUrl",
                "Introduce", "MaplocationX", "MaplocationY", "HasVR");
        item.addProperty("ImageUrl", str(logo, "ImageUrl"));
        item.addProperty("ImageType", str(logo, "PictureType"));
        item.addProperty("MinPrice", minPrice(b, str(h, "HotelCode")));
        return item;
    }

    private static JsonObject logo(JsonObject h) {
        JsonObject first = null;
        for (JsonElement e : h.getAsJsonArray("Pictures")) {
            if (first == null || flag(e.getAsJsonObject(), "IsLogo")) {
                first = e.getAsJsonObject();
            }
            if (flag(first, "IsLogo")) {
                break;
            }
        }
        return first;
    }

    /** MTI503: the hotel's header data and policies; records the view for the caller, most recent first. */
    private static JsonObject detail(StubBackend b, StubBackend.Req r) {
        String code = str(r.params, "HotelCode");
        JsonObject h = b.find("hotels", "HotelCode", code);
        if (h == null) {
            return fail(0, "酒店不存在");
        }
        JsonArray viewed = arr(obj("UserId", str(r.user, "UserId"), "HotelCode", code, "Time", now()));
        b.where("viewed", v -> !code.equals(str(v, "HotelCode")) || !str(r.user, "UserId").equals(str(v, "UserId"))).forEach(viewed::add);
        b.data.add("viewed", viewed);
        JsonObject res = pick(h, "HotelName", "HotelEnName", "HotelLevel", "HotelAddress", "MaplocationX", "MaplocationY");
        res.addProperty("ImageUrl", str(logo(h), "ImageUrl"));
        res.addProperty("PictureCount", h.getAsJsonArray("Pictures").size());
        res.addProperty("HotelIntroduce", str(h, "Introduce"));
        res.add("HotelPolicy", h.get("Policies"));
        return ok(res);
    }

    /** MTI504: the hotel's pictures in SortNo order, and its panorama. */
    private static JsonObject pictures(StubBackend b, StubBackend.Req r) {
        JsonObject h = b.find("hotels", "HotelCode", str(r.params, "HotelCode"));
        if (h == null) {
            return fail(0, "酒店不存在");
        }
        List<JsonObject> pics = new ArrayList<>();
        h.getAsJsonArray("Pictures").forEach(e -> pics.add(e.getAsJsonObject()));
        pics.sort(Comparator.comparingInt(o -> integer(o, "SortNo")));
        return ok(obj("Panoramas", str(h, "VrUrl"), "HasVR", integer(h, "HasVR"), "Pictures", array(pics)));
    }

    /** MTI514: countries whose Chinese or English name contains Keyword. */
    private static JsonObject countries(StubBackend b, StubBackend.Req r) {
        String kw = str(r.params, "Keyword");
        JsonArray l = new JsonArray();
        b.where("countries", o -> contains(str(o, "CountryName"), kw) || contains(str(o, "EnName"), kw))
                .forEach(o -> l.add(pick(o, "CountryId", "CountryName")));
        return ok(obj("Countries", l));
    }

    /** MTI553: the suppliers holding rates for the hotel, as "12,9". */
    private static JsonObject suppliers(StubBackend b, StubBackend.Req r) {
        String code = str(r.params, "HotelCode");
        if (b.find("hotels", "HotelCode", code) == null) {
            return fail(0, "酒店不存在");
        }
        Set<String> ids = new LinkedHashSet<>();
        b.where("rates", o -> code.equals(str(o, "HotelCode"))).forEach(o -> ids.add(str(o, "SupId")));
        return ok(obj("AllowViewSupplier", integer(r.user, "AllowViewSupplier"), "SupIds", String.join(",", ids)));
    }

    /** MTI554: registers a rate search under SearchId with its criteria. */
    private static JsonObject priceRequest(StubBackend b, StubBackend.Req r) {
        JsonObject p = r.params;
        String id = str(p, "SearchId");
        LocalDate in = date(str(p, "CheckIn"));
        LocalDate out = date(str(p, "CheckOut"));
        if (id.isEmpty() || b.find("hotels", "HotelCode", str(p, "HotelCode")) == null) {
            return fail(0, "查询参数错误");
        }
        if (in == null || out == null || !out.isAfter(in)) {
            return fail(0, "入住或离店日期错误");
        }
        if (integer(p, "RoomNum") < 1 || integer(p, "AdultNum") < 1) {
            return fail(0, "房间数和成人数至少为1");
        }
        JsonObject s = p.deepCopy();
        s.addProperty("Polls", 0);
        s.add("Answered", new JsonArray());
        s.addProperty("UserId", str(r.user, "UserId"));
        b.searches.put(id, s);
        return ok(new com.google.gson.JsonPrimitive(id), "查询已受理");
    }

    /**
     * MTI555: answers the pending suppliers named in SupIds. The first poll of a search answers all
     * but the last of them, later polls answer the rest, so the app's progress shows two steps.
     */
    private static JsonObject getPrice(StubBackend b, StubBackend.Req r) {
        JsonObject s = b.searches.get(str(r.params, "SearchId"));
        if (s == null) {
            return fail(0, "查询不存在或已过期，请重新查询");
        }
        int polls = integer(s, "Polls") + 1;
        s.addProperty("Polls", polls);
        List<String> asked = new ArrayList<>();
        for (String id : str(r.params, "SupIds").split(",")) {
            if (!id.trim().isEmpty() && ("," + str(s, "SupIds") + ",").contains("," + id.trim() + ",")) {
                asked.add(id.trim());
            }
        }
        int answer = polls == 1 ? asked.size() - 1 : asked.size();
        JsonArray results = new JsonArray();
        for (String supId : asked.subList(0, Math.max(0, answer))) {
            JsonObject sup = b.find("suppliers", "SupId", supId);
            JsonArray items = new JsonArray();
            for (JsonObject rate : b.where("rates", o -> str(o, "HotelCode").equals(str(s, "HotelCode")) && str(o, "SupId").equals(supId))) {
                if (num(rate, "MaxPerson") >= integer(s, "AdultNum") + integer(s, "ChildNum") && nights(s) >= integer(rate, "MinOfNight")
                        && num(rate, "Allotment") >= integer(s, "RoomNum") && soldTo(rate, integer(s, "Nationality"))) {
                    items.add(rateItem(b, s, rate, sup));
                }
            }
            JsonArray ages = new JsonArray();
            for (String a : str(s, "ChildAge").split(",")) {
                if (!a.trim().isEmpty()) {
                    ages.add(Integer.parseInt(a.trim()));
                }
            }
            s.getAsJsonArray("Answered").add(supId);
            results.add(obj("HotelCode", str(s, "HotelCode"), "StartDate", str(s, "CheckIn"), "EndDate", str(s, "CheckOut"),
                    "Key", str(s, "SearchId") + "-" + supId, "Country", integer(s, "Nationality"), "RoomCount", integer(s, "RoomNum"),
                    "AdultCount", integer(s, "AdultNum"), "ChildCount", integer(s, "ChildNum"),
                    "AllowViewSupplier", integer(r.user, "AllowViewSupplier"), "SupId", Integer.parseInt(supId), "ChildAges", ages, "Items", items));
        }
        return ok(obj("PriceResult", results), results.size() == 0 && !asked.isEmpty() ? "报价查询中，请稍候" : "成功");
    }

    /** Whether the rate is sold to guests of that nationality: "Markets" lists the CountryIds, absent means all. */
    private static boolean soldTo(JsonObject rate, int nationality) {
        if (!rate.has("Markets")) {
            return true;
        }
        for (JsonElement m : rate.getAsJsonArray("Markets")) {
            if (m.getAsInt() == nationality) {
                return true;
            }
        }
        return false;
    }

    static long nights(JsonObject criteria) {
        return ChronoUnit.DAYS.between(date(str(criteria, "CheckIn")), date(str(criteria, "CheckOut")));
    }

    /** One room rate priced for the search's nights and rooms. */
    private static JsonObject rateItem(StubBackend b, JsonObject s, JsonObject rate, JsonObject sup) {
        int rooms = integer(s, "RoomNum");
        long nights = nights(s);
        double price = num(rate, "Price");
        double cost = num(rate, "Cost");
        JsonArray daily = new JsonArray();
        for (LocalDate d = date(str(s, "CheckIn")); d.isBefore(date(str(s, "CheckOut"))); d = d.plusDays(1)) {
            daily.add(obj("SetTime", d.toString(), "Price", price, "CostPrice", cost, "RoomCount", rooms));
        }
        double total = price * nights * rooms;
        boolean ean = integer(sup, "SupplierEanBool") == 0 || "SPT-000009".equals(str(sup, "SupplierCode"));
        JsonObject common = pick(rate, "HotelCode", "MasterRoomCode", "MasterRoomName", "RoomCode", "RoomName", "RoomEnName", "SupId", "Breakfast");
        common.addProperty("RGuid", str(s, "SearchId"));
        common.addProperty("SupplierCode", str(sup, "SupplierCode"));
        common.addProperty("SupplierName", str(sup, "SupplierName"));
        common.addProperty("BreakfastName", integer(rate, "Breakfast") == 0 ? "不含早" : integer(rate, "Breakfast") == 1 ? "单早" : "双早");
        common.addProperty("Nationality", integer(s, "Nationality"));
        common.addProperty("Currentcy", 1);
        common.addProperty("BalanceCurrency", integer(s, "BalanceCurrency"));
        common.addProperty("SupplierEanBool", integer(sup, "SupplierEanBool"));
        common.addProperty("CostPrice", cost * nights * rooms);
        common.addProperty("CostPriceRMB", cost * nights * rooms);
        common.addProperty("RebateCostPrice", total);
        common.addProperty("SalePrice", total);
        common.addProperty("AvgPrice", price);
        common.addProperty("ExchangeRate", 1);
        common.addProperty("RMB2BalanceCurrencyRate", 1);
        common.add("BedType", arr(obj("BedTypeId", integer(rate, "BedTypeId"), "BedTypeName", str(rate, "BedTypeName"))));
        common.add("DailyPrice", daily);
        JsonObject item = obj("RateId", str(rate, "RateId"), "Common", common,
                "EBK", obj("EarlyBookingDays", 0, "MinOfNight", integer(rate, "MinOfNight"), "CustomMaxNum", integer(rate, "MaxPerson"), "Reserveable", 1),
                "Rule", obj("RuleCode", "R-" + str(sup, "SupplierCode"), "AdjustType", 1, "AdjustValue", 0, "MTHotelCode", str(rate, "HotelCode"),
                        "SupplierId", integer(sup, "SupId"), "SupCode", str(sup, "SupplierCode"), "CustomerCode", str(s, "CompanyNo"),
                        "RequestId", str(s, "SearchId"), "PriceRuleProvider", 1),
                "CancelRule", cancelRule(integer(rate, "CancelType"), date(str(s, "CheckIn")), total));
        if (ean) {
            JsonObject bed = obj("BedID", str(rate, "BedTypeId"), "BedDescription", str(rate, "BedTypeName"));
            String policy = "入住时间14:00以后，需出示有效证件";
            item.add("EAN", obj("CheckInPolicy", obj("CheckInInstructions", policy, "MTHotelCode", str(rate, "HotelCode"),
                            "SpecialCheckInInstructions", "前台24小时服务", "SupplierName", str(sup, "SupplierName")),
                    "CheckInPolicyString", policy, "BedTypeString", str(rate, "BedTypeName"), "BookRemark", "床型视酒店入住情况安排",
                    "Smoking", "禁烟", "ProductType", "Hotel", "BedTypeList", arr(bed),
                    "SurchargeList", new JsonArray(), "SurchargeString", ""));
        }
        return item;
    }

    /**
     * Cancel rule for a stay starting checkIn: 0 none, 1 free until 18:00 the day before,
     * 2 free until three days before then 50% until the day before, 3 decided at order time.
     * Windows already past are left out.
     */
    static JsonObject cancelRule(int type, LocalDate checkIn, double total) {
        JsonArray details = new JsonArray();
        LocalDateTime start = LocalDateTime.now().withSecond(0).withNano(0);
        List<Object[]> windows = new ArrayList<>();
        if (type == 1) {
            windows.add(new Object[]{checkIn.minusDays(1).atTime(18, 0), 0});
        } else if (type == 2) {
            windows.add(new Object[]{checkIn.minusDays(3).atTime(18, 0), 0});
            windows.add(new Object[]{checkIn.minusDays(1).atTime(18, 0), 50});
        }
        if (type == 1 || type == 2) {
            windows.add(new Object[]{null, 100});
        }
        for (Object[] w : windows) {
            LocalDateTime end = (LocalDateTime) w[0];
            if (end == null || end.isAfter(start)) {
                int rate = (Integer) w[1];
                details.add(obj("StartTime", start.format(RULE_TIME), "EndTime", end == null ? OPEN_END : end.format(RULE_TIME),
                        "CostRate", rate, "CostAmount", Math.round(total * rate / 100)));
                start = end;
            }
        }
        return obj("CancelType", type, "CancelDetail", details);
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** MTI559: Status is the hotel's current mark, so 1 removes the favourite and 0 adds it. */
    private static JsonObject saveFavorite(StubBackend b, StubBackend.Req r) {
        String code = str(r.params, "HotelCode");
        String userId = str(b.userOf(r), "UserId");
        if (b.find("hotels", "HotelCode", code) == null) {
            return fail(0, "酒店不存在");
        }
        JsonArray favs = b.list("favorites");
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject f = favs.get(i).getAsJsonObject();
            if (code.equals(str(f, "HotelCode")) && userId.equals(str(f, "UserId"))) {
                favs.remove(i);
            }
        }
        boolean add = integer(r.params, "Status") == 0;
        if (add) {
            favs.add(obj("UserId", userId, "HotelCode", code, "Time", now()));
        }
        return ok(null, add ? "收藏成功" : "已取消收藏");
    }

    /** MTI579: the user's favourite hotels, or only the given HotelCode when it is one of them. */
    private static JsonObject favoriteSearch(StubBackend b, StubBackend.Req r) {
        String userId = str(b.userOf(r), "UserId");
        String code = str(r.params, "HotelCode");
        JsonArray marks = new JsonArray();
        for (JsonObject f : b.where("favorites", o -> userId.equals(str(o, "UserId")) && (code.isEmpty() || code.equals(str(o, "HotelCode"))))) {
            marks.add(obj("HotelCode", str(f, "HotelCode")));
        }
        return ok(obj("Attentions", marks));
    }
}
