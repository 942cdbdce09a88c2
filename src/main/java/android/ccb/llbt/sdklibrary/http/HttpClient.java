/*
 * Sends one form-encoded POST at a time on a background thread and reports the outcome through an
 * HttpCallback. Callers set up the single shared instance with setRequestCode, setRequestData,
 * setUrl and setCallBack, then call exec. The worker thread runs postRequset, which records the
 * HTTP status in responseCode, and exec turns that status into a message for handler. handler runs
 * on the thread that created the instance and picks the callback method by the message's what
 * value.
 */
package android.ccb.llbt.sdklibrary.http;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
    private static HttpClient instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so request
     * settings and the callback carry over between callers until they are replaced.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Returns null until getInstance has been called once.
     */
    public static HttpClient getHttp() {
        return instance;
    }

    /**
     * The worker thread reads these when exec runs, and handler reads callBack when a result
     * arrives, so changing them mid-request changes what is sent or who hears the result.
     */
    private String requestCode ;
    private Map<String, String> requestData;
    private HttpCallback callBack;
    private String resultData;
    private String url;

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }


    public void setRequestData(Map<String, String> requestData) {
        this.requestData = requestData;
    }

    public void setCallBack(HttpCallback callBack) {
        this.callBack = callBack;

    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String responseText;

    public void exec() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reset keeps a status left by an earlier request from being reused;
                    // postRequset sets responseCode only for 200, 500 and 400.
                    responseCode = 0;
                    resultData = postRequset(url,requestData);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = "网络异常";
                    handler.sendMessage(message);
                }
                // 200 sends the body as success (what 1) and 500 sends the error body (what 2).
                // Any other value, such as 400 or the 0 left when no status was read, sends a
                // fixed network-error text (what 3).
                if(responseCode == 200){
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = resultData;
                    handler.sendMessage(message);
                }else if(responseCode == 500){
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj =resultData;
                    handler.sendMessage(message);
                }else{
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    message.obj = "网络异常";
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
    private int responseCode = 0;
    /**
     * Built with no Looper argument, so it delivers on the looper of the thread that created this
     * instance; unknown what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    callBack.returnSuccessData(requestCode,msg.arg1,msg.obj.toString());
                    break;
                case 2:
                    callBack.returnErrorBody(requestCode,msg.obj.toString());
                    break;
                case 3:
                    callBack.returnErrorBody2(requestCode,msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Passing null removes every queued message, so results already posted but not yet handled
     * never reach the callback.
     */
    public void destoryHandle(){
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Writes params as the body: {pyOrdrNo=A1, bnkEcd=CCB} becomes "pyOrdrNo=A1&bnkEcd=CCB&", with
     * values URL-encoded as UTF-8, keys as given, a trailing '&', and order set by the map. Lines
     * of the 200 body or the 500 error body are joined without line breaks; for 400 and other
     * statuses the result is empty. Exceptions are logged, and whatever was read so far is
     * returned.
     */
    public String postRequset(String url, Map<String, String> params) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        StringBuilder result = new StringBuilder();
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);// 打开输出流，以便向服务器提交数据
            connection.setDoInput(true);// 打开输入流，以便从服务器获取数据
            connection.setUseCaches(false);// 不使用缓存
            connection.setInstanceFollowRedirects(true); // 设置是否应该自动执行 HTTP 重定向（响应代码为 3xx 的请求），true 为是。
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // 获得输出流，向服务器写入数据
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            StringBuilder requestSb = new StringBuilder();

            for (String key : params.keySet()) {
                requestSb.append(key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&");
            }
            // writeBytes keeps only the low byte of each char, which is enough for the values
            // because URL encoding leaves only ASCII in them.
            outStream.writeBytes(requestSb.toString());
            outStream.flush();
            outStream.close();

            //判断http response中的status是否为200
            if(connection.getResponseCode() == 200){
                responseCode = 200;
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                System.out.println(result);
            }else if(connection.getResponseCode() == 500){
                responseCode = 500;
                connection.toString();

                connection.getErrorStream().toString();
                InputStream in =connection.getErrorStream();

                reader = new BufferedReader(new InputStreamReader(in));
                responseText = reader.toString();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                System.out.println(result);
            }else if(connection.getResponseCode() == 400){
                responseCode = 400;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the reader and connection are released even after a failure.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
