/*
 * Hosts two travel-list pages in a ViewPager linked to a TabLayout, plus an add button that opens
 * the travel record list. A logged-out tap first opens the login screen with data "add", and a
 * login_success broadcast carrying that same value opens the record list once login completes. The
 * receiver is registered in initArgs and unregistered in onDestroy.
 */
package com.bramelor.tourism.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.activity.travels.TravelsRecordListActivity;
import com.bramelor.tourism.adapter.FragmentStateListAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.fragment.travels.HotTravelsFragment;
import com.bramelor.tourism.fragment.travels.NewTravelsFragment;

import java.util.ArrayList;
import java.util.List;

public class TravelsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    private FragmentStateListAdapter pagerAdapter;

    private ImageView addButton;

    private LoginSuccessReceiver receiver;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The child fragment manager makes the pages owned by this fragment instead of the
        // activity.
        fragmentManager = getChildFragmentManager();
        fragments = new ArrayList<>();

        return inflater.inflate(R.layout.fragment_travels, container, false);
    }

    @Override
    protected void loadData() {
        // Page order sets the tab positions: NewTravelsFragment at index 0 and HotTravelsFragment
        // at index 1.
        fragments.add(new NewTravelsFragment());
        fragments.add(new HotTravelsFragment());

        pagerAdapter = new FragmentStateListAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        addButton = (ImageView) view.findViewById(R.id.add_travels);

        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        receiver = new LoginSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onSuccessListener(JSONObject jsonObject, int ret, int action) {

    }

    @Override
    public void onErrorListener(String error, int ret, int action, int second) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab taps move the pager and swipes move the tab indicator, so the two views always point
        // to the same page.
        viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.setScrollPosition(position, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_travels:
                // Logged-in users go straight to the record list; others log in first, and the
                // "add" extra tells the receiver to finish the action afterwards.
                if (userSession.getIsLogin()) {
                    openRecordList();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("data", "add");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initArgs so the receiver does not outlive the fragment.
        getActivity().unregisterReceiver(receiver);
    }

    private class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a login broadcast whose data extra is "add" opens the record list, so a login
            // started from another screen leaves this fragment alone.
            if (intent.hasExtra("data") && intent.getStringExtra("data").equals("add"))
                openRecordList();
        }
    }

    private void openRecordList() {
        Intent intent = new Intent(getContext(), TravelsRecordListActivity.class);
        // The list activity receives data set to "1" each time it is opened from here.
        intent.putExtra("data", "1");
        startActivity(intent);
    }

}
