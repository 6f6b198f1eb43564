/*
 * Exception that carries a string error code along with its message; ErrorConverter and
 * OptionalTransformer build it, and callers read getCode and getMsg.
 */
package com.meltavex.android.chimesite.network;

import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;

public class APIException extends Exception {
    private String msg;
    private String code;

    public APIException(String code, String msg, Throwable throwable) {
        super(msg, throwable);
        this.msg = msg;
        this.code = code;
    }

    public APIException(String code, String msg) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    /**
     * With only a code, the message comes from mapMsg, so it is null for every code except the
     * single one mapped there.
     */
    public APIException(String code) {
        this(code, mapMsg(code));
    }

    private static String mapMsg(String code) {
        switch (code) {
            case "LEAD_NOT_MATCH_WITH_AGENT":
                return ChimeSiteApp.getAppContext().getString(R.string.server_unavailable);
            default:
                return null;
        }
    }


    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Appends msg and code after the standard Throwable text.
        return super.toString() + "\n" + "{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }
}
