/*
 * Generic envelope that Gson fills from responses shaped as {"data": ..., "status": {"code": ...,
 * "msg": ...}}. Lombok generates the getters and equals/hashCode, and OptionalTransformer reads a
 * status code of 0 as success.
 */
package com.meltavex.android.chimesite.network;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public final class ApiResult<T> {
    @SerializedName("data")
    private T data;

    @SerializedName("status")
    private Status status;

    @Override
    public String toString() {
        return "APIResult(data=" + getData() + ", status=" + getStatus() + ")";
    }

    @Getter
    @EqualsAndHashCode
    public static final class Status {
        @SerializedName("code")
        private int code;

        @SerializedName("msg")
        private String msg;

        @Override
        public String toString() {
            return "APIResult.Status(code=" + getCode() + ", msg=" + getMsg() + ")";
        }
    }
}
