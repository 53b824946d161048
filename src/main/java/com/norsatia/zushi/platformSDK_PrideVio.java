/*
 * Connects the game to the YJAPI SDK in both directions: game requests arrive as JSON strings
 * through Login, Pay, Report and ExecCmd, are parsed with org.json into SDK parameter objects and
 * passed on, while SDK results come back through listeners that build JSON and call
 * MainActivity.DoCallBack with an event name, a success flag and a payload. onCreate must run
 * first, since it captures the activity that later calls hand to the SDK and starts
 * initialization. The init flags and the pending-login flag together decide when a login request
 * is sent. Activity lifecycle events are forwarded to the SDK.
 */
package com.norsatia.zushi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJCommunityParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.bean.PlatformType;
import com.pridevio.sdk.bean.ShareType;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class platformSDK_PrideVio implements SDK_Interface {
    /**
     * Event kinds sent in the "type" field of onPlayAD payloads as their ordinal, so declaration
     * order is the numeric contract with the game: eErr is 0, eClick 1, eShow 2, eSkipped 3,
     * eComplete 4, eReward 5, eClose 6. Inserting or reordering constants changes the numbers the
     * game receives.
     */
    enum AdType {
        eErr,           // 错误
        eClick,         // 点击
        eShow,          // 开始展示
        eSkipped,       // 跳过
        eComplete,      // 播放完成
        eReward,        // 发放奖励
        eClose          // 关闭
    }

    /**
     * Copied from MainActivity's static field in onCreate and null before that; callbacks that
     * check it for null send nothing while it is unset.
     */
    private MainActivity mMainActivity = null;
    private Context mMainContext;

    /**
     * Both init flags start false and are set as a pair by onInitResult, so false/false means the
     * SDK has not answered yet; mInitCode keeps the last code reported. All three go into the
     * onInit and onReqLogin payloads.
     */
    public boolean mInitSuccess = false;
    public boolean mInitFailed = false;
    public int mInitCode = 0;
    /**
     * Pending-login flag: set by Login and cleared only when ReqLogin calls the SDK, so a request
     * made before init completes is remembered and carried out once onInitResult reports success.
     */
    private boolean mIsReqLogin = false;
    boolean hasExit = false;

    public platformSDK_PrideVio() {
        ToolActivity.Logger("Create Instance platformSDK_PrideVio");
    }

    /**
     * Must run before any other method: it copies the activity and context from MainActivity's
     * static fields, forwards the SDK's own onCreate, then starts initialization, whose result
     * arrives later in onInitResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ToolActivity.Logger(String.format("platformSDK_PrideVio onCreate:"));
        this.mMainActivity = MainActivity.mMainActivity;
        this.mMainContext = MainActivity.mContext;

        YJAPI.getInstance().onCreate(mMainActivity, savedInstanceState);

        Init();
    }

    public void Init() {
        // One callback object receives init, login, pay, logout and exit results; each handler
        // reports to the game via DoCallBack.
        YJAPI.getInstance().initSDK(mMainActivity, new YJAPI.SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // Code 0 is the only success value; any other code marks init as failed and sends
                // onInit with false and that code in initCode.
                mInitCode = code;
                if (code == 0) {
                    // 初始化成功
                    mInitSuccess = true;
                    mInitFailed = false;

                    ToolActivity.Logger(String.format("sdk初始化 成功:"));
                    DoInitCallBack(true);
                    // Starts a login only if Login was already requested; otherwise nothing
                    // happens until the game calls Login.
                    ReqLogin();
                } else {
                    //sdk初始化失败
                    mInitSuccess = false;
                    mInitFailed = true;
                    ToolActivity.LoggerErr(String.format("sdk初始化失败:"));
                    DoInitCallBack(false);
                }
            }

            //登录回调
            @Override
            public void onLoginResult(YJToken yjToken) {
                // On code 0 the payload carries uid, the sign under "token", and username; any
                // other code is sent as the failure payload text, e.g. code 5 gives onLogin(false,
                // "5").
                int code = yjToken.getCode();
                if (code == 0) {
                    String uid = yjToken.getUserID();
                    String token = yjToken.getSign();
                    String username = yjToken.getUsername();

                    JSONObject args = new JSONObject();
                    try {
                        args.put("uid", uid);
                        args.put("token", token);
                        args.put("username", username);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("Login encode失败: %s", e.toString()));
                    }

                    ToolActivity.Logger(String.format("loginSuccess args:%s", args.toString()));
                    if (mMainActivity != null)
                        mMainActivity.DoCallBack("onLogin", true, args.toString());
                } else {
                    ToolActivity.Logger(String.format("loginfail args:%s", code));
                    if (mMainActivity != null) mMainActivity.DoCallBack("onLogin", false, String.valueOf(code));

                }

            }

            //支付回调
            @Override
            public void onPayResult(int code) {
                // Only -153 and -150 produce an onPay callback; for any other code the game
                // receives nothing from this handler.
                if (code == -153) {
                    //支付成功
                    ToolActivity.Logger(String.format("pay Success args:"));
                    if (mMainActivity != null) mMainActivity.DoCallBack("onPay", true, "");
                } else if (code == -150) {
                    //支付失败
                    ToolActivity.Logger(String.format("pay fail args:%s", code));
                    if (mMainActivity != null)
                        mMainActivity.DoCallBack("onPay", false, String.valueOf(code));
                }
            }

            //退出登录回调
            @Override
            public void onLogoutResult(int code) {
                // Code 10 is reported as a successful onSwitchLogin, 11 as a successful onLogout,
                // and every other code as a failed onLogout carrying the code as text, e.g. 12
                // gives onLogout(false, "12").
                switch (code) {
                    case 10:
                        ToolActivity.Logger(String.format("logout success"));
                        if (mMainActivity != null)
                            mMainActivity.DoCallBack("onSwitchLogin", true, "");
                        break;
                    case 11:
                        ToolActivity.Logger(String.format("logout success"));
                        if (mMainActivity != null)
                            mMainActivity.DoCallBack("onLogout", true, "");
                        break;
                    default:
                        ToolActivity.Logger(String.format("logout success"));
                        if (mMainActivity != null)
                            mMainActivity.DoCallBack("onLogout", false, String.valueOf(code));
                        break;
                }
            }

            //退出CallBack
            @Override
            public void onExit() {
                ToolActivity.Logger(String.format("Exit success"));
                if (mMainActivity != null) mMainActivity.DoCallBack("onExit", true, "");
            }
        });
        // Registered right after initSDK is called, whatever the init result turns out to be.
        YJAPI.getInstance().addChannelRecoveryViewCallback(new MethodPasserCallback() {
            @Override
            public void onPass() {
                ToolActivity.Logger("addChannelRecoveryViewCallback");
                // 渠道界面恢复后重走一次暂停/恢复流程
                if (mMainActivity != null) {
                    mMainActivity.onPause();
                    mMainActivity.onResume();
                }
            }
        });
    }

    @Override
    public void Login(String args_json) {
        // The flag is set before ReqLogin so that, if init has not succeeded yet, the request
        // stays pending: the game gets onReqLogin(false) now and, after a later successful init,
        // an SDK login followed by onReqLogin(true). args_json is not read.
        mIsReqLogin = true;
        if (!ReqLogin()) {
            ToolActivity.LoggerErr("game is not init");
            DoLoginCallBack(false);
        }
    }

    private boolean ReqLogin() {
        // Both conditions must hold; clearing the flag before calling the SDK means one pending
        // request starts at most one SDK login, whether it is consumed here from Login or from the
        // init success path. Two Login calls before init finish still lead to a single login.
        if (mInitSuccess && mIsReqLogin) {
            ToolActivity.Logger("req Login to sdk");
            mIsReqLogin = false;
            YJAPI.getInstance().login(mMainActivity);
            // onReqLogin(true) only confirms the request was handed to the SDK; the login outcome
            // arrives separately in onLoginResult.
            DoLoginCallBack(true);
            return true;
        }

        return false;
    }

    /**
     * Sends onReqLogin with the flag passed in plus the current init state and device id; the
     * payload has the same shape as onInit's.
     */
    private void DoLoginCallBack(boolean isInit) {
        String devId = GetDevId();
        JSONObject args_result = new JSONObject();
        try {
            args_result.put("initSuccess", mInitSuccess);
            args_result.put("initFailed", mInitFailed);
            args_result.put("initCode", mInitCode);
            args_result.put("devId", devId);
        } catch (JSONException e) {
            ToolActivity.LoggerErr("onReqLogin encode failed: " + e.toString());
        }
        if (mMainActivity != null)
            mMainActivity.DoCallBack("onReqLogin", isInit, args_result.toString());
    }

    /**
     * Called only from onInitResult after the flags are updated, so the payload reflects the
     * result being reported.
     */
    private void DoInitCallBack(boolean init) {
        String devId = GetDevId();
        JSONObject args_result = new JSONObject();
        try {
            args_result.put("initSuccess", mInitSuccess);
            args_result.put("initFailed", mInitFailed);
            args_result.put("initCode", mInitCode);
            args_result.put("devId", devId);
        } catch (JSONException e) {
            ToolActivity.LoggerErr("onInit encode failed: " + e.toString());
        }
        if (mMainActivity != null)
            mMainActivity.DoCallBack("onInit", init, args_result.toString());
    }

    /**
     * Queried from the SDK on each call; used in the onInit and onReqLogin payloads and returned
     * directly by the GetDevId command.
     */
    public String GetDevId() {
        ToolActivity.Logger(String.format("getDevId"));
        return YJAPI.getInstance().getDevId();
    }

    /**
     * 玩家切换帐号
     */
    private void SwitchAccount(String param) {
        ToolActivity.Logger(String.format("SwitchAccount"));
        // Does nothing before a successful init; param is not read.
        if (mInitSuccess) {
            YJAPI.getInstance().switchAccount(mMainActivity);
        }
    }

    @Override
    public void DoInit() {
        // Runs the same init as onCreate, registering new callback and recovery listener objects
        // with the SDK.
        Init();
    }

    @Override
    public void Pay(String args_json) {
        // Every key read below except subscribe is required: a missing or mistyped one throws, the
        // catch reports onPay(false) with the exception text, and no payment is started. subscribe
        // is optional and stays false when absent.
        try {
            JSONObject args = new JSONObject(args_json);
            args.getString("json_tradeId");
            int _rmb = args.getInt("json_rmb");
            String product_desc = args.getString("json_shop_desc");
            String product_name = args.getString("json_shop_name");
            String attach = args.getString("json_attach");
            String product_id = args.getString("json_shop_id");
            String viplevel = args.getString("json_viplevel");
            int count = args.getInt("json_count");

            String player_uuid = args.getString("json_roleid");
            String player_name = args.getString("json_rolename");
            int player_lvl = args.getInt("json_level");
            String server_uuid = args.getString("json_sid");
            String server_name = args.getString("json_sname");
            args.getString("json_xianmengname");
            String cburl = args.getString("json_url");
            int test = args.getInt("json_test");
            Boolean subscription = false;
            if (args.has("subscribe")) {
                subscription = args.getBoolean("subscribe");
            }

            YLPayParams params = new YLPayParams();
            //支付价格，单位为分
            params.setMoney(_rmb * count * 100);
            params.setCburl(cburl);
            params.setAttach(attach);
            params.setSid(server_uuid);
            params.setServername(server_name);
            params.setRoleid(player_uuid);
            params.setRolename(player_name);
            params.setRoleLevel(player_lvl);   //等级
            params.setProductid(product_id);
            params.setProductdesc(product_desc);
            params.setProductname(product_name);
            params.setVip(viplevel);
            params.setIstest(test);
            params.setSubscription(subscription);
            // No successful onPay is sent here; it comes only from onPayResult when the SDK
            // reports -153.
            YJAPI.getInstance().pay(mMainActivity, params);

            ToolActivity.Logger(String.format("请求支付：%s", args_json));
        } catch (Exception e) {
            ToolActivity.Logger(String.format("请求支付失败：%s", e.toString()));
            mMainActivity.DoCallBack("onPay", false, e.toString());
        }
    }

    @Override
    public void Logout(String args_json) {
        // No callback is sent here; onLogout and onSwitchLogin are sent only from onLogoutResult,
        // and args_json is only logged.
        ToolActivity.Logger(String.format("req Logout:"));
        YJAPI.getInstance().logout(mMainActivity);
    }

    /**
     * Exit is handed to the SDK; onExit reaches the game only from the SDK's onExit callback.
     */
    private void ReqExit(String args_json) {
        ToolActivity.Logger(String.format("ReqExit:%s", args_json));
        YJAPI.getInstance().exit(mMainActivity);
    }

    /**
     * Submits the role record with data type 5; if parsing fails nothing is submitted and no error
     * reaches the game.
     */
    private void OnExit(String args_json) {
        ToolActivity.Logger(String.format("Exit：%s", args_json));

        YLUserExtraData info = parseRoleInfo(args_json);
        if (info != null) {
            info.setDataType(5);
            YJAPI.getInstance().submitExtendData(mMainActivity, info);
        }
    }

    /**
     * Builds the role record shared by the Report uploads and the exit report. Every key read
     * below is required; one missing or of the wrong type makes it log and return null, and the
     * callers then submit nothing.
     */
    private YLUserExtraData parseRoleInfo(String args_json) {
        ToolActivity.Logger(String.format("get info :%s", args_json));
        try {
            JSONObject args = new JSONObject(args_json);
            int viplevel = args.getInt("json_viplevel");
            String player_uuid = args.getString("json_roleid");
            String player_name = args.getString("json_rolename");
            int player_lvl = args.getInt("json_level");
            String server_uuid = args.getString("json_sid");
            String server_name = args.getString("json_sname");
            long create_time = args.getLong("json_createtime");
            long power = args.getLong("json_fight");
            String sex = args.getString("json_sex");
            String god_money = args.getString("json_yb"); // 元宝
            String guild_name = args.getString("json_xianmengname");
            String guild_level = args.getString("json_xianmenglv");
            String guild_id = args.getString("json_xianmengId");
            String uid = args.getString("json_uid"); //UID

            YLUserExtraData info = new YLUserExtraData();
            info.setUid(uid);
            info.setServerID(server_uuid);
            info.setServerName(server_name);
            info.setRoleID(player_uuid);
            info.setRoleName(player_name);
            info.setRoleLevel(player_lvl);
            info.setMoneyNum(god_money);
            info.setRoleCreateTime(create_time);
            info.setGuildId(guild_id);

            info.setGuildName(guild_name);
            info.setGuildLevel(guild_level);

            info.setVip(viplevel);
            info.setPower(power);
            info.setGender(sex);

            // These fields have no JSON source: the ids are 0 and the names are null or the fixed
            // text 无.
            info.setGuildLeader(null);
            info.setProfessionid(0);
            info.setProfession("无");//    职业名字
            info.setProfessionroleid(0);
            info.setProfessionrolename(null);
            info.setGuildroleid(0);
            info.setGuildrolename("无");  //职位名
            return info;
        } catch (Exception e) {
            ToolActivity.Logger("get info decode fail :" + e.toString());
            return null;
        }
    }

    /**
     * Maps the game's chat message onto the chat monitoring object. As in parseRoleInfo, every key
     * read is required and any failure logs and returns null.
     */
    private XJMonitoringParams parseChatInfo(String args_json) {
        ToolActivity.Logger(String.format("chat info :%s", args_json));
        try {
            JSONObject args = new JSONObject(args_json);
            String player_uuid = args.getString("json_roleid");
            String player_name = args.getString("json_rolename");
            int player_lvl = args.getInt("json_level");
            String server_uuid = args.getString("json_sid");
            String server_name = args.getString("json_sname");
            long create_time = args.getLong("json_createtime");
            String uid = args.getString("json_uid"); //UID
            args.getString("json_yb");
            String charge_money = args.getString("json_recharge");

            String username = args.getString("json_username");
            String chat_content = args.getString("json_mesg");
            String chat_channelId = args.getString("json_uploadType");
            String to_player_uuid = args.getString("json_holderId");
            args.getString("json_sendguid");
            String to_player_name = args.getString("json_holderName");
            long chat_time = args.getLong("json_sendStamp");
            String ip = args.getString("json_ip");
            String ext = args.getString("json_ext");
            String to_uid = args.getString("json_holderUid");
            String to_username = args.getString("json_holderUsename");
            String to_charge_money = args.getString("json_holderRecharge");

            XJMonitoringParams info = new XJMonitoringParams();

            /***聊天接口参数***/
            info.setUid(uid);                                      /* 玩家ID */
            info.setUserName(username);                                 /* 玩家账号 */
            info.setServerId(server_uuid);                                 /* 玩家所在服务器ID */
            info.setServerName(server_name);                               /* 玩家所在服务器名 */
            info.setRoleId(player_uuid);                                   /* 玩家角色ID */
            info.setRoleName(player_name);                                 /* 玩家角色名 */
            info.setRoleLevel(player_lvl);                                /* 玩家角色等级 */
            info.setRoleCreateTime(create_time);                         /* 角色创建时间 */
            info.setRolePay(charge_money);                                   /* 玩家角色充值额 */
            info.setContentType(chat_channelId);                             /* 聊天类型 */
            info.setContent(chat_content);                              /* 聊天内容 */
            info.setToUid(to_uid);                                 /* 聊天对象ID */
            info.setToUserName(to_username);                            /* 聊天对象账号 */
            info.setToRoleId(to_player_uuid);                              /* 聊天对象角色ID */
            info.setToRoleName(to_player_name);                            /* 聊天对象角色名 */
            info.setToRolePay(to_charge_money);                              /* 聊天对象充值额 */
            info.setSendTime(chat_time);    /* 发送聊天的时间截 */
            info.setIp(ip);                                          /* 用户IP */
            info.setExt(ext);                                        /* 扩展参数 */

            return info;
        } catch (Exception e) {
            ToolActivity.Logger("get info decode fail :" + e.toString());
            return null;
        }
    }

    /**
     * Asks the SDK for a product's subscription status using only product and role fields. The
     * answer arrives asynchronously as a successful onSubscriptionStatus carrying productId and a
     * boolean status; a JSON error is only logged and the game gets no callback.
     */
    public void SubscriptionStatus(String args_json) {
        try {
            JSONObject args = new JSONObject(args_json);

            String product_desc = args.getString("json_shop_desc");
            String product_name = args.getString("json_shop_name");
            String product_id = args.getString("json_shop_id");

            String player_uuid = args.getString("json_roleid");
            String player_name = args.getString("json_rolename");
            int player_lvl = args.getInt("json_level");
            String server_uuid = args.getString("json_sid");
            String server_name = args.getString("json_sname");

            YLPayParams params = new YLPayParams();
            params.setSid(server_uuid);
            params.setServername(server_name);
            params.setRoleid(player_uuid);
            params.setRolename(player_name);
            params.setRoleLevel(player_lvl);   //等级
            params.setProductid(product_id);
            params.setProductdesc(product_desc);
            params.setProductname(product_name);

            YJAPI.getInstance().subscriptionProductStatus(mMainActivity, params, new StatusCallBack() {
                @Override
                public void subscriptionStatus(String productId, boolean b) {
                    JSONObject res = new JSONObject();
                    try {
                        res.put("productId", productId);
                        res.put("status", b);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr("onSubscriptionStatus encode failed: " + e.toString());
                    }
                    mMainActivity.DoCallBack("onSubscriptionStatus", true, res.toString());
                }
            });
        } catch (Exception e) {
            ToolActivity.Logger("SubscriptionStatus decode fail :" + e.toString());
        }
    }

    /**
     * 图片分享
     */
    private void ShareImage(String args_json) {
        // An empty path or an image that cannot be loaded sends onShareImage(false), but a missing
        // key or a shareType or platform string that matches no enum constant name (valueOf is
        // exact and case-sensitive) is only logged.
        ToolActivity.Logger(String.format("ShareImage :%s", args_json));
        try {
            JSONObject args = new JSONObject(args_json);
            String shareType = args.getString("shareType");
            String platformType = args.getString("platform");
            String path = args.getString("path");
            if (path.equals("")) {
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("onShareImage", false, "params is null");
                }
                return;
            }
            // The existence check comes first so decodeFile runs only for a file that is there;
            // decodeFile also gives null for an unreadable image, and both cases send the path in
            // the error text.
            boolean exists = new File(path).exists();
            Bitmap imageBitmap = exists ? BitmapFactory.decodeFile(path) : null;
            if (imageBitmap == null) {
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("onShareImage", false, String.format("decodeFile error:%s", path));
                }
                return;
            }

            XJShareUserExtraData info = new XJShareUserExtraData();
            info.setImageBitmap(imageBitmap);
            info.setPlatformType(PlatformType.valueOf(platformType));
            info.setShareType(ShareType.valueOf(shareType));
            YJAPI.getInstance().shareImage(mMainActivity, info);
            // Success is reported as soon as shareImage returns, not from any result of the share
            // itself.
            if (mMainActivity != null) {
                mMainActivity.DoCallBack("onShareImage", true, "");
            }
        } catch (Exception e) {
            ToolActivity.Logger(String.format("ShareImage decode fail :%s", e.toString()));
        }
    }

    /**
     * Builds reward-ad parameters from role and server fields, with json_adid as the goods id and
     * json_ext as the extend params; goods name and CP order id are sent empty. Any missing key
     * returns null.
     */
    private ADParams parseAdInfo(String args_json) {
        ToolActivity.Logger(String.format("get info :%s", args_json));
        try {
            JSONObject args = new JSONObject(args_json);
            String player_uuid = args.getString("json_roleid");
            String player_name = args.getString("json_rolename");
            int player_lvl = args.getInt("json_level");
            String server_uuid = args.getString("json_sid");
            String server_name = args.getString("json_sname");
            String attach = args.getString("json_ext");
            String ad_uuid = args.getString("json_adid");
            ADParams info = new ADParams();
            info.setServerId(server_uuid);
            info.setServerName(server_name);
            info.setRoleId(player_uuid);
            info.setRoleName(player_name);
            info.setLevel(player_lvl);
            info.setGoodsName("");
            info.setGoodsId(ad_uuid);
            info.setCpOrderId("");
            info.setExtendParams(attach);
            return info;
        } catch (Exception e) {
            ToolActivity.Logger("get info decode fail :" + e.toString());
            return null;
        }
    }

    public void PlayAD(String args_json) {
        ToolActivity.Logger("PlayAD：" + args_json);
        ADParams info = parseAdInfo(args_json);

        // These stay "" if parsing fails. That case never reaches the ad call, because parseAdInfo
        // needs the same json_adid and json_ext keys and would have returned null.
        String adid = "";
        String attach = "";
        try {
            JSONObject args = new JSONObject(args_json);
            adid = args.getString("json_adid");
            attach = args.getString("json_ext");
        } catch (Exception e) {
            ToolActivity.Logger("get adinfo decode fail :" + e.toString());
        }

        // Without params no ad is requested and no onPlayAD is sent, so the game hears nothing
        // about this request.
        if (info != null) {
            final String requestAdId = adid;
            final String requestAttach = attach;
            // Every event, errors included, is sent as onPlayAD with success true; the game tells
            // them apart by the type ordinal, and each payload echoes the request's adid and
            // attach so the event can be matched to its request.
            YJAPI.getInstance().showRewardVideoAd(info, new ADCallback() {
                @Override
                public void onRewardArrived(String s) {
                    int type = AdType.eReward.ordinal();
                    JSONObject args_result = new JSONObject();
                    try {
                        args_result.put("type", type);
                        // 回调未带广告id时使用请求时的id
                        args_result.put("adid", (s != null && !s.isEmpty()) ? s : requestAdId);
                        args_result.put("attach", requestAttach);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onReward encode失败: %s", e.toString()));
                    }
                    String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("发放奖励：%s", result));
                }

                @Override
                public void onAdShow() {
                    JSONObject args_result = new JSONObject();
                    int type = AdType.eShow.ordinal();
                    try {
                        args_result.put("type", type);
                        args_result.put("adid", requestAdId);
                        args_result.put("attach", requestAttach);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onAdShow encode失败: %s", e.toString()));
                    }
                    final String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("展示广告：%s", result));
                }

                @Override
                public void onAdVideoBarClick() {
                    JSONObject args_result = new JSONObject();
                    int type = AdType.eClick.ordinal();
                    try {
                        args_result.put("type", type);
                        args_result.put("adid", requestAdId);
                        args_result.put("attach", requestAttach);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onAdVideoBarClick encode失败: %s", e.toString()));
                    }
                    final String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("点击广告：%s", result));
                }

                @Override
                public void onAdClose() {
                    JSONObject args_result = new JSONObject();
                    int type = AdType.eClose.ordinal();
                    try {
                        args_result.put("type", type);
                        args_result.put("adid", requestAdId);
                        args_result.put("attach", requestAttach);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onAdClose encode失败: %s", e.toString()));
                    }
                    String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("关闭广告：%s", result));
                }


                @Override
                public void onSkippedVideo() {
                    JSONObject args_result = new JSONObject();
                    int type = AdType.eSkipped.ordinal();
                    try {
                        args_result.put("type", type);
                        args_result.put("adid", requestAdId);
                        args_result.put("attach", requestAttach);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onSkippedVideo encode失败: %s", e.toString()));
                    }
                    String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("跳过广告：%s", result));
                }

                @Override
                public void onVideoComplete() {
                    int type = AdType.eComplete.ordinal();

                    JSONObject args_result = new JSONObject();
                    try {
                        args_result.put("type", type);
                        args_result.put("adid", requestAdId);
                        args_result.put("attach", requestAttach);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onVideoComplete encode失败: %s", e.toString()));
                    }

                    String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("广告播放完成：%s", result));
                }

                @Override
                public void onRewardArrived() {

                }

                @Override
                public void onError(String s) {
                    int type = AdType.eErr.ordinal();
                    JSONObject args_result = new JSONObject();
                    try {
                        args_result.put("type", type);
                        args_result.put("adid", requestAdId);
                        args_result.put("attach", requestAttach);
                        // Only the error payload adds errMsg, carrying the SDK's message.
                        args_result.put("errMsg", s);
                    } catch (JSONException e) {
                        ToolActivity.LoggerErr(String.format("onVideoError encode失败: %s", e.toString()));
                    }
                    String result = args_result.toString();
                    mMainActivity.DoCallBack("onPlayAD", true, result);
                    ToolActivity.Logger(String.format("广告回调错误：%s", result));
                }
            });
        }
    }

    /**
     * args_json is only logged. Each call registers another listener object; every unread count it
     * receives is forwarded as onCustomServerReddot with the count under "num", e.g. {"num":3}.
     */
    public void CustomServerListener(String args_json) {
        ToolActivity.Logger("CustomServerListener " + args_json);

        YJAPI.getInstance().addCustomerServiceListener(new CustomerServiceListener() {
            @Override
            public void unreadCount(int i) {
                JSONObject args = new JSONObject();

                try {
                    args.put("num", i);
                } catch (JSONException e) {
                    ToolActivity.LoggerErr(String.format("unreadCount encode失败: %s", e.toString()));
                }

                if (mMainActivity != null)
                    mMainActivity.DoCallBack("onCustomServerReddot", true, args.toString());
            }
        });
    }

    /**
     * Only five role fields are filled, unlike the full record from parseRoleInfo; a missing key
     * means the customer service view is not opened and nothing is sent to the game.
     */
    public void ShowCustomServer(String args_json) {
        ToolActivity.Logger("ShowCustomServer " + args_json);

        try {
            JSONObject args = new JSONObject(args_json);

            String player_uuid = args.getString("json_roleid");
            String player_name = args.getString("json_rolename");
            int player_lvl = args.getInt("json_level");
            String server_uuid = args.getString("json_sid");
            String server_name = args.getString("json_sname");

            YLUserExtraData info = new YLUserExtraData();
            info.setServerID(server_uuid);
            info.setServerName(server_name);
            info.setRoleID(player_uuid);
            info.setRoleName(player_name);
            info.setRoleLevel(player_lvl);

            YJAPI.getInstance().openCustomerService(mMainActivity,info);

        } catch (Exception e) {
            ToolActivity.Logger("ShowCustomServer decode fail :" + e.toString());
        }
    }

    /**
     * sceneId is the only key read; a failure is only logged.
     */
    public void OpenCommunity(String args_json) {
        ToolActivity.Logger("OpenCommunity " + args_json);

        try {
            JSONObject args = new JSONObject(args_json);
            String sceneId = args.getString("sceneId");

            XJCommunityParams info = new XJCommunityParams();
            info.setSceneId(sceneId);

            ToolActivity.Logger("OpenCommunity 2");
            YJAPI.getInstance().openCommunity(mMainActivity, info);
        } catch (Exception e) {
            ToolActivity.Logger("OpenCommunity decode fail :" + e.toString());

        }
    }

    /**
     * Dispatches on json_type to the matching upload. Unknown types do nothing and return "", as
     * do known ones; a JSON error, including a missing json_type, returns the exception text
     * instead. Each upload parses args_json again, and its own parse failure is only logged, so it
     * still returns "".
     */
    @Override
    public String Report(String args_json) {
        try {
            JSONObject args = new JSONObject(args_json);
            String type = args.getString("json_type");
            switch (type) {
                case "uploadEnterServer": {
                    UploadEnterServer(args_json);
                    break;
                }
                case "uploadCreateRole": {
                    UploadCreateRole(args_json);
                    return "";
                }
                case "uploadEnterGame": {
                    UploadEnterGame(args_json);
                    break;
                }
                case "uploadUpLevel": {
                    UploadUpLevel(args_json);
                    return "";
                }
            }
        } catch (Exception e) {
            return e.toString();
        }
        return "";
    }

    /**
     * Routes the game's named commands. Only GetDevId returns data; every other command, unknown
     * names included, returns "", and results, where there are any, reach the game through
     * DoCallBack events.
     */
    @Override
    public String ExecCmd(String name, String args_json) {
        switch (name) {
            case "GetDevId":
                return GetDevId();
            case "SwitchLogin":
                SwitchAccount(args_json);
                return "";
            case "PlayAD":
                PlayAD(args_json);
                break;
            case "ShareImage":
                ShareImage(args_json);
                return "";
            case "ReqExit":
                ReqExit(args_json);
                return "";
            case "Exit":
                OnExit(args_json);
                return "";
            case "SubscriptionStatus":
                SubscriptionStatus(args_json);
                return "";
            case "CustomServerListener":
                CustomServerListener(args_json);
                return "";
            case "ShowCustomServer":
                ShowCustomServer(args_json);
                return "";
            case "UploadChatMsg":
                UploadChatMsg(args_json);
                return "";
            case "OpenCommunity":
                OpenCommunity(args_json);
                return "";
            case "OpenTapView":
                OpenTapView();
                return "";
            case "AddViVoGuaJiTask":
                AddViVoGuaJiTask();
                return "";
            case "PostViVoGuaJiTask":
                PostViVoGuaJiTask(args_json);
                return "";
            case "OpenForumPage":
                OpenForumPage(args_json);
                return "";
            case "CloseForumPage":
                CloseForumPage(args_json);
                return "";
            default:
                break;
        }
        return "";
    }

    /**
     * This and the lifecycle hooks below pass the event and its arguments straight to the SDK
     * together with the captured activity.
     */
    @Override
    public void onStop() {
        YJAPI.getInstance().onStop(mMainActivity);
    }

    @Override
    public void onStart() {
        YJAPI.getInstance().onStart(mMainActivity);
    }

    @Override
    public void onRestart() {
        YJAPI.getInstance().onRestart(mMainActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        YJAPI.getInstance().onNewIntent(mMainActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YJAPI.getInstance().onActivityResult(mMainActivity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        YJAPI.getInstance().onConfigurationChanged(mMainActivity, newConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        YJAPI.getInstance().onRestoreInstanceState(mMainActivity, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        YJAPI.getInstance().onSaveInstanceState(mMainActivity, outState);
    }

    /**
     * Back presses are only logged; neither the SDK nor the game is told.
     */
    @Override
    public void onBackPressed() {
        ToolActivity.Logger("onBackPressed");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YJAPI.getInstance().onRequestPermissionsResult(mMainActivity, requestCode, permissions, grantResults);
    }


    /**
     * Once the activity is set, every key code is sent to the game as text and true is returned to
     * mark the event handled; before onCreate it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMainActivity != null) {
            mMainActivity.DoCallBack("onKeyClick", true, String.valueOf(keyCode));
            ToolActivity.Logger("Android onKeyDown:" + keyCode);
            return true;
        }
        return false;
    }


    @Override
    public void onResume() {
        YJAPI.getInstance().onResume(mMainActivity);
    }

    @Override
    public void onPause() {
        YJAPI.getInstance().onPause(mMainActivity);
    }

    @Override
    public void onDestroy() {
        YJAPI.getInstance().onDestroy(mMainActivity);
    }

    /**
     * UploadEnterServer tags the record 1, UploadCreateRole 2, UploadEnterGame 3 and UploadUpLevel
     * 4, with OnExit using 5; otherwise the four methods are the same, and a null record means
     * nothing is submitted.
     */
    public void UploadEnterServer(String args_json) {
        ToolActivity.Logger("UploadEnterServer：" + args_json);
        YLUserExtraData info = parseRoleInfo(args_json);
        if (info != null) {
            info.setDataType(1);
            YJAPI.getInstance().submitExtendData(mMainActivity, info);
        }
    }

    public void UploadCreateRole(String args_json) {
        ToolActivity.Logger("UploadCreateRole：" + args_json);
        YLUserExtraData info = parseRoleInfo(args_json);
        if (info != null) {
            info.setDataType(2);
            YJAPI.getInstance().submitExtendData(mMainActivity, info);
        }
    }

    public void UploadEnterGame(String args_json) {
        ToolActivity.Logger("UploadEnterGame：" + args_json);
        YLUserExtraData info = parseRoleInfo(args_json);
        if (info != null) {
            info.setDataType(3);
            YJAPI.getInstance().submitExtendData(mMainActivity, info);
        }
    }

    public void UploadUpLevel(String args_json) {
        ToolActivity.Logger("UploadUpLevel：" + args_json);
        YLUserExtraData info = parseRoleInfo(args_json);
        if (info != null) {
            info.setDataType(4);
            YJAPI.getInstance().submitExtendData(mMainActivity, info);
        }
    }

    public void UploadChatMsg(String args_json) {
        ToolActivity.Logger("UploadChat：" + args_json);
        // Nothing is uploaded when parseChatInfo returns null.
        XJMonitoringParams info = parseChatInfo(args_json);
        if (info != null) {
            YJAPI.getInstance().chatMonitoring(info);
        }
    }

    /**
     * Takes no input; ExecCmd does not pass args_json to it.
     */
    public void OpenTapView(){
        ToolActivity.Logger("openTapTapReview");
        YJAPI.getInstance().openTapTapReview();
    }

    /**
     * Registers start, end and fail handlers; each sends the task id as {"taskId": id} in a
     * successful callback named after the event. DoCallBack sits inside the try, so an encoding
     * failure sends nothing.
     */
    public void AddViVoGuaJiTask(){
        ToolActivity.Logger("AddViVoGuaJiTask:");
        YJAPI.getInstance().registerGameTaskCallback(new XJGameTaskCallback(){
            @Override
            public void onGameTaskStart(String s) {
                ToolActivity.Logger("onViVOGameTaskStart:" + s);
                JSONObject args_result = new JSONObject();
                try {
                    args_result.put("taskId", s);
                    mMainActivity.DoCallBack("onViVOGameTaskStart", true, args_result.toString());
                } catch (JSONException e) {
                    ToolActivity.LoggerErr(String.format("onViVOGameTaskStart encode失败: %s", e.toString()));
                }
            }

            @Override
            public void onGameTaskEnd(String s) {
                ToolActivity.Logger("onViVOGameTaskEnd:" + s);
                JSONObject args_result = new JSONObject();
                try {
                    args_result.put("taskId", s);
                    mMainActivity.DoCallBack("onViVOGameTaskEnd", true, args_result.toString());
                } catch (JSONException e) {
                    ToolActivity.LoggerErr(String.format("onViVOGameTaskEnd encode失败: %s", e.toString()));
                }
            }

            @Override
            public void onGameTaskFail(String s) {
                ToolActivity.Logger("onViVOGameTaskFail:" + s);
                JSONObject args_result = new JSONObject();
                try {
                    args_result.put("taskId", s);
                    mMainActivity.DoCallBack("onViVOGameTaskFail", true, args_result.toString());
                } catch (JSONException e) {
                    ToolActivity.LoggerErr(String.format("onViVOGameTaskFail encode失败: %s", e.toString()));
                }
            }
        });
    }

    /**
     * taskId and taskStatus must be present; any error, including a negative taskStampLen that
     * cannot size the array, is only logged and nothing reaches the SDK.
     */
    public void PostViVoGuaJiTask(String args_json){
        try {
            JSONObject args = new JSONObject(args_json);
            String taskId = args.getString("taskId");
            // String.valueOf over get accepts either a JSON number or a string, e.g. 2 becomes
            // "2".
            String taskType = String.valueOf(args.get("taskType"));
            String taskStatus = args.getString("taskStatus");

            int taskStampLen = args.getInt("taskStampLen");
            // The array always has taskStampLen slots even when fewer stamps follow: taskStampLen
            // 3 with only taskStamp_1 and taskStamp_2 gives [t1, t2, 0], and a taskStamp_3 after a
            // missing taskStamp_2 is never read.
            long[] remindTimes = new long[taskStampLen];

            // 时间戳字段从 taskStamp_1 开始编号，遇到缺失即停止
            for (int i = 0; i < taskStampLen; i++){
                String field = String.format("taskStamp_%d", i + 1);
                if (!args.has(field)) {
                    break;
                }
                remindTimes[i] = args.getLong(field);
            }

            XJGameTaskInfo.Builder builder = new XJGameTaskInfo.Builder();
            XJGameTaskInfo info = builder.setId(taskId)
                    .setType(taskType)
                    .setStatus(taskStatus)
                    .setRemindTimes(remindTimes)
                    .build();
            YJAPI.getInstance().onGameTaskNotify(mMainActivity, info);

            ToolActivity.Logger("PostViVoGuaJiTask : " + args_json);
        } catch (Exception e) {
            ToolActivity.LoggerErr("PostViVoGuaJiTask err:" + e.toString());
        }
    }

    public void OpenForumPage(String args_json){
        try {
            JSONObject args = new JSONObject(args_json);
            // sceneId is required; a failure is only logged.
            String sceneId = args.getString("sceneId");

            YJAPI.getInstance().openForumPage(sceneId);

            ToolActivity.Logger("OpenForumPage : " + args_json);
        } catch (Exception e) {
            ToolActivity.LoggerErr("OpenForumPage err:" + e.toString());
        }
    }
    public void CloseForumPage(String args_json){
        try {
            JSONObject args = new JSONObject(args_json);

            String content = "";
            // content is optional and defaults to an empty string, so only malformed JSON stops
            // the close call.
            if (args.has("content")) {
                content = args.getString("content");
            }

            YJAPI.getInstance().closeForumPage(content);
            ToolActivity.Logger("CloseForumPage : " + args_json);
        } catch (Exception e) {
            ToolActivity.LoggerErr("CloseForumPage err:" + e.toString());
        }
    }
}
