/*
 * Log-style static methods that take a tag and a message; each body is empty, so calls write
 * nothing.
 */
package com.bramelor.tourism.util;

public class Logger {
    public static void e(String tag,String msg){
    }

    public static void d(String tag,String msg){
    }

    public static void i(String tag,String msg){
    }

    public static void v(String tag,String msg){
    }

    public static void w(String tag, String msg){
    }
}
