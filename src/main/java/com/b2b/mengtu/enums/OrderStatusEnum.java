/*
 * Maps order status codes 1 to 8 to a Chinese label, a list icon and a detail icon. Each constant
 * carries its code, label and list icon, while the static lookups switch on the raw int code with
 * hardcoded cases rather than searching the constants. Codes outside 1 to 8 fall back to the
 * unpaid state in all three lookups, so an unexpected status is shown as unpaid instead of
 * failing.
 */
package com.b2b.mengtu.enums;

import android.support.annotation.DrawableRes;

import com.b2b.mengtu.R;

public enum OrderStatusEnum {
    NO_PAY(1, "未付款", R.mipmap.status_nopay),
    WAITTING_CONFIRM(2, "待确认", R.mipmap.status_waitting_confirm),
    CANCELING(3, "取消中", R.mipmap.status_canceling),
    CANCELED(4, "已取消", R.mipmap.status_canceled),
    CONFIRMED(5, "已确认", R.mipmap.status_confirmed),
    COMPLETED(6, "已完成", R.mipmap.status_completed),
    CLOSED(7, "订单关闭", R.mipmap.status_closed),
    FAILED(8, "预定失败", R.mipmap.status_fail);

    /**
     * The stored status is not used by the static lookups, which repeat the same numbers in their
     * switch cases, so a renumbering must be applied in both places.
     */
    OrderStatusEnum(int status, String statusDescript, @DrawableRes int drawableId) {
        this.status = status;
        this.statusDespript = statusDescript;
        this.drawableId = drawableId;
    }

    private int status;

    private String statusDespript;

    private int drawableId;

    public String getStatusDespript() {
        return statusDespript;
    }

    public int getStatus() {
        return status;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * E.g. 5 gives 已确认, while 0 or 9 reach default and give 未付款.
     */
    public static String getDescript(int statusId) {
        String result = "";
        switch (statusId) {
            case 1:
                result = NO_PAY.getStatusDespript();
                break;
            case 2:
                result = WAITTING_CONFIRM.getStatusDespript();
                break;
            case 3:
                result = CANCELING.getStatusDespript();
                break;
            case 4:
                result = CANCELED.getStatusDespript();
                break;
            case 5:
                result = CONFIRMED.getStatusDespript();
                break;
            case 6:
                result = COMPLETED.getStatusDespript();
                break;
            case 7:
                result = CLOSED.getStatusDespript();
                break;
            case 8:
                result = FAILED.getStatusDespript();
                break;
            default:
                result = NO_PAY.getStatusDespript();
                break;
        }
        return result;
    }

    /**
     * Same mapping as getDescript but for the list icon; the initial 0 is always overwritten
     * because default assigns NO_PAY's icon.
     */
    public static int getDrawableId(int statusId) {
        int result = 0;
        switch (statusId) {
            case 1:
                result = NO_PAY.getDrawableId();
                break;
            case 2:
                result = WAITTING_CONFIRM.getDrawableId();
                break;
            case 3:
                result = CANCELING.getDrawableId();
                break;
            case 4:
                result = CANCELED.getDrawableId();
                break;
            case 5:
                result = CONFIRMED.getDrawableId();
                break;
            case 6:
                result = COMPLETED.getDrawableId();
                break;
            case 7:
                result = CLOSED.getDrawableId();
                break;
            case 8:
                result = FAILED.getDrawableId();
                break;
            default:
                result = NO_PAY.getDrawableId();
                break;
        }
        return result;
    }

    /**
     * Detail icons are not held by the constants; code 1 and any unknown code keep the initial
     * detail_status_nopay because no case or default reassigns it.
     */
    public static int getDetailDrawableId(int statusId) {
        int result = R.mipmap.detail_status_nopay;
        switch (statusId) {
            case 2:
                result = R.mipmap.detail_status_confirming;
                break;
            case 3:
                result = R.mipmap.detail_status_canceling;
                break;
            case 4:
                result = R.mipmap.detail_status_canceled;
                break;
            case 5:
                result = R.mipmap.detail_status_confirmed;
                break;
            case 6:
                result = R.mipmap.detail_status_completed;
                break;
            case 7:
                result = R.mipmap.detail_status_closed;
                break;
            case 8:
                result = R.mipmap.detail_status_fail;
                break;
        }
        return result;
    }
}
