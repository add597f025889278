/*
 * Shows the personal-center tab: when the view is created, it reads the saved login JSON from the
 * "record" preferences, fills the company and user name labels, and keeps the user and company ids
 * for later navigation. One click handler is bound to ten views and opens the matching account,
 * history, settings, service or feedback screen. For the screens that need them, it passes the
 * stored ids in a Bundle. onAttach has to run before onViewCreated, because both the preference
 * read and every navigation call use the context it stores.
 */
package com.b2b.mengtu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.UserDetail;
import com.b2b.mengtu.center.AccountFlowActivity;
import com.b2b.mengtu.center.AccountInfoActivity;
import com.b2b.mengtu.center.AccountManagerActivity;
import com.b2b.mengtu.center.ChildAccountManagerActivity;
import com.b2b.mengtu.center.ClientServiceActivity;
import com.b2b.mengtu.center.FeedbackActivity;
import com.b2b.mengtu.center.MyFavorHotelActivity;
import com.b2b.mengtu.center.MyViewedHotelActivity;
import com.b2b.mengtu.center.MyVrActivity;
import com.b2b.mengtu.center.SystemSettingActivity;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.UIHelper;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * <p>
 * Description:个人中心界面
 * </p>
 */
@ContentView(R.layout.fragment_tab_center)
public class FragmentCenter extends BaseFragment {
    @ViewInject(R.id.tv_company_name)
    private TextView      mTvCompanyName;
    @ViewInject(R.id.tv_user_name)
    private TextView      mTvUserName;
    @ViewInject(R.id.bt_child_account)
    private TextView      mTvChildAccount;
    /**
     * Set in onAttach, and used as the context for the preference helper and for starting every
     * screen.
     */
    private Context       mContext;
    /**
     * Both are null until initValue finds a saved login; after that they are copied into the
     * Bundles for favorites, history, settings and child accounts.
     */
    private String        userId, companyId;
    private UserDetail    userDetail  = new UserDetail();
    /**
     * Defaults to 2, so without a saved login the child-account entry stays hidden; only a level
     * of 1 shows it.
     */
    private int           userLevel   = 2;

    public static FragmentCenter newInstance() {
        return new FragmentCenter();
    }
    /**
     * A single handler serves all ten option views and tells them apart by the switch below; a
     * fast repeated click is dropped before any screen starts.
     */
    @Event(value = { R.id.btn_expense, R.id.tv_accountManager, R.id.btn_myCollect,
        R.id.btn_browsing, R.id.btn_setting, R.id.btn_customer, R.id.bt_my_vr, R.id.bt_feedback, R.id.bt_child_account, R.id.rl_user_info })
    private void onOptionClick(View view) {
        //防止快速点击
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
        // 消费记录
        case R.id.btn_expense:
            UIHelper.gotoNextActivity(mContext, AccountFlowActivity.class);
            break;
        //用户信息
        case R.id.rl_user_info:
            UIHelper.gotoNextActivity(mContext, AccountInfoActivity.class);
            break;
        //账户管理
        case R.id.tv_accountManager:
            UIHelper.gotoNextActivity(mContext, AccountManagerActivity.class);
            break;
        //我的收藏
        case R.id.btn_myCollect:
            // Favorites and browsing history both receive the user and company ids under the keys
            // UserId and CompanyId.
            Bundle collectBundle = new Bundle();
            collectBundle.putString("UserId", userId);
            collectBundle.putString("CompanyId", companyId);
            UIHelper.gotoNextActivity(mContext, MyFavorHotelActivity.class,collectBundle);
            break;
        //我的浏览
        case R.id.btn_browsing:
            Bundle brosingBundle = new Bundle();
            brosingBundle.putString("UserId", userId);
            brosingBundle.putString("CompanyId", companyId);
            UIHelper.gotoNextActivity(mContext, MyViewedHotelActivity.class,brosingBundle);
            break;
        //系统设置
        case R.id.btn_setting:
            // Settings receives only the user id, under UserId.
            Bundle setingBundle = new Bundle();
            setingBundle.putString("UserId",userId);
            UIHelper.gotoNextActivity(mContext, SystemSettingActivity.class,setingBundle);
            break;
        //客户服务
        case R.id.btn_customer:
            Bundle customerBundle = new Bundle();
            customerBundle.putSerializable("UserDetail", userId);
            UIHelper.gotoNextActivity(mContext, ClientServiceActivity.class);
            break;
        case R.id.bt_my_vr:
        	UIHelper.gotoNextActivity(mContext, MyVrActivity.class);
            break;
        case R.id.bt_feedback:
            UIHelper.gotoNextActivity(mContext, FeedbackActivity.class);
            break;
        //子账户管理
        case R.id.bt_child_account:
            // This entry can only be clicked when the button is visible, and initValue shows it
            // only for userLevel 1.
            Bundle childAccountBundle = new Bundle();
            childAccountBundle.putString("CompanyId", companyId);
            childAccountBundle.putString("UserId", userId);
            UIHelper.gotoNextActivity(mContext, ChildAccountManagerActivity.class,childAccountBundle);
            break;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initValue writes to the injected views, so it runs once the view exists rather than in
        // onAttach.
        initValue();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    private void initValue() {
        // The login is stored as a JSON string under LoginResult; the empty default means no login
        // was saved, and then labels, ids and userLevel are left as they were.
        SharedPreferencesHelper helper = new SharedPreferencesHelper(mContext, "record");
        String str = (String) helper.getSharedPreference("LoginResult", "");
        if (!"".equals(str)) {
            // The parsed result supplies the shown names, the ids used in navigation, the copy
            // kept in userDetail, and the level that decides the child-account button.
            LoginResult.LResult login = new Gson().fromJson(str, LoginResult.LResult.class);
            LogUtil.i("公司名==" + login.getCompanyName());
            mTvCompanyName.setText(login.getCompanyName());
            mTvUserName.setText(login.getUserName());
            userId = login.getUserId();
            companyId = login.getCompanyId();
            userDetail.setCompanyId(login.getCompanyId());
            userDetail.setCompanyNo(login.getCompanyNo());
            userDetail.setUserId(login.getUserId());
            userDetail.setUserName(login.getUserName());
            userLevel = login.getUserLevel();
        }
        // Visibility is set on every call whether or not a login was found, e.g. userLevel 1 shows
        // the button, while 2 or any other value hides it.
        mTvChildAccount.setVisibility(userLevel==1?View.VISIBLE:View.GONE);
    }
}
