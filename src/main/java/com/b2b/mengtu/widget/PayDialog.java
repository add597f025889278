/*
 * A DialogFragment for choosing a payment method. newInstance stores the account balance and the
 * price in the fragment arguments. onViewCreated injects the views, displays both values and
 * preselects the account-balance option. The three check boxes act as a single-choice group that
 * tracks payType. Confirm reports only type 1 to ICancelListener; types 2 and 3 show a toast
 * instead.
 */
package com.b2b.mengtu.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.util.ToastUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayDialog extends DialogFragment {
    @ViewInject(R.id.tv_pay_price)
    private TextView mTvPrice;
    @ViewInject(R.id.cb_pay_amount)
    private CheckBox mCbPayAccount;
    @ViewInject(R.id.cb_pay_weixin)
    private CheckBox mCbPayWeixin;
    @ViewInject(R.id.cb_pay_zhifubao)
    private CheckBox mCbPayZhifubao;

    private ICancelListener iCancelListener;
    /**
     * 1、账户余额  2、微信  3支付宝
     */
    private int payType = 0;

    @Event(R.id.btn_pay_dialog_cancel)
    private void cancel(View view){
        dismiss();
    }
    @Event(R.id.btn_pay_dialog_confirm)
    private void confirm(View view){
        // Reached when the user unchecks the current box, which leaves payType at 0.
        if (payType<=0){
            ToastUtils.toast("请选择支付方式");
            return;
        }
        // For types 2 and 3 a toast is shown and the dialog stays open.
        if (payType!=1){
            ToastUtils.toast("暂未开通，敬请期待!");
            return;
        }
        dismiss();
        // The dialog is dismissed before the listener receives the type.
        if (iCancelListener!=null) iCancelListener.selectType(payType);
    }

    @Event({R.id.cb_pay_amount, R.id.cb_pay_weixin, R.id.cb_pay_zhifubao})
    private void selectPayWay(View view){
        switch (view.getId()) {
            case R.id.cb_pay_amount:
                mCbPayWeixin.setChecked(false);
                mCbPayZhifubao.setChecked(false);
                // The other two boxes are cleared so that only one can be checked; unchecking this
                // box sets payType back to 0.
                payType = mCbPayAccount.isChecked()?1:0;
                break;
            case R.id.cb_pay_weixin:
                mCbPayAccount.setChecked(false);
                mCbPayZhifubao.setChecked(false);
                payType = mCbPayWeixin.isChecked()?2:0;
                break;
            case R.id.cb_pay_zhifubao:
                mCbPayWeixin.setChecked(false);
                mCbPayAccount.setChecked(false);
                payType = mCbPayZhifubao.isChecked()?3:0;
                break;
        }
        LogUtil.i("payType=="+payType);
    }

    /**
     * Use this factory so that the arguments exist when getIntentValue reads them; the keys here
     * must match the ones read there.
     */
    public static PayDialog newInstance(double accountAmout,double price){

        PayDialog dialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("AccountAmount",accountAmout);
        bundle.putDouble("Price",price);

        dialog.setArguments(bundle);

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the dialog window's own background transparent, so only the layout's content
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The injected views must exist before getIntentValue writes to mCbPayAccount and
        // mTvPrice.
        x.view().inject(this,view);
        getIntentValue();
        mCbPayAccount.setChecked(true);
        // Set directly because setChecked does not run the click handler selectPayWay.
        payType = 1;
    }

    private void getIntentValue() {

        double accountAmount = getArguments().getDouble("AccountAmount");
        double price = getArguments().getDouble("Price");
        // The balance fills the pay_account_balance format string.
        mCbPayAccount.setText(String.format(getString(R.string.pay_account_balance),accountAmount));
        // The price is shown in Double's default form, so 128 displays as "￥128.0".
        mTvPrice.setText("￥"+price);

    }

    public void setListener(ICancelListener listener){
        this.iCancelListener = listener;
    }


    /**
     * As the code stands, selectType is only ever called with type 1.
     */
    public  interface ICancelListener{
        void selectType(int type);
    }
}
