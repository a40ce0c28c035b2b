package com.selnedex.XXqqkp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class ChatUtils
{
	public static ProgressDialog mProgressDialog;
	
	public static void ShowDialog(final Activity act, final String title,final String message, final boolean bCanCancel)
	{
		// ProgressDialog must be created on the UI thread, so the work is posted there;
		// mProgressDialog is set only when the runnable runs, not when this method returns.
		act.runOnUiThread(new Runnable() {
			public void run() {
				// Only the most recently shown dialog is held, so one still showing is closed first.
				if (mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
				mProgressDialog = ProgressDialog.show(act,title, message);
				// A touch outside the dialog dismisses it when bCanCancel is true.
				mProgressDialog.setCanceledOnTouchOutside(bCanCancel);
			}
		});
	}
	
	public static void HideDialog()
	{
		// Runs on the UI thread, after any ShowDialog runnable posted before this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
			}
		});
	}

	public static void SendMsgToUnity(String gameObjectName,String method,String msg)
	{
	    UnityPlayer.UnitySendMessage(gameObjectName, method, msg);
	}  

	/**
	 * The context must really be an Activity, or the cast throws ClassCastException.
	 */
	public static void ShowToast(final Context activity, final String info)
	{
	   ((Activity) activity).runOnUiThread(new Runnable() {
        @Override
        public void run() {
        	Toast.makeText( activity, info, Toast.LENGTH_SHORT ).show();
        }
      });
	}
	
    public static JSONObject StringToJSONObject(String dataString)
    {
        JSONObject dataJson = null;

        // Any parse failure, including malformed text, yields null, so callers must check the
        // result.
        try {
           dataJson = new JSONObject(dataString);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return dataJson;
    }
    
    public static void SplitStringParam(String dataString)
    {
        String res[] = dataString.split("&");
            
        for(int i=0; i<res.length; i++)
        {
        }
    }
    
    /**
     * convert from int to enum
     * @param genericClass the enum class that hold the enum values
     * @param index input index 
     * @return corresponding enum
     */
    public static <T extends Enum<T>> T valueOfEnum(Class<T> genericClass, int index) 
    {
       // The index is the ordinal in declaration order: 0 gives the first constant, and an index
       // out of range throws ArrayIndexOutOfBoundsException.
       return genericClass.getEnumConstants()[index];
    }
    
    /**
     * convert from string to enum
     * @param genericClass the enum class that hold the enum values
     * @param str input name 
     * @return corresponding enum
     */
    public static <T extends Enum<T>> T valueOfEnum(Class<T> genericClass, String str)
    {
        // The string must match a constant name exactly, including case, or
        // IllegalArgumentException is thrown.
        return  Enum.valueOf(genericClass, str);
    }

    public Dialog createLoadingDialog(Context context, String msg) {
       
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resource ids are looked up by name at run time, not through the generated R class.
        View v = inflater.inflate(
                MyResources.getIdByName(context, "layout", "loading_dialog"), null);// 得到加载view
        LinearLayout layout = v.findViewById(
                MyResources.getIdByName(context, "id", "dialog_view"));// 加载布局
        ImageView loadingImage = v.findViewById(
                MyResources.getIdByName(context, "id", "img"));
        TextView tipTextView = v.findViewById(
                MyResources.getIdByName(context, "id", "tipTextView"));// 提示文字
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(
                context, MyResources.getIdByName(context, "anim", "loading_animation"));
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息
     
        Dialog loadingDialog = new Dialog(context, 
                MyResources.getIdByName(context, "style", "loading_dialog"));// 创建自定义样式dialog
     
        // The caller must dismiss the dialog, because the back key cannot close it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
     
    }
    
}
