// Stand-in for the NetEase IM cloud (the SDK is not served by any registry). It keeps accounts, user
// info, messages and unread counts in memory; the stand-in server calls the public static methods to
// register agents and leads and to send messages on an agent's behalf. NimClientCore is the one
// client of this process.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class NimCloud {

    /** A stored message in its wire form: custom attachments are kept as their JSON. */
    static final class Record {
        final String uuid;
        final String from;
        final String to;
        final long time;
        final MsgTypeEnum type;
        final String content;
        final String attach;
        MsgStatusEnum status;

        Record(String uuid, String from, String to, long time, MsgTypeEnum type, String content, String attach,
               MsgStatusEnum status) {
            this.uuid = uuid;
            this.from = from;
            this.to = to;
            this.time = time;
            this.type = type;
            this.content = content;
            this.attach = attach;
            this.status = status;
        }

        String peerOf(String account) {
            return from.equals(account) ? to : from;
        }
    }

    static final class User implements NimUserInfo {
        private final String account;
        private final String name;
        private final String avatar;
        private final Map<String, Object> extension;

        User(String account, String name, String avatar, Map<String, Object> extension) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
            this.extension = extension;
        }

        @Override public String getAccount() { return account; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return avatar; }
        @Override public Map<String, Object> getExtensionMap() { return extension; }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, User> users = new HashMap<>();
    /** Every message in time order (equal times keep the order they were stored in). */
    private static final List<Record> records = new ArrayList<>();
    /** owner account -> peer account -> messages not yet read. */
    private static final Map<String, Map<String, Integer>> unread = new HashMap<>();

    private NimCloud() {}

    /** The extension map (e.g. {"I": "123"}) is copied; the user hands out the copy. */
    public static void putUser(String account, String name, String avatarUrl, Map<String, Object> extension) {
        User user = new User(account, name, avatarUrl, new HashMap<>(extension));
        synchronized (NimCloud.class) {
            users.put(account, user);
        }
        NimClientCore.get().onUserUpdated(user);
    }

    /** An account that may log in with this token. */
    public static synchronized void putAccount(String account, String token) {
        tokens.put(account, token);
    }

    /** A text sent on fromAccount's behalf to toAccount. */
    public static void deliverText(String fromAccount, String toAccount, String text) {
        deliverText(fromAccount, toAccount, text, System.currentTimeMillis());
    }

    /** A text sent at the given time (e.g. an older conversation the account has). */
    public static void deliverText(String fromAccount, String toAccount, String text, long time) {
        Record record = new Record(UUID.randomUUID().toString(), fromAccount, toAccount,
                time, MsgTypeEnum.text, text, null, MsgStatusEnum.success);
        store(record);
        NimClientCore.get().onIncoming(record);
    }

    /** Forgets all accounts, users, messages and unread counts. */
    public static void reset() {
        synchronized (NimCloud.class) {
            tokens.clear();
            users.clear();
            records.clear();
            unread.clear();
        }
        NimClientCore.get().onCloudReset();
    }

    static synchronized boolean checkToken(String account, String token) {
        return account != null && token != null && token.equals(tokens.get(account));
    }

    static synchronized boolean knows(String account) {
        return tokens.containsKey(account) || users.containsKey(account);
    }

    static synchronized User user(String account) {
        return users.get(account);
    }

    /** Stores a message; one with a known uuid (a resend) replaces the old one. */
    static synchronized void store(Record record) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).uuid.equals(record.uuid)) {
                records.set(i, record);
                return;
            }
        }
        records.add(record);
        records.sort(Comparator.comparingLong(r -> r.time));
    }

    static synchronized void setStatus(String uuid, MsgStatusEnum status) {
        for (Record record : records) {
            if (record.uuid.equals(uuid)) {
                record.status = status;
            }
        }
    }

    /**
     * The conversation of owner with peer in time order. Others' messages count once delivered;
     * owner's own ones also while sending or failed (they stay on the sending device).
     */
    static synchronized List<Record> session(String owner, String peer, boolean deliveredOnly) {
        List<Record> result = new ArrayList<>();
        for (Record r : records) {
            if (r.peerOf(owner).equals(peer) && (r.from.equals(owner) || r.to.equals(owner))
                    && (r.status == MsgStatusEnum.success || (!deliveredOnly && r.from.equals(owner)))) {
                result.add(r);
            }
        }
        return result;
    }

    /** The newest message of each of owner's conversations, newest conversation first. */
    static synchronized List<Record> latestPerPeer(String owner) {
        Map<String, Record> latest = new HashMap<>();
        for (Record r : records) {
            if (r.from.equals(owner) || (r.to.equals(owner) && r.status == MsgStatusEnum.success)) {
                latest.put(r.peerOf(owner), r);
            }
        }
        List<Record> result = new ArrayList<>(latest.values());
        result.sort(Comparator.comparingLong((Record r) -> r.time).reversed());
        return result;
    }

    static synchronized int unread(String owner, String peer) {
        return unread.getOrDefault(owner, Collections.emptyMap()).getOrDefault(peer, 0);
    }

    static synchronized void addUnread(String owner, String peer) {
        unread.computeIfAbsent(owner, o -> new HashMap<>()).merge(peer, 1, Integer::sum);
    }

    /** Returns whether there was anything to clear. */
    static synchronized boolean clearUnread(String owner, String peer) {
        Map<String, Integer> counts = unread.get(owner);
        return counts != null && counts.remove(peer) != null;
    }

    static synchronized int totalUnread(String owner) {
        return unread.getOrDefault(owner, Collections.emptyMap()).values().stream()
                .mapToInt(Integer::intValue).sum();
    }
}
