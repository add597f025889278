/*
 * Builds and sends every request the app makes to its two backend service roots, plus one payment
 * call. Each static method puts its arguments into a JSON body, appends an endpoint code to a base
 * URL from SysConfig, wraps the caller's two listeners in null-guarded forwarders, and hands
 * everything to MengtuCoreRequest. Most calls use postRequest; some list and search calls use
 * postRequestWithCache, and the two uploads build multipart RequestParams and go through
 * postRequestWithFile. unifiedOrder instead builds a signed XML body for the WeChat Pay
 * unified-order API. The class keeps no fields, and isAvaildStatus is its only synchronous method,
 * answering from a stored timestamp.
 */
package com.b2b.mengtu.api;

import android.content.Context;

import com.b2b.mengtu.bean.AccountFlowFilterCondition;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.bean.OrderCustomer;
import com.b2b.mengtu.bean.OrderListSeachCondition;
import com.b2b.mengtu.bean.PriceCheck;
import com.b2b.mengtu.bean.PriceCheckResult;
import com.b2b.mengtu.bean.PriceSearchResult;
import com.b2b.mengtu.bean.SubmitOrder;
import com.b2b.mengtu.bean.UserDetail;
import com.b2b.mengtu.config.SysConfig;
import com.b2b.mengtu.enums.SortByEnum;
import com.b2b.mengtu.enums.SortTypeEnum;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

/**
 * 所有接口地址
 */

public class MengtuRequest {

    /**
     * Token有效检查
     */
    public static void tokenCheck(Context context, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The full address is the B2B root plus an endpoint code. The same string is also passed
        // to getAccessToken, so the token is requested for this exact address.
        String methodName = SysConfig.getB2BUrl() + "MTI550";
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is the only field in the body. If the put throws, the exception is printed
            // and the empty object is still posted.
            jsonObject.put("AccessToken", MengtuCoreRequest.getAccessToken(context, methodName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the address is logged, not the body, so the token never reaches the verbose log
        // line.
        LogUtil.v("方法名：" + methodName);
        // This wrapper forwards the raw result string only when the caller supplied a listener.
        // Passing null for responseCallback is therefore allowed, and the response is then
        // silently dropped.
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        // The error message gets the same null-guarded forwarding. The core layer receives only
        // these wrappers, never the caller's listeners, and the same pattern repeats in every
        // method below.
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // This is the plain postRequest, without a cache flag. The finished body and both wrappers
        // are handed to the shared core layer.
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * B2B平台登录
     */
    public static void login(Context context, String companyNo, String userName, String userPwd, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The login endpoint also sits under the B2B root, and it is the call whose success a
        // caller needs before later B2B calls can use a session.
        String methodName = SysConfig.getB2BUrl() + "MTI552";
        JSONObject jsonObject = new JSONObject();
        try {
            // The company number, user name and password hash together form the credentials. All
            // three are sent exactly as passed, with no trimming or validation here.
            jsonObject.put("CompanyNo", companyNo);
            jsonObject.put("UserName", userName);
            // The password is never sent as typed. It is MD5-hashed with the xUtils helper and the
            // hex digest is lowercased, so an uppercase hex digest is normalised before it is put.
            jsonObject.put("UserPwd", MD5.md5(userPwd).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries the password hash, so only the address is logged.
        LogUtil.v("方法名：" + methodName);
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // Both outcomes come back through the wrappers above. A failed login arrives as an error
        // message string, not as an exception.
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 申请开通账号
     */
    public static void register(Context context, String companyName, String chineseName, String mobile, String email, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Applies for a new account under the B2B root. Needing no token on the caller's side, it
        // takes only plain contact fields.
        String methodName = SysConfig.getB2BUrl() + "MTI551";
        JSONObject jsonObject = new JSONObject();
        try {
            // The four contact fields are put in order. A JSONException on any one of them skips
            // the rest, and the partly filled body is still sent.
            jsonObject.put("CompanyName", companyName);
            jsonObject.put("ChineseName", chineseName);
            jsonObject.put("Mobile", mobile);
            jsonObject.put("Email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike login, the whole request body is logged here, because it contains no password or
        // token.
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取国家城市
     */
    public static void citySearch(Context context, String keyWord, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // City and country lookup goes to the base-library root, not the B2B root, so the two
        // groups of endpoint codes live under different addresses.
        String methodName = SysConfig.getBaseLibUrl() + "MTI501";
        JSONObject jsonObject = new JSONObject();
        try {
            // KeyWord is sent exactly as typed. An empty or null keyword is not rejected here and
            // reaches the server unchanged.
            jsonObject.put("KeyWord", keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // This is the only call that uses the five-argument postRequestWithCache. It passes no
        // cache flag, so whatever default that overload applies governs city lookups.
        MengtuCoreRequest.postRequestWithCache(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 酒店搜索
     */
    public static void hotelSearch(Context context, String cityCode, String checkIn, String checkOut, String keywords, String priceMin, String priceMax, List<Integer> starLevel, String sortType, String sortBy, int pageIndex, int pageSize, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback, boolean isForceRefresh) {
        // Hotel search goes to the base-library root with every filter, sort and paging value
        // taken from the caller.
        String methodName = SysConfig.getBaseLibUrl() + "MTI502";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityCode);
            // The check-in and check-out dates are strings in whatever format the caller produced.
            // They are not parsed or ordered here.
            jsonObject.put("CheckIn", checkIn);
            jsonObject.put("CheckOut", checkOut);
            jsonObject.put("Keywords", keywords);
            // The price bounds are strings, so an empty string is sent as an empty value rather
            // than being dropped.
            jsonObject.put("PriceMin", priceMin);
            jsonObject.put("PriceMax", priceMax);
            // The star list goes through Gson to JSON text and is reparsed as a JSONArray. For
            // example, [3, 4, 5] becomes "[3,4,5]" and then a three-element array. A null list
            // serialises to "null", which JSONArray rejects. The catch then leaves out SortType,
            // SortBy and both paging fields.
            jsonObject.put("StarLevel", new JSONArray(new Gson().toJson(starLevel)));
            jsonObject.put("SortType", sortType);
            jsonObject.put("SortBy", sortBy);
            // Paging is entirely caller-driven. This method neither increments pageIndex nor
            // bounds pageSize.
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // The cache flag is the negation of isForceRefresh. A forced refresh (true) passes false,
        // and an ordinary load (false) passes true.
        MengtuCoreRequest.postRequestWithCache(context, methodName, jsonObject, successListener, errorListener, !isForceRefresh);
    }

    /**
     * 关键字地标/位置/商圈搜索
     */
    public static void keyWordSearch(Context context, String keyword, String cityCode, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Landmark, location and business-district lookup also uses the base-library root. It is
        // scoped by cityCode as well as the keyword.
        String methodName = SysConfig.getBaseLibUrl() + "MTI513";
        JSONObject jsonObject = new JSONObject();
        try {
            // This key is spelled "Keyword", while citySearch sends "KeyWord". Each endpoint
            // expects its own spelling, so copying one into the other would change the field name.
            jsonObject.put("Keyword", keyword);
            jsonObject.put("CityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // Keyword results are never cached here. Every call goes through the plain postRequest.
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取酒店详情
     */
    public static void getHotelDetail(Context context, String hotelCode, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Hotel detail is fetched by hotel code alone from the base-library root.
        String methodName = SysConfig.getBaseLibUrl() + "MTI503";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HotelCode", hotelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };

        // Detail requests always hit the network through postRequest, even though search results
        // for the same hotel may have come from cache.
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取国籍
     */
    public static void getCountryList(Context context, String keyword, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Nationality lookup under the base-library root takes an optional filter keyword.
        String methodName = SysConfig.getBaseLibUrl() + "MTI514";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // The cache flag is true only when keyword is empty, so the unfiltered full list can be
        // cached while filtered lookups cannot. A null keyword makes isEmpty throw a
        // NullPointerException to the caller before anything is sent.
        MengtuCoreRequest.postRequestWithCache(context, methodName, jsonObject, successListener, errorListener, keyword.isEmpty());
    }

    /**
     * 查询供应商
     */
    public static void getSuppliers(Context context, String hotelCode, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Supplier lookup for one hotel goes to the B2B root. Its result supplies the SupIds
        // string that priceRequest and getPrice take.
        String methodName = SysConfig.getB2BUrl() + "MTI553";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HotelCode", hotelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 询价
     */
    public static void priceRequest(Context context, String searchId, String hotelCode, String supIds, String checkIn, String checkOut, int roomNum,
                                    int adultNum, int childNum, String childAge, int nationality, int balanceCurrency, String companyNo, String userName, String clientIp, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // This starts a price enquiry under the B2B root, identified by the caller's searchId.
        // getPrice later sends the same SearchId and SupIds keys.
        String methodName = SysConfig.getB2BUrl() + "MTI554";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SearchId", searchId);
            jsonObject.put("HotelCode", hotelCode);
            // SupIds is a single string as passed, not a JSON array. Any joining of several
            // supplier ids must happen before this call.
            jsonObject.put("SupIds", supIds);
            jsonObject.put("CheckIn", checkIn);
            jsonObject.put("CheckOut", checkOut);
            // The room and guest counts are ints put as numbers. Zero or negative values are not
            // checked here.
            jsonObject.put("RoomNum", roomNum);
            jsonObject.put("AdultNum", adultNum);
            jsonObject.put("ChildNum", childNum);
            // Child ages travel as one string, unlike the numeric counts around it, so their
            // format is whatever the caller built.
            jsonObject.put("ChildAge", childAge);
            // Nationality and BalanceCurrency are numeric ids supplied by the caller, not codes or
            // names.
            jsonObject.put("Nationality", nationality);
            jsonObject.put("BalanceCurrency", balanceCurrency);
            jsonObject.put("CompanyNo", companyNo);
            jsonObject.put("UserName", userName);
            jsonObject.put("ClientIp", clientIp);
            // UserAgent and LanguageId are fixed here rather than taken as parameters, so every
            // enquiry from this app reports the same values.
            jsonObject.put("UserAgent", "Android B2B App");
            jsonObject.put("LanguageId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取报价
     */
    public static void getPrice(Context context, String searchId, String supIds, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // getPrice fetches the quotes for an enquiry already started by priceRequest. It is linked
        // only by the SearchId and SupIds values the caller reuses.
        String methodName = SysConfig.getB2BUrl() + "MTI555";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SearchId", searchId);
            jsonObject.put("SupIds", supIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取酒店图片
     */
    public static void getHotelPictures(Context context, String hotelCode, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Hotel pictures come from the base-library root, keyed by hotel code like getHotelDetail.
        String methodName = SysConfig.getBaseLibUrl() + "MTI504";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HotelCode", hotelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 预定
     */
    public static void priceCheck(Context context, PriceCheck priceCheck, PriceSearchResult.ResultBean.PriceResultBean.ItemsBean.RuleBean ruleBrief, String orderId, int callerType, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // This is the booking check under the B2B root. It carries the whole PriceCheck object and
        // the chosen rule, not individual fields.
        String methodName = SysConfig.getB2BUrl() + "MTI556";
        JSONObject jsonObject = new JSONObject();
        try {
            // Gson turns the PriceCheck bean into JSON text, which is reparsed into a nested
            // JSONObject, so the bean's serialised field names become the server's keys. A null
            // bean serialises to "null", which JSONObject rejects. The catch then leaves out every
            // later field.
            jsonObject.put("PriceCheck", new JSONObject(new Gson().toJson(priceCheck)));
            // The rule bean is the one picked from a getPrice result. It is nested the same way,
            // under "RuleBrief".
            jsonObject.put("RuleBrief", new JSONObject(new Gson().toJson(ruleBrief)));
            jsonObject.put("OrderId", orderId);
            // CallerType is a caller-supplied int here, while fundsChange fixes its own CallerType
            // value instead.
            jsonObject.put("CallerType", callerType);
            // LanguageId is fixed to the same value priceRequest sends.
            jsonObject.put("LanguageId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);

                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    // 普通预定接口
    public static void orderSubmit(Context context, SubmitOrder submitOrder, PriceSearchResult.ResultBean.PriceResultBean.ItemsBean.RuleBean ruleBrief, PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean cancleRule, List<OrderCustomer> orderCustomers, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Order submission under the B2B root bundles the order, the chosen rule, the cancellation
        // rule from the price check and the guest list into one body.
        String methodName = SysConfig.getB2BUrl() + "MTI557";
        JSONObject jsonObject = new JSONObject();
        try {
            // The SubmitOrder bean is nested through the same Gson-to-JSONObject round trip used
            // for the rule beans.
            jsonObject.put("SubmitOrder", new JSONObject(new Gson().toJson(submitOrder)));
            jsonObject.put("RuleBrief", new JSONObject(new Gson().toJson(ruleBrief)));
            // The cancellation rule is logged on its own at info level before being put. It
            // therefore appears in the log even if a later put fails.
            LogUtil.i("cancleRule==" + new Gson().toJson(cancleRule));
            // This key is spelled "CancelRule" although the parameter is named cancleRule. The
            // server sees the key string, not the parameter name.
            jsonObject.put("CancelRule", new JSONObject(new Gson().toJson(cancleRule)));
            // The guest list becomes a JSON array under "Customer". An empty list is sent as [],
            // while a null list serialises to "null" and fails the JSONArray parse.
            jsonObject.put("Customer", new JSONArray(new Gson().toJson(orderCustomers)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 查询余额
     */
    public static void getAccountInfo(Context context, String userId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The account-info request is keyed by user id alone. getAccountBalanceRealTime adds the
        // company id.
        String methodName = SysConfig.getB2BUrl() + "MTI563";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * B2B平台支付
     */
    public static void b2bPlatformPay(Context context, String orderId, String userId, String companyId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Pays an order from the platform account. The order, user and company ids together
        // identify who pays and for what.
        String methodName = SysConfig.getB2BUrl() + "MTI558";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
            jsonObject.put("UserId", userId);
            jsonObject.put("CompanyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取订单列表
     */
    public static void getOrderList(Context context, OrderListSeachCondition listSeachCondition, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The order list under the base-library root sends the search-condition bean itself as the
        // whole body, not a hand-built object.
        String methodName = SysConfig.getBaseLibUrl() + "MTI505";
        JSONObject jsonObject = null;
        try {
            // The body is exactly Gson's serialisation of the condition bean reparsed. Its
            // top-level keys therefore follow the bean's serialised field names, and adding a
            // field to the bean adds a key to the request.
            jsonObject = new JSONObject(new Gson().toJson(listSeachCondition));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };

        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取订单详情
     */

    public static void getOrderDetail(Context context, String orderId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Order detail, like the three order calls after it, posts only an OrderId to the
        // base-library root.
        String methodName = SysConfig.getBaseLibUrl() + "MTI506";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取入住凭证
     */

    public static void getCheckInCertificate(Context context, String orderId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The check-in certificate for an order comes from its own endpoint code under the
        // base-library root.
        String methodName = SysConfig.getBaseLibUrl() + "MTI507";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取账单详情
     */

    public static void getBill(Context context, String orderId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The bill for an order uses the same single-field body as the detail and certificate
        // calls.
        String methodName = SysConfig.getBaseLibUrl() + "MTI508";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 订单取消费用查询
     */

    public static void orderCancelCharge(Context context, String orderId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Queries what cancelling an order would cost. Its result is the kind of amount
        // orderCancel_BaseLib later sends as CostAmount.
        String methodName = SysConfig.getBaseLibUrl() + "MTI511";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 取消订单（B2B平台）
     */

    public static void orderCancel_Platform(Context context, String orderId, String clientIp, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Cancellation through the B2B root also records the client IP alongside the order id.
        String methodName = SysConfig.getB2BUrl() + "MTI575";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
            // The caller supplies the client IP as a string. Nothing here looks it up, unlike
            // unifiedOrder, which fetches it itself.
            jsonObject.put("ClientIp", clientIp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }
    /**
     * 取消订单（自需）
     */
    public static void orderCancel_BaseLib(Context context, String orderId, double costAmount, int supState, String supMessage, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Cancellation through the base-library root carries the cost amount and the supplier
        // outcome instead of a client IP.
        String methodName = SysConfig.getBaseLibUrl() + "MTI512";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
            // CostAmount is a double put as a JSON number, so a fractional value such as 12.5 is
            // sent as 12.5 without rounding.
            jsonObject.put("CostAmount", costAmount);
            // SupState and SupMessage pass the supplier's result through unchanged. Their meaning
            // is defined by the server.
            jsonObject.put("SupState", supState);
            jsonObject.put("SupMessage", supMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 资金变动
     */
    public static void fundsChange(Context context, String orderId, String orderNo, String companyId,  double chargeAmount, String userId, String userIp, String operateUserId, String operateUserName, String remark, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Records a funds change against an order under the B2B root. It names both the affected
        // user and the operator who made the change.
        String methodName = SysConfig.getB2BUrl() + "MTI572";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
            jsonObject.put("OrderNo", orderNo);
            jsonObject.put("CompanyId", companyId);
            // ChargeType is fixed here, so every change sent through this method carries the same
            // charge type whatever the amount.
            jsonObject.put("ChargeType", 2);
            // The amount is a caller-supplied double. Its sign and size are not checked here.
            jsonObject.put("ChargeAmount", chargeAmount);
            jsonObject.put("UserId", userId);
            jsonObject.put("UserIp", userIp);
            jsonObject.put("OperateUserId", operateUserId);
            jsonObject.put("OperateUserName", operateUserName);
            jsonObject.put("Remark", remark);
            // CallerType is fixed for this endpoint, in contrast to priceCheck, which takes it as
            // a parameter.
            jsonObject.put("CallerType", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取我的喜欢
     */
    public static void getMyFavorHotelList(Context context, String userId, int pageIndex, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback, boolean isForceRefresh) {
        // The favourites list is paged by pageIndex only. Sort order and page size are fixed in
        // the body.
        String methodName = SysConfig.getB2BUrl() + "MTI573";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            // Sort type and direction come from the enums, so changing an enum's value changes
            // what is sent here and in getViewedHotelList.
            jsonObject.put("SortType", SortTypeEnum.MENGTU_COMMEND.getSortType());
            jsonObject.put("SortBy", SortByEnum.DESC.getSortBy());
            jsonObject.put("PageIndex", pageIndex);
            // The page size of 20 matches getViewedHotelList, getAccountFlowRecord and getVrList.
            // A caller judging the last page should compare against 20.
            jsonObject.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // The cache flag is the negation of isForceRefresh, just as in hotelSearch.
        MengtuCoreRequest.postRequestWithCache(context, methodName, jsonObject, successListener, errorListener, !isForceRefresh);
    }


    /**
     * 获取浏览历史
     */
    public static void getViewedHotelList(Context context, String userId, int pageIndex, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The viewing history uses the same body shape as the favourites list, but it is never
        // cached.
        String methodName = SysConfig.getB2BUrl() + "MTI574";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("SortType", SortTypeEnum.MENGTU_COMMEND.getSortType());
            jsonObject.put("SortBy", SortByEnum.DESC.getSortBy());
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // Always a network request, with no refresh parameter, so every page load reaches the
        // server.
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 修改密码
     */
    public static void modifyPwd(Context context, String userId, String oldPwd, String newPwd, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Password change for a user under the B2B root sends the old and the new password, both
        // hashed.
        String methodName = SysConfig.getB2BUrl() + "MTI562";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", userId);
            // Both passwords are passed through MD5 before sending, so the server never receives
            // plain text.
            jsonObject.put("OldPwd", MD5.md5(oldPwd));
            jsonObject.put("NewPwd", MD5.md5(newPwd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the address is logged, because the body holds the password hashes.
        LogUtil.v("方法名：" + methodName);
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 账户流水记录查询
     */
    public static void getAccountFlowRecord(Context context, UserDetail userDetail, int pageIndex, AccountFlowFilterCondition condition, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The account flow query sends the whole user detail bean plus filter fields taken from
        // the condition object.
        String methodName = SysConfig.getB2BUrl() + "MTI564";
        JSONObject jsonObject = new JSONObject();
        try {
            // The UserDetail bean is nested through Gson, so the server receives every serialised
            // field of the logged-in user's detail, not just an id.
            jsonObject.put("UserDetail", new JSONObject(new Gson().toJson(userDetail)));
            jsonObject.put("PageIndex", pageIndex);
            // The condition must be non-null. Its getters are called directly, and a
            // NullPointerException is not caught by the JSONException handler, so it propagates to
            // the caller.
            jsonObject.put("OrderNo", condition.getOrderNo());
            jsonObject.put("Operator", condition.getOperator());
            // The start and end times are sent as the condition returns them. Their format and
            // order are not checked.
            jsonObject.put("OperateStartTime", condition.getOperateStartTime());
            jsonObject.put("OperateEndTime", condition.getOperateEndTime());
            jsonObject.put("PageSize", 20);
            jsonObject.put("LanguageId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 实时获取账户余额
     */
    public static void getAccountBalanceRealTime(Context context, String companyId, String userId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The real-time balance needs both the company id and the user id, unlike getAccountInfo.
        String methodName = SysConfig.getB2BUrl() + "MTI576";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyId", companyId);
            jsonObject.put("UserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 实时获取账户状态
     */
    public static void getAccountStatusRealTime(Context context, String companyId, String userId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The real-time account status uses the same two ids as the balance call, under a
        // different endpoint code.
        String methodName = SysConfig.getB2BUrl() + "MTI580";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyId", companyId);
            jsonObject.put("UserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 1分钟内账户状态是否可用
     */
    public static boolean isAvaildStatus(Context mContext)
    {
        // The result starts false and becomes true only on the one path below, so an empty stored
        // time means unavailable.
        boolean result = false;
        // The last time the account status was found usable is read from storage through
        // MengtuUtils. This method only reads it and never updates it.
        String lastAvalidTime= MengtuUtils.getLastAvalidStatusTime(mContext);
        LogUtil.i("上次记录时间为:"+lastAvalidTime);
        // An empty stored string means no time has been recorded yet, so the method returns false
        // without comparing.
        if(!lastAvalidTime.isEmpty()){
            // The current time comes as a string from DatetimeUtil.getTodayF, so both times are in
            // string form when compared.
            String CurrentTime= DatetimeUtil.getTodayF();
            LogUtil.i("当前时间为:"+CurrentTime);
            // subMinu returns the gap between the two time strings as a long count of minutes.
            long betweenTime=DatetimeUtil.subMinu(lastAvalidTime,CurrentTime);
            LogUtil.i("时间差为:"+betweenTime+"分钟");
            // A gap of 0 or 1 counts as fresh; for example 1 returns true and 2 returns false. Any
            // negative value also passes this test.
            if(betweenTime<=1){
                result= true;
            }
        }
        return result;
    }
    /**
     * 获取VR视频列表
     */
    public static void getVrVideoList(Context context, int mediaType, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The VR video list is filtered only by the numeric media type.
        String methodName = SysConfig.getB2BUrl() + "MTI577";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MediaType", mediaType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 我喜欢的(是否已看过)
     */
    public static void myFavorSearch(Context context, int type, String hotelCode, String userId, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Checks a hotel's favourite or viewed state for a user. The Type field selects which, as
        // defined by the server.
        String methodName = SysConfig.getB2BUrl() + "MTI579";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", type);
            jsonObject.put("HotelCode", hotelCode);
            jsonObject.put("UserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 保存我喜欢的
     */
    public static void saveMyFavorStatus(Context context, String hotelCode, String userId, String cmpanyId, int status, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Saves a favourite flag for one hotel. Status is the new state as an int chosen by the
        // caller.
        String methodName = SysConfig.getB2BUrl() + "MTI559";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HotelCode", hotelCode);
            jsonObject.put("UserId", userId);
            // The parameter is spelled cmpanyId, but it is sent under the key "CompanyId".
            jsonObject.put("CompanyId", cmpanyId);
            jsonObject.put("Status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * VR列表查询，countryId或cityId为-1时不按其筛选
     */
    public static void getVrList(Context context, int countryId, int cityId, String hotelName, int pageIndex
            , final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The VR list goes to the base-library root with optional country and city filters and a
        // fixed page size.
        String methodName = SysConfig.getBaseLibUrl() + "MTI510";
        JSONObject jsonObject = new JSONObject();
        try {
            // A -1 id becomes null. Android's JSONObject.put removes the key for a null value, so
            // the filter is left out entirely. For example, countryId -1 and cityId 12 send only
            // CityId 12.
            jsonObject.put("CountryId", countryId == -1 ? null : countryId);
            jsonObject.put("CityId", cityId == -1 ? null : cityId);
            // The hotel name is put as given. A null name likewise leaves the key out, while an
            // empty string is sent as a value.
            jsonObject.put("HotelName", hotelName);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 20);
            // VersionType is fixed here and in getVrHotelAreaInfos, so both VR queries report the
            // same version.
            jsonObject.put("VersionType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 获取可查询Vr地区信息
     */
    public static void getVrHotelAreaInfos(Context context
            , final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Lists the areas that have VR content. The body holds nothing but the fixed VersionType.
        String methodName = SysConfig.getBaseLibUrl() + "MTI509";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VersionType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 查询VR设置信息
     */
    public static void getVrSettingInfo(Context context, String companyNo, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Reads the company's VR settings. The company number is passed as a string here, while
        // setVrSetting takes it as an int.
        String methodName = SysConfig.getB2BUrl() + "MTI578";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyNo", companyNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }


    /**
     * VR设置
     */
    public static void setVrSetting(Context context, int companyNo, File logo, File waterLogo, String homePage, String tel, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // The VR settings update posts two image files, so it builds xUtils RequestParams by hand
        // instead of using a JSON-only postRequest.
        String methodName = SysConfig.getB2BUrl() + "MTI571";
        // The request is aimed at the full address, which is passed again to postRequestWithFile
        // below.
        RequestParams requestParams = new RequestParams(methodName);
        // The params are marked as JSON content and as multipart together, so the plain fields and
        // the files travel in one request.
        requestParams.setAsJsonContent(true);
        requestParams.setMultipart(true);
        requestParams.addParameter("Sign", "");//签名
        // Here the token is a top-level parameter named "Access_Token". tokenCheck instead puts it
        // inside the JSON body as "AccessToken".
        requestParams.addParameter("Access_Token", MengtuCoreRequest.getAccessToken(context, methodName));
        // Caller is a fixed numeric parameter, the same value feedback sends.
        requestParams.addParameter("Caller", 5);//请求者
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the company number, home page and phone go into the inner JSON. The images are
            // attached separately as body parts.
            jsonObject.put("CompanyNo", companyNo);
            jsonObject.put("HomePage", homePage);
            jsonObject.put("Tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The inner JSON object is nested as one parameter called "RequestParams", beside the
        // sign, token and caller fields.
        requestParams.addParameter("RequestParams", jsonObject);
        // Both files are always attached, with fixed upload names logo.jpg and watermark.jpg
        // whatever the local file names are.
        requestParams.addBodyParameter("Logo", logo, "multipart/form-data", "logo.jpg");
        requestParams.addBodyParameter("WaterLogo", waterLogo, "multipart/form-data", "watermark.jpg");
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // The file-capable post takes the prepared RequestParams instead of a JSONObject, so the
        // core layer does not rebuild the body.
        MengtuCoreRequest.postRequestWithFile(context, methodName, requestParams, successListener, errorListener);
    }

    /**
     * 查询子账号
     */
    public static void getChildAccounts(Context context, String companyId, String searchKey, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Searches a company's sub-accounts by a free-text key under the B2B root.
        String methodName = SysConfig.getB2BUrl() + "MTI565";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyId", companyId);
            jsonObject.put("SearchKey", searchKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 启用/冻结子账号
     */
    public static void openOrCloseChildAccount(Context context, String companyId, String userId, int accountStatus, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Enables or freezes one sub-account. The int accountStatus carries the target state, as
        // defined by the server.
        String methodName = SysConfig.getB2BUrl() + "MTI570";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyId", companyId);
            jsonObject.put("UserId", userId);
            jsonObject.put("AccountStatus", accountStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 新增子账号
     */
    public static void childAccountAdd(Context context, ChildAccountSearchResult.ResultBean.AccountsBean account, String accountPwd, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Creating a sub-account sends the whole account bean plus a password hash.
        String methodName = SysConfig.getB2BUrl() + "MTI566";
        JSONObject jsonObject = new JSONObject();
        try {
            // The account bean is nested through Gson under "UserAccount". childAccountModify
            // sends the same structure without a password.
            jsonObject.put("UserAccount", new JSONObject(new Gson().toJson(account)));
            // The new password is hashed and lowercased the same way login does it.
            jsonObject.put("AccountPwd", MD5.md5(accountPwd).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the address is logged, because the body holds the password hash.
        LogUtil.v("方法名：" + methodName);
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 修改子账号
     */
    public static void childAccountModify(Context context, ChildAccountSearchResult.ResultBean.AccountsBean account, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Editing a sub-account resends the full account bean. Fields are not sent one by one, so
        // the bean's current state replaces the server's copy as sent.
        String methodName = SysConfig.getB2BUrl() + "MTI567";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserAccount", new JSONObject(new Gson().toJson(account)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 子账号充值
     */
    public static void childAccountRecharge(Context context, String companyId, String userId, double companyBalance, double userBalance, double rechargeAmount, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // A sub-account top-up sends the company and user balances the caller currently holds,
        // alongside the amount.
        String methodName = SysConfig.getB2BUrl() + "MTI568";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyId", companyId);
            jsonObject.put("UserId", userId);
            // All three amounts are doubles put as JSON numbers, with no check here that the
            // recharge fits within the company balance.
            jsonObject.put("CompanyBalance", companyBalance);
            jsonObject.put("UserBalance", userBalance);
            jsonObject.put("RechargeAmount", rechargeAmount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.v("方法名：" + methodName + "  -----  请求参数" + jsonObject.toString());
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 子账号修改密码
     */
    public static void childAccountResetPwd(Context context, String companyId, String userId, String pwd, String confirmPwd, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // A sub-account password reset sends both the password and its confirmation, each hashed
        // separately.
        String methodName = SysConfig.getB2BUrl() + "MTI569";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyId", companyId);
            jsonObject.put("UserId", userId);
            // Each value is MD5-hashed and lowercased, so two equal inputs yield equal digests for
            // the server to compare.
            jsonObject.put("Pwd", MD5.md5(pwd).toLowerCase());
            jsonObject.put("ConfirmPwd", MD5.md5(confirmPwd).toLowerCase());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the address is logged, because the body holds the two password hashes.
        LogUtil.v("方法名：" + methodName);
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        MengtuCoreRequest.postRequest(context, methodName, jsonObject, successListener, errorListener);
    }

    /**
     * 微信统一下单
     */
    public static void unifiedOrder(Context context, String body, String orderId, int totalFee, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // This call does not use SysConfig or the JSON body. It builds a key/value map for the
        // WeChat Pay unified-order request and converts it to XML.
        Map<String, String> map = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        map.put("appid", "YOUR_WECHAT_APP_ID");
        // The product description is the caller's body text with a fixed suffix appended.
        map.put("body", body + "订单支付");//商品描述
        map.put("mch_id", "YOUR_WECHAT_MCH_ID");

        // The nonce is a random UUID with its hyphens removed, leaving 32 hex characters, so each
        // call carries a different nonce.
        map.put("nonce_str", UUID.randomUUID().toString().replaceAll("-", ""));
        map.put("notify_url", "http://pay.example/payment/wechat_notify_appurl");//通知地址，接收微信支付异步通知回调地址
        // The app's order id is used as the merchant trade number, tying the payment to the order.
        map.put("out_trade_no", orderId);

        // The client IP is looked up here through MengtuUtils, not passed in by the caller.
        map.put("spbill_create_ip", MengtuUtils.getIp(context));
        // totalFee is an int turned into a decimal string, so it must already be a whole number in
        // the API's amount unit.
        map.put("total_fee", String.valueOf(totalFee));//订单总金额，
        map.put("trade_type", "APP");
        // The signature is computed only after every other field is in the map, so it covers all
        // of them. Any field added after this line would not be covered.
        map.put("sign", MengtuUtils.createWeixinSign(map));
        LogUtil.i("方法名：" + "https://api.mch.weixin.qq.com/pay/unifiedorder" + "  -----  请求参数" + map.toString());
        RequestParams requestParams = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
        // The map is turned into XML by map2xml and attached as the single body parameter.
        requestParams.addBodyParameter("", MengtuUtils.map2xml(map));
        // The caller's listeners are passed straight through, without the null-guarded wrappers
        // the other methods build.
        MengtuCoreRequest.postRequestByWeixin(context, "https://api.mch.weixin.qq.com/pay/unifiedorder", requestParams, responseCallback, errorResponseCallback);

    }
    /**
     * 意见反馈
     */
    public static void feedback(Context context, int feedbackType, String orderNo, String problemDesc, String contacts, String contactsPhone, File file1, File file2, File file3, final MengtuCoreRequest.SuccessResponseListener responseCallback, final MengtuCoreRequest.ErrorResponseListener errorResponseCallback) {
        // Feedback goes to the B2B root as multipart, with up to three optional image files.
        String methodName = SysConfig.getB2BUrl() + "MTI561";
        RequestParams requestParams = new RequestParams(methodName);
        requestParams.setAsJsonContent(true);
        requestParams.setMultipart(true);
        requestParams.addParameter("Sign", "");//签名
        // The token and caller fields are set the same way as in setVrSetting, as top-level
        // parameters beside the nested JSON.
        requestParams.addParameter("Access_Token", MengtuCoreRequest.getAccessToken(context, methodName));
        requestParams.addParameter("Caller", 5);//请求者
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FeedbackType", feedbackType);
            jsonObject.put("OrderNo", orderNo);
            jsonObject.put("ProblemDesc", problemDesc);
            jsonObject.put("Contacts", contacts);
            jsonObject.put("ContactsPhone", contactsPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The feedback text fields travel nested as "RequestParams", just as the VR settings
        // fields do.
        requestParams.addParameter("RequestParams", jsonObject);
        // Each file is attached only when non-null, so anywhere from zero to three parts are sent.
        // Each uses a fixed upload name matching its slot.
        if(file1!=null){
            requestParams.addBodyParameter("File1", file1, "multipart/form-data", "1.jpg");
        }
        if(file2!=null){
            requestParams.addBodyParameter("File2", file2, "multipart/form-data", "2.jpg");
        }
        if(file3!=null){
            requestParams.addBodyParameter("File3", file3, "multipart/form-data", "3.jpg");
        }
        MengtuCoreRequest.SuccessResponseListener successListener = new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                if (null != responseCallback) {
                    responseCallback.onResponse(result);
                }
            }
        };
        MengtuCoreRequest.ErrorResponseListener errorListener = new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                if (null != errorResponseCallback) {
                    errorResponseCallback.onErrorResponse(message);
                }
            }
        };
        // This uses the same file-capable post as setVrSetting, with the prepared params and the
        // null-guarded wrappers.
        MengtuCoreRequest.postRequestWithFile(context, methodName, requestParams, successListener, errorListener);
    }
}
