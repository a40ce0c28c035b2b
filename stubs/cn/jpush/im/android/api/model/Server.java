// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import cn.jpush.im.android.api.callback.*;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.*;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's one in-memory IM server (accounts, groups, each user's conversations and messages)
 * and the client session (who is logged in, which conversation is open). Not an SDK class; public
 * only because the SDK classes using it sit in several packages. Answers are posted on the main
 * looper, never given inside the call. Events for a user who is not logged in wait for its login.
 */
public final class Server {
    private Server() { }

    public static final int BAD_FILE = 1015;
    static final int NOT_LOGGED_IN = 1001, UNKNOWN_USER = 1002, WRONG_PASSWORD = 1003, USER_EXISTS = 1004, INVALID = 1005,
            UNKNOWN_GROUP = 1006, NOT_MEMBER = 1007, NOT_OWNER = 1008, BLACKLISTED = 1009, NOT_FRIEND = 1010,
            ALREADY_FRIEND = 1011, ALREADY_MEMBER = 1012, GROUP_FULL = 1013, ALREADY_SENT = 1014, NOT_SENDER = 1016, UNKNOWN_MESSAGE = 1017;
    private static final String[] DESC = {"not logged in", "unknown user", "wrong password", "user exists", "invalid argument",
            "unknown group", "not a member", "not the owner", "blacklisted", "not a friend", "already friends", "already a member",
            "group is full", "already sent", "missing or unreadable file", "not the sender", "unknown message"};

    static final class Acc {
        final String name;
        final long id = ++seq;
        String pass, nickname = "", region = "", signature = "", address = "", avatar;
        long birthday;
        UserInfo.Gender gender = UserInfo.Gender.unknown;
        int quietAll;
        final Set<String> friends = new LinkedHashSet<>(), invited = new HashSet<>(), blacklist = new LinkedHashSet<>(), quiet = new LinkedHashSet<>();
        final Set<Long> quietGroups = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final Map<String, Conversation> convs = new LinkedHashMap<>();
        final List<Object> pending = new ArrayList<>();

        Acc(String name, String pass) { this.name = name; this.pass = pass; }
    }

    static final class Grp {
        final long id = ++seq;
        final int max = 500;
        String name, desc, owner;
        final List<String> members = new ArrayList<>();

        Grp(String name, String desc, String owner) { this.name = name; this.desc = desc; this.owner = owner; members.add(owner); }
    }

    static Context ctx;
    static String appKey = "", entered;
    static long seq = 10000;
    static Acc me;
    /**
     * Accounts, groups and conversations live only in these static maps, so they vanish when the
     * process ends and are shared by every caller in it, unlike the IM service, whose accounts and
     * history persist on its server.
     */
    static final Map<String, Acc> accounts = new HashMap<>();
    static final Map<Long, Grp> groups = new LinkedHashMap<>();
    static final Map<Object, String> media = new IdentityHashMap<>();
    static final List<Object> receivers = new CopyOnWriteArrayList<>();

    public static String desc(int code) { return code == 0 ? "ok" : DESC[code - NOT_LOGGED_IN]; }
    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
    public static Context context() { return ctx; }
    static void done(BasicCallback cb, int c) { if (cb != null) post(() -> cb.gotResult(c, desc(c))); }
    interface Answer<T> { void to(int code, String desc, T value); }

    /** Posts (code, its description, the value when code is 0, else null). */
    static <T> void reply(int c, java.util.function.Supplier<T> value, Answer<T> cb) {
        T v = c == 0 ? value.get() : null;
        post(() -> cb.to(c, desc(c), v));
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }
    static int on() { return me == null ? NOT_LOGGED_IN : 0; }
    /** The account of that name in this app (a null or empty app key means this app's key). */
    static Acc user(String name, String key) { return empty(key) || key.equals(appKey) ? accounts.get(name) : null; }
    static UserInfo info(Acc a) { return a == null ? null : new UserInfo(a); }
    static Grp memberOf(long id) { Grp g = groups.get(id); return g != null && me != null && g.members.contains(me.name) ? g : null; }
    static int groupCode(long id) { return me == null ? NOT_LOGGED_IN : !groups.containsKey(id) ? UNKNOWN_GROUP : memberOf(id) == null ? NOT_MEMBER : 0; }

    static List<UserInfo> infos(Collection<String> names) {
        List<UserInfo> l = new ArrayList<>();
        for (String n : names) l.add(info(accounts.get(n)));
        return l;
    }

    static List<GroupInfo> groupInfos(Collection<Long> ids) {
        List<GroupInfo> l = new ArrayList<>();
        for (Long id : ids) if (groups.containsKey(id)) l.add(new GroupInfo(id));
        return l;
    }

    /**
     * Only stores the application context and reads the JPUSH_APPKEY meta-data. Nothing is
     * contacted, and a missing key leaves appKey empty, so user() then accepts only an empty or
     * null key.
     */
    public static void init(Context c) {
        ctx = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        try {
            android.os.Bundle md = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object key = md == null ? null : md.get("JPUSH_APPKEY");
            appKey = key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            appKey = "";
        }
    }

    // ---- events: posted to the logged-in user; for another user queued until its login when keep, else dropped

    static void emit(Acc a, Object ev, boolean keep) {
        if (a != null && a == me) post(() -> dispatch(ev));
        else if (a != null && keep) a.pending.add(ev);
    }

    static void dispatch(Object ev) {
        for (Object r : receivers) for (Method m : r.getClass().getMethods()) {
            if ((m.getName().equals("onEvent") || m.getName().equals("onEventMainThread")) && m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == ev.getClass()) {
                try {
                    m.setAccessible(true);
                    m.invoke(r, ev);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static void receiver(Object r, boolean add) {
        receivers.remove(r);
        if (add && r != null) receivers.add(r);
    }

    // ---- accounts

    public static void signUp(String name, String pass, BasicCallback cb) {
        int c = empty(name) || empty(pass) ? INVALID : accounts.containsKey(name) ? USER_EXISTS : 0;
        if (c == 0) accounts.put(name, new Acc(name, pass));
        done(cb, c);
    }

    public static void login(String name, String pass, BasicCallback cb) {
        Acc a = accounts.get(name);
        int c = a == null ? UNKNOWN_USER : !a.pass.equals(pass) ? WRONG_PASSWORD : 0;
        if (c == 0) { me = a; entered = null; }
        done(cb, c);
        if (c != 0) return;
        for (Object ev : a.pending) emit(a, ev, false);
        a.pending.clear();
    }

    public static void logout() { me = null; entered = null; }
    public static UserInfo myInfo() { return info(me); }
    public static boolean passwordValid(String pass) { return me != null && me.pass.equals(pass); }

    public static void changePassword(String old, String neu, BasicCallback cb) {
        int c = me == null ? NOT_LOGGED_IN : !me.pass.equals(old) ? WRONG_PASSWORD : empty(neu) ? INVALID : 0;
        if (c == 0) me.pass = neu;
        done(cb, c);
        if (c == 0) emit(me, new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_password_change, info(me)), false);
    }

    public static void userInfo(String name, String key, GetUserInfoCallback cb) {
        Acc a = user(name, key);
        reply(me == null ? NOT_LOGGED_IN : a == null ? UNKNOWN_USER : 0, () -> info(a), cb::gotResult);
    }

    /** Stores that one field of i on the logged-in account. */
    public static void updateMyInfo(UserInfo.Field f, UserInfo i, BasicCallback cb) {
        int c = me == null ? NOT_LOGGED_IN : f == null || i == null ? INVALID : 0;
        if (c == 0) switch (f) {
            case nickname: me.nickname = i.nickname; break;
            case region: me.region = i.region; break;
            case signature: me.signature = i.signature; break;
            case birthday: me.birthday = i.birthday; break;
            case gender: me.gender = i.gender; break;
            default: me.address = i.address;
        }
        myInfoChanged(cb, c);
    }

    public static void updateAvatar(File f, BasicCallback cb) {
        int c = me == null ? NOT_LOGGED_IN : f == null || !f.isFile() ? BAD_FILE : 0;
        if (c == 0) me.avatar = f.getAbsolutePath();
        myInfoChanged(cb, c);
    }

    static void myInfoChanged(BasicCallback cb, int c) {
        done(cb, c);
        if (c == 0) emit(me, new MyInfoUpdatedEvent(info(me)), false);
    }

    // ---- contacts, blacklist, no-disturb

    public static void invite(String name, String key, String reason, BasicCallback cb) {
        Acc t = user(name, key);
        int c = me == null ? NOT_LOGGED_IN : t == null ? UNKNOWN_USER : t == me ? INVALID
                : me.friends.contains(t.name) ? ALREADY_FRIEND : t.blacklist.contains(me.name) ? BLACKLISTED : 0;
        done(cb, c);
        if (c != 0) return;
        boolean both = t.invited.remove(me.name);
        if (both) { me.friends.add(t.name); t.friends.add(me.name); me.invited.remove(t.name); } else me.invited.add(t.name);
        emit(t, new ContactNotifyEvent(both ? ContactNotifyEvent.Type.invite_accepted : ContactNotifyEvent.Type.invite_received, reason, me.name, appKey), true);
    }

    public static void friends(GetUserInfoListCallback cb) { reply(on(), () -> infos(me.friends), cb::gotResult); }

    static void unfriend(String name, BasicCallback cb) {
        Acc t = accounts.get(name);
        int c = me == null ? NOT_LOGGED_IN : t == null ? UNKNOWN_USER : !me.friends.contains(name) ? NOT_FRIEND : 0;
        if (c == 0) { me.friends.remove(name); t.friends.remove(me.name); }
        done(cb, c);
        if (c == 0) emit(t, new ContactNotifyEvent(ContactNotifyEvent.Type.contact_deleted, "", me.name, appKey), true);
    }

    public static void blacklist(List<String> names, String key, boolean add, BasicCallback cb) {
        int c = me == null ? NOT_LOGGED_IN : names == null || names.isEmpty() ? INVALID : 0;
        for (int i = 0; c == 0 && i < names.size(); i++) if (user(names.get(i), key) == null) c = UNKNOWN_USER;
        if (c == 0) for (String n : names) flag(me.blacklist, n, add ? 1 : 0);
        done(cb, c);
    }

    public static void blacklist(GetBlacklistCallback cb) { reply(on(), () -> infos(me.blacklist), cb::gotResult); }

    /** Sets (1) or clears (0) the key in the set; any other value is invalid. */
    static <T> int flag(Set<T> s, T key, int v) {
        if (v != 0 && v != 1) return INVALID;
        if (v == 1) s.add(key); else s.remove(key);
        return 0;
    }

    static void quietUser(String name, int v, BasicCallback cb) {
        done(cb, me == null ? NOT_LOGGED_IN : !accounts.containsKey(name) ? UNKNOWN_USER : flag(me.quiet, name, v));
    }

    static void groupFlag(long id, boolean block, int v, BasicCallback cb) {
        int c = groupCode(id);
        done(cb, c != 0 ? c : flag(block ? me.blocked : me.quietGroups, id, v));
    }

    public static void quietAll(int v, BasicCallback cb) {
        int c = me == null ? NOT_LOGGED_IN : v == 0 || v == 1 ? 0 : INVALID;
        if (c == 0) me.quietAll = v;
        done(cb, c);
    }

    public static void quietAll(IntegerCallback cb) { reply(on(), () -> me.quietAll, cb::gotResult); }

    public static void quietList(GetNoDisurbListCallback cb) {
        int c = on();
        List<UserInfo> u = c == 0 ? infos(me.quiet) : null;
        List<GroupInfo> g = c == 0 ? groupInfos(me.quietGroups) : null;
        if (cb != null) post(() -> cb.gotResult(c, desc(c), u, g));
    }

    public static void blockedGroups(GetGroupInfoListCallback cb) { reply(on(), () -> groupInfos(me.blocked), cb::gotResult); }

    // ---- groups

    public static void createGroup(String name, String description, CreateGroupCallback cb) {
        int c = on();
        Grp g = c == 0 ? new Grp(name, description, me.name) : null;
        if (g != null) groups.put(g.id, g);
        long id = g == null ? 0 : g.id;
        if (cb != null) post(() -> cb.gotResult(c, desc(c), id));
    }

    public static void groupIds(GetGroupIDListCallback cb) {
        reply(on(), () -> {
            List<Long> l = new ArrayList<>();
            for (Grp g : groups.values()) if (g.members.contains(me.name)) l.add(g.id);
            return l;
        }, cb::gotResult);
    }

    static int known(long id) { return me == null ? NOT_LOGGED_IN : groups.containsKey(id) ? 0 : UNKNOWN_GROUP; }
    public static void groupInfo(long id, GetGroupInfoCallback cb) { reply(known(id), () -> new GroupInfo(id), cb::gotResult); }
    public static void groupMembers(long id, GetGroupMembersCallback cb) { reply(known(id), () -> infos(groups.get(id).members), cb::gotResult); }

    /** Owner only; each name a user of this app, and (to remove) a member other than the owner. */
    public static void changeMembers(long id, String key, List<String> names, boolean add, BasicCallback cb) {
        Grp g = groups.get(id);
        int c = me == null ? NOT_LOGGED_IN : g == null ? UNKNOWN_GROUP : !me.name.equals(g.owner) ? NOT_OWNER
                : names == null || names.isEmpty() ? INVALID : 0;
        for (int i = 0; c == 0 && i < names.size(); i++) {
            String n = names.get(i);
            c = user(n, key) == null ? UNKNOWN_USER : add && g.members.contains(n) ? ALREADY_MEMBER
                    : !add && !g.members.contains(n) ? NOT_MEMBER : !add && n.equals(g.owner) ? INVALID : 0;
        }
        if (c == 0 && add && g.members.size() + new HashSet<>(names).size() > g.max) c = GROUP_FULL;
        done(cb, c);
        if (c != 0) return;
        Set<String> to = new LinkedHashSet<>(g.members);
        for (String n : names) if (!add) g.members.remove(n); else if (!g.members.contains(n)) g.members.add(n);
        to.addAll(g.members);
        notice(g, me.name + (add ? " added " : " removed ") + String.join(", ", names) + (add ? " to" : " from") + " the group", names, to);
    }

    /** An owner who leaves hands the group to the next member. */
    public static void exitGroup(long id, BasicCallback cb) {
        int c = groupCode(id);
        done(cb, c);
        if (c != 0) return;
        Grp g = groups.get(id);
        Set<String> to = new LinkedHashSet<>(g.members);
        g.members.remove(me.name);
        if (me.name.equals(g.owner)) g.owner = g.members.isEmpty() ? "" : g.members.get(0);
        notice(g, me.name + " left the group", Collections.singletonList(me.name), to);
    }

    /** Any member may; the logged-in member's conversation of the group gets a refresh event. */
    public static void updateGroup(long id, String value, boolean name, BasicCallback cb) {
        int c = groupCode(id);
        if (c == 0 && name) groups.get(id).name = value;
        if (c == 0 && !name) groups.get(id).desc = value;
        done(cb, c);
        Conversation cv = c == 0 ? me.convs.get(Conversation.key(ConversationType.group, id)) : null;
        if (cv != null) emit(me, new ConversationRefreshEvent(cv, ConversationRefreshEvent.Reason.target_info_changed), false);
    }

    /** An eventNotification message from the logged-in user into each of those users' group conversation. */
    static void notice(Grp g, String text, List<String> names, Collection<String> to) {
        EventNotificationContent content = new EventNotificationContent(text, names);
        for (String n : to) {
            Acc a = accounts.get(n);
            Conversation cv = conv(a, ConversationType.group, String.valueOf(g.id));
            Message m = new Message(cv, content, me.name, null);
            m.sent = true;
            receive(a, cv, m);
        }
    }

    // ---- conversations and messages

    static Conversation conv(Acc a, ConversationType t, String target) {
        String k = Conversation.key(t, target);
        Conversation cv = a.convs.get(k);
        if (cv == null) a.convs.put(k, cv = new Conversation(a.name, t, target));
        return cv;
    }

    public static Conversation single(String name, String key) {
        return me == null || user(name, key) == null ? null : me.convs.get(Conversation.key(ConversationType.single, name));
    }

    public static Conversation group(long id) { return me == null ? null : me.convs.get(Conversation.key(ConversationType.group, id)); }

    public static List<Conversation> conversations(boolean latestFirst) {
        if (me == null) return null;
        List<Conversation> l = new ArrayList<>(me.convs.values());
        if (latestFirst) l.sort((a, b) -> Long.compare(b.latest(), a.latest()));
        return l;
    }

    public static boolean deleteSingle(String name, String key) {
        return me != null && user(name, key) != null && me.convs.remove(Conversation.key(ConversationType.single, name)) != null;
    }

    public static boolean deleteGroup(long id) { return me != null && me.convs.remove(Conversation.key(ConversationType.group, id)) != null; }
    public static void enterSingle(String name, String key) { if (me != null && user(name, key) != null) entered = Conversation.key(ConversationType.single, name); }
    public static void enterGroup(long id) { if (me != null && groups.containsKey(id)) entered = Conversation.key(ConversationType.group, id); }
    public static void exitConversation() { entered = null; }

    static void receive(Acc a, Conversation cv, Message m) {
        if (!cv.msgs.contains(m)) cv.msgs.add(m);
        if (a != me || !cv.key().equals(entered)) cv.unread++;
        emit(a, new MessageEvent(m), false);
    }

    /**
     * Keeps the message in the sender's conversation and puts a copy into each receiver's (single:
     * the target, refused when it blacklisted the sender; group: the other members, except those who
     * blocked the group or blacklisted the sender).
     */

    public static void send(Message m, MessageSendingOptions o) {
        Conversation cv = m.conv;
        int c = me == null || !me.name.equals(cv.owner) ? NOT_LOGGED_IN : m.sent ? ALREADY_SENT : 0;
        Acc t = null;
        Grp g = null;
        if (c == 0) {
            m.sent = true;
            m.time = System.currentTimeMillis();
            me.convs.putIfAbsent(cv.key(), cv);
            cv.msgs.add(m);
            if (cv.type == ConversationType.single) c = (t = accounts.get(cv.target)).blacklist.contains(me.name) ? BLACKLISTED : 0;
            else c = (g = groups.get(Long.valueOf(cv.target))).members.contains(me.name) ? 0 : NOT_MEMBER;
        }
        if (c == 0 && m.content instanceof ImageContent) media.put(m.content, "media-" + (++seq));
        done(m.done, c);
        if (c != 0) return;
        List<Acc> to = new ArrayList<>();
        if (t != null) to.add(t);
        else for (String n : g.members) {
            Acc a = accounts.get(n);
            if (a != me && !a.blocked.contains(g.id) && !a.blacklist.contains(me.name)) to.add(a);
        }
        for (Acc a : to) {
            if (a != me && o != null && !o.isRetainOffline()) continue;
            Conversation rc = conv(a, cv.type, t != null ? me.name : cv.target);
            Message cp = rc == cv ? m : new Message(rc, m.content, m.from, m.at);
            if (cp != m) { cp.time = m.time; cp.sent = true; m.copies.add(cp); }
            receive(a, rc, cp);
        }
    }

    /** Only the sender; the message leaves the sender's and the receivers' conversations. */
    static void retract(Conversation cv, Message m, BasicCallback cb) {
        int c = me == null || !me.name.equals(cv.owner) ? NOT_LOGGED_IN : m == null || !cv.msgs.contains(m) ? UNKNOWN_MESSAGE
                : !me.name.equals(m.from) || !m.sent ? NOT_SENDER : 0;
        done(cb, c);
        if (c != 0) return;
        List<Message> all = new ArrayList<>(m.copies);
        all.add(0, m);
        for (Message x : all) {
            x.conv.remove(x);
            if (me.name.equals(x.conv.owner)) emit(me, new ConversationRefreshEvent(x.conv, ConversationRefreshEvent.Reason.message_retracted), false);
        }
    }

    public static String mediaId(Object content) { return media.get(content); }

    /** Hands back a content's local file, telling the message's progress callback first. */
    public static void download(Message m, String path, DownloadCompletionCallback cb) {
        // Nothing is fetched here. The given local path must already name a file, or the callback
        // gets BAD_FILE and a null file, whereas the real SDK downloads the content from its
        // server. Progress is reported once, as 1.0, and only on success.
        post(() -> {
            File f = path == null ? null : new File(path);
            int c = f != null && f.isFile() ? 0 : BAD_FILE;
            if (c == 0 && m != null && m.progress != null) m.progress.onProgressUpdate(1.0);
            if (cb != null) cb.onComplete(c, desc(c), c == 0 ? f : null);
        });
    }
}
