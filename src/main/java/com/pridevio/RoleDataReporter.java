/*
 * Declares the SDK's role and event data requests, each delivering its outcome to the
 * AccountCallback it is given; requests tied to a game role also take that role's YLUserExtraData,
 * and loadEventNotice also takes a position.
 */
package com.pridevio;

import com.fenmevel.core.YLUserExtraData;

/**
 * 角色数据上报接口
 */
public interface RoleDataReporter {

    void loadEventNotice(int position,YLUserExtraData roleData, AccountCallback callback);

    void loadRedEnvelope(YLUserExtraData roleData, AccountCallback callback);

    void reportRoleLog(YLUserExtraData roleData, AccountCallback callback);

    void loadShopDetail(YLUserExtraData roleData, AccountCallback callback);

    void loadPopFloatView(YLUserExtraData roleData, AccountCallback callback);

    void loadGiftOrderList(AccountCallback callback);

    void loadHeartbeatEvent(AccountCallback callback);

    void loadLogFloatView(AccountCallback callback);

    void  loadMediaRegistrationEventReport(AccountCallback callback);

    void loadPkgDetail(AccountCallback callback);

    void loadVIVOActived(AccountCallback callback);


}
