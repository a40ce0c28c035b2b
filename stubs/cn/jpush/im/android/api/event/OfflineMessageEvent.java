// Stand-in for the IM SDK and its server, written for this project (in-memory).
package cn.jpush.im.android.api.event;

/** Messages fetched after being offline (this stand-in never raises it). */
public class OfflineMessageEvent {
}
