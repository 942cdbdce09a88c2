/*
 * Declares a Retrofit endpoint that POSTs a caller-built request body to upload.php and emits the
 * raw response body.
 */
package com.bramelor.tourism.httplibrary.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 文件上传，返回 {"state":1,"url":[..]}
 */
public interface FileService {

    @POST("upload.php/")
    Observable<ResponseBody> uploadFile(@Body RequestBody body);
}
