/*
 * Wraps a request body so that, as OkHttp streams it out, each chunk is counted and reported to a
 * progress callback as bytes written against the total content length. Both constructors build the
 * wrapped multipart body at once. contentType and contentLength pass through to that body, so
 * headers describe the real payload. writeTo sends the body through a counting sink layered over
 * the real one, then flushes the buffered sink so the last chunk gets through.
 */
package com.bramelor.tourism.httplibrary.upload;

import com.bramelor.tourism.httplibrary.ProgressCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 继承 RequestBody，封装上传进度
 *
 */

public class MultipartProgressBody extends RequestBody {


    //实际的待包装请求体
    private RequestBody body;
    //进度回调接口
    private ProgressCallback<ResponseBody> listener;

    /**
     * 构造函数，赋值
     *
     * @param body     待上传的文件
     * @param listener 回调接口
     */
    public MultipartProgressBody(File body, ProgressCallback<ResponseBody> listener) {
        //请求体
        this.body = new MultipartBody.Builder("*--------*")
                .setType(MultipartBody.FORM)
                .addFormDataPart("from","app")
                .addFormDataPart("input_name","headImg")
                .addFormDataPart("headImg", body.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), body))
                .build();
        //监听器
        this.listener = listener;
    }

    /**
     * Unlike the file constructor, all parts, the form type and the boundary come from the
     * caller's builder.
     */
    public MultipartProgressBody(MultipartBody.Builder body, ProgressCallback<ResponseBody> listener) {
        //请求体
        this.body = body.build();
        //监听器
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入  这是发送数据的接口
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //包装完成的BufferedSink
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        //写入
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }


    /**
     * 包装完成的BufferedSink
     * 返回自定义的sink 所以需要进行数量的统计。
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink wrapSink(Sink sink) {
        // The counters live in this new sink, so each writeTo call starts again from zero and a
        // repeated write reports its progress afresh.
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度
            long totalLength = 0L;


            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The chunk goes to the real sink before it is counted. If that write throws, the
                // count does not grow and no progress is reported.
                super.write(source, byteCount);
                if (totalLength == 0) {
                    //获得contentLength的值
                    totalLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                if (listener != null) {
                   // Reports the running total against the wrapped body's length. For example, a
                   // 10000-byte body written in chunks of 8192 and 1808 reports 8192/10000 and
                   // then 10000/10000.
                   listener.onProgressChange(bytesWritten, contentLength());
                }
            }
        };
    }
}
