/*
 * Models the login response as a token plus a list of entries, one per user, that Gson fills by
 * key. Lombok's @Data supplies the accessors, equals and hashCode, and both classes override
 * toString with their own labels.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class LoginInfo {
    @SerializedName("userInfo")
    private List<UserAndNimInfo> userInfo;
    @SerializedName("token")
    private String token;

    /**
     * The label is userInfos, while the field and its JSON key are userInfo.
     */
    @Override
    public String toString() {
        return "LoginInfo(userInfos=" + getUserInfo() + ", token=" + getToken() + ")";
    }

    /**
     * One element of the userInfo list: the user record, that user's IM account id and token, and
     * a separate loginToken, each filled from its own JSON key.
     */
    @Data
    public static class UserAndNimInfo {
        @SerializedName("user")
        private UserInfo user;
        // 网易云通信的id
        @SerializedName("leadAccid")
        private String leadAccid;
        // 网易云通信的token
        @SerializedName("leadToken")
        private String leadToken;
        @SerializedName("loginToken")
        private String loginToken;

        @Override
        public String toString() {
            // leadAccid and leadToken print under the nimAccount and nimToken labels.
            return "LoginInfo.UserAndNimInfo(userInfo=" + getUser() + ", nimAccount=" + getLeadAccid()
                    + ", nimToken=" + getLeadToken() + ", loginToken=" + getLoginToken() + ")";
        }
    }
}
