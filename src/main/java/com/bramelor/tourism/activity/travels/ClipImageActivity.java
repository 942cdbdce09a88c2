/*
 * Lets the user crop an image and upload the crop as a cover picture. initLayout reads the image
 * path from the intent and creates the POST requester. initView then loads the bitmap, either on a
 * background thread from a URL when type is 0 or directly from a local file, and gives it to the
 * clip layout. The OK button crops, saves the result under a timestamp name in a cache directory
 * and uploads it as multipart form data. onSuccessListener receives the reply and, when state is
 * 1, broadcasts the returned URL with action "clip", sets RESULT_OK and finishes.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.base.AppConstants;
import com.bramelor.tourism.http.NetworkCallback;
import com.bramelor.tourism.http.PostRequester;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.view.ClipImageLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ClipImageActivity extends BaseToolbarActivity implements NetworkCallback {

    private ClipImageLayout clipLayout = null;
    private String imagePath;
    private Bitmap bitmap;
    private File cacheDir;
    private PostRequester poster;
    private String fileName;

    /**
     * Message 1 puts the downloaded bitmap into the clip layout on the handler's own thread, so
     * the worker thread never touches the view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    clipLayout.setImageBitmap(bitmap);
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on a worker thread so the network read stays off the UI thread. The bitmap field stays
     * null if the download fails.
     */
    Runnable loadBitmapTask = new Runnable() {
        @Override
        public void run() {
            bitmap = downloadBitmap(imagePath);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });

        }
    };


    @Override
    protected void onDestroy() {
        // Recycles the bitmap only once, because a bitmap that was never loaded or is already
        // recycled is skipped.
        super.onDestroy();
        clipLayout.removeAllViews();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_clip);
        imagePath = getIntent().getStringExtra("data");
        poster = new PostRequester(this, this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * IO failures while connecting or reading are printed and give a null bitmap.
     */
    private Bitmap downloadBitmap(String url) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputs = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputs);
            inputs.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("裁剪照片");
        findViewById(R.id.okBtn).setOnClickListener(this);
        clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        // A missing extra counts as 0, meaning a remote URL. Any other value treats imagePath as a
        // local file path and decodes it right away on this thread.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            new Thread(loadBitmapTask).start();
        } else {
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            clipLayout.setImageBitmap(bitmap);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            Bitmap result = clipLayout.clip();
            Calendar calendar = Calendar.getInstance();
            // The name is the current time in milliseconds, so a clock reading of 1234567 ms gives
            // "1234567.jpeg". uploadImage later finds the file again through this field.
            fileName = calendar.getTimeInMillis() + ".jpeg";
            boolean isSave = saveBitmap(result, fileName);
            // The upload starts only after the crop was written to disk, because uploadImage sends
            // the saved file.
            if (isSave) {
                uploadImage();
            }
        }
    }


    /**
     * Uses the app's external cache path when external storage is mounted and the internal cache
     * directory otherwise. It creates the directory if it is missing and sets cacheDir, which
     * saveBitmap and uploadImage both read.
     */
    private void chooseCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(AppConstants.CACHE_PATH);
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private boolean saveBitmap(Bitmap mBitmap, String filename) {
        chooseCacheDir(this);
        boolean result;
        File f = new File(cacheDir, filename);
        if (!f.exists()) {
            try {
                // A failure here is only printed. Opening the stream below would then throw, and
                // saveBitmap returns false.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    private void uploadImage() {
        MultipartBody.Builder requestBody = new MultipartBody.Builder("*--------*");
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("from", "app");
        requestBody.addFormDataPart("input_name", "head_img");
        // If the file is missing, the form carries only the two text fields and no image part.
        File file = new File(cacheDir, fileName);
        if (file.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            requestBody.addFormDataPart("head_img", file.getName(), fileBody);
        }
        poster.okPost("http://resource.travel-app.example/upload.php/", requestBody.build(), 2, 1);
    }

    @Override
    public void onSuccessListener(JSONObject obj, int flag, int param) {
        try {
            // A missing "state", a wrong type or an empty "url" array throws into the catch, which
            // shows the generic data error toast.
            int c = obj.getInteger("state");
            if (c == 1) {
                showToast("封面修改成功");
                // The result is set before finish so that AlbumActivity's check on request 272
                // sees RESULT_OK and closes too.
                setResult(RESULT_OK);
                Intent intent = new Intent();
                // The first entry of "url" is sent as "data" with the source image path as "bean",
                // so receivers of the "clip" broadcast get both the new and the old address.
                String bean = (String) obj.getJSONArray("url").get(0);
                intent.putExtra("data",bean);
                intent.putExtra("bean", imagePath);
                intent.setAction("clip");
                sendBroadcast(intent);
                finish();
            } else {
                showToast("图片上传失败");
            }
        } catch (Exception e) {
            showToast("数据错误：100");
        }
    }

    @Override
    public void onErrorListener(String error, int index, int flag, int param) {
        // A network failure only shows the error text, and the screen stays open so the user can
        // press OK again.
        showToast(error);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
