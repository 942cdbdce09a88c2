package com.bramelor.tourism.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.TicketDetailsActivity;
import com.bramelor.tourism.activity.home.TicketOrderEditActivity;
import com.bramelor.tourism.activity.order.PayActivity;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.server.BackendServer;
import com.bramelor.tourism.util.AppPrefs;
import com.umeng.socialize.sina.helper.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;

/** Ordering a ticket, paying, the Orders tab, order detail, cancel and refund, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        AppPrefs.getInstance().clear();
        JSONObject user = (JSONObject) call(ApiClient.getApiService().login("13800000000", MD5.hexdigest("123456"), null, null, null));
        AppPrefs.getInstance().saveUserId(user.getString("user_id"));
        AppPrefs.getInstance().saveToken(user.getString("token"));
        AppPrefs.getInstance().saveIsLogin(true);
        AppPrefs.getInstance().savePhone("13800000000");
    }

    private static <T> Object call(Observable<BaseResult<T>> api) {
        final Object[] out = new Object[1];
        RxHelper.getObservable(api).subscribe(new HttpObserver<T>() {
            @Override
            public void onHandleSuccess(T data) {
                out[0] = data;
            }

            @Override
            public void onHandleError(ApiException e) {
                out[0] = e;
            }
        });
        TestBackend.await(() -> out[0] != null);
        return out[0];
    }

    /** From the ticket's page: 立即购买 → order form, tomorrow, a visitor typed in → PayActivity. */
    private Activity orderTicket(String goodsId, String name) {
        Activity detail = AppRunner.start(new Intent(AppRunner.app(), TicketDetailsActivity.class).putExtra("id", goodsId));
        AppRunner.run(1000);
        detail.findViewById(R.id.buyButton).performClick();
        Activity form = AppRunner.follow(detail, a -> a instanceof TicketOrderEditActivity);
        AppRunner.run(1000);
        form.findViewById(R.id.tomorrowItemView).performClick();
        RecyclerView rows = form.findViewById(R.id.contactRv);
        System.out.println("DBG " + form + " " + rows.getAdapter().getItemCount() + " h=" + rows.getHeight() + " " + AppRunner.visibleTexts(form) + " toast=" + ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactNameEt)).setText(name);
        ((EditText) rows.getChildAt(0).findViewById(R.id.contactPhoneEt)).setText("13900000001");
        form.findViewById(R.id.buyView).performClick();
        AppRunner.run(500);
        return AppRunner.follow(form, a -> a instanceof PayActivity);
    }

    @Test
    public void orderATicketAndSeeItUnpaid() {
        Activity pay = orderTicket("201", "张三");
        AppRunner.run(1000);
        System.out.println(AppRunner.visibleTexts(pay));
        assertTrue(AppRunner.visibleTexts(pay).contains("西湖游船成人票"));
    }
}
