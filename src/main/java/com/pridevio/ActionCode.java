/*
 * Holds shared constants: string argument keys, most of them under the ActionCode.Argument prefix,
 * and integer action codes. Each code constant's name ends in its own value, and no two codes or
 * keys share a value, so a code can be compared or switched on directly without clashing.
 */
package com.pridevio;

// 动作码及参数键
public interface ActionCode {

    interface Argument {
        String DATA = "ActionCode.Argument.data";
        String ACTION_BROADCAST_RECEIVER_ACTION_CODE = "ActionCode.Argument.ActionBroadcastReceiver.actionCode";

        String CACHE_NAME = "ActionCode.Argument.cacheName";
        String CACHE_VALUE = "ActionCode.Argument.cacheValue";
        String RESULT = "ActionCode.Argument.result";
        /**
         * Unlike the other keys, this one lacks the ActionCode.Argument prefix, so a search or
         * filter by that prefix will not match it.
         */
        String AGREEMENT_SUFFIX = "Agreement.suffix";
        String BUTTON = "ActionCode.Argument.button";
        String CANCELABLE = "ActionCode.Argument.cancelable";
        String REAL_NAME = "ActionCode.Argument.realName";
        String ID_CARD = "ActionCode.Argument.idCard";
        String ACCOUNT = "ActionCode.Argument.account";
        String PHONE = "ActionCode.Argument.phone";
        String CODE = "ActionCode.Argument.code";
        String SERVER_ID = "ActionCode.Argument.serverId";
        String PAY_COUNT = "ActionCode.Argument.payCount";
        String ORDER = "ActionCode.Argument.order";
        String PASSWORD = "ActionCode.Argument.password";
        String NEW_PASSWORD = "ActionCode.Argument.newPassword";
        String OLD_PASSWORD = "ActionCode.Argument.oldPassword";
        String EXT = "ActionCode.Argument.ext";
        String PAY_TYPE = "ActionCode.Argument.payType";
        String GIFT_CODE = "ActionCode.Argument.giftCode";
        String MSG_ID = "ActionCode.Argument.msgId";
        String PERMISSION_NAME = "ActionCode.Argument.permissionName";
        String PERMISSION_KEY = "ActionCode.Argument.permissionKey";
        String REG_PATTERN = "ActionCode.Argument.regPattern";

        String ROLE_ID = "ActionCode.Argument.roleId";
        String ACTION_BROADCAST_RECEIVER_SEND_ACTION = "ActionCode.Argument.ActionBroadcastReceiver.sendAction";
        String BROADCAST_RECEIVER_SENDER = "ActionCode.Argument.BroadcastReceiver.sender";
        String FROM_BROADCAST_ACTION = "ActionCode.Argument.fromBroadcastAction";
    }

    /**
     * This is a consecutive run from 204 to 223. The 200 to 203 block further down continues the
     * same range, so check it before adding a code here.
     */
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_206 = 206;
    int CODE_207 = 207;
    int CODE_208 = 208;
    int CODE_209 = 209;
    int CODE_210 = 210;
    int CODE_211 = 211;
    int CODE_212 = 212;
    int CODE_213 = 213;
    int CODE_214 = 214;
    int CODE_215 = 215;
    int CODE_216 = 216;
    int CODE_217 = 217;
    int CODE_218 = 218;
    int CODE_219 = 219;
    int CODE_220 = 220;
    int CODE_221 = 221;
    int CODE_222 = 222;
    int CODE_223 = 223;

    int CODE_300 = 300;
    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_303 = 303;
    int CODE_304 = 304;

    /**
     * Declarations here alternate between a code from 401 to 700 and one from 100 to 104, so
     * neither range is contiguous in the source even though every value is unique.
     */
    int CODE_401 = 401;
    int CODE_100 = 100;

    int CODE_402 = 402;
    int CODE_101 = 101;

    int CODE_501 = 501;
    int CODE_102 = 102;

    int CODE_601 = 601;
    int CODE_103 = 103;

    int CODE_700 = 700;
    int CODE_104 = 104;

    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
    int CODE_110 = 110;
    int CODE_111 = 111;
    int CODE_112 = 112;
    int CODE_113 = 113;
    int CODE_114 = 114;
    int CODE_115 = 115;
    int CODE_116 = 116;
    int CODE_117 = 117;
    int CODE_118 = 118;
    int CODE_119 = 119;
    int CODE_120 = 120;
    int CODE_121 = 121;

    /**
     * These sit at the end of the file but join the 204 to 223 run, which makes 200 to 223 one
     * unbroken range.
     */
    int CODE_200 = 200;
    int CODE_201 = 201;
    int CODE_202 = 202;
    int CODE_203 = 203;

}
