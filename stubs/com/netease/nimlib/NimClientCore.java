// Stand-in for the NetEase IM SDK (not served by any registry): the one client of this process. It
// implements the services NIMClient.getService hands out, against the in-memory NimCloud. Results of
// sends and all observers arrive on the main thread; queries and login answer at once.
package com.netease.nimlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimClientCore implements AuthService, MsgService, MsgServiceObserve, UserService,
        UserServiceObserve {
    /** Codes as the callers read them: 200 success, others failure. */
    private static final int OK = 200;
    private static final int BAD_TOKEN = 302;
    private static final int NO_SUCH_ACCOUNT = 404;
    private static final int NOT_LOGGED_IN = 1000;
    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String CHANNEL = "nim_message";
    private static final int NOTIFICATION_ID = 1;

    private static final NimClientCore INSTANCE = new NimClientCore();

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<NimUserInfo>>> userObservers = new CopyOnWriteArrayList<>();
    private final ArrayList<IMMessage> notified = new ArrayList<>();

    private volatile String account;
    private volatile String chattingAccount;
    private volatile boolean notificationOn = true;
    private volatile MsgAttachmentParser parser;
    private Context context;
    private SDKOptions options;

    public static NimClientCore get() {
        return INSTANCE;
    }

    /** The signed-in account, or null. */
    public String getAccount() {
        return account;
    }

    /** A fresh start of the client: signed in only when loginInfo is valid. */
    public void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        chattingAccount = null;
        notificationOn = true;
        account = loginInfo != null && NimCloud.checkToken(loginInfo.getAccount(), loginInfo.getToken())
                ? loginInfo.getAccount() : null;
        contactsChanged();
    }

    public void toggleNotification(boolean on) {
        notificationOn = on;
        if (!on) {
            clearNotification();
        }
    }

    // ---- AuthService

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        Future<LoginInfo> future = new Future<>();
        if (NimCloud.checkToken(info.getAccount(), info.getToken())) {
            account = info.getAccount();
            future.complete(OK, info);
            contactsChanged();
        } else {
            future.complete(BAD_TOKEN, null);
        }
        return future;
    }

    @Override
    public void logout() {
        account = null;
        chattingAccount = null;
        clearNotification();
    }

    // ---- MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Future<Void> future = new Future<>();
        String me = account;
        message.setStatus(MsgStatusEnum.sending);
        NimCloud.Record record = null;
        if (me != null) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof ImageAttachment) {
                ((ImageAttachment) attachment).upload();
            }
            record = new NimCloud.Record(message.getUuid(), me, message.getSessionId(), message.getTime(),
                    message.getMsgType(), message.getContent(),
                    attachment == null ? null : attachment.toJson(true), MsgStatusEnum.sending);
            NimCloud.store(record);
            contactsChanged();
        }
        NimCloud.Record stored = record;
        post(() -> {
            int code = me == null ? NOT_LOGGED_IN
                    : NimCloud.knows(message.getSessionId()) ? OK : NO_SUCH_ACCOUNT;
            MsgStatusEnum status = code == OK ? MsgStatusEnum.success : MsgStatusEnum.fail;
            if (stored != null) {
                NimCloud.setStatus(stored.uuid, status);
                if (code == OK && !stored.to.equals(me)) {
                    NimCloud.addUnread(stored.to, me);
                }
            }
            message.setStatus(status);
            future.complete(code, null);
            for (Observer<IMMessage> observer : statusObservers) {
                observer.onEvent(message);
            }
            contactsChanged();
        });
        return future;
    }

    /** Older messages, oldest first: the app asks only with QUERY_OLD and asc = true. */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        // direction and asc are ignored, so QUERY_NEW or asc = false still gives older messages,
        // oldest first. The SDK returns newer messages for QUERY_NEW and orders the result by asc.
        return older(anchor, limit, false);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // persist is ignored; the pulled messages are only returned and are not saved locally as
        // the SDK would save them.
        return older(anchor, limit, true);
    }

    /** Up to limit messages before the anchor (itself excluded), oldest first. */
    private InvocationFuture<List<IMMessage>> older(IMMessage anchor, int limit, boolean deliveredOnly) {
        Future<List<IMMessage>> future = new Future<>();
        String me = account;
        if (me == null) {
            future.complete(NOT_LOGGED_IN, null);
            return future;
        }
        List<NimCloud.Record> session = NimCloud.session(me, anchor.getSessionId(), deliveredOnly);
        int anchorIndex = -1;
        for (int i = 0; i < session.size(); i++) {
            if (session.get(i).uuid.equals(anchor.getUuid())) {
                anchorIndex = i;
            }
        }
        List<NimCloud.Record> older = new ArrayList<>();
        for (int i = 0; i < session.size(); i++) {
            if (anchorIndex >= 0 ? i < anchorIndex : session.get(i).time <= anchor.getTime()) {
                older.add(session.get(i));
            }
        }
        List<IMMessage> messages = new ArrayList<>();
        for (NimCloud.Record r : older.subList(Math.max(0, older.size() - limit), older.size())) {
            messages.add(toMessage(r, me));
        }
        future.complete(OK, messages);
        return future;
    }

    @Override
    public void setChattingAccount(String chatting, SessionTypeEnum sessionType) {
        chattingAccount = chatting;
        String me = account;
        if (chatting != null) {
            clearNotification();
        }
        if (me != null && chatting != null && !MSG_CHATTING_ACCOUNT_ALL.equals(chatting)
                && NimCloud.clearUnread(me, chatting)) {
            contactsChanged();
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Future<List<RecentContact>> future = new Future<>();
        future.complete(OK, recentContacts());
        return future;
    }

    @Override
    public int getTotalUnreadCount() {
        String me = account;
        return me == null ? 0 : NimCloud.totalUnread(me);
    }

    // ---- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        toggle(statusObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(contactObservers, observer, register);
    }

    // ---- UserService, UserServiceObserve

    @Override
    public NimUserInfo getUserInfo(String userAccount) {
        return NimCloud.user(userAccount);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String userAccount : accounts) {
            NimUserInfo user = NimCloud.user(userAccount);
            if (user != null) {
                found.add(user);
            }
        }
        Future<List<NimUserInfo>> future = new Future<>();
        future.complete(OK, found);
        return future;
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        toggle(userObservers, observer, register);
    }

    // ---- calls from the cloud

    void onUserUpdated(NimUserInfo user) {
        post(() -> {
            for (Observer<List<NimUserInfo>> observer : userObservers) {
                observer.onEvent(Collections.singletonList(user));
            }
        });
    }

    /** A message for record.to: counted unread unless that conversation is open here. */
    void onIncoming(NimCloud.Record record) {
        post(() -> {
            String me = account;
            boolean here = record.to.equals(me);
            if (!(here && record.from.equals(chattingAccount))) {
                NimCloud.addUnread(record.to, record.from);
            }
            if (!here) {
                return;
            }
            IMMessage message = toMessage(record, me);
            List<IMMessage> batch = new ArrayList<>(Collections.singletonList(message));
            for (Observer<List<IMMessage>> observer : receiveObservers) {
                observer.onEvent(batch);
            }
            contactsChanged();
            notifyMessage(message);
        });
    }

    /** The client stays signed in, as a connected client would; its account must be put again. */
    void onCloudReset() {
        clearNotification();
        contactsChanged();
    }

    // ---- internals

    private IMMessage toMessage(NimCloud.Record r, String me) {
        boolean out = r.from.equals(me);
        return new NimMessage(r.uuid, r.peerOf(me), SessionTypeEnum.P2P, r.from,
                out ? MsgDirectionEnum.Out : MsgDirectionEnum.In, r.time, r.type, r.content,
                attachmentOf(r), r.status);
    }

    /** Pictures are the client's own kind; custom attachments go through the registered parser. */
    private MsgAttachment attachmentOf(NimCloud.Record r) {
        if (r.attach == null) {
            return null;
        }
        if (r.type == MsgTypeEnum.image) {
            return ImageAttachment.fromJson(r.attach);
        }
        MsgAttachmentParser current = parser;
        return current == null ? null : current.parse(r.attach);
    }

    private List<RecentContact> recentContacts() {
        String me = account;
        List<RecentContact> contacts = new ArrayList<>();
        if (me == null) {
            return contacts;
        }
        for (NimCloud.Record r : NimCloud.latestPerPeer(me)) {
            NimCloud.User sender = NimCloud.user(r.from);
            String peer = r.peerOf(me);
            contacts.add(new Contact(peer, r.from, sender == null ? r.from : sender.getName(), r.uuid, r.type,
                    r.status, NimCloud.unread(me, peer), r.content, r.time, attachmentOf(r)));
        }
        return contacts;
    }

    /** Tells the recent-contact observers the current contacts, on the main thread. */
    private void contactsChanged() {
        post(() -> {
            List<RecentContact> contacts = recentContacts();
            for (Observer<List<RecentContact>> observer : contactObservers) {
                observer.onEvent(contacts);
            }
        });
    }

    /** A status-bar notification that opens the entrance with the messages not yet seen. */
    private void notifyMessage(IMMessage message) {
        if (!notificationOn || context == null || options == null || options.statusBarNotificationConfig == null
                || options.statusBarNotificationConfig.notificationEntrance == null
                || MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || message.getSessionId().equals(chattingAccount)) {
            return;
        }
        notified.add(message);
        NimUserInfo sender = options.userInfoProvider == null ? null
                : options.userInfoProvider.getUserInfo(message.getFromAccount());
        String title = sender == null || sender.getName() == null ? message.getFromAccount() : sender.getName();
        Intent intent = new Intent(context, options.statusBarNotificationConfig.notificationEntrance)
                .putExtra(EXTRA_NOTIFY_CONTENT, new ArrayList<>(notified))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.getContent())
                .setNumber(notified.size())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    private void clearNotification() {
        post(() -> {
            notified.clear();
            if (context != null) {
                context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
            }
        });
    }

    private static <T> void toggle(List<T> observers, T observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Answers its callback once, when both the result and the callback are there. */
    static final class Future<T> implements AbortableFuture<T> {
        private RequestCallbackWrapper<T> callback;
        private boolean done;
        private boolean aborted;
        private int code;
        private T result;

        @Override
        public void setCallback(RequestCallbackWrapper<T> callback) {
            this.callback = callback;
            fire();
        }

        void complete(int code, T result) {
            this.code = code;
            this.result = result;
            done = true;
            fire();
        }

        private void fire() {
            RequestCallbackWrapper<T> target = callback;
            if (done && target != null && !aborted) {
                callback = null;
                target.onResult(code, result, null);
            }
        }

        @Override
        public boolean abort() {
            aborted = true;
            return !done;
        }
    }

    /** A snapshot of one conversation for the recent-contact list. */
    static final class Contact implements RecentContact {
        private final String contactId;
        private final String fromAccount;
        private final String fromNick;
        private final String recentMessageId;
        private final MsgTypeEnum msgType;
        private final MsgStatusEnum msgStatus;
        private final int unreadCount;
        private final String content;
        private final long time;
        private final MsgAttachment attachment;

        Contact(String contactId, String fromAccount, String fromNick, String recentMessageId, MsgTypeEnum msgType,
                MsgStatusEnum msgStatus, int unreadCount, String content, long time, MsgAttachment attachment) {
            this.contactId = contactId;
            this.fromAccount = fromAccount;
            this.fromNick = fromNick;
            this.recentMessageId = recentMessageId;
            this.msgType = msgType;
            this.msgStatus = msgStatus;
            this.unreadCount = unreadCount;
            this.content = content;
            this.time = time;
            this.attachment = attachment;
        }

        @Override public String getContactId() { return contactId; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public String getFromNick() { return fromNick; }
        /**
         * Every contact here reports P2P, whatever the session; the SDK reports each
         * conversation's own session type.
         */
        @Override public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
        @Override public String getRecentMessageId() { return recentMessageId; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public MsgStatusEnum getMsgStatus() { return msgStatus; }
        @Override public int getUnreadCount() { return unreadCount; }
        @Override public String getContent() { return content; }
        @Override public long getTime() { return time; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public long getTag() { return 0; }
        @Override public Map<String, Object> getExtension() { return null; }
    }
}
