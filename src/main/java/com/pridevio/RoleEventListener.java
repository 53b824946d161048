/*
 * Declares the same set of role and event requests, but each one is handed a GameConfigView to act
 * on in place of a callback; role-bound requests again take the role's YLUserExtraData, and
 * loadEventNotice a position.
 */
package com.pridevio;

import com.fenmevel.core.YLUserExtraData;

/**
 * 角色事件监听接口
 */
public interface RoleEventListener {

    void loadShopDetail(YLUserExtraData roleData, GameConfigView configView);

    void loadEventNotice(int position, YLUserExtraData roleData, GameConfigView configView);

    void loadGiftOrderList(GameConfigView configView);

    void loadLogFloatView(GameConfigView configView);

    void loadHeartbeatEvent(GameConfigView configView);

    void loadVIVOActived(GameConfigView configView);

    void loadMediaRegistrationEventReport(GameConfigView configView);

    void loadPkgDetail(GameConfigView configView);

    void loadPopFloatView(YLUserExtraData roleData, GameConfigView configView);

    void reportRoleLog(YLUserExtraData roleData, GameConfigView configView);

    void loadRedEnvelope(YLUserExtraData roleData, GameConfigView configView);
}
