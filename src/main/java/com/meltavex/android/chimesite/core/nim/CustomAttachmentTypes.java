/*
 * Maps custom chat attachment classes to integer type codes and back: codeFor gives a class's
 * code, and createAttachment builds an empty attachment for a code.
 */
package com.meltavex.android.chimesite.core.nim;

public interface CustomAttachmentTypes {
  int LISTING = 200;
  int REASSIGNED_TIP = 999;

  static int codeFor(Class clazz) {
    if (clazz == ListingMsgAttachment.class) {
      return  LISTING;
    } else if (clazz == ReassignedTipMsgAttachment.class) {
      return REASSIGNED_TIP;
    } else {
      // Any other class gets -1, including subclasses, since the match uses ==.
      return -1;
    }
  }

  static CustomMsgAttachment createAttachment(int type) {
    CustomMsgAttachment attachment;
    switch (type) {
      case LISTING:
        attachment = new ListingMsgAttachment();
        break;
      case REASSIGNED_TIP:
        attachment = new ReassignedTipMsgAttachment();
        break;
      default:
        // Unknown codes return null, so callers must check.
        attachment = null;
        break;
    }
    return attachment;
  }
}
