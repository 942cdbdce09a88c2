/*
 * Static wrappers around android.util.Log that tag each entry with the calling file's name and
 * prefix it with the calling method, file and line. Every level first checks isDebuggable, which
 * returns false, so each call returns before logging.
 */
package android.ccb.llbt.sdklibrary.http;

import android.util.Log;

public class Logger {

    private Logger() {
    }
    /**
     * Caller details sit in static fields, written by captureCaller and read by buildMessage
     * within the same call.
     */
    static int callerLine;
    static String callerFile;
    static String callerMethod;

    private static String buildMessage(String message) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(callerMethod).append("(").append(callerFile).append(":")
                .append(callerLine).append(")").append(message);
        return buffer.toString();
    }

    /**
     * Element 0 is the logging method that created the Throwable, so element 1 is its caller.
     */
    private static void captureCaller(StackTraceElement[] trace) {
        callerFile = trace[1].getFileName();
        callerMethod = trace[1].getMethodName();
        callerLine = trace[1].getLineNumber();
    }

    /**
     * 打印错误日志
     * @param message 根据message信息，在log里面打印错误信息
     */
    public static void e(String message) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.e(callerFile, buildMessage(message));

    }
    /**
     * 打印信息日志
     * @param message 根据message信息，在log里面打印信息
     */
    public static void i(String message) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.i(callerFile, buildMessage(message));
    }
    /**
     * 打印除错日志
     */
    public static void d(String message) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.d(callerFile, buildMessage(message));
    }
    /**
     * 打印冗余日志
     * @param message 根据message信息，在log里面打印信息
     */
    public static void v(String message) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.v(callerFile, buildMessage(message));
    }
    /**
     * 打印警告日志
     * @param message 根据message信息，在log里面打印警告信息
     */
    public static void w(String message) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.w(callerFile, buildMessage(message));
    }
    /**
     * 打印严重错误日志
     *  @param message 根据message信息，在log里面打印错误信息
     */
    public static void wtf(String message) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.wtf(callerFile, buildMessage(message));
    }
    /**
     * 判断SDK是否处于debug状态
     */
    public static boolean isDebuggable() {
        // Gates all six logging methods; this return value is the only switch for their output.
        return false;
    }

}
