package com.bramelor.tourism.data.model;

/**
 * 基础业务逻辑解析对象
 **/
public class BaseBusinessParser {
}
