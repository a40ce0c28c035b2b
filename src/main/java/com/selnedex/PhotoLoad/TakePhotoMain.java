/*
 * Stores shared settings in CommonUtil, then hands off work: photo capture launches the PickPhoto
 * activity with path and name extras, and both uploads set the iOS-directory flag before
 * delegating to AliyunOSSUtil.
 */
package com.selnedex.PhotoLoad;

import android.content.Context;
import android.content.Intent;

public class TakePhotoMain {
	/**
	 * 获取图片，以文件名方式保存在PATH里 重命名
	 * @param context
	 * @param PhotoPath: 拍照后图片路径
	 * @param PhotoName：图片保存的名称
	 */
	public static void TakePhoto(Context context,String PhotoPath,String PhotoName,int OperType) {
		// Stored before startActivity, which returns before the new activity runs.
		CommonUtil.SetOperType(OperType);
		Intent intent = new Intent (context,PickPhoto.class);//此处为启动拍照Activity
		intent.putExtra("Path", PhotoPath);
		intent.putExtra("Name", PhotoName);
		context.startActivity(intent);
	}
	
	

	//oss上传文件  
	public static void UpLoadFile(Context context,String LocalFile,String ServerName,boolean bIosDir) {
		CommonUtil.Log("UpLoadFile path is "+LocalFile );
		// Uploads fix the type: 0 here, 1 for head icons.
		CommonUtil.SetOperType(0);
		CommonUtil.m_bIOSDIR = bIosDir;
		AliyunOSSUtil.UpLoadFile(context, ServerName, LocalFile);
	}


	 
	//OSS 上传头像
	public static void UpLoadHeadIcon(Context context,String LocalFile,String ServerName,boolean bIosDir) {
		CommonUtil.SetOperType(1);
		CommonUtil.m_bIOSDIR = bIosDir;
		AliyunOSSUtil.UpLoadHeadIcon(context, ServerName, LocalFile);
	}

	
}
