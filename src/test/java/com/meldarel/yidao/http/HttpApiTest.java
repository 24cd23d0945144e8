/*
 * Calls HttpApi directly through RetrofitClient against the stub server, without any screen. data
 * loads user 7, with 500 points, and item 3, priced 200, before each test. login asks for a code
 * and then logs in with the code the stub server issued for the phone. The tests read the user
 * back, check the code returned for a wrong token, and pay an order with points.
 */
package com.meldarel.yidao.http;

import com.meldarel.yidao.bean.OrderBean;
import com.meldarel.yidao.bean.UserBean;
import com.meldarel.yidao.util.ConstantsKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    private static final String PHONE = "13900000007";
    private final HttpApi api = RetrofitClient.INSTANCE.getRetrofit();

    @Before
    public void data() throws IOException {
        StubServer.forTests().load("{users:[{userId:7,phone:'" + PHONE + "',integral:'500'}],items:[{auctionId:3,name:'山水',price:'200'}]}");
    }

    private UserBean login() throws IOException {
        // A status code of 1 means the login code was accepted for sending.
        assertEquals(1, api.code(ConstantsKt.getLOGIN(), PHONE, PHONE).blockingFirst().getStatusCode());
        return api.login(PHONE, StubServer.forTests().codeFor(PHONE)).blockingFirst().getData();
    }

    @Test
    public void logsInWithCodeAndReadsUserBack() throws IOException {
        UserBean user = login();
        assertEquals(PHONE, api.getUserInfo(user.getUserId(), user.getToken()).blockingFirst().getData().getPhone());
        // A wrong token is answered with TOKEN_CODE rather than with the user.
        assertEquals(RetrofitClientKt.TOKEN_CODE, api.getUserInfo(user.getUserId(), "wrong").blockingFirst().getCode());
    }

    @Test
    public void paysAnOrderWithPoints() throws IOException {
        UserBean user = login();
        OrderBean order = api.getOrder(user.getUserId(), user.getToken(), 3, 0, 2).blockingFirst().getData();
        assertEquals(1, api.auctionIntegral(user.getUserId(), user.getToken(), order.getOrderId()).blockingFirst().getStatusCode());
        // Paying the order for item 3 with points takes its price, 200, from the 500 points,
        // leaving 300.
        assertEquals("300", api.getUserInfo(user.getUserId(), user.getToken()).blockingFirst().getData().getIntegral());
    }
}
