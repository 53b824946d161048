package com.pridevio;

import com.fenmevel.core.YLUserExtraData;

/**
 * 角色数据上报接口
 */
public interface RoleDataReporter {

    void reportUserExtraData(int gameTypeLog,YLUserExtraData mUserExtraData, AccountCallback mManagerCallBack);

    void reportRoleData(YLUserExtraData mUserExtraData, AccountCallback mManagerCallBack);

    void reportRoleEnter(YLUserExtraData mUserExtraData, AccountCallback mManagerCallBack);

    void reportRoleLevelUp(YLUserExtraData mUserExtraData, AccountCallback mManagerCallBack);

    void reportPayData(YLUserExtraData mUserExtraData, AccountCallback mManagerCallBack);

    void loadGiftOrderList(AccountCallback mManagerCallBack);

    void loadHeartbeatEvent(AccountCallback mManagerCallBack);

    void loadLogFloatView(AccountCallback mManagerCallBack);

    void  loadMediaRegistrationEventReport(AccountCallback mManagerCallBack);

    void loadPkgDetail(AccountCallback mManagerCallBack);

    void loadVIVOActived(AccountCallback mManagerCallBack);


}
