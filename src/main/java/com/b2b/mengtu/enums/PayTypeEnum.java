/*
 * Maps payment type codes 1 to 6 to display names, falling back to the platform account name for
 * any other code.
 */
package com.b2b.mengtu.enums;

public enum PayTypeEnum {

    PLATFORM(1, "平台账户"),
    ZHIFUBAO(2, "支付宝"),
    WEIXIN(3, "微信"),
    PLAYLINKS(4, "IpayLinks"),
    ZHIFUBAO_APP(5, "支付宝APP"),
    WEIXIN_APP(6, "微信APP");

    private String name;

    /**
     * The type code is not stored, so the link from code to constant exists only in the switch of
     * getPayTypeString.
     */
    PayTypeEnum(int type, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * E.g. 5 returns 支付宝APP, and 0 or 7 return 平台账户 via default.
     */
    public static String getPayTypeString(int type) {
        String result;
        switch (type) {
            case 1:
                result = PLATFORM.getName();
                break;
            case 2:
                result = ZHIFUBAO.getName();
                break;
            case 3:
                result = WEIXIN.getName();
                break;
            case 4:
                result = PLAYLINKS.getName();
                break;
            case 5:
                result = ZHIFUBAO_APP.getName();
                break;
            case 6:
                result = WEIXIN_APP.getName();
                break;
            default:
                result = PLATFORM.getName();
        }
        return result;
    }
}
