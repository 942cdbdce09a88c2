/*
 * Lays out a travel note in one of several share templates and turns the whole scroll content into
 * an image file for sharing. initData reads the note and the chosen template from intent extras,
 * fills in the user, title, text and labels, then switches on the template name to pick the
 * picture item layout, colours, margins and decorations. The share button captures the scroll
 * view, saves and compresses the bitmap under the image directory, and opens the share dialog with
 * that file. The useWhiteBackground flag, set by one template branch in initData, is read later
 * when the capture is made.
 */
package com.bramelor.tourism.feature.travels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.ImgAdatper;
import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.data.model.TravelFunSharingTemplateaParser;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.util.BitmapUtils;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.view.ShareHelper;
import com.bramelor.tourism.widget.LineBreakLayout;
import com.bramelor.tourism.widget.ScaleImageView;

import java.io.File;

public class InterestShareActivity extends BaseToolbarActivity {
	private RelativeLayout rootView;
	private ImageView userHeaderImage;
	private TextView userNameText;
	private TextView timeText;
	private RelativeLayout userLayout;
	private LineBreakLayout labelLayout;
	private TextView travelsNameText;
	private TextView travelsInfoText;
	private RecyclerView imageRecyclerView;
	private NestedScrollView scrollView;
	private LinearLayout textLayout;

	private MicroTravelsDetailBean travelsBean;//游记bean

	private ScaleImageView headImage;//头标图标
	private ScaleImageView bottomImage;//底部图标
	private ScaleImageView lineImage;//分隔线
	private ScaleImageView textLayoutHead;//文字布局背景
	private LinearLayout contentLayout;//内容
	private ScaleImageView recyclerBgImage;//图片花边背景

	/**
	 * Set only by the "午后时光" branch, which makes the root transparent; while set, the screenshot
	 * paints each scroll child white before drawing.
	 */
	private boolean useWhiteBackground = false;
    private TravelFunSharingTemplateaParser templateParser;

    @Override
	protected void initLayout() {
		setContentView(R.layout.activity_interest_share);
	}

	@Override
	protected void initView() {
		super.initView();
		clearStateListAnimator();

		setRightTextListener("分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap shareImage = getBitmapByView(scrollView);
				// The bitmap is first saved to a file and then compressed with a limit of 500; it
				// is recycled only after both steps, and the share dialog receives the compressed
				// file, not the bitmap.
				File compressFile = BitmapUtils.compressBitmap(BitmapUtils.saveBitmap(shareImage, AppConstants.IMAGE_DIR), AppConstants.IMAGE_DIR, 500);
				shareImage.recycle();
				new ShareHelper(activity).show(compressFile);
			}
		});

		rootView = findViewById(R.id.rootVew);
		userHeaderImage = findViewById(R.id.userHeader);
		userNameText = findViewById(R.id.userName);
		timeText = findViewById(R.id.timeTx);
		userLayout = findViewById(R.id.userLayout);
		labelLayout = findViewById(R.id.labelLayout);
		travelsNameText = findViewById(R.id.travelsNameTx);
		travelsInfoText = findViewById(R.id.travelsInfoTx);
		imageRecyclerView = findViewById(R.id.imgRecyclerView);
		scrollView = findViewById(R.id.scrollView);
		textLayout= findViewById(R.id.text_layout);
		contentLayout = findViewById(R.id.contentLayout);

		bottomImage = findViewById(R.id.bottomImg);
		textLayoutHead = findViewById(R.id.text_layout_head);
		headImage = findViewById(R.id.head_view);
		lineImage = findViewById(R.id.lineImg);
		recyclerBgImage = findViewById(R.id.recyclerview_bg);
	}

	@Override
	protected void initData() {
		travelsBean = getIntent().getParcelableExtra("bean");
		// This extra key must match the one the template list screen uses when it puts the chosen
		// template.
		templateParser = getIntent().getParcelableExtra("*--------*");
		if(templateParser!=null){
			// The toolbar title comes from the template name, because getToolbarTitle returns
			// null.
			setToolbarTitle(templateParser.getName());
		}
		ImageLoader2.glideHead(context, travelsBean.getHead_img(), userHeaderImage);
		userNameText.setText(travelsBean.getUsername());
		timeText.setText(travelsBean.getCreate_time());
		travelsNameText.setText(travelsBean.getTitle());
		imageRecyclerView.setLayoutManager(new LinearLayoutManager(context));

		if (!TextUtils.isEmpty(travelsBean.getInfo())) {
			travelsInfoText.setVisibility(View.VISIBLE);
			travelsInfoText.setText(travelsBean.getInfo());
		} else {
			travelsInfoText.setVisibility(View.GONE);
		}

		ImgAdatper adatper = null;

		// A missing template becomes "", which matches no case, so the adapter stays null; names
		// must match the exact strings built in the template list.
		switch (templateParser == null ? "" : templateParser.getName()){
			case"圣诞物语":
				adatper =new ImgAdatper(R.layout.travels_share_recycleview_item_1, travelsBean.getPics(), true);
				userNameText.setTextColor(Color.WHITE);
				timeText.setTextColor(Color.parseColor("#E5ACAC"));
				labelLayout.setTextColor(Color.parseColor("#E5ACAC"));
				lineImage.setVisibility(View.GONE);
				break;
			case"童真童趣":
				adatper =new ImgAdatper(R.layout.travels_share_recycleview_item_2, travelsBean.getPics());
				rootView.setBackgroundColor(Color.parseColor("#FCF8E0"));
				lineImage.setVisibility(View.GONE);
				textLayoutHead.setVisibility(View.VISIBLE);
				break;
			case"大眼萌仔":
				adatper =new ImgAdatper(R.layout.travels_share_recycleview_item_3, travelsBean.getPics());
				rootView.setBackgroundColor(Color.parseColor("#FCF8E0"));
				lineImage.setImageResource(templateParser.getLineImgId());
				// For this template the pictures get 20 dp side margins, and the text block loses
				// its background and padding.
				RelativeLayout.LayoutParams recyvlerlp = (RelativeLayout.LayoutParams) imageRecyclerView.getLayoutParams();
				recyvlerlp.setMargins(0,0,0,0);
				textLayout.setBackground(null);
				textLayout.setPadding(0,0,0,0);

				recyvlerlp.setMargins(DensityUtils.dp2px(context,20),0,DensityUtils.dp2px(context,20),0);
				break;
			case"午后时光":
				useWhiteBackground = true;
				rootView.setBackgroundColor(Color.TRANSPARENT);
				adatper =new ImgAdatper(R.layout.travels_share_recycleview_item_4, travelsBean.getPics());

				lineImage.setImageResource(templateParser.getLineImgId());
				// Here linelp holds the picture list's params and recyvlerlp2 holds the divider
				// image's params; the divider is aligned to the start edge with 20 dp above and
				// below.
				RelativeLayout.LayoutParams linelp = (RelativeLayout.LayoutParams) imageRecyclerView.getLayoutParams();
				linelp.setMargins(0,0,0,0);
				RelativeLayout.LayoutParams recyvlerlp2 = (RelativeLayout.LayoutParams) lineImage.getLayoutParams();
				recyvlerlp2.addRule(RelativeLayout.ALIGN_PARENT_START);
				recyvlerlp2.setMargins(0,DensityUtils.dp2px(context,20),0,DensityUtils.dp2px(context,20));
				textLayout.setBackground(null);
				textLayout.setPadding(0,0,0,0);
				contentLayout.setBackgroundResource(R.mipmap.travel_share_template4_bg);
				// The picture list ends with a 20 dp left margin and a 30 dp right margin.
				linelp.setMargins(DensityUtils.dp2px(context,20),0,DensityUtils.dp2px(context,30),0);
				recyclerBgImage.setVisibility(View.VISIBLE);

				// Delayed 300 ms so the picture list has been laid out and has a height; the lace
				// background takes that height, with 30 dp left and 20 dp right margins, the
				// mirror of the list's margins.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						recyclerBgImage.getLayoutParams().height = imageRecyclerView.getHeight();
						RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) recyclerBgImage.getLayoutParams();
						bglp.setMargins(DensityUtils.dp2px(context,30),0,DensityUtils.dp2px(context,20),0);
					}
				}, 300);
				RelativeLayout.LayoutParams linelp2 = (RelativeLayout.LayoutParams) lineImage.getLayoutParams();
				linelp2.bottomMargin = DensityUtils.dp2px(context,20);
				break;
		}

		// getScenic must return a list and not null; an empty list hides the label row.
		if (!travelsBean.getScenic().isEmpty()) {
			labelLayout.setVisibility(View.VISIBLE);
			labelLayout.setLablesNo(travelsBean.getScenic(), "#", false);
		} else {
			labelLayout.setVisibility(View.GONE);
		}

		// Head and bottom decoration images are set only when a template was passed.
		if (templateParser != null) {
			headImage.setImageResource(templateParser.getTempleteHeadId());
			bottomImage.setImageResource(templateParser.getTempleteBottomId());
		}

		imageRecyclerView.setAdapter(adatper);
	}

	/*
	 * 获取ScrollView的截图
	 * */
	public Bitmap getBitmapByView(NestedScrollView scrollView) {
		Bitmap returnedBitmap = null;
		try {
			int h = 0;
			for (int i = 0; i < scrollView.getChildCount(); i++) {
				h += scrollView.getChildAt(i).getHeight();
				if(useWhiteBackground){
					scrollView.getChildAt(i).setBackgroundColor(Color.WHITE);
				}
			}

			returnedBitmap = Bitmap
					.createBitmap(
							scrollView.getWidth(),
							h,
							Bitmap.Config.RGB_565
					);
			final Canvas canvas = new Canvas(returnedBitmap);
			scrollView.draw(canvas);
		} catch (Exception e) {
			// If createBitmap throws, for example for a zero width or height before layout, the
			// error is printed and null is returned.
			e.printStackTrace();
		}

		return returnedBitmap;
	}


	@Override
	protected String getToolbarTitle() {
		return null;
	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public BasePresenter getPresenter() {
		return null;
	}
}
