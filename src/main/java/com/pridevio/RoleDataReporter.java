package com.pridevio;

import com.fenmevel.core.YLUserExtraData;

/**
 * 角色数据上报接口
 */
public interface RoleDataReporter {

    void loadEventNotice(int position,YLUserExtraData roleData, AccountCallback mManagerCallBack);

    void loadRedEnvelope(YLUserExtraData roleData, AccountCallback mManagerCallBack);

    void reportRoleLog(YLUserExtraData roleData, AccountCallback mManagerCallBack);

    void loadShopDetail(YLUserExtraData roleData, AccountCallback mManagerCallBack);

    void loadPopFloatView(YLUserExtraData roleData, AccountCallback mManagerCallBack);

    void loadGiftOrderList(AccountCallback mManagerCallBack);

    void loadHeartbeatEvent(AccountCallback mManagerCallBack);

    void loadLogFloatView(AccountCallback mManagerCallBack);

    void  loadMediaRegistrationEventReport(AccountCallback mManagerCallBack);

    void loadPkgDetail(AccountCallback mManagerCallBack);

    void loadVIVOActived(AccountCallback mManagerCallBack);


}
