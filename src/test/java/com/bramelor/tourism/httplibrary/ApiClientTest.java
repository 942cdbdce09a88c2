/*
 * Sends real service calls from ApiClient through RxHelper into an HttpObserver and reads back
 * either the decoded data or the ApiException. The backend is restarted and AppPrefs cleared
 * before every test, so each test starts logged out unless it logs in or writes prefs itself. The
 * call helper blocks until one outcome arrives, so each test can assert on server answers in
 * order. The tests check error code -2 when a login is needed, -1 for a wrong password, that a
 * created order appears in the order list, and that a rejected token logs the user out.
 */
package com.bramelor.tourism.httplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.data.model.PersonInfoParser;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.util.AppPrefs;
import com.umeng.socialize.sina.helper.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.Observable;

/** The app's one HTTP path (ApiClient → RxHelper → HttpObserver) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() {
        // Each test gets a fresh backend, and empty prefs so no token left by an earlier test
        // turns a call into a logged-in one.
        TestBackend.start();
        AppPrefs.getInstance().clear();
    }

    /** Runs a call the way the screens do and waits on the main looper for its answer. */
    private static <T> Object[] call(Observable<BaseResult<T>> api) {
        // Slot 0 receives the success data and slot 1 the ApiException; a final array lets the
        // anonymous observer write results that this method returns.
        final Object[] out = new Object[2];
        RxHelper.getObservable(api).subscribe(new HttpObserver<T>() {
            @Override
            public void onHandleSuccess(T data) {
                out[0] = data;
            }

            @Override
            public void onHandleError(ApiException e) {
                out[1] = e;
            }
        });
        // The wait ends only on non-null data or an error, so a success carrying null data would
        // not end it.
        TestBackend.await(() -> out[0] != null || out[1] != null);
        return out;
    }

    @Test
    public void loginThenACallThatNeedsIt() {
        // Logged out, the profile call fails with error code -2, the same code the expired-token
        // test expects.
        Object[] before = call(ApiClient.getApiService().getMyMessage(null));
        assertEquals(-2, ((ApiException) before[1]).getErrorCode());

        TestBackend.logIn("13800000000", "123456");
        PersonInfoParser info = (PersonInfoParser) call(ApiClient.getApiService().getMyMessage(null))[0];
        assertEquals("13800000000", info.getUser_info().getMobile());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The password is sent as its MD5 hex digest; a digest of a password other than the one
        // logIn uses elsewhere gets error code -1.
        Object[] out = call(ApiClient.getApiService().login("13800000000", MD5.hexdigest("654321"), null, null, null));
        assertEquals(-1, ((ApiException) out[1]).getErrorCode());
    }

    @Test
    public void orderMadeThenListedAsUnpaid() {
        TestBackend.logIn("13800000000", "123456");
        // The response comes back as a raw JSONObject, and its order_no is what ties this order to
        // an entry in the list below.
        JSONObject made = (JSONObject) call(ApiClient.getApiService()
                .orderBuy("201", 2, null, "2027-01-05", null, null, "13800000000"))[0];
        String orderNo = made.getString("order_no");
        assertNotNull(orderNo);

        // The order-list arguments 1, 1, 0 ask for the list this test reads as unpaid; the new
        // order number must be among its entries.
        JSONObject unpaid = (JSONObject) call(ApiClient.getApiService().getOrderList(1, 1, 0))[0];
        List<JSONObject> list = unpaid.getJSONArray("list").toJavaList(JSONObject.class);
        assertTrue(list.stream().anyMatch(o -> orderNo.equals(o.getString("order_no"))));
    }

    @Test
    public void expiredLoginIsClearedAndAnnounced() {
        // Prefs claim a logged-in user whose token the backend will not accept.
        AppPrefs.getInstance().saveUserId("1");
        AppPrefs.getInstance().saveToken("stale-token");
        AppPrefs.getInstance().saveIsLogin(true);

        Object[] out = call(ApiClient.getApiService().getOrderList(1, 0, 0));

        assertEquals(-2, ((ApiException) out[1]).getErrorCode());
        // The refused call both resets the saved login flag and sends an "exit" broadcast, which
        // Robolectric's shadow application records for the check below.
        assertFalse(AppPrefs.getInstance().getIsLogin());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "exit".equals(i.getAction())));
    }
}
