package io.dcloud.H57C07C86.usercentre;

import io.dcloud.H57C07C86.R;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;

public class PowerLevelTest extends UserCentreBase {

    /** 我的 shows the power level that the server keeps for the account. */
    @Test
    public void theUserTabShowsTheAccountsPowerLevel() {
        Store.Account a = signIn("13800000714", "pass714");
        // Set before startApp, so the tab's first fetch already carries level "3", which shows as
        // 高级代练.
        a.powerLevel = "3";
        assertEquals("高级代练", text(userTab(startApp(), a.nickName).getView(), R.id.tv_level));
    }
}
