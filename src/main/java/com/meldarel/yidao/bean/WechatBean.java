package com.meldarel.yidao.bean;

/**
 * A WeChat pay order from the server, copied field by field into the SDK's PayReq.
 */
public class WechatBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a reserved word in Java, so the field cannot take that name.
     */
    private String packageValue;
    private String sign;

    public String getAppid() { return appid; }
    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getNoncestr() { return noncestr; }
    public String getTimestamp() { return timestamp; }
    public String getPackageValue() { return packageValue; }
    public String getSign() { return sign; }
}
