/*
 * Shows a child account passed in the intent as an editable form and sends the edited values to
 * the server. onCreate reads the account, then bindView fills the text fields, switches and
 * order-permission label from it. The order-permission popup changes only the orderPermission
 * field and its label. On confirm, bindAccountValue builds the request bean from the form and also
 * copies the same edits into the held account. Once the server answers with code 1, that held
 * account is handed back to the caller as the activity result.
 */
package com.b2b.mengtu.center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：修改子账户权限界面
 */

@ContentView(R.layout.activity_modify_child_account)
public class ModifyChildAccountActivity extends BaseActivity {

    @ViewInject(R.id.tv_user_name)
    private TextView mTvUserName;

    @ViewInject(R.id.et_real_name)
    private EditText mEtRealName;

    @ViewInject(R.id.et_fixed_phone)
    private EditText mEtFixedTel;

    @ViewInject(R.id.et_phone_number)
    private EditText mEtPhoneNumber;

    @ViewInject(R.id.et_contact_email)
    private EditText mEtContactEmail;

    @ViewInject(R.id.sw_is_can_take_order)
    private Switch mSwIsCanTakeOrder;

    @ViewInject(R.id.sw_is_can_check_bill)
    private Switch mSwIsCanCheckBill;

    @ViewInject(R.id.tv_order_permission)
    private TextView mTvOrderPermission;

    @ViewInject(R.id.sw_is_can_check_company_account)
    private Switch mSwIsCanCheckCompanyAccount;

    @ViewInject(R.id.sw_is_can_check_company_contactor)
    private Switch mSwIsCanCheckCompanyContactor;

    @ViewInject(R.id.sw_is_can_check_company_suppiers)
    private Switch mSwIsCanCheckSuppliers;

    @ViewInject(R.id.sw_is_can_check_vr)
    private Switch mSwIsCanCheckVr;

    @ViewInject(R.id.sw_is_can_set_vr)
    private Switch mSwIsCanSetVr;

    private String userId,companyId;
    /**
     * Account received under the "AccountInfo" extra. It is the source for the form and, after
     * editing, the object returned in the result intent.
     */
    private ChildAccountSearchResult.ResultBean.AccountsBean accountsBean;
    /**
     * Order permission chosen in the popup: 0 for the all-orders button, 1 for the own-orders
     * button. It starts at 0 and is overwritten from the account in bindView.
     */
    private int orderPermission = 0;

    /**
     * Shared failure handler that closes the loading dialog and toasts the reason. The success
     * callback also calls it to show the server's message.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    @Event(R.id.tv_confirm)
    private void modifyChildAccount(View view){
        // The loading dialog opened here is closed by whichever callback runs, success or failure.
        showLoading();
        // bindAccountValue runs now, before the request is sent, so the held account already
        // carries the edits at this point.
        MengtuRequest.childAccountModify(this, bindAccountValue(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                closeLoading();
                LogUtil.i("修改子账户结果:" + json);
                BaseResult baseResult = new Gson().fromJson(json,BaseResult.class);
                if (baseResult != null) {
                    // Code 1 counts as success: the edited held account goes back to the caller
                    // under the same "AccountInfo" key with RESULT_OK, and the activity finishes.
                    if(baseResult.getCode() == 1){
                        Intent intent = new Intent();
                        intent.putExtra("AccountInfo",accountsBean);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    errorResponseListener.onErrorResponse(baseResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    @Event(R.id.ll_select_order_permission)
    private void selectOrderPermission(View view){
        createSelectOrderPermissionWindow();
    }

    /**
     * A new popup is inflated on every tap, so no popup state survives between openings; only
     * orderPermission and its label keep the choice.
     */
    private void createSelectOrderPermissionWindow(){
        // First child of the window's content frame, used only as the anchor view that
        // showAtLocation needs.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //得到contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_order_permission, null, false);
        // The popup is full-screen and focusable (last argument), so its own layout, including the
        // shadow view, covers the whole screen.
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        Button mBtAllorder = (Button)contentView.findViewById(R.id.bt_all_order);
        Button mBtSelforder = (Button)contentView.findViewById(R.id.bt_self_order);
        Button mBtCancel = (Button)contentView.findViewById(R.id.bt_cancel);
        View mVShadow = contentView.findViewById(R.id.v_shadow);
        mBtAllorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice updates both the value that bindAccountValue sends and the visible
                // label, so the two stay in step.
                orderPermission = 0;
                mTvOrderPermission.setText(getString(R.string.all_order));
                window.dismiss();
            }
        });
        mBtSelforder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderPermission = 1;
                mTvOrderPermission.setText(getString(R.string.self_order));
                window.dismiss();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // The shadow view covers the area around the buttons. Tapping it dismisses the popup like
        // Cancel does, leaving orderPermission unchanged.
        mVShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        // The window is unclipped so it may extend past the screen bounds. A background drawable
        // together with outside-touchable lets touches outside the window dismiss it.
        window.setClippingEnabled(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);

        //显示位置
        window.showAtLocation(parent, Gravity.BOTTOM , 0, 0);
    }

    /**
     * Builds the request bean. Identity fields (company, user id, name, type, level, status) are
     * copied from the held account, and editable fields come from the form. Each switch maps to 1
     * when checked and 0 otherwise. accountsBean must already be set from the intent before this
     * runs.
     */
    private ChildAccountSearchResult.ResultBean.AccountsBean bindAccountValue(){
        ChildAccountSearchResult.ResultBean.AccountsBean newAccountsBean = new ChildAccountSearchResult.ResultBean.AccountsBean();
        newAccountsBean.setCompanyId(accountsBean.getCompanyId());
        newAccountsBean.setUserId(accountsBean.getUserId());
        newAccountsBean.setUserName(accountsBean.getUserName());
        newAccountsBean.setUserType(accountsBean.getUserType());
        newAccountsBean.setUserLevel(accountsBean.getUserLevel());
        newAccountsBean.setStatus(accountsBean.getStatus());
        newAccountsBean.setRealName(mEtRealName.getText().toString());
        newAccountsBean.setEmail(mEtContactEmail.getText().toString());
        newAccountsBean.setMobilephone(mEtPhoneNumber.getText().toString());
        newAccountsBean.setFixedTelephone(mEtFixedTel.getText().toString());
        newAccountsBean.setAllowBooking(mSwIsCanTakeOrder.isChecked() ? 1 : 0);
        newAccountsBean.setAllowViewBill(mSwIsCanCheckBill.isChecked() ? 1 : 0);
        newAccountsBean.setOrderRight(orderPermission);
        newAccountsBean.setAllowViewCA(mSwIsCanCheckCompanyAccount.isChecked() ? 1 : 0);
        newAccountsBean.setAllowViewContact(mSwIsCanCheckCompanyContactor.isChecked() ? 1 : 0);
        newAccountsBean.setAllowViewSupplier(mSwIsCanCheckSuppliers.isChecked() ? 1 : 0);
        newAccountsBean.setVrListRight(mSwIsCanCheckVr.isChecked() ? 1 : 0);
        newAccountsBean.setVrSetRight(mSwIsCanSetVr.isChecked() ? 1 : 0);

        // Mirrors the form into the held account so the caller gets the edited values back without
        // reloading. This happens when the request is built, before the server has answered.
        accountsBean.setRealName(mEtRealName.getText().toString());
        accountsBean.setEmail(mEtContactEmail.getText().toString());
        accountsBean.setMobilephone(mEtPhoneNumber.getText().toString());
        accountsBean.setFixedTelephone(mEtFixedTel.getText().toString());
        accountsBean.setAllowBooking(mSwIsCanTakeOrder.isChecked() ? 1 : 0);
        accountsBean.setAllowViewBill(mSwIsCanCheckBill.isChecked() ? 1 : 0);
        accountsBean.setOrderRight(orderPermission);
        accountsBean.setAllowViewCA(mSwIsCanCheckCompanyAccount.isChecked() ? 1 : 0);
        accountsBean.setAllowViewContact(mSwIsCanCheckCompanyContactor.isChecked() ? 1 : 0);
        accountsBean.setAllowViewSupplier(mSwIsCanCheckSuppliers.isChecked() ? 1 : 0);
        accountsBean.setVrListRight(mSwIsCanCheckVr.isChecked() ? 1 : 0);
        accountsBean.setVrSetRight(mSwIsCanSetVr.isChecked() ? 1 : 0);
        return newAccountsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentValue must run before bindView, since bindView reads accountsBean. With no
        // extra, the form keeps its layout defaults.
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.child_account_modify_title));
        getIntentValue();
        bindView();
    }

    private void bindView(){
        if(accountsBean != null){
            mTvUserName.setText(accountsBean.getUserName());
            mEtRealName.setText(accountsBean.getRealName());
            mEtFixedTel.setText(accountsBean.getFixedTelephone());
            mEtPhoneNumber.setText(accountsBean.getMobilephone());
            mEtContactEmail.setText(accountsBean.getEmail());
            // Only a stored value of exactly 1 checks a switch. Any other value shows as unchecked
            // and is saved back as 0; for example, allowBooking 2 becomes 0.
            mSwIsCanTakeOrder.setChecked(accountsBean.getAllowBooking() == 1 ? true : false);
            mSwIsCanCheckBill.setChecked(accountsBean.getAllowViewBill() == 1 ? true : false);
            // The raw order right is kept for saving. The label shows own orders only for 1 and
            // all orders for every other value.
            orderPermission = accountsBean.getOrderRight();
            mTvOrderPermission.setText(accountsBean.getOrderRight() == 1 ? getString(R.string.self_order) : getString(R.string.all_order));
            mSwIsCanCheckCompanyAccount.setChecked(accountsBean.getAllowViewCA() == 1 ? true : false);
            mSwIsCanCheckCompanyContactor.setChecked(accountsBean.getAllowViewContact() == 1 ? true : false);
            mSwIsCanCheckSuppliers.setChecked(accountsBean.getAllowViewSupplier() == 1 ? true : false);
            mSwIsCanCheckVr.setChecked(accountsBean.getVrListRight() == 1 ? true : false);
            mSwIsCanSetVr.setChecked(accountsBean.getVrSetRight() == 1 ? true : false);
        }
    }

    private void getIntentValue(){
        // Null when no "AccountInfo" extra was passed, in which case bindView leaves the form
        // empty.
        accountsBean = (ChildAccountSearchResult.ResultBean.AccountsBean) getIntent().getSerializableExtra("AccountInfo");
    }
}
