/*
 * Activity that opens the system gallery as soon as it is created. When a picture is picked, it
 * reads the file path from the media store, reports it through ChatMgr.MsgCallBack, and shows the
 * decoded image. The other public methods wrap JMessageClient account calls: reading your own or
 * another user's profile, updating profile fields, avatar and password, checking the password, and
 * managing the blacklist and no-disturb settings. Query methods flatten their results into a
 * String map passed to ChatMgr.MsgCallBack with an eMethodCode, while update methods report only
 * through toasts on the Activity passed in. Response code 0 is treated as success throughout.
 */
package com.selnedex.XXqqkp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetNoDisurbListCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.MyResources;
import com.selnedex.XXqqkp.utils.eMethodCode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingMainActivity extends Activity {
    /**
     * Request code sent with the gallery pick and matched again in onActivityResult, so only that
     * result is handled there.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Path of the last picked image, written only by onActivityResult.
     */
    private String mPicturePath;
    /**
     * Static, so the last decoded picture stays reachable from other classes after this instance
     * is gone; each successful pick replaces it.
     */
    public static Bitmap mBitmap;
    //started by ChatMainActivity.PickPhoto: asks the gallery for a picture
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyResources.getIdByName(this, "layout", "setting_main"));
        // The pick is launched straight from onCreate, so the activity's own work is receiving
        // this result; the layout must supply the setAvatar view that onActivityResult fills.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
    }
    //获取自己的信息
    public void getSelfInfo(final Activity activity){
        // The map is filled synchronously here because getMyInfo answers locally, unlike the
        // callback-based lookup in getUserInfo.
        final Map<String,String> map = new HashMap<String, String>();
        // A null result sends no MsgCallBack and only shows a toast.
        UserInfo userInfo = JMessageClient.getMyInfo();
        if(userInfo != null){
            map.put("getUserName",userInfo.getUserName());
            map.put("getUserID",String.valueOf(userInfo.getUserID()));
            map.put("getAppKey",userInfo.getAppKey());
            map.put("getAddress",userInfo.getAddress());
            // Numbers go through String.valueOf so every value fits the String map; a birthday
            // comes out as its long value in decimal digits.
            map.put("getNoDisturb",String.valueOf(userInfo.getNoDisturb()));
            map.put("getNickname",userInfo.getNickname());
            map.put("getAvatar",userInfo.getAvatar());
            //备注名
            map.put("getNoteName",userInfo.getNotename());
            //备注
            map.put("getNoteText",userInfo.getNoteText());
            //地区
            map.put("getRegion",userInfo.getRegion());
            //签名
            map.put("getSignature",userInfo.getSignature());
            //生日
            map.put("getBirthday",String.valueOf(userInfo.getBirthday()));
            //星座
            map.put("star",String.valueOf(userInfo.getStar()));
            //性别
            map.put("getGender",userInfo.getGender().toString());
            // The whole profile goes out in one call tagged GetSelfInfo.
            ChatMgr.MsgCallBack(eMethodCode.GetSelfInfo,map);
        }else {
            Toast.makeText(activity,"获取个人信息失败",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 更改自己信息
     * @param activity
     * @param nickname
     */
    public void updateUserInfo(final Activity activity, String nickname, String region,
                               String signature, String birthday, String address,int gender) {
        // Each field is set on this one local UserInfo and then sent in its own updateMyInfo
        // request naming only that field. The requests are therefore independent: their callbacks
        // may arrive in any order, and a failed field does not stop the others. Only nickname,
        // region and gender results are shown; signature, birthday and address results are
        // ignored.
        UserInfo userInfo = JMessageClient.getMyInfo();
        if (userInfo != null) {
            userInfo.setNickname(nickname);
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    if (responseCode == 0) {
                        Toast.makeText(activity, "请更改昵称成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity, "请更改昵称失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Values are passed through unchecked, so a null region is set and sent as is.
            userInfo.setRegion(region);
            JMessageClient.updateMyInfo(UserInfo.Field.region, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    if (responseCode == 0) {
                        Toast.makeText(activity, "更新region成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity, "更新region失败" + "responseCode = " + responseCode + "; desc = " + responseDesc, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // The signature callback is empty, so neither success nor failure is visible to the
            // user.
            userInfo.setSignature(signature);
            JMessageClient.updateMyInfo(UserInfo.Field.signature, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseDesc) {
            }
            });


            // The birthday must be in yyyyMMdd form; for example "19900215" is parsed to that
            // midnight in the device's default time zone, in epoch milliseconds. A null birthday
            // skips this step only.
            if (birthday != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    userInfo.setBirthday(sdf.parse(birthday).getTime());
                    JMessageClient.updateMyInfo(UserInfo.Field.birthday, userInfo, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseDesc) {
                    }
                    });
                } catch (Exception e) {
                    // A string that cannot be parsed lands here, so only the birthday request is
                    // skipped and the gender and address updates still run.
                    e.printStackTrace();
                }

            }
                // Gender codes are 1 female, 2 male, 3 unknown; any other value leaves the gender
                // unchanged.
                if(gender == 1){
                    userInfo.setGender(UserInfo.Gender.female);//女
                }else if(gender == 2){
                    userInfo.setGender(UserInfo.Gender.male);//男
                }else if(gender == 3){
                    userInfo.setGender(UserInfo.Gender.unknown);//未知
                }
                // This request is sent even when gender is outside 1 to 3, in which case it
                // resubmits the gender already held by userInfo.
                JMessageClient.updateMyInfo(UserInfo.Field.gender, userInfo, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseDesc) {
                        if (responseCode == 0) {
                            Toast.makeText(activity,"更新性别成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity,"更新性别失败",Toast.LENGTH_SHORT).show();
                        }

                }
            });


            // The address is the last field sent, and its result is not reported.
            userInfo.setAddress(address);
            JMessageClient.updateMyInfo(UserInfo.Field.address, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseDesc) {
                }
            });
        }
    }
    /**
     * 更改头像
     * @param activity
     * @param filePath
     */
    public void updateUserAvatar(final Activity activity,String filePath){

        // With a null path, no request is made and only ChatUtils.HideDialog is called. With a
        // non-null path, the File is built without checking that it exists, and anything thrown
        // synchronously by updateUserAvatar is caught and printed.
        if(filePath != null){
            File file = new File(filePath);
            try {
                JMessageClient.updateUserAvatar(file, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseDesc) {
                        if(responseCode == 0){
                            Toast.makeText(activity,"修改成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }catch (Exception e ){
                e.printStackTrace();
            }
        }else {
            ChatUtils.HideDialog();
        }

    }
    //更改密码
    public void updatePassWord(final Activity activity, String oldPass,String newPass){
        // Both passwords are passed as given, with no empty checks, and the outcome appears only
        // as a toast.
        JMessageClient.updateUserPassword(oldPass, newPass, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseDesc) {
                if(responseCode == 0){
                    Toast.makeText(activity,"更新成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(activity,"更新失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //检测密码是否正确
    public void assertEquals (final Activity activity, String pass){
        // The check is synchronous and returns a boolean directly, so the result is shown
        // immediately with no callback.
        if(JMessageClient.isCurrentUserPasswordValid(pass)){
            Toast.makeText(activity,"匹配正确",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(activity,"匹配失败",Toast.LENGTH_SHORT).show();
        }

    }
    //获取好友信息
    public void getUserInfo(final Activity activity, String userName, String appKey){
        // The map is created before the asynchronous lookup and filled once inside the callback.
        // It carries the same keys as getSelfInfo plus isInBlackList and isFriend.
        final Map<String,String> map = new HashMap<String, String>();
        JMessageClient.getUserInfo(userName, appKey, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                if (responseCode == 0) {
                    map.put("getUserName",userInfo.getUserName());
                    map.put("getUserID",String.valueOf(userInfo.getUserID()));
                    map.put("getAppKey",userInfo.getAppKey());
                    map.put("getAddress",userInfo.getAddress());
                    map.put("getNoDisturb",String.valueOf(userInfo.getNoDisturb()));
                    map.put("getNickname",userInfo.getNickname());
                    map.put("getAvatar",userInfo.getAvatar());
                    //备注名
                    map.put("getNoteName",userInfo.getNotename());
                    //备注
                    map.put("getNoteText",userInfo.getNoteText());
                    //地区
                    map.put("getRegion",userInfo.getRegion());
                    //签名
                    map.put("getSignature",userInfo.getSignature());
                    //生日
                    map.put("getBirthday",String.valueOf(userInfo.getBirthday()));
                    //星座
                    map.put("star",String.valueOf(userInfo.getStar()));
                    //是否在黑名单中
                    map.put("isInBlackList",String.valueOf(userInfo.getBlacklist()));
                    //是否是好友
                    map.put("isFriend",String.valueOf(userInfo.isFriend()));
                    //性别
                    map.put("getGender",userInfo.getGender().toString());
                    // One call tagged GetUserInfo per successful lookup; a failure shows a toast
                    // and sends nothing.
                    ChatMgr.MsgCallBack(eMethodCode.GetUserInfo,map);
                } else {
                    Toast.makeText(activity,"获取失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //获取黑名单列表
    public void getBlackList(final Activity activity){
        final Map<String,String> map = new HashMap<String, String>();
        JMessageClient.getBlacklist(new GetBlacklistCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> list) {
                if(responseCode == 0){
                    // One map is reused, and each name overwrites the same key before its own
                    // MsgCallBack. Three blacklisted users therefore produce three calls with one
                    // name each. An empty list produces no call but is still logged.
                    for(int j = 0;j < list.size();j++){
                        String userName = list.get(j).getUserName();
                        map.put("getBlackUserName",userName);
                        ChatMgr.MsgCallBack(eMethodCode.GetBlackList,map);
                    }
                    Log.i("JMessage",list.toString());
                }else {
                    Toast.makeText(activity,"获取失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //添加到黑名单
    public void addUsersToBlackList(final Activity activity,String userName,String appKey){
        // Only an empty user name is rejected here; the app key may be empty, unlike removal which
        // checks both with TextUtils.
        if(!TextUtils.isEmpty(userName)) {
            // A null appKey ends the call silently. The single name is wrapped in a list because
            // addUsersToBlacklist takes a list of user names.
            if(appKey != null){
                List<String> usernameList = new ArrayList<String>();
                usernameList.add(userName);
                JMessageClient.addUsersToBlacklist(usernameList, appKey, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseDesc) {
                        if(responseCode == 0){
                            Toast.makeText(activity,"添加成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(activity,"添加失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
    //移除黑名单
    public void removeUsersToBlackList(final Activity activity,String userName,String appKey){
        // If either value is empty, nothing is sent and no toast appears.
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(appKey)) {
            List<String> usernameList = new ArrayList<String>();
            usernameList.add(userName);
            JMessageClient.delUsersFromBlacklist(usernameList, appKey, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseDesc) {
                    if(responseCode == 0){
                        Toast.makeText(activity,"移出成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity,"移出失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    //设置个人免打扰
    public void setNoDisturb(final Activity activity,String userName,String appKey,final String num){
        // An empty value ends the call without a request or toast.
        if(TextUtils.isEmpty(num)){
            return;
        }else {
            if(TextUtils.isEmpty(appKey)){
                return;
            }else {
                // The user is looked up first and the no-disturb flag is set on the returned
                // UserInfo. A failed lookup shows nothing. num is parsed only inside the callback,
                // so a non-numeric value such as "a" throws there instead of in this method.
                JMessageClient.getUserInfo(userName, appKey, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                        if(responseCode == 0){
                            info.setNoDisturb(Integer.parseInt(num), new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseDesc) {
                                    if(responseCode == 0){
                                        Toast.makeText(activity,"设置成功",Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(activity,"设置失败",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
            }

        }
    }
    //设置全局免打扰
    public void setNoDisturbGlobal(final Activity activity,String disturb){
        if(TextUtils.isEmpty(disturb)){
            return;
        }else {
            // Here the value is parsed on the caller's thread before any request; for example "1"
            // becomes 1, while a non-numeric string throws NumberFormatException out of this
            // method.
            JMessageClient.setNoDisturbGlobal(Integer.parseInt(disturb), new BasicCallback() {
                @Override
                public void gotResult(int code, String info) {
                    if(code == 0){
                        Toast.makeText(activity,"设置成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity,"设置失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
    //获取全局免打扰设置，结果不做处理
    public void getNoDisturbGlobal(final Activity activity){
        // Only the request is made; the value reaches the empty callback and goes no further.
        JMessageClient.getNoDisturbGlobal(new IntegerCallback() {

            @Override
            public void gotResult(int responseCode, String responseMessage,
                                  Integer noDisturbGlobal) {
            }
        });
    }
    //获取免打扰列表
    public void getNoDisturbList(final Activity activity){
        final Map<String,String> map = new HashMap<String, String>();
        JMessageClient.getNoDisturblist(new GetNoDisurbListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage,
                                  List<UserInfo> userInfoList, List<GroupInfo> groupInfoList) {
                if (responseCode == 0) {
                    // Entries are appended with no separator. Two users give "userName : a == uid
                    // : 1userName : b == uid : 2" as one string.
                    StringBuilder userSb = new StringBuilder();
                    StringBuilder groupSb = new StringBuilder();
                    if (userInfoList != null) {
                        for (UserInfo userInfo : userInfoList) {
                            userSb.append("userName : " + userInfo.getUserName() + " == " + "uid : " + userInfo.getUserID());
                        }
                        map.put("getNoDisturbList",userSb.toString());
                        // The user string and the group string each trigger their own MsgCallBack
                        // under the same key. Receivers therefore get users first, then groups,
                        // and a null list skips its call.
                        ChatMgr.MsgCallBack(eMethodCode.GetNoDisturbList,map);
                    }
                    if (groupInfoList != null) {
                        for (GroupInfo groupInfo : groupInfoList) {
                            groupSb.append("groupName : " + groupInfo.getGroupName() + " == " + "gid : " + groupInfo.getGroupID());
                        }
                        map.put("getNoDisturbList",groupSb.toString());
                        ChatMgr.MsgCallBack(eMethodCode.GetNoDisturbList,map);
                    }
                } else {
                    // A non-zero code shows a toast only, with no MsgCallBack for either list.
                    Toast.makeText(activity,"获取失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Holds only the picture path, sent under GetPicturePath.
        final Map<String,String> map = new HashMap<String, String>();
        // A cancelled pick, another request code or null data leaves the view and mBitmap
        // unchanged.
        if(requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK &&
                null != data){
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA};

            // Only the DATA column is requested, and the path is read from the first row of the
            // result.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn,null, null,null);
            cursor.moveToFirst();

            int columnIndex  = cursor.getColumnIndex(filePathColumn[0]);
             mPicturePath = cursor.getString(columnIndex);
            // The cursor is closed as soon as the path is copied out, before the path is used.
            cursor.close();
            // The path is reported before the image is decoded, so receivers get it even if
            // decoding yields nothing.
            map.put("getPicturePath",mPicturePath);
            ChatMgr.MsgCallBack(eMethodCode.GetPicturePath,map);
            ImageView imageView = findViewById(R.id.setAvatar);
            // The file is decoded at full size, and the static mBitmap is replaced before the
            // ImageView shows it.
            mBitmap = BitmapFactory.decodeFile(mPicturePath);
            imageView.setImageBitmap(mBitmap);
        }
    }
}
