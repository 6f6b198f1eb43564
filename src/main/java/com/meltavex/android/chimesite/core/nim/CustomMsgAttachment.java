/*
 * Base for custom chat attachments: subclasses supply their JSON body, and toJson wraps it with
 * the type code CustomAttachmentTypes gives for the runtime class.
 */
package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomMsgAttachment implements MsgAttachment {

  /**
   * 解析附件
   */
  protected abstract void fromJson(JSONObject json);

  /**
   * 打包附件
   */
  protected abstract JSONObject packData();

  @Override
  public String toJson(boolean b) {
    return CustomMsgAttachmentParser.packData(CustomAttachmentTypes.codeFor(this.getClass()),
        packData());
  }
}
