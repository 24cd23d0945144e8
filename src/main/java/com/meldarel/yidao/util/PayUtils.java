/*
 * Starts app payments through the Alipay and WeChat SDKs and checks whether the installed WeChat
 * app carries the expected signing certificate. aliPay runs the order string from the bean and
 * writes the outcome back into the same bean as a status code and message. wechatPay copies the
 * WechatBean fields into a PayReq and sends it through IWXAPI. When that send fails, the two
 * signature methods decide whether to ask the user to install WeChat.
 */
package com.meldarel.yidao.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.tools.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.meldarel.yidao.R;
import com.meldarel.yidao.bean.BaseBean;
import com.meldarel.yidao.bean.WechatBean;

import java.util.Map;

public class PayUtils {

    /**
     * App ID passed to WXAPIFactory when the API object is created for each payment.
     */
    static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static BaseBean<String> aliPay(Activity activity, BaseBean<String> bean) {
        PayTask alipay = new PayTask(activity);
        // payV2 returns its result map directly, so this call blocks until the Alipay flow ends;
        // the bean's data must hold the order string.
        Map<String, String> result = alipay.payV2(bean.getData(), true);
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        String memo = payResult.getResult();
        // Result status 9000 sets code 1, 6001 sets 2, and anything else sets 0; only outcomes
        // other than 9000 get a message, the failure text followed by the memo.
        if (TextUtils.equals(resultStatus, "9000")) {
            bean.setStatusCode(1);
        } else {
            if (TextUtils.equals(resultStatus, "6001")) {
                bean.setStatusCode(2);
            } else {
                bean.setStatusCode(0);
            }
            bean.setMsg(activity.getString(R.string.pay_failed) + memo);
        }
        // The same bean object is returned, changed in place.
        return bean;
    }

    public static BaseBean<WechatBean> wechatPay(Activity mActivity, BaseBean<WechatBean> bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID);
        PayReq request = new PayReq();
        WechatBean weChatBean = bean.getData();
        request.appId = weChatBean.getAppid();
        request.partnerId = weChatBean.getPartnerid();
        request.prepayId = weChatBean.getPrepayid();
        request.nonceStr = weChatBean.getNoncestr();
        request.timeStamp = weChatBean.getTimestamp();
        request.packageValue = weChatBean.getPackageValue();
        request.sign = weChatBean.getSign();
        request.extData = "app data";
        // sendReq only reports whether the request could be handed over; no payment result comes
        // back through this method, and the bean is returned unchanged.
        boolean isOk = api.sendReq(request);
        // The install prompt appears only when sending failed and com.tencent.mm is either missing
        // or its signature does not match; passing true forces the check.
        if (!isOk && !validateAppSignatureForPackage(mActivity, "com.tencent.mm", true)) {
            ToastUtils.s(mActivity, "请安装微信");
        }
        return bean;
    }


    public static boolean validateAppSignatureForPackage(Context context, String packageName,
                                                         boolean isEnforced) {
        // With isEnforced false every package passes without being looked up.
        if (isEnforced) {
            PackageInfo pi = null;
            try {
                pi = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed fails the check, and so does any other lookup
                // error.
                return false;
            } catch (Exception e) {
                return false;
            }
            return validateAppSignature(context, pi.signatures, isEnforced);
        } else {
            Log.d("MicroMsg.SDK.WXMsgImplComm", "ignore wechat app signature validation");
            return true;
        }
    }

    public static boolean validateAppSignature(Context context, Signature[] arrSignature,
                                               boolean isEnforced) {
        if (isEnforced) {
            // Signing certificate of the official WeChat app
            final String WX_APP_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
            // Passes on the first non-null signature whose lowercased text equals the constant;
            // null entries are skipped, and an empty array falls through to false.
            final int N = arrSignature.length;
            for (int i = 0; i < N; i++) {
                Signature sig = arrSignature[i];
                if (sig != null) {
                    // toCharsString gives the signature as hex digits; lowercasing lets it match
                    // the lowercase constant whatever case the platform uses.
                    String chars = sig.toCharsString().toLowerCase();
                    Log.d("MicroMsg.SDK.WXMsgImplComm", "check signature:" + chars);
                    if (chars.equals(WX_APP_SIGNATURE)) {
                        Log.d("MicroMsg.SDK.WXMsgImplComm", "pass");
                        return true;
                    }
                }
            }
        } else {
            Log.d("MicroMsg.SDK.WXMsgImplComm", "ignore wechat app signature validation");
            return true;
        }
        return false;
    }
}
