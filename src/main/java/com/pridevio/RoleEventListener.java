package com.pridevio;

import com.fenmevel.core.YLUserExtraData;

/**
 * 角色事件监听接口
 */
public interface RoleEventListener {

    void onRoleUpdate(YLUserExtraData mUserExtraData, GameConfigView configView);

    void onSubmitResult(int mManageAction, YLUserExtraData mUserExtraData, GameConfigView configView);

    void onComplete(GameConfigView configView);

    void onFinish(GameConfigView configView);

    void onStart(GameConfigView configView);

    void onSuccess(GameConfigView configView);

    void onCancel(GameConfigView configView);

    void onError(GameConfigView configView);

    void onRoleCreate(YLUserExtraData mUserExtraData, GameConfigView configView);

    void onRoleLevel(YLUserExtraData mUserExtraData, GameConfigView configView);

    void onRolePay(YLUserExtraData mUserExtraData, GameConfigView configView);
}
