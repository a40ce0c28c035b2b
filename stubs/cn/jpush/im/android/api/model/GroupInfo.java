// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

import java.util.List;

/** A group as the server has it now; the no-disturb and blocked answers are the logged-in user's. */
public class GroupInfo {
    private final long id;

    GroupInfo(long id) { this.id = id; }

    private Server.Grp g() { return Server.groups.get(id); }
    public long getGroupID() { return id; }
    public String getGroupName() { return g().name; }
    public String getGroupDescription() { return g().desc; }
    public String getGroupOwner() { return g().owner; }
    public String getOwnerAppkey() { return Server.appKey; }
    public int getMaxMemberCount() { return g().max; }
    public List<UserInfo> getGroupMembers() { return Server.infos(g().members); }

    /** The member of that name (a null or empty app key means this app's), null when not a member. */
    public UserInfo getGroupMemberInfo(String userName, String appKey) {
        return g().members.contains(userName) ? Server.info(Server.user(userName, appKey)) : null;
    }

    public int getNoDisturb() { return Server.me != null && Server.me.quietGroups.contains(id) ? 1 : 0; }
    public int isGroupBlocked() { return Server.me != null && Server.me.blocked.contains(id) ? 1 : 0; }
    /** 1 on, 0 off, for the logged-in member. */
    public void setNoDisturb(int noDisturb, BasicCallback callback) { Server.groupFlag(id, false, noDisturb, callback); }
    /** 1: the group's messages no longer reach the logged-in member; 0: they do again. */
    public void setBlockGroupMessage(int block, BasicCallback callback) { Server.groupFlag(id, true, block, callback); }

    @Override
    public String toString() { return "GroupInfo{id=" + id + ", name=" + getGroupName() + "}"; }
}
