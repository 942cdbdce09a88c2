package com.bramelor.tourism.httplibrary;

/**
 * 旧代码中RxHelper的另一个名字
 */
public class ObservableHelper extends RxHelper {
}
