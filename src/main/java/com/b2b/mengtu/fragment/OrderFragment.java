/*
 * Fetches the first page of the signed-in user's orders when the fragment is created and reports
 * the count in a toast; the inflated layout has no data bound to it. The login result saved as
 * JSON in the record preferences supplies the company and user ids for the search condition. Both
 * responses and failures end in errorResponseListener, which only shows a toast. onCreate reads
 * the arguments stored by newInstance and then starts the request.
 */
package com.b2b.mengtu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b2b.mengtu.R;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.OrderListSeachCondition;
import com.b2b.mengtu.bean.OrderListSearchResult;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;

public class OrderFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores the two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * 订单状态
     */
    public static final String TYPE_ORDER_ALL = "TYPE_ALL";
    /**
     * Status tags exposed to other classes; each value is its constant name with ORDER_ removed,
     * e.g. TYPE_ORDER_CANCEL holds TYPE_CANCEL.
     */
    public static final String TYPE_ORDER_NONPAYMENT = "TYPE_NONPAYMENT";
    public static final String TYPE_ORDER_CANCEL = "TYPE_CANCEL";
    public static final String TYPE_ORDER_CANCELING = "TYPE_CANCELING";
    public static final String TYPE_ORDER_AFFIRMING = "TYPE_AFFIRMING";
    public static final String TYPE_ORDER_COMPLETED = "TYPE_COMPLETED";
    public static final String TYPE_ORDER_CONFIRMED = "TYPE_CONFIRMED";

    /**
     * Only toasts the reason; this fragment shows no loading indicator that would need closing.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            ToastUtils.toast(reason);
        }
    };

    private String mParam1;
    private String mParam2;

    public OrderFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderFragment.
     */
    public static OrderFragment newInstance(String param1, String param2) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Runs in onCreate before any view exists, so it depends on getActivity and not on views.
        getOrderList();
    }


    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // Reads the login JSON stored under LoginResult, with an empty string as the default, and
        // parses it into the user block that supplies the ids below.
        String result = (String) new SharedPreferencesHelper(getActivity(), "record").getSharedPreference("LoginResult", "");
        LoginResult.LResult lResult = new Gson().fromJson(result, LoginResult.LResult.class);
        OrderListSeachCondition seachCondition = new OrderListSeachCondition();
        // Fixed filters request page 1 with 20 orders per page; the other numeric flags are passed
        // as they stand.
        seachCondition.setTotalType(0);
        seachCondition.setOrderState(0);
        seachCondition.setOrderAuthority(1);
        seachCondition.setCompanyId(lResult.getCompanyId());
        seachCondition.setUserId(lResult.getUserId());
        seachCondition.setPageIndex(1);
        seachCondition.setPageSize(20);
        seachCondition.setVersionType(1);
        seachCondition.setIsStatistics(0);
        MengtuRequest.getOrderList(getActivity(), seachCondition, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String results) {
                LogUtil.i("列表返回结果:"+results);
                OrderListSearchResult searchResult = new Gson().fromJson(results, OrderListSearchResult.class);
                // On code 1 with a result, the order count of this page is sent through the error
                // listener only so that it is toasted, e.g. 20 orders give a toast ending in 20.
                // Any other code is ignored without a message.
                if(searchResult.getCode() == 1 && searchResult.getResult() != null){
                    errorResponseListener.onErrorResponse("当前页订单数为："+searchResult.getResult().getUserOrderList().size());
                }
            }
        }, errorResponseListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order, container, false);
    }
}
