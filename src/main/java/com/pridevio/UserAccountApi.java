/*
 * Calls three account endpoints under YLManager's SDK URL: password reset, mobile bind and mobile
 * unbind. Each method builds a parameter map, signs it, sends it as JSON with a token through
 * request, and returns the body parsed as BaseBean on status 200, otherwise null.
 */
package com.pridevio;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class UserAccountApi extends BaseApi {

    public BaseBean resetPassword(String username, String oldpassword, String password, String token) {
        Map<String, Object> params = new HashMap<>();
        // The username argument is sent as uid, and the token comes from the caller rather than
        // from the logged-in user.
        params.put("uid", username);
        params.put("oldpassword", oldpassword);
        params.put("password", password);
        // The JSON is built from sign's return value, so whatever sign adds or changes is what
        // gets sent.
        params = sign(params);

        HttpResponse httpResponse = request(YLManager.getInstance().getSDKUrl() + "/users/resetPwd", JsonUtil.toJson(params), token);

        if (httpResponse.code == 200) {
            return AppInfoUtil.fromJson(httpResponse.body, BaseBean.class);
        }

        // Any other status returns null, so callers must check before reading the bean.
        return null;
    }

    public BaseBean bindMobile(String mobile, String verify) {
        Map<String, Object> params = new HashMap<>();
        // Needs a logged-in user bean in YLManager; uid and token both come from it.
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("type", "mobile");
        params.put("value", mobile);
        params.put("verify", verify);
        params = sign(params);

        HttpResponse httpResponse = request(YLManager.getInstance().getSDKUrl() + "/users/bind", JsonUtil.toJson(params), YLManager.getInstance().getUserBean().getToken());

        if (httpResponse.code == 200) {
            return AppInfoUtil.fromJson(httpResponse.body, BaseBean.class);
        }

        return null;
    }

    public BaseBean unbindMobile(String mobile, String verify) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", YLManager.getInstance().getUserBean().getUid());
        params.put("type", "mobile");
        params.put("value", mobile);
        params.put("verify", verify);
        params = sign(params);

        // Same body as bindMobile; only the path differs.
        HttpResponse httpResponse = request(YLManager.getInstance().getSDKUrl() + "/users/unbind", JsonUtil.toJson(params), YLManager.getInstance().getUserBean().getToken());

        if (httpResponse.code == 200) {
            return AppInfoUtil.fromJson(httpResponse.body, BaseBean.class);
        }

        return null;
    }

}
