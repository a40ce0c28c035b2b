/*
 * Sends one image as a JMessage chat message to a single user, in three variants that differ only
 * in the image source: a fixed file under external storage, a file path from the caller, or a
 * bitmap decoded from that path. Each variant shows a loading dialog and checks the user name and
 * the file. It then builds the image content asynchronously. On success it finds or creates the
 * one-to-one conversation, sends, and logs content properties. The shared completion callback from
 * sendResultToast reports the result, and downImageFile logs a path returned by a FileUtils
 * helper.
 */
package com.selnedex.XXqqkp.activity.imagecontent;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.selnedex.XXqqkp.utils.ChatUtils;
import com.selnedex.XXqqkp.utils.FileUtils;

import java.io.File;

/**
 * The send methods take the activity to show dialogs and toasts on as a parameter rather than
 * using this instance.
 */
public class ImageContentActivity extends Activity {
	
	/**
	 * Written by every successful content callback and read right after in that same callback, so
	 * overlapping sends overwrite each other's value.
	 */
	private Conversation mConversation;
	
	//onCreate simple
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only calls super; no content view is set.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 	功能：发送图片消息
	 */ 		
	public void sendImageMessage(final Activity activity, final String userName, String filePath){		
		// Shown before validation, so every branch below, including both callback outcomes, must
		// hide it again.
		ChatUtils.ShowDialog(activity, "提示：", "努力加载中...", true);
		
		// The image path is fixed: the external storage root followed by "/Image/test.png".
		File imageFile = new File(Environment.getExternalStorageDirectory().getPath() +"/Image/test.png");
		// A null or empty name or a missing file skips the async call entirely and shows the "get
		// the parameters first" toast.
		if((userName != null && !userName.isEmpty()) && imageFile.exists()){
			ImageContent.createImageContentAsync(imageFile, new ImageContent.CreateImageContentCallback() {
				@Override
				public void gotResult(int status, String desc, ImageContent content) {
					// Status 0 means the content was built; any other code only hides the dialog
					// and shows the failure toast.
					if (status == 0) {
						ChatUtils.HideDialog();
						//构造一个SingleConversation 
						mConversation = JMessageClient.getSingleConversation(userName);
						if(mConversation == null){
							// An existing stored conversation is reused; one is created only when
							// the lookup returns null.
							mConversation = Conversation.createSingleConversation(userName);
						}	
						// No conversation is made with a user who doesn't exist: the send fails.
						if(mConversation == null){
							Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Message message = mConversation.createSendMessage(content);
						// The completion callback is attached before sendMessage is called, so the
						// send result has somewhere to go.
						message.setOnSendCompleteCallback(sendResultToast(activity));
						JMessageClient.sendMessage(message);
						
						//ImageContent Api
						int height = content.getHeight();
						int width = content.getWidth();
						String format = content.getFormat();
						String img_link = content.getImg_link();
						String localThumbnailPath = content.getLocalThumbnailPath();
						String localPath = content.getLocalPath(); 
						Long crc = content.getCrc();
						String mediaID = content.getMediaID();
						String resourceId = content.getResourceId();
						long fileSize = content.getFileSize();
						boolean fileUploaded = content.isFileUploaded();
						Log.i("JMessage", "height = "+height+"  width = "+width+"  format = "+format+"  img_link = "+img_link+"  localThumbnailPath = "+localThumbnailPath+"  localPath ＝ "+localPath+" crc ＝ "+crc+" mediaID ＝ "+mediaID+" resourceId ＝ "+resourceId+" fileSize ＝ "+fileSize+" fileUploaded ＝ "+fileUploaded);
					} else {
						ChatUtils.HideDialog();
						Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}
           });
		}else{
			ChatUtils.HideDialog();
			Toast.makeText(activity, "请先获取相关参数", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 	功能：通过文件创建消息
	 */ 
	public void createImageContentAsyncFile(final Activity activity, final String userName, String filePath){
		ChatUtils.ShowDialog(activity, "提示：", "努力加载中...", true);
		// The caller's path is used as given; a relative path resolves against the process working
		// directory.
		File imageFile = new File(filePath);
		if((userName != null && !userName.isEmpty()) && imageFile.exists()){
			ImageContent.createImageContentAsync(imageFile, new ImageContent.CreateImageContentCallback() {
				@Override
				public void gotResult(int status, String desc, ImageContent content) {
					if (status == 0) {
						ChatUtils.HideDialog();
						//构造一个SingleConversation 
						mConversation = JMessageClient.getSingleConversation(userName);
						if(mConversation == null){
							mConversation = Conversation.createSingleConversation(userName);
						}	
						// No conversation is made with a user who doesn't exist: the send fails.
						if(mConversation == null){
							Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Message message = mConversation.createSendMessage(content);
						message.setOnSendCompleteCallback(sendResultToast(activity));
						JMessageClient.sendMessage(message);
						
						//ImageContent Api
						int height = content.getHeight();
						int width = content.getWidth();
						String format = content.getFormat();
						String img_link = content.getImg_link();
						String localThumbnailPath = content.getLocalThumbnailPath();
						String localPath = content.getLocalPath(); 
						Long crc = content.getCrc();
						String mediaID = content.getMediaID();
						String resourceId = content.getResourceId();
						long fileSize = content.getFileSize();
						boolean fileUploaded = content.isFileUploaded();
						Log.i("JMessage", "height = "+height+"  width = "+width+"  format = "+format+"  img_link = "+img_link+"  localPath ＝ "+localPath+"  localThumbnailPath = "+localThumbnailPath+"  localPath ＝ "+localPath+"  crc ＝ "+crc+"  mediaID ＝ "+mediaID+"  resourceId ＝ "+resourceId+"  fileSize ＝ "+fileSize+"  fileUploaded ＝ "+fileUploaded);
					} else {
						ChatUtils.HideDialog();
						Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}
           });
		}else{
			ChatUtils.HideDialog();
			Toast.makeText(activity, "请先获取相关参数", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	  *	功能：通过bitmap创建消息
	  */	
	public void createImageContentAsyncBitmap(final Activity activity, final String userName, String filePath){
		ChatUtils.ShowDialog(activity, "提示：", "努力加载中...", true);
		File imageFile = new File(filePath);
		if((userName != null && !userName.isEmpty()) && imageFile.exists()){
			// exists() only checks that the file is there; decodeFile returns null for a file it
			// cannot decode, and that null is what is passed on.
			ImageContent.createImageContentAsync(BitmapFactory.decodeFile(imageFile.getPath()), new ImageContent.CreateImageContentCallback() {
				@Override
				public void gotResult(int status, String desc, ImageContent content) {
					if (status == 0) {
						ChatUtils.HideDialog();
						//构造一个SingleConversation 
						mConversation = JMessageClient.getSingleConversation(userName);
						if(mConversation == null){
							mConversation = Conversation.createSingleConversation(userName);
						}	
						// No conversation is made with a user who doesn't exist: the send fails.
						if(mConversation == null){
							Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Message message = mConversation.createSendMessage(content);
						message.setOnSendCompleteCallback(sendResultToast(activity));
						JMessageClient.sendMessage(message);
						
						//ImageContent Api
						int height = content.getHeight();
						int width = content.getWidth();
						// The bitmap variant logs only the size and the thumbnail path.
						String localThumbnailPath = content.getLocalThumbnailPath();
						Log.i("JMessage", "height = "+height+"  width = "+width+"  localThumbnailPath = "+localThumbnailPath);
					} else {
						ChatUtils.HideDialog();
						Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}
           });
		}else{
			ChatUtils.HideDialog();
			Toast.makeText(activity, "请先获取相关参数", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 	功能：发送完成后提示发送结果
	 */
	private static BasicCallback sendResultToast(final Activity activity) {
		// Static, so the callback holds only the passed activity and not this instance; all three
		// send methods use it.
		return new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseDesc) {
				// Response code 0 gives the success toast; every other code gives the failure
				// toast.
				Toast.makeText(activity, responseCode == 0 ? "发送成功" : "发送失败", Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	  *	功能：将Assets中的图片文件下载到sdcard中
	  */	
	public void downImageFile(){
		// Uses the application context; the returned path is only logged.
		String path = FileUtils.writeImageInAssetsToSDCard(getApplicationContext());
		Log.i("JMessage", "path = "+path);
		// The success toast is shown whatever path came back, including null.
		Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
	}
}
