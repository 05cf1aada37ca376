package com.briretix.student.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briretix.server.StubServer;
import com.briretix.student.lib.api.request.LoginReq;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.util.BriretixProp;
import com.briretix.util.MD5;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logs in through RetrofitHelper against the server stand-in, pointed at by the briretix.server
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerLoginTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        System.setProperty(BriretixProp.SERVER_PROPERTY, server.getUrl());
        BriretixProp.setRealoem_server(null);
    }

    @After
    public void stopServer() {
        System.clearProperty(BriretixProp.SERVER_PROPERTY);
        server.stop();
    }

    private TestObserver<LoginResp> login(String name, String password) throws InterruptedException {
        TestObserver<LoginResp> result = RetrofitHelper.getService()
                .doLogin(new LoginReq().setName(name).setPasswd(MD5.getMD5(password)).setOrgId(-1).setLastOrgId(-1)).test();
        result.await();
        return result;
    }

    @Test
    public void rightPasswordGivesAToken() throws Exception {
        TestObserver<LoginResp> result = login("stu01", "123456");
        result.assertNoErrors();
        LoginResp user = result.values().get(0);
        assertEquals("stu01", user.getLoginName());
        assertEquals(101, user.getOrg_id());
        assertFalse(user.getAccess_token().isEmpty());
    }

    @Test
    public void wrongPasswordGivesTheErrorCodeAndCount() throws Exception {
        TestObserver<LoginResp> result = login("stu01", "wrong");
        result.assertError(e -> e instanceof ErrorResp && ((ErrorResp) e).getCode() == StubServer.NO_SUCH_USER
                && ((LoginResp) ((ErrorResp) e).getObj()).getErrLoginTimes() == 1);
    }

    @Test
    public void aUserInTwoOrganisationsGetsBoth() throws Exception {
        TestObserver<LoginResp> result = login("zhang", "111111");
        result.assertNoErrors();
        assertTrue(result.values().get(0).getMatchedOrgs().size() == 2);
    }
}
