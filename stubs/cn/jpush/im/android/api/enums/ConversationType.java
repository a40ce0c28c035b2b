// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.enums;

public enum ConversationType { single, group }
