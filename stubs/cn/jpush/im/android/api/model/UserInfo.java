// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

import java.util.Calendar;

/**
 * A user's profile as the server had it when this object was made. Setters change only this object
 * (JMessageClient.updateMyInfo stores a field); the friend, blacklist and no-disturb answers are
 * those of the logged-in user at the time of the call.
 */
public class UserInfo {
    public enum Gender { female, male, unknown }

    public enum Field { nickname, region, signature, birthday, gender, address }

    private final String userName, appKey, avatar;
    private final long userID;
    String nickname, region, signature, address;
    long birthday;
    Gender gender;

    UserInfo(Server.Acc a) {
        userName = a.name;
        userID = a.id;
        appKey = Server.appKey;
        avatar = a.avatar;
        nickname = a.nickname;
        region = a.region;
        signature = a.signature;
        address = a.address;
        birthday = a.birthday;
        gender = a.gender;
    }

    public String getUserName() { return userName; }
    public long getUserID() { return userID; }
    public String getAppKey() { return appKey; }
    public String getNickname() { return nickname; }
    public String getRegion() { return region; }
    public String getSignature() { return signature; }
    public String getAddress() { return address; }
    /** The avatar's file path, null when none was set. */
    public String getAvatar() { return avatar; }
    public long getBirthday() { return birthday; }
    public Gender getGender() { return gender; }
    /** No call here sets a note name, so it is empty. */
    public String getNotename() { return ""; }
    /** No call here sets a note text, so it is empty. */
    public String getNoteText() { return ""; }

    /** The zodiac sign of the birthday (local time), or "unknown" when no birthday is set. */
    public String getStar() {
        if (birthday == 0) return "unknown";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(birthday);
        int m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
        int[] firstDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] signs = {"capricorn", "aquarius", "pisces", "aries", "taurus", "gemini", "cancer", "leo", "virgo",
                "libra", "scorpio", "sagittarius", "capricorn"};
        return d < firstDay[m] ? signs[m] : signs[m + 1];
    }

    /** 1 when the logged-in user set no-disturb on this user, else 0. */
    public int getNoDisturb() { return Server.me != null && Server.me.quiet.contains(userName) ? 1 : 0; }
    /** 1 when this user is in the logged-in user's blacklist, else 0. */
    public int getBlacklist() { return Server.me != null && Server.me.blacklist.contains(userName) ? 1 : 0; }
    public boolean isFriend() { return Server.me != null && Server.me.friends.contains(userName); }
    /** 1 on, 0 off, for the logged-in user. */
    public void setNoDisturb(int noDisturb, BasicCallback callback) { Server.quietUser(userName, noDisturb, callback); }
    /** Ends the friendship of the logged-in user and this user; this user is told. */
    public void removeFromFriendList(BasicCallback callback) { Server.unfriend(userName, callback); }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setRegion(String region) { this.region = region; }
    public void setSignature(String signature) { this.signature = signature; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public void setGender(Gender gender) { this.gender = gender; }
    public void setAddress(String address) { this.address = address; }
}
