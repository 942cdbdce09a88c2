/*
 * A frame that inflates a message and a button and switches both by an int type code. setEmptyType
 * picks the text, shows the button only for the login, network-error and pay-timeout types, and
 * records the type. When the button is tapped, onClick reads that recorded type and forwards to
 * whichever of three separately set listeners matches it, so a listener is reached only while its
 * type is current.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;

/**
 * 空布局：按类型显示提示文字和按钮（刷新、登录、支付超时）
 */
public class EmptyView extends FrameLayout implements View.OnClickListener {
    /** 暂无数据 */
    private static final int TYPE_NO_DATA = 2;
    /** 内容已删除 */
    private static final int TYPE_DELETED = 4;
    /** 未登录 */
    private static final int TYPE_NO_LOGIN = 6;
    /** 网络错误 */
    private static final int TYPE_NET_ERROR = 16;
    /** 支付超时 */
    private static final int TYPE_PAY_TIMEOUT = 368;

    private TextView textView, buttonView;
    private int emptyType;
    private EmptyRefreshListener listener;
    private EmptyLoginListener loginListener;
    private View.OnClickListener overTimeBtnListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty_state, this, true);
        textView = findViewById(R.id.emptyTextTv);
        buttonView = findViewById(R.id.emptyButtonTv);
        buttonView.setOnClickListener(this);
        // Starts in the no-data state, so a freshly inflated view shows its text with the button
        // hidden.
        setEmptyType(TYPE_NO_DATA);
    }

    /**
     * Any code not matched below, including TYPE_NO_DATA, falls to the default text with no
     * button; the raw code is still stored and decides what later clicks do.
     */
    public void setEmptyType(int type) {
        emptyType = type;
        String button = null;
        switch (type) {
            case TYPE_DELETED:
                textView.setText("内容已被删除");
                break;
            case TYPE_NO_LOGIN:
                textView.setText("您还没有登录哦");
                button = "去登录";
                break;
            case TYPE_NET_ERROR:
                textView.setText("网络连接失败");
                button = "点击刷新";
                break;
            case TYPE_PAY_TIMEOUT:
                textView.setText("订单支付超时，请重新下单");
                button = "返回";
                break;
            default:
                textView.setText("暂无数据");
                break;
        }
        // A null label means this type has no action, so the button is removed from layout rather
        // than shown blank.
        buttonView.setVisibility(button == null ? GONE : VISIBLE);
        buttonView.setText(button);
    }

    public void setListener(EmptyRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoginListener(EmptyLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setOverTimeBtnListener(View.OnClickListener overTimeBtnListener) {
        this.overTimeBtnListener = overTimeBtnListener;
    }

    @Override
    public void onClick(View v) {
        // Types without a button match no case here, and a missing listener makes the tap do
        // nothing.
        switch (emptyType) {
            case TYPE_NO_LOGIN:
                if (loginListener != null) loginListener.onEmptyLogin();
                break;
            case TYPE_NET_ERROR:
                if (listener != null) listener.onEmptyRefresh();
                break;
            case TYPE_PAY_TIMEOUT:
                if (overTimeBtnListener != null) overTimeBtnListener.onClick(v);
                break;
        }
    }

    public interface EmptyRefreshListener {
        void onEmptyRefresh();
    }

    public interface EmptyLoginListener {
        void onEmptyLogin();
    }
}
