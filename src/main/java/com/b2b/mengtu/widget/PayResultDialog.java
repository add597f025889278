/*
 * Shows the outcome of a payment as a dialog fragment. newInstance stores the order number, total
 * price, success flag and status message as arguments. onViewCreated injects the views, fills them
 * from those arguments, and stops the back key and outside taps from closing the dialog. Each of
 * the three buttons dismisses the dialog and then notifies the optional ISelectListener.
 */
package com.b2b.mengtu.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.b2b.mengtu.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayResultDialog extends DialogFragment {

    @ViewInject(R.id.tv_pay_status)
    private TextView mTvPayStatusMessage;                       //支付状态
    @ViewInject(R.id.tv_order_no)
    private TextView mTvOrderNo;                                //订单号
    @ViewInject(R.id.tv_price_total)
    private TextView mTvPriceTotal;                             //总价
    @ViewInject(R.id.v_pay_status)
    private View mVPayStatus;                                   //支付状态
    @ViewInject(R.id.bt_continue_reservation)
    private Button mBtContinueReservation;                      //继续预定

    /**
     * Optional receiver of button choices; when it is null, a button tap only dismisses the
     * dialog.
     */
    private ISelectListener iSelectListener;

    @Event(R.id.bt_continue_reservation)
    private void continueReservation(View view){
        // Dismisses before notifying, so the listener runs after the dialog is already closing.
        dismiss();
        if(iSelectListener != null)
            iSelectListener.continueReservation();
    }

    @Event(R.id.v_close_iv)
    private void closeDialog(View view){
        dismiss();
        if(iSelectListener != null)
            iSelectListener.dialogDissmiss();
    }

    @Event(R.id.bt_check_order)
    private void checkOrder(View view){
        dismiss();
        if(iSelectListener != null)
            iSelectListener.checkOrder();
    }

    /**
     * Use this factory rather than the constructor, since getIntentValue reads these four argument
     * keys and fails if no arguments were set.
     */
    public static PayResultDialog newInstance(String orderNo, double price, boolean ReservationSuccess, String failMessage) {
        PayResultDialog fragment = new PayResultDialog();
        Bundle args = new Bundle();
        args.putString("OrderNo", orderNo);
        args.putDouble("Price", price);
        args.putBoolean("ReservationSuccess", ReservationSuccess);
        args.putString("FailMessage", failMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_pay_result_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must run before getIntentValue, otherwise the annotated view fields are still
        // null when they are filled.
        x.view().inject(this, view);

        getIntentValue();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes both the down and up events of the back key, so the
                // dialog is never cancelled that way; other keys pass through.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void getIntentValue() {
        String message = getArguments().getString("FailMessage");
        boolean success = getArguments().getBoolean("ReservationSuccess");
        String orderNo = getArguments().getString("OrderNo");
        double priceTotal = getArguments().getDouble("Price");

        String priceString = getString(R.string.pay_result_price_total);
        // Fills the string resource's placeholder with the price; the result is then parsed as
        // HTML, so the template may carry markup.
        priceString = String.format(priceString,priceTotal);

        mTvPriceTotal.setText(Html.fromHtml(priceString));
        mTvOrderNo.setText("订单号:" + orderNo);
        // The success flag picks the status icon and whether the continue-booking button exists;
        // on failure it is GONE, so it takes no space in the layout.
        mVPayStatus.setBackgroundResource(success ? R.mipmap.icon_pay_status_success : R.mipmap.icon_pay_status_fail);
        mBtContinueReservation.setVisibility(success ? View.VISIBLE : View.GONE);
        // The message is shown whether or not the payment succeeded; a null message leaves the
        // text empty.
        mTvPayStatusMessage.setText(message);
    }

    /**
     * Call before the dialog is shown, because only the instance that receives it will report
     * taps.
     */
    public void setListener(ISelectListener iSelectListener) {
        this.iSelectListener = iSelectListener;
    }

    public interface ISelectListener {

        void dialogDissmiss();

        void continueReservation();

        void checkOrder();
    }
}
