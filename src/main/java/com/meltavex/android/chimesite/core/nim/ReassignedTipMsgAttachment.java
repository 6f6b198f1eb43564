/*
 * Chat attachment holding one text message under the key message; a missing key reads back as the
 * empty string, and a null message is left out when packing.
 */
package com.meltavex.android.chimesite.core.nim;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

@Data
public class ReassignedTipMsgAttachment extends CustomMsgAttachment {
  private String message;

  @Override
  protected void fromJson(JSONObject jsonObject) {
    message = jsonObject.optString("message");
  }

  @Override
  protected JSONObject packData() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("message", message);

      return jsonObject;
    } catch (JSONException e) {
      return null;
    }
  }
}
