// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** A picture: the local file on the sending device, its url in the cloud and its size. */
public class ImageAttachment implements MsgAttachment {
    private final String path;
    private String url;
    private String thumbUrl;
    private final int width;
    private final int height;

    public ImageAttachment(String path, String url, String thumbUrl, int width, int height) {
        this.path = path;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.width = width;
        this.height = height;
    }

    /** The local file, or null when it is not on this device. */
    public String getPath() {
        return path != null && new File(path).exists() ? path : null;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The stand-in cloud keeps the file where it is; its url is the file's uri. */
    public void upload() {
        if (url == null && path != null) {
            url = Uri.fromFile(new File(path)).toString();
            thumbUrl = url;
        }
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("url", url).put("thumbUrl", thumbUrl)
                    .put("w", width).put("h", height).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static ImageAttachment fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new ImageAttachment(o.optString("path", null), o.optString("url", null),
                    o.optString("thumbUrl", null), o.optInt("w", 1), o.optInt("h", 1));
        } catch (JSONException e) {
            return null;
        }
    }
}
