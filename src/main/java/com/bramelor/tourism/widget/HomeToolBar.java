/*
 * Home screen top bar showing place, weather and a search hint, which forwards taps to one
 * OnToolBarClickListener. The layout is inflated straight into this view. initView then looks up
 * the child views and makes this object their click listener. onClick maps the tapped view's id to
 * the matching callback.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.HomeLabelBean;
import com.bramelor.tourism.util.ImageLoader2;

public class HomeToolBar extends RelativeLayout implements View.OnClickListener {

    private TextView placeText;
    private TextView temperatureText;
    private TextView searchHintText;
    private ImageView temperatureIcon;
    private View searchIcon;
    private OnToolBarClickListener clickListener;


    public HomeToolBar(Context context) {
        this(context, null);
    }

    public HomeToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_home_toolbar, this);
        initView();
    }

    /**
     * A null bean leaves the current weather text and icon unchanged; for temperature 25 and
     * weather Sunny the text reads 25℃ | Sunny.
     */
    public void setTemperature(HomeLabelBean.WeatherBean weatherBean) {
        if (weatherBean != null) {
            temperatureText.setText(weatherBean.getTemperature() + "℃ | " + weatherBean.getWeather());
            ImageLoader2.glide(getContext(), weatherBean.getIcon(), temperatureIcon);
        }
    }

    private void initView() {
        placeText = (TextView) findViewById(R.id.place);
        searchHintText = (TextView) findViewById(R.id.searchHint);
        temperatureText = (TextView) findViewById(R.id.temperature);
        temperatureIcon = (ImageView) findViewById(R.id.temperature_icon);
        searchIcon = findViewById(R.id.search_icon);

        placeText.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
        temperatureIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    public void setSearchHint(String hint){
        searchHintText.setHint(hint);
    }

    public void setAddress(String address) {
        // Concatenating with an empty string means a null address shows as the text null.
        placeText.setText("" + address);
    }

    public void setClick(OnToolBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.place://位置搜索
                // The city callback gets the place text as currently shown, i.e. the last value
                // from setAddress or the layout's own text.
                if (clickListener != null) clickListener.onSwitchCity(placeText.getText().toString());
                break;
            case R.id.temperature_icon:
            case R.id.temperature://天气详情
                if (clickListener != null) clickListener.onTemperature();
                break;
            case R.id.search_icon://图标搜索
            case R.id.search_button:
                if (clickListener != null) clickListener.onSearch();
                break;
        }
    }

    public interface OnToolBarClickListener {
        void onSwitchCity(String address);

        void onTemperature();

        void onSearch();
    }
}
