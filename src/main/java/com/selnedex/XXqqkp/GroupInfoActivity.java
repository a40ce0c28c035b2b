/*
 * Wraps the JMessage group APIs behind string-based methods. Each public method turns a string
 * group ID into a long and makes an asynchronous JMessageClient request. On success, results go
 * into a String map passed to ChatMgr.MsgCallBack with an eMethodCode, and failures usually show a
 * Toast. Shared state is set just before each request: addOrRemove fills the static appKey, mAddID
 * and mNames for adding and removing members, and info fills mGetId for group lookups.
 * getGroupIDList feeds each returned ID into getGroupInfo.
 */
package com.selnedex.XXqqkp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoListCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.eMethodCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 功能：群聊相关
 */
public class GroupInfoActivity extends Activity {

	/**
	 * Static, so it is shared by every instance; only addOrRemove assigns it, and later add,
	 * remove and member-info requests read whatever value was stored last.
	 */
	private static String appKey;
	/**
	 * Static and written by both addOrRemove and updateGroupInfo, so each call overwrites the ID
	 * seen by the others.
	 */
	private static long mAddID;// 添加
	private static List<String> mNames;// 添加
	/**
	 * Read by value when passed to getGroupInfo, so overwriting it afterwards does not change a
	 * request already sent.
	 */
	private long mGetId;// 获取

	
	
	/**
	 * 验证信息返回
	 * @param activity
	 * @param groupId
	 * @param username
	 * @param appKey
	 * @return
	 */
	private static boolean addOrRemove(Activity activity, String groupId,String username, String appKey) {
		// True means at least one argument was null; callers then send no request.
		boolean blnNull = false;
		if (groupId == null || username == null || appKey == null) {
			// No request is made on this path, so the dialog is hidden here instead of in a
			// callback.
			ChatUtils.HideDialog();
			blnNull =  true;
		} else {
			GroupInfoActivity.appKey = appKey;
			// A non-numeric ID such as "abc" throws NumberFormatException after appKey has already
			// been overwritten.
			mAddID = Long.parseLong(groupId);
			// A fresh single-element list each call, so groupId "1001" with username "bob" gives
			// mAddID 1001 and mNames [bob].
			mNames = new ArrayList<String>();
			mNames.add(username);
		}
		return blnNull;
	}

	/**
	 * 验证信息返回2
	 * @param activity
	 * @param groupId
	 */
	private void info(Activity activity, String groupId) {
		// A null groupId leaves mGetId at its previous value, or 0 if it was never set, and the
		// following lookup uses that value.
		if (groupId != null) {
			mGetId = Long.parseLong(groupId);
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 群组管理
	 * 
	 */

	/**
	 * 获取我的群组列表 groupID<br>
	 * 群ID
	 * @param activity 
	 */
	public void getGroupIDList(final Activity activity) {
		JMessageClient.getGroupIDList(new GetGroupIDListCallback() {

			@Override
			public void gotResult(int responseCode, String responseDescription, List<Long> list) {
				// Code 0 is success; each ID starts its own getGroupInfo request, so there is one
				// MsgCallBack per group, in whatever order the responses arrive.
				if (responseCode == 0) {
					for (Long groupID : list) {
						getGroupInfo(activity,String.valueOf(groupID));
					}
				} else {
					Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	/**
	 * 获取群组信息
	 * @param activity 
	 * @param groupId 群ID
	 */
	public void getGroupInfo(final Activity activity, final String groupId) {
		
		// A new map per call, filled later inside the callback.
		final Map<String, String> map = new HashMap<String, String>();
		
		info(activity,groupId);

		JMessageClient.getGroupInfo(mGetId, new GetGroupInfoCallback() {

			@Override
			public void gotResult(int responseCode, String responseDescription, GroupInfo groupInfo) {
				if (responseCode == 0) {
					// Every value is stored as a string; numeric and flag values go through
					// String.valueOf, while names and descriptions are stored as returned.
					map.put("groupID", String.valueOf(groupInfo.getGroupID()));//群ID
					map.put("groupName", groupInfo.getGroupName());//群组名称
					map.put("getGroupOwner", groupInfo.getGroupOwner());//群主用户名
					map.put("getNoDisturb", String.valueOf(groupInfo.getNoDisturb()));//是否设置免打扰
					map.put("getOwnerAppkey", groupInfo.getOwnerAppkey());//群主app key
					map.put("getMaxMemberCount", String.valueOf(groupInfo.getMaxMemberCount()));//最大群成员数量
					map.put("getGroupDescription", groupInfo.getGroupDescription());//群组说明
					ChatMgr.MsgCallBack(eMethodCode.GetGroupInfo, map);
				} else {
					Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 获取群成员列表
	 * @param activity
	 * @param groupId 群ID
	 */
	public void getGroupMembers(final Activity activity, final String groupId) {
		
		final Map<String, String> map = new HashMap<String, String>();

		info(activity,groupId);
		
		// Put before the request, so the group ID is in the map for every member callback.
		map.put("getGroupId", groupId);
		JMessageClient.getGroupInfo(mGetId, new GetGroupInfoCallback() {
			
			@Override
			public void gotResult(int responseCode, String responseDescription, GroupInfo groupInfo) {
				if (responseCode == 0) {
					// The dialog is hidden only on success.
					ChatUtils.HideDialog();
					List<UserInfo> list = groupInfo.getGroupMembers();
					// The same map object is reused: for members [a, b], MsgCallBack runs twice,
					// with getGroupMemberName set to a and then to b.
					for (UserInfo userInfo : list) {
						map.put("getGroupMemberName", userInfo.getUserName());//群成员名称
						ChatMgr.MsgCallBack(eMethodCode.GetGroupMembersList, map);
					}
				} else {
					Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * 获取群成员列表
	 * @param groupId 群ID 
	 * @param activity 
	 */
	public void getGroupMembersList(final Activity activity, final String groupId) {
		
		final Map<String, String> map = new HashMap<String, String>();
		
		// A null ID sends nothing and shows no message.
		if(groupId != null){
			// Final so that the callback can capture it and report it back.
			final long id = Long.parseLong(groupId);
			JMessageClient.getGroupMembers(id, new GetGroupMembersCallback(){
				
				@Override
				public void gotResult(int responseCode, String responseDescription, List<UserInfo> list) {
					if (responseCode == 0) {
						for (UserInfo userInfo : list) {
							map.put("getGroupMemberName", userInfo.getUserName());//群成员列表
							map.put("getGroupId", String.valueOf(id));
							ChatMgr.MsgCallBack(eMethodCode.GetGroupMembersList, map);
						}
					} else {
						Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}
	        });
		}
	}

	/**
	 * 获取群成员信息，使用最近一次添加或移除成员时保存的appKey
	 * @param activity 
	 * @param groupId 群组ID
	 * @param appKey 未使用
	 * @param userName 取群成员名称
	 */
	public void getGroupMemberInfo(final Activity activity, final String groupId,final String appKey,final String userName) {
		
		final Map<String, String> map = new HashMap<String, String>();
		
		info(activity,groupId);
		
		// A null userName sends no request, though info has already updated mGetId.
		if(userName != null){
			JMessageClient.getGroupInfo(mGetId, new GetGroupInfoCallback() {
				
				@Override
				public void gotResult(int responseCode, String responseDescription, GroupInfo groupInfo) {
					if (responseCode == 0) {
						// A null result means the user is not found under the stored appKey; on
						// success the lookup runs a second time to read the name.
						if(groupInfo.getGroupMemberInfo(userName, GroupInfoActivity.appKey) != null){
							map.put("getGroupMemberInfo", groupInfo.getGroupMemberInfo(userName, GroupInfoActivity.appKey).getUserName());//取群成员
							ChatMgr.MsgCallBack(eMethodCode.GetGroupMemberInfo, map);
						}else{
							Toast.makeText(activity, "用户不存在或不在指定群", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}
		    });
		}	
	}


	

	/**
	 * 黑名单和免打扰
	 */
	
	/**
	 * 设置群组免打扰，指定群ID
	 * @param activity 
	 * @param noDisturb 取群是否设置免打扰
	 * @param groupId 群ID
	 */
	public void setNoDisturb(final Activity activity,final String groupId,final String noDisturb) {
		
		info(activity,groupId);
		
		// noDisturb must parse as an int, for example "1"; null sends nothing.
		if(noDisturb != null){
			final int num = Integer.parseInt(noDisturb);
			JMessageClient.getGroupInfo(mGetId, new GetGroupInfoCallback() {
				
				@Override
				public void gotResult(int responseCode, String responseDescription, GroupInfo groupInfo) {
					// If the group lookup fails, no message is shown and setNoDisturb is not
					// called.
					if (responseCode == 0) {				
						groupInfo.setNoDisturb(num, new BasicCallback() {

							@Override
							public void gotResult(int responseCode, String responseDescription) {
								if (responseCode == 0) {
									Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
		    });
		}
	}
	
	/**
	 * 屏蔽群组消息，指定群ID
	 * @param activity 
	 * @param groupId 群ID
	 * @param shielding 取群是否屏蔽
	 */
	public void setBlockedGroupMessage(final Activity activity,final String groupId,final String shielding) {
		// TextUtils.isEmpty rejects both null and "", so neither case sends a request.
		if(!TextUtils.isEmpty(shielding) && !TextUtils.isEmpty(groupId)){
			final int num = Integer.parseInt(shielding);
			// A local ID rather than mGetId, so this method leaves the shared fields untouched.
			long id = Long.parseLong(groupId);
			JMessageClient.getGroupInfo(id, new GetGroupInfoCallback() {

				@Override
				public void gotResult(int responseCode, String responseDescription, GroupInfo groupInfo) {
					if (responseCode == 0) {				
						groupInfo.setBlockGroupMessage(num, new BasicCallback() {

							@Override
							public void gotResult(int responseCode, String responseDescription) {
								// Only success shows a message.
								if (responseCode == 0) {
									Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
		    });
		}
	}
	
	public void getBlockedGroupList(final Activity activity){
		
		final Map<String, String> map = new HashMap<String, String>();
		
		JMessageClient.getBlockedGroupsList(new GetGroupInfoListCallback() {

			@Override
			public void gotResult(int responseCode, String responseDescription, List<GroupInfo> groupInfoList) {
				if (responseCode == 0) {
					// A null list sends nothing to MsgCallBack.
					if(groupInfoList == null){
					}else{
						// The whole list is flattened into one string entry through its toString.
						map.put("getBlockedGroupList", groupInfoList.toString());
						ChatMgr.MsgCallBack(eMethodCode.GetBlockedGroupList, map);
					}	
				}
			}
		});
		
	}
	
	public void getCurGroupIsBlocked(final Activity activity, String groupId){
		
		if(groupId != null){
			JMessageClient.getGroupInfo(Long.parseLong(groupId), new GetGroupInfoCallback() {
	
				@Override
				public void gotResult(int responseCode, String responseDescription, GroupInfo groupInfo) {
					if (responseCode == 0) {
						if (groupInfo.isGroupBlocked() != 0) {
						}
					}
				}
			});
		}
	}

	/**
	 * 群创建
	 * @param groupName 群组名称
	 * @param groupDescription 群组说明
	 * @param activity 
	 */
	public void createGroup(final Activity activity, String groupName, String groupDescription) {
		
		final Map<String, String> map = new HashMap<String, String>();
		
		// groupID is read only when responseCode is 0.
		JMessageClient.createGroup(groupName, groupDescription, new CreateGroupCallback() {
			@Override
			public void gotResult(int responseCode, String responseDescription, long groupID) {
				if (responseCode == 0) {
					map.put("getGroupId", String.valueOf(groupID));
					ChatMgr.MsgCallBack(eMethodCode.CreateGroup, map);
				}
			}
		});
	}

	/**
	 * 群成员添加
	 * @param activity
	 * @param groupId 群ID
	 * @param username 用户名
	 * @param appKey 群组所属应用的appKey
	 */
	public void addGroupMembers(final Activity activity,final String groupId,final String username,final String appKey) {
		
		// addOrRemove must run first; it stores the arguments in the static fields that the
		// request then reads.
		boolean blnNull = addOrRemove(activity,groupId,username,appKey);
		
		if(!blnNull){
			final Map<String, String> map = new HashMap<String, String>();
			JMessageClient.addGroupMembers(mAddID, GroupInfoActivity.appKey, mNames, new BasicCallback() {

				@Override
				public void gotResult(int responseCode, String responseDescription) {
					if (responseCode == 0) {
						// Uses the captured arguments rather than the static fields, so a later
						// call that overwrites those fields does not change what is reported.
						map.put("getGroupId", groupId);
						map.put("getUserName", username);
						ChatMgr.MsgCallBack(eMethodCode.AddGroupMember, map);
						Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * 群成员移除
	 * @param activity
	 * @param groupId 群ID
	 * @param username 用户名
	 * @param appKey 群组所属应用的appKey
	 */
	public void removeGroupMembers(final Activity activity, final String groupId, final String username, final String appKey) {

		boolean blnNull = addOrRemove(activity,groupId,username,appKey);

		if (!blnNull) {
			// Unlike addGroupMembers, success only shows a Toast and nothing is passed to
			// MsgCallBack.
			JMessageClient.removeGroupMembers(mAddID, GroupInfoActivity.appKey, mNames, new BasicCallback() {

				@Override
				public void gotResult(int responseCode, String responseDescription) {
					if (responseCode == 0) {
						Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * 退出群
	 * @param groupId 群ID
	 * @param activity 
	 */
	public void exitGroup(final Activity activity, String groupId) {
		
		final Map<String, String> map = new HashMap<String, String>();
		
		// TextUtils.isEmpty rejects both null and "", so neither case sends a request.
		if(!TextUtils.isEmpty(groupId)){
			final long groupID = Long.parseLong(groupId);
			JMessageClient.exitGroup(groupID, new BasicCallback() {
				
				@Override
				public void gotResult(int responseCode, String responseDescription) {
					if (responseCode == 0) {
						// The parsed value is reported back, so input "0042" comes back as "42".
						map.put("getGroupId", String.valueOf(groupID));
						ChatMgr.MsgCallBack(eMethodCode.ExitGroup, map);
						Toast.makeText(activity, "退出成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * 群信息变更
	 * @param groupId 群ID
	 * @param groupName 群组名称
	 * @param groupDesc 群组说明
	 * @param activity 
	 */
	public void updateGroupInfo(final Activity activity, String groupId, String groupName, String groupDesc) {
		if (groupId != null) {
			// Overwrites the shared mAddID that add and remove also read.
			mAddID = Long.parseLong(groupId);
			
			// The name and description updates are separate requests; neither waits for the other,
			// and their callbacks may arrive in either order.
			JMessageClient.updateGroupName(mAddID, groupName, new BasicCallback() {
				
				@Override
				public void gotResult(int responseCode, String responseDescription) {
					if (responseCode == 0) {
						Toast.makeText(activity, "修改群组名成功", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// The result of the description update is not acted on.
			JMessageClient.updateGroupDescription(mAddID, groupDesc, new BasicCallback() {
				
				@Override
				public void gotResult(int responseCode, String responseDescription) {
				}
			});
			
		}
	}
	
}
