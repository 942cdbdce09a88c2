package android.ccb.llbt.sdklibrary;

import android.app.AlertDialog;
import android.ccb.llbt.sdklibrary.dialog.ErrorDialog;
import android.ccb.llbt.sdklibrary.http.ErrorInfo;
import android.ccb.llbt.sdklibrary.http.HttpCallback;
import android.ccb.llbt.sdklibrary.http.HttpClient;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LoadCheckDeskActivity extends AppCompatActivity {
    private WebView webView = null;
    /**
     * Shared by all four pay platforms; it is built in onCreate before initWebView, so it exists
     * before the page can ask for a payment.
     */
    private CcbPayResultListener payCallback;
    private ProgressBar progressBar; //进度条
    public HttpClient http;
    private String orderNo;//订单编号
    private String url;//页面地址
    /**
     * Two-digit method code sent by the page in the selectpay query parameter; read later by
     * dispatchPay and by payCallback.
     */
    private String payStyle;//支付方式
    /**
     * Query-string part of the bank pay URL, filled by requestBankUrl's success callback and
     * passed unchanged to whichever platform pays.
     */
    private String payParams;
    private String requestParam;
    private ErrorDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_check_desk);
        http = HttpClient.getInstance();
        com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().setmContext(this);
        webView = (WebView) findViewById(R.id.myWebView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        orderNo = this.getIntent().getStringExtra("Py_Ordr_No");
        url = this.getIntent().getStringExtra("url");
        payCallback = new CcbPayResultListener() {
            @Override
            public void onSuccess(Map<String, String> map) {
                Log.i("info", "成功 --" + map);
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Log.i("pay", "key --" + entry.getKey() + "  value --" + entry.getValue());
                }
                // An empty result map is ignored: the screen stays open and no dialog appears.
                if (map.size() != 0) {
                    // endsWith is true when payStyle is the whole code or a trailing part of it,
                    // so "01" and "1" both pick this branch. Code 01 is the WeChat path in
                    // dispatchPay, whose result carries ERRMSG, empty on success; every other
                    // method is judged by SUCCESS being "Y".
                    if ("01".endsWith(payStyle)) {
                        if (map.get("ERRMSG").toString().isEmpty()) {
                            finish();
                        }else {
                            //交易失败
                            ErrorInfo errorInfo = new ErrorInfo();
                            // The ERRMSG text goes in as the error code with an empty trace id, so
                            // the dialog shows the message itself.
                            errorInfo.setErrCode(map.get("ERRMSG").toString());
                            errorInfo.setTraceId("");
                            showHttpDialog(LoadCheckDeskActivity.this,"交易失败",errorInfo);
                        }
                    } else if ("Y".endsWith(map.get("SUCCESS"))) {
                        finish();
                    } else {
                        //交易失败
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrCode(map.get("ERRORMSG").toString());
                        errorInfo.setTraceId("");
                        showHttpDialog(LoadCheckDeskActivity.this,"交易失败",errorInfo);

                    }
                }
            }
            @Override
            public void onFailed(String errorMsg) {
                Log.i("wuhan", "失败 --" + errorMsg);
                // The screen stays open only when errorMsg is a trailing part of the cancel text
                // "取消支付", so the user can pick another method; any other failure closes it with no
                // dialog.
                if (!"取消支付".endsWith(errorMsg)) {
                    finish();
                }
            }
        };
        initWebView();
    }

    /**
     * Calls the page's payResult function with params as a single-quoted string argument. Up to
     * API 18 the javascript: URL is loaded through a Runnable posted to the WebView; from KitKat
     * (API 19) on, evaluateJavascript runs it and the returned value is ignored. Between them, the
     * two checks cover every API level.
     */
    public void getResult(String params) {
        int sdkInt = Build.VERSION.SDK_INT;
        String url = "javascript:payResult('" + params + "')";
        if (sdkInt <= 18) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * Same delivery as getResult, but calls the page's isMobile function instead.
     */
    public void isMobile(String params) {
        int sdkInt = Build.VERSION.SDK_INT;
        String url = "javascript:isMobile('" + params + "')";
        if (sdkInt <= 18) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //WebChromeClient可以拦截js中的提示框等
        webView.setWebChromeClient(new WebChromeClient() {
            // Shows JavaScript alerts as a native dialog that cannot be cancelled; returning true
            // tells the WebView the alert is handled, and confirm() on OK lets the page's script
            // go on.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoadCheckDeskActivity.this);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            //处理拦截跳转事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // 如果url的协议是js
                if (uri.getScheme().equals("js")) {
                    // 如果url的主机是"webview"
                    if (uri.getAuthority().equals("webview")) {
                        System.out.println("js调用了Android的方法");
                        // 执行java方法
                        payStyle = uri.getQueryParameter("selectpay");
                        requestBankUrl();
                    }
                    return true;
                }else if(uri.getScheme().equals("ja")){
                   finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isMobile("android");
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }
    /**
     * Posts the order number with fixed lookup fields to fetch the bank pay URL. HttpClient is a
     * singleton, so the request code, data, URL and callback set here replace any earlier ones and
     * must all be set before exec(). Each of the three callbacks first dismisses the loading
     * dialog shown here.
     */
    private void requestBankUrl() {
        com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().showLoadingDialog();
        Map<String, String> data = new HashMap<>();
        data.put("pyOrdrNo", orderNo);
        data.put("ordrEnqrFcnCd", "1");
        data.put("bnkEcd", "CCB");
        http.setRequestCode("4");
        http.setRequestData(data);
        http.setUrl("http://pay.example/online/mobile/selectBnkUrlApp");
        http.setCallBack(new HttpCallback() {
            @Override
            public void returnSuccessData(String requestCode, Object code, Object resultData) {
                com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(resultData.toString());
                    String payUrl = object.optString("Ebnkq_Py_Pqfc_Url");
                    // Keeps everything after the first '?': "x?A=1&B=2" gives "A=1&B=2". With no
                    // '?', indexOf returns -1, the start becomes 0 and the whole string is kept. A
                    // parse failure is only logged, so no payment starts and no dialog appears.
                    payParams = payUrl.toString().substring(payUrl.toString().indexOf('?') + 1, payUrl.toString().length());
                    Log.i("info", payUrl.toString());
                    dispatchPay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorBody(String requestCode, Object resultData) {
                com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().dismissLoadingDialog();
                ErrorInfo errorInfo = new ErrorInfo();
                try {
                    // If the body is not JSON, the exception is logged and the dialog still
                    // appears, with a null code and trace id.
                    JSONObject obj = new JSONObject(resultData.toString());
                    String errCode = obj.optString("errCode");
                    String traceId = obj.optString("traceId");
                    errorInfo.setErrCode(errCode);
                    errorInfo.setTraceId(traceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showHttpDialog(LoadCheckDeskActivity.this,"商户串查询失败",errorInfo);
            }
            @Override
            public void returnErrorBody2(String requestCode, Object resultData) {
                // Reached for any status other than 200 or 500, including a request that got no
                // status at all; the dialog shows an empty ErrorInfo.
                com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().dismissLoadingDialog();
                ErrorInfo errorInfo = new ErrorInfo();
                showHttpDialog(LoadCheckDeskActivity.this,"网络请求超时",errorInfo);
            }
        });
        http.exec();
    }

    private void dispatchPay() {
        // Maps the page's code to a platform: 03 bank app or H5, 04 UnionPay wallet, 02 Alipay, 01
        // WeChat. The same suffix matching as in payCallback applies, and a code that matches none
        // of them starts nothing.
        if ("03".endsWith(payStyle)) {
            payAppOrH5();
        } else if ("04".endsWith(payStyle)) {
            payUnion();
        } else if ("02".endsWith(payStyle)) {
            payAli();
        } else if ("01".endsWith(payStyle)) {
            payWeChat();
        }
    }
    //个人手机银行App支付
    public void payAppOrH5() {
        // Each pay method passes payParams, so it must run after requestBankUrl has filled it;
        // results arrive in payCallback.
        new com.ccb.ccbnetpay.platform.CcbPayPlatform.Builder()
                .setActivity(this)
                .setListener(payCallback)
                .setParams(payParams)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build().pay();
    }
    //银联钱包支付
    public void payUnion() {
        new CcbPayUnionPlatform.Builder()
                .setActivity(this)
                .setListener(payCallback)
                .setParams(payParams)
                .build().pay();
    }
    //手机支付宝支付
    public void payAli() {
        new com.ccb.ccbnetpay.platform.CcbPayAliPlatform.Builder()
                .setActivity(this)
                .setListener(payCallback)
                .setParams(payParams)
                .build()
                .pay();
    }
    //微信pay支付
    public void payWeChat() {
        new CcbPayWechatPlatform.Builder()
                .setActivity(this)
                .setListener(payCallback)
                .setParams(payParams)
                .build()
                .pay();
    }


    /**
     * Shows a titled ErrorDialog with the error code and trace id; OK only dismisses it and leaves
     * the screen open, so another method can be chosen.
     */
    public void showHttpDialog(Context context,String title, ErrorInfo errorInfo) {

        errorDialog = new ErrorDialog(context);
        errorDialog.setTitle(title);
        errorDialog.setMessage(errorInfo.getErrCode(), errorInfo.getTraceId());
        errorDialog.setYesOnclickListener("确定", new ErrorDialog.YesClickListener() {

            @Override
            public void onYesClick() {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }
    @Override
    protected void onRestart() {
        // These three lifecycle steps each hand this activity to the CcbPayUtil singleton again,
        // so it points at this screen after another screen has been in front.
        com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().setmContext(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().setmContext(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        com.ccb.ccbnetpay.util.CcbPayUtil.getInstance().setmContext(this);
        super.onPause();
    }
}
