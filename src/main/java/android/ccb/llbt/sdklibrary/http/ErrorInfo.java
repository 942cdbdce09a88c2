/*
 * Holds the error code and trace id from a failed server reply or pay result, for display in the
 * error dialog.
 */
package android.ccb.llbt.sdklibrary.http;

public class ErrorInfo {

    private String traceId;
    private String errCode;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }
}
