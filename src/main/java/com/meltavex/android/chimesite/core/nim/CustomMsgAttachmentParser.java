/*
 * Converts custom attachments to and from a JSON envelope of an integer type and an optional data
 * object; parse picks the attachment class from the type and lets it read the data.
 */
package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMsgAttachmentParser implements MsgAttachmentParser {

  private static final String KEY_TYPE = "type";
  private static final String KEY_DATA = "data";

  /**
   * For type 2 and data {"message":"hi"} this returns {"type":2,"data":{"message":"hi"}}; null
   * data leaves the data key out.
   */
  public static String packData(int type, JSONObject data) {
    try {
      JSONObject object = new JSONObject();
      object.put(KEY_TYPE, type);
      if (data != null) {
        object.put(KEY_DATA, data);
      }
      return object.toString();
    } catch (JSONException e) {
      // a failed serialization yields null
    }

    return null;
  }

  @Override
  public MsgAttachment parse(String s) {
    try {
      JSONObject object = new JSONObject(s);
      int type = object.optInt(KEY_TYPE);
      // Throws when data is missing, so an envelope packed without data makes parse return null.
      JSONObject data = object.getJSONObject(KEY_DATA);
      CustomMsgAttachment attachment = CustomAttachmentTypes.createAttachment(type);
      if (attachment != null) {
        attachment.fromJson(data);
      }
      return attachment;
    } catch (Exception e) {
      // malformed payloads are ignored
    }
    return null;
  }
}
