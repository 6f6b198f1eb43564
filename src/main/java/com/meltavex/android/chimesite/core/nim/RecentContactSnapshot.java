/*
 * Value copy of a RecentContact, built by copy from a contact's getters and published by
 * NimSessionManager in its recent-contact lists. List equality comes down to equals here, so two
 * published lists count as the same only when every snapshot matches field by field, in the same
 * order.
 */
package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Mutable value holder for a recent contact. Lombok adds getters, setters, toString and both
 * constructors; it does not generate equals and hashCode because they are written out below.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
final class RecentContactSnapshot implements RecentContact {
  private String contactId;
  private String fromAccount;
  private String fromNick;
  private SessionTypeEnum sessionType;
  private String recentMessageId;
  private MsgTypeEnum msgType;
  private MsgStatusEnum msgStatus;
  /**
   * Compared with == in equals and added to the hash as it is.
   */
  private int unreadCount;
  private String content;
  private long time;
  /**
   * copy stores whatever object getAttachment returns, so equality here depends on that object's
   * own equals.
   */
  private MsgAttachment attachment;
  private long tag;
  /**
   * Holds the same reference that getExtension returned, so later changes to that map show through
   * this snapshot and change its equals and hashCode.
   */
  private Map<String, Object> extension;


  /**
   * Equal only when all thirteen fields match, so a new unread count or time makes a fresh
   * snapshot differ from the old one. Any other RecentContact implementation is never equal, even
   * with the same values.
   */
  @Override public boolean equals(Object o) {
    // The same instance skips all field checks.
    if (o == this) return true;
    // The class is final, so this check accepts only RecentContactSnapshot instances.
    if (!(o instanceof RecentContactSnapshot)) return false;
    final RecentContactSnapshot other = (RecentContactSnapshot) o;
    final Object this$contactId = getContactId();
    final Object other$contactId = other.getContactId();
    // Null-safe per field: two nulls match, a null against a value does not, and otherwise the
    // field's equals decides.
    if (this$contactId == null ? other$contactId != null : !this$contactId.equals(other$contactId))
      return false;
    final Object this$fromAccount = getFromAccount();
    final Object other$fromAccount = other.getFromAccount();
    if (this$fromAccount == null ? other$fromAccount != null : !this$fromAccount.equals(other$fromAccount))
      return false;
    final Object this$fromNick = getFromNick();
    final Object other$fromNick = other.getFromNick();
    if (this$fromNick == null ? other$fromNick != null : !this$fromNick.equals(other$fromNick))
      return false;
    final Object this$sessionType = getSessionType();
    final Object other$sessionType = other.getSessionType();
    if (this$sessionType == null ? other$sessionType != null : !this$sessionType.equals(other$sessionType))
      return false;
    final Object this$recentMessageId = getRecentMessageId();
    final Object other$recentMessageId = other.getRecentMessageId();
    if (this$recentMessageId == null ? other$recentMessageId != null : !this$recentMessageId.equals(other$recentMessageId))
      return false;
    final Object this$msgType = getMsgType();
    final Object other$msgType = other.getMsgType();
    if (this$msgType == null ? other$msgType != null : !this$msgType.equals(other$msgType))
      return false;
    final Object this$msgStatus = getMsgStatus();
    final Object other$msgStatus = other.getMsgStatus();
    if (this$msgStatus == null ? other$msgStatus != null : !this$msgStatus.equals(other$msgStatus))
      return false;
    // Primitive fields compare by value, so unreadCount 2 against 3 alone makes two snapshots
    // unequal.
    if (getUnreadCount() != other.getUnreadCount()) return false;
    final Object this$content = getContent();
    final Object other$content = other.getContent();
    if (this$content == null ? other$content != null : !this$content.equals(other$content))
      return false;
    if (getTime() != other.getTime()) return false;
    final Object this$attachment = getAttachment();
    final Object other$attachment = other.getAttachment();
    if (this$attachment == null ? other$attachment != null : !this$attachment.equals(other$attachment))
      return false;
    // tag is compared as a long, the same way as time.
    if (getTag() != other.getTag()) return false;
    final Object this$extension = getExtension();
    final Object other$extension = other.getExtension();
    if (this$extension == null ? other$extension != null : !this$extension.equals(other$extension))
      return false;
    // Reached only when every field has matched.
    return true;
  }

  /**
   * Must hash exactly the fields that equals compares. A field added to one but not the other
   * breaks HashMap and HashSet lookups.
   */
  @Override public int hashCode() {
    // Each field multiplies the running result by 59 and adds its own hash; with contactId and
    // fromAccount both null, result goes from 1 to 1*59+43 = 102, then to 102*59+43 = 6061.
    final int PRIME = 59;
    int result = 1;
    final Object $contactId = getContactId();
    // A null field adds the fixed 43, so a null still changes the result.
    result = result * PRIME + ($contactId == null ? 43 : $contactId.hashCode());
    final Object $fromAccount = getFromAccount();
    result = result * PRIME + ($fromAccount == null ? 43 : $fromAccount.hashCode());
    final Object $fromNick = getFromNick();
    result = result * PRIME + ($fromNick == null ? 43 : $fromNick.hashCode());
    final Object $sessionType = getSessionType();
    result = result * PRIME + ($sessionType == null ? 43 : $sessionType.hashCode());
    final Object $recentMessageId = getRecentMessageId();
    result = result * PRIME + ($recentMessageId == null ? 43 : $recentMessageId.hashCode());
    final Object $msgType = getMsgType();
    result = result * PRIME + ($msgType == null ? 43 : $msgType.hashCode());
    final Object $msgStatus = getMsgStatus();
    result = result * PRIME + ($msgStatus == null ? 43 : $msgStatus.hashCode());
    // The int count is added directly, with no null case.
    result = result * PRIME + getUnreadCount();
    final Object $content = getContent();
    result = result * PRIME + ($content == null ? 43 : $content.hashCode());
    final long $time = getTime();
    // Folds 64 bits into 32 by XORing the high and low halves. For example, time 0x1_0000_0002
    // gives 1 ^ 2 = 3.
    result = result * PRIME + (int) ($time >>> 32 ^ $time);
    final Object $attachment = getAttachment();
    result = result * PRIME + ($attachment == null ? 43 : $attachment.hashCode());
    final long $tag = getTag();
    // tag is folded to an int the same way as time.
    result = result * PRIME + (int) ($tag >>> 32 ^ $tag);
    final Object $extension = getExtension();
    result = result * PRIME + ($extension == null ? 43 : $extension.hashCode());
    // Integer overflow wraps around during the multiplications, which hashCode permits.
    return result;
  }

  // Snapshot of the given contact's current values.
  static RecentContactSnapshot copy(RecentContact contact) {
    // Values are read once, at call time. Argument order must follow the field declaration order,
    // because the all-args constructor takes the fields in that order.
    return new RecentContactSnapshot(contact.getContactId(), contact.getFromAccount(), contact.getFromNick(),
        contact.getSessionType(), contact.getRecentMessageId(), contact.getMsgType(), contact.getMsgStatus(),
        contact.getUnreadCount(), contact.getContent(), contact.getTime(), contact.getAttachment(),
        contact.getTag(), contact.getExtension());
  }
}
