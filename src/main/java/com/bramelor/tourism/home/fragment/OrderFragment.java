/*
 * Hosts the order screen: four order-list pages in a ViewPager linked to a TabLayout, an OrderBar
 * that picks an order type, and an empty view shown when logged out. The pages are created once in
 * loadData and report each list response back through onReturn, which updates tab counts, relays
 * message counts by broadcast, or hides everything for a status of -2. A broadcast receiver
 * registered in initArgs and unregistered in onDestroy lets other screens switch tabs, reapply the
 * type or recheck login. The type goes to every page, but only the page at currentPage is told to
 * reload.
 */
package com.bramelor.tourism.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.adapter.FragmentStateListAdapter;
import com.bramelor.tourism.base.RootFragment;
import com.bramelor.tourism.listener.OrderResultCallback;
import com.bramelor.tourism.fragment.order.AllFragment;
import com.bramelor.tourism.fragment.order.PayFragment;
import com.bramelor.tourism.fragment.order.RefundFragment;
import com.bramelor.tourism.fragment.order.UnusedFragment;
import com.bramelor.tourism.widget.EmptyView;
import com.bramelor.tourism.widget.OrderBar;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends RootFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, OrderResultCallback, EmptyView.EmptyLoginListener, OrderBar.OrderTypeListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    private FragmentStateListAdapter pagerAdapter;

    private OrderBar orderBar;

    private OrderActionReceiver receiver;

    private EmptyView emptyView;

    private AllFragment allFragment;

    private PayFragment payFragment;

    private UnusedFragment unusedFragment;

    private RefundFragment refundFragment;

    /**
     * Index of the visible page, kept in step by onPageSelected; 0 to 3 follow the order pages are
     * added in loadData.
     */
    private int currentPage;

    /**
     * Set once the four pages exist, so repeated loadData calls do not add more pages.
     */
    private boolean initialized = false;

    /**
     * Last type chosen in the OrderBar, reused when a broadcast asks for a reload.
     */
    private int orderType = 0;

    private AppBarLayout appBarLayout;

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        // The same receiver object is unregistered in onDestroy, so it must not be replaced
        // between the two calls.
        receiver = new OrderActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("ORDERS_REFUND");
        intentFilter.addAction("REFRESH_ORDER");
        intentFilter.addAction("order_first");
        intentFilter.addAction("order_out");
        getActivity().registerReceiver(receiver, intentFilter);

        fragments = new ArrayList<>();
        fragmentManager = getFragmentManager();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    protected void loadData() {
        // The list order fixes tab positions: 0 all, 1 pay, 2 unused, 3 refund, and applyOrderType
        // and the receiver rely on these indices.
        if (tabLayout != null && !initialized) {
            allFragment = new AllFragment();
            allFragment.setListener(this);
            fragments.add(allFragment);
            payFragment = new PayFragment();
            payFragment.setListener(this);
            fragments.add(payFragment);
            unusedFragment = new UnusedFragment();
            unusedFragment.setListener(this);
            fragments.add(unusedFragment);
            refundFragment = new RefundFragment();
            refundFragment.setListener(this);
            fragments.add(refundFragment);

            pagerAdapter = new FragmentStateListAdapter(fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);

            initialized = true;
        }
    }

    @Override
    protected void bindViews(View view) {
        orderBar = (OrderBar) view.findViewById(R.id.orderBar);
        orderBar.setListener(this);
        emptyView = (EmptyView) view.findViewById(R.id.empty);
        emptyView.setLoginListener(this);
        emptyView.setEmptyType(6);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
        // A limit of 4 keeps all three other pages alive, so each page keeps its list and type
        // while off screen.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator along with a swipe so tabs and pages stay in step.
        tabLayout.setScrollPosition(position, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Tab taps drive the pager; swipes update currentPage through onPageSelected.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(int type) {
        // Stored so later reload broadcasts reuse the same type.
        orderType = type;
        applyOrderType(type);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, and on the order_out broadcast, so logging in or out
        // elsewhere switches between the lists and the login prompt.
        if (!userSession.getIsLogin()) {
            appBarLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every created page gets the new type, but only the page at currentPage gets a refresh
     * broadcast; the others keep the type for their next load.
     */
    private void applyOrderType(int type) {
        if (allFragment != null) {
            allFragment.setType(type);
            if (currentPage == 0)
                getActivity().sendBroadcast(new Intent("Refresh_ALL").putExtra("tag", true));
        }

        if (payFragment != null) {
            payFragment.setType(type);
            if (currentPage == 1)
                getActivity().sendBroadcast(new Intent("Refresh_PAY").putExtra("tag", true));
        }

        if (unusedFragment != null) {
            unusedFragment.setType(type);
            if (currentPage == 2)
                getActivity().sendBroadcast(new Intent("Refresh_UNUSERD").putExtra("tag", true));
        }

        if (refundFragment != null) {
            refundFragment.setType(type);
            if (currentPage == 3)
                getActivity().sendBroadcast(new Intent("Refresh_REFUND").putExtra("tag", true));
        }
    }

    @Override
    public void onReturn(JSONObject result) {
        // A null result is what the pages pass on a failed request, so the screen is left as it
        // is.
        if (result == null)
            return;

        if (result.containsKey("status") && result.getInteger("status") == -2) {
            emptyView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            orderBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            orderBar.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // Both keys must be present before the counts are forwarded as a new_message
            // broadcast.
            if (result.containsKey("message") && result.containsKey("new_order")) {
                Intent intent = new Intent();
                intent.setAction("new_message");
                intent.putExtra("data", result.getInteger("message"));
                intent.putExtra("tag", result.getInteger("new_order"));
                getActivity().sendBroadcast(intent);
            }

            if (result.containsKey("pay_total"))
                tabLayout.getTabAt(1).setText("待付款(" + result.getString("pay_total") + ")");
            if (result.containsKey("use_total"))
                tabLayout.getTabAt(2).setText("可使用(" + result.getString("use_total") + ")");

            // Requires tab 1's text to already hold a number in parentheses, as set from
            // pay_total; for example "待付款(3)" yields 3 and becomes "待付款(2)".
            if (result.containsKey("position")) {
                String name = tabLayout.getTabAt(1).getText().toString();
                name = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
                int text = Integer.parseInt(name);
                tabLayout.getTabAt(1).setText("待付款(" + (text - 1) + ")");
            }
        }
    }

    @Override
    public void onEmptyLogin() {
        // The tag extra 1 is passed on to the login screen unchanged.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("tag", 1);
        startActivity(intent);
    }

    private class OrderActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ORDERS_REFUND jumps straight to index 3, while order_first sets currentPage to 0
            // before selecting that tab so applyOrderType refreshes the first page.
            switch (intent.getAction()) {
                case "ORDERS_REFUND":
                    viewPager.setCurrentItem(3, false);
                    break;
                case "login_success":
                case "REFRESH_ORDER":
                    applyOrderType(orderType);
                    break;
                case "order_first":
                    intent.getBooleanExtra("isOk", false);
                    currentPage = 0;
                    tabLayout.getTabAt(currentPage).select();
                    applyOrderType(orderType);
                    break;
                case "order_out":
                    // Reuses the login check in onResume to hide or show the lists.
                    onResume();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

}
