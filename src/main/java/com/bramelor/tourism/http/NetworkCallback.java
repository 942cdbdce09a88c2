package com.bramelor.tourism.http;

import com.bramelor.tourism.request.RequestCallback;

/**
 * 旧代码中RequestCallback的另一个名字
 */
public interface NetworkCallback extends RequestCallback {
}
