/*
 * Static helpers used across the app for screen and density math, folder sizes and deletion,
 * device and package info, network state, click debouncing, an in-window tip overlay and opening
 * the video player. Most methods are independent. Only isFastClick keeps state, in lastClickTime.
 * hideTip works only after showTip has added the tip layout to the activity.
 */
package com.dormetro.microvideo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.PlayActivity;
import com.dormetro.microvideo.R;

import java.io.File;
import java.text.DecimalFormat;

public class AppUtils {
	
	/**
	 * Time in ms of the last click that isFastClick accepted. It is 0 until the first call, so the
	 * first click is always accepted.
	 */
	private static long lastClickTime;

	/**
	 * 获取屏幕宽度
	 * 
	 * @param activity
	 */
	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param activity
	 */
	public static int getScreenHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
		// + 0.5 = 5 px.
		int pxValue = (int) (dip * scale + 0.5f);
		return pxValue;
	}

	/**
	 * 获取SD卡文件夹大小
	 * 
	 * @param f
	 */
	public static long getFileSize(File f) {
		long size = 0;
		// listFiles returns null for a plain file or an unreadable directory, which ends the loop
		// at once. Such input counts as 0 rather than its own length.
		File flist[] = f.listFiles();
		for (int i = 0; flist != null && i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	public static Bundle getMetaData(Application app) {
		ApplicationInfo appInfo = null;
		Bundle metaData = null;
		try {
			appInfo = app.getPackageManager().getApplicationInfo(
					app.getPackageName(), PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the package lookup throws.
		return metaData;
	}

	/**
	 * 获取系统版本
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 缓存文件大小
	 * 
	 * @param filesize
	 */
	public static String formatFileSize(long filesize) {
		String strUnit = "B";
		String strAfterFormat = "";
		DecimalFormat df = new DecimalFormat("#");
		// Units step by 1024, and DecimalFormat("#") rounds to a whole number with half-even
		// rounding. 1536 bytes becomes 1.5, which shows as "2K"; 5 MB shows as "5M". A size of 0
		// is shown as "1B".
		if (filesize < 1024) {
			strAfterFormat = df.format((double) filesize) + strUnit;
			if ("0B".equals(strAfterFormat)) {
				strAfterFormat = 1 + strUnit;
			}
		} else if (filesize < 1024 * 1024) {
			strAfterFormat = df.format((double) filesize / 1024) + "K";
			if ("0K".equals(strAfterFormat)) {
				strAfterFormat = 1 + "K";
			}
		} else if (filesize < 1024 * 1024 * 1024) {
			strAfterFormat = df.format((double) filesize / (1024 * 1024)) + "M";
			if ("0M".equals(strAfterFormat)) {
				strAfterFormat = 1 + "M";
			}
		} else {
			strAfterFormat = df.format((double) filesize / (1024 * 1024 * 1024))
					+ "G";
			if ("0G".equals(strAfterFormat)) {
				strAfterFormat = 1 + "G";
			}
		}
		return strAfterFormat;
	}

	/**
	 * get DeviceId for IMEI
	 * 
	 * @param context
	 */
	public static String getDeviceId(Context context) {
		// This default is returned only if getting the service or the id throws. Otherwise the
		// value the telephony service returns is passed back as is.
		String ret = "000000000000";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			ret = tm.getDeviceId();
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * get wifi mac adress
	 * 
	 * @param context
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Empty string when there is no connection info or when any call here throws.
			macAddress = (wifiInfo == null) ? "" : wifiInfo.getMacAddress();
		} catch (Exception ex) {
		}
		return macAddress;
	}

	/**
	 * 递归方式 删除文件
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Children are deleted first because a directory can be deleted only when it is empty. A
		// path that is neither a file nor a directory, such as one that does not exist, is left
		// alone. The results of delete are not checked.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles == null || listFiles.length == 0) {
				file.delete();
			} else {
				for (File f : listFiles) {
					deleteFile(f);
				}
				file.delete();
			}
		}
	}

	/**
	 * 防止多次点击
	 */
	public static boolean isFastClick()
	{
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		// A click within 800 ms of the last accepted one is rejected without moving the timestamp,
		// so the window runs from the accepted click. For example, accepted at 1000, rejected at
		// 1500, accepted at 1900. A zero or negative gap counts as a new click.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
	
	/**
	 * 显示提示
	 */
	public static void showTip(Activity activity,String message)
	{
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		// Each call inflates and adds another copy of the tip layout over the content.
		// findViewById returns the first match in the hierarchy, so the text and visibility are
		// set on that copy.
		View view = layoutInflater.inflate(R.layout.view_tips, null);
		// The inflated tip view fills the content area in both directions.
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		final LinearLayout mLayoutTips = (LinearLayout) activity.findViewById(R.id.layout_Tips);
		TextView showText = (TextView) activity.findViewById(R.id.tips_show);
		showText.setText(message);// 设置显示的内容
		// Only the first child of the tip container is shown. A second child, if present, is
		// removed.
		if (mLayoutTips.getChildCount() > 1) {
			mLayoutTips.removeViewAt(1);
		}
		mLayoutTips.getChildAt(0).setVisibility(View.VISIBLE);// 显示提示
	}
	
	

	/**
	 * 隐藏提示
	 */
	public static void hideTip(Activity activity) {
		final LinearLayout mLayoutTips = (LinearLayout) activity
				.findViewById(R.id.layout_Tips);
		// Relies on showTip having added the layout, since findViewById finds nothing before that.
		mLayoutTips.getChildAt(0).setVisibility(View.GONE);// 隐藏提示
	}
	
	/**
	 * 判断网络是否打开
	 * @param context
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isOpenNet = false;
		// A null context gives false. The loop stops at the first connected Wi-Fi or mobile
		// network; other network types are skipped.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] info = manager.getAllNetworkInfo();
			for (int i = 0; i < info.length; i++) {
				NetworkInfo oneInfo = info[i];
				if (oneInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (oneInfo.isConnected()) {
						isOpenNet = true;
						break;
					}
				}
				if (oneInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (oneInfo.isConnected()) {
						isOpenNet = true;
						break;
					}
				}
			}
		}
		return isOpenNet;
	}
	
	/**
	 * 得到应用版本（不是版本号）
	 * @param context
	 */
	public static String getVersionName(Context context){
		// Empty string if the package lookup throws.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static void startPlayActivity(Context context,String videoUrl,String feedId){
		Intent intent = new Intent();
		intent.setClass(context, PlayActivity.class);
		// The player gets the URL and feed id under the extra keys "url" and "feedid".
		intent.putExtra("url", videoUrl);
		intent.putExtra("feedid", feedId);
		context.startActivity(intent);
	}
	
}
