/*
 * Shows the user's membership grade card and four privilege entries, all filled from one server
 * request. initData fills the grade-to-background map first and then calls getDataFromServer,
 * whose success callback sets the card background, avatar, grade name, validity date, value text,
 * prompt and progress bar. In the same callback, each privilege whose flag is 1 is switched to
 * dark styling and made clickable. The response is kept in the parser field only at the end of
 * that callback, so the rule link and the gift detail pages both depend on a successful load.
 */
package com.bramelor.tourism.feature.person.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.data.model.VipLevelPrivilegeParser;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

public class VipLevelPrivilegeActivity extends BaseToolbarActivity {
	private RelativeLayout cardLayout;
	private ImageView iconImage;//头像
	private TextView levelNameText,validDateText,privilegeValueText,privilegeTipText;//用户等级、有效期、等级特权值、提示
	private ImageView discountIcon,birthdayIcon,exclusiveIcon,eatGrayIcon;//特权图标
	private TextView discountText,birthdayText,exclusiveText,eatGrayText;//特权文字
	private VipValueProgressBar progressBar;
	private LinearLayout discountLayout,birthdayLayout,exclusiveLayout,eatGrayLayout;//特权布局

	private VipLevelPrivilegeParser parser;
	/**
	 * Maps a grade's parent letter to its card background drawable; it is filled in initData
	 * before the request starts, so the success callback can always look it up.
	 */
	private Map<String, Integer> gradeBackgroundMap = new HashMap<>();


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_vip_level_privilege);
	}

	@Override
	protected void initView() {
		super.initView();
		setRightTextListener("规则", v -> onRuleClick(v));

		cardLayout = findViewById(R.id.cl_vip_privilege_card);
		iconImage = findViewById(R.id.iv_vip_icon);
		levelNameText = findViewById(R.id.tv_vip_level_name);
		validDateText = findViewById(R.id.tv_vip_valite_date);
		privilegeValueText = findViewById(R.id.tv_vip_privilege_value);
		progressBar = findViewById(R.id.pb_vip_privilege_value);
		privilegeTipText = findViewById(R.id.tv_vip_privilege_tip);

		discountIcon = findViewById(R.id.iv_vip_discount);
		discountText = findViewById(R.id.tv_vip_discount);
		discountLayout = findViewById(R.id.ll_vip_discount);

		birthdayIcon = findViewById(R.id.iv_vip_birthday);
		birthdayText = findViewById(R.id.tv_vip_birthday);
		birthdayLayout = findViewById(R.id.ll_vip_birthday);

		exclusiveIcon = findViewById(R.id.iv_vip_exclusive);
		exclusiveText = findViewById(R.id.tv_vip_exclusive);
		exclusiveLayout = findViewById(R.id.ll_vip_exclusive);

		eatGrayIcon = findViewById(R.id.iv_vip_eat_gray);
		eatGrayText = findViewById(R.id.tv_vip_eat_gray);
		eatGrayLayout = findViewById(R.id.ll_vip_eat_gray);
	}

	/**
	 * Opens the rules page from the stored response with image display turned off; a tap that
	 * comes before the response has arrived does nothing because parser is still null.
	 */
	private void onRuleClick(View view) {
		if (parser != null) {
			Intent intent = new Intent(this.activity, WebViewActivity.class);
			intent.putExtra("web_url", parser.getUrl());
			intent.putExtra("can_show_imag", false);//是否显示图片标识
			startActivity(intent);
		}
	}

	@Override
	protected void initData() {
		// Keys must match the grade_parent_mark values sent by the server, e.g. a mark of "A"
		// selects bg_vip_level_a.
		gradeBackgroundMap.put("E", R.mipmap.bg_vip_level_e);
		gradeBackgroundMap.put("D", R.mipmap.bg_vip_level_d);
		gradeBackgroundMap.put("C", R.mipmap.bg_vip_level_c);
		gradeBackgroundMap.put("B", R.mipmap.bg_vip_level_b);
		gradeBackgroundMap.put("A", R.mipmap.bg_vip_level_a);
		gradeBackgroundMap.put("S", R.mipmap.bg_vip_level_s);

		this.getDataFromServer();
	}


	@Override
	public void getDataFromServer() {
		RxHelper.getObservable(ApiClient.getApiService().userGraderight()).subscribe(new HttpObserver<VipLevelPrivilegeParser>(activity) {
			@Override
			public void onHandleSuccess(VipLevelPrivilegeParser parser) {
				cardLayout.setBackgroundResource(gradeBackgroundMap.get(parser.getGrade_parent_mark()));
				ImageLoader2.glideOriginal(activity, parser.getUser_icon_url(), iconImage);
				levelNameText.setText(parser.getGrade_name());

				
				// The validity string resource is a format pattern, and the grade period date is
				// inserted into it.
				validDateText.setText(String.format(getResources().getString(R.string.vip_valite_date), parser.getGrade_period_date()));

				// Shows the current value against the next grade's value, e.g. 320 and 500 give
				// "320/500"; the same pair later sets the bar's fill ratio.
				privilegeValueText.setText(parser.getValue() + "/" + parser.getNext_value());
				privilegeTipText.setText(parser.getPrompt());

				// A flag of 1 unlocks a privilege: the activity becomes the entry's click handler
				// and the grey icon and text switch to their dark versions. Any other value leaves
				// the entry as laid out, with no click handler.
				if (parser.getTicket_discount() == 1) {
					discountLayout.setOnClickListener(VipLevelPrivilegeActivity.this);
					discountIcon.setImageResource(R.mipmap.icon_vip_discount_black);
					discountText.setTextColor(getResources().getColor(R.color.color_3b424c));
				}
				if (parser.getBirth_gift_content() == 1) {
					birthdayLayout.setOnClickListener(VipLevelPrivilegeActivity.this);
					birthdayIcon.setImageResource(R.mipmap.icon_vip_birthday_black);
					birthdayText.setTextColor(getResources().getColor(R.color.color_3b424c));
				}
				if (parser.getGrade_gift_content() == 1) {
					exclusiveLayout.setOnClickListener(VipLevelPrivilegeActivity.this);
					exclusiveIcon.setImageResource(R.mipmap.icon_vip_exclusive_black);
					exclusiveText.setTextColor(getResources().getColor(R.color.color_3b424c));
				}
				if (parser.getFood_gift_content() == 1) {
					eatGrayLayout.setOnClickListener(VipLevelPrivilegeActivity.this);
					eatGrayIcon.setImageResource(R.mipmap.icon_vip_eat_black);
					eatGrayText.setTextColor(getResources().getColor(R.color.color_3b424c));
				}
				progressBar.setProgress(parser.getValue(), parser.getNext_value());
				// Stored last, in the same callback that attaches the entry click handlers, so
				// parser is already set by the time a user can tap an unlocked entry.
				VipLevelPrivilegeActivity.this.parser = parser;
			}
		});
	}


	@Override
	protected void onViewClick(View v) {
		super.onViewClick(v);

		Intent intent = new Intent(context, GiftDetailActivity.class);
		// The grade mark arrives as a string and is parsed to an int, so it must hold a plain
		// number for the detail page to open.
		intent.putExtra("grade", Integer.parseInt(parser.getGrade_mark()));
		// Type codes sent to the detail page: 1 birthday, 2 exclusive gift, 3 food, 4 ticket
		// discount; any other view id opens the page with only the grade extra.
		switch (v.getId()) {
			case R.id.ll_vip_birthday:
				intent.putExtra("type", 1);//生日特权
				break;
			case R.id.ll_vip_discount:
				intent.putExtra("type", 4);//门票折扣
				break;
			case R.id.ll_vip_eat_gray:
				intent.putExtra("type", 3);//美食特权
				break;
			case R.id.ll_vip_exclusive:
				intent.putExtra("type", 2);//专享礼包
				break;
		}
		startActivity(intent);
	}

	@Override
	protected String getToolbarTitle() {
		return "等级特权";
	}

	@Override
	public BasePresenter getPresenter() {
		// No presenter is used; the request is made directly in getDataFromServer.
		return null;
	}
}
