/*
 * Static helpers with no state of their own. The notification pair works together:
 * showStartupNotify keeps a counter, a read marker and a pending title and message in a separate
 * preferences file, then posts through showNotification under id 1, so each startup notice
 * replaces the last one. The other helpers cover connectivity, PNG encoding, WeChat SDK checks and
 * zip extraction.
 */
package com.example.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.welcome.FirstViewActivity;
import com.example.welcome.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeseUtil {
	/**
	 * 显示notification
	 * 
	 * @param context
	 * @param message
	 * @param title
	 * @param notifyId
	 * 
	 * @return void
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String message,
			String title, int notifyId) {
		// With request code 0 and no flags, repeated calls get back the same PendingIntent for
		// this intent.
		Intent intent = new Intent(context, FirstViewActivity.class);
		// 通知的内容界面
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context); // 实例化NotificationCompat.Builde并设置相关属性
		mBuilder.setContentTitle(title);// 设置通知的标题
		mBuilder.setContentText(message);// 设置通知的内容
		mBuilder.setSmallIcon(R.drawable.icon_notify);// 设置通知小ICON
		mBuilder.setWhen(System.currentTimeMillis());// 设置通知来到的时间
		mBuilder.setAutoCancel(true); // 点击后自动取消
		mBuilder.setContentIntent(contentIntent); // 关联PendingIntent
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		// Posting under an id that is already shown replaces that notification rather than adding
		// a second one.
		notificationManager.notify(notifyId, mBuilder.getNotification()); // 通过通知管理器来发起通知
	}

	public static void showStartupNotify(Context context) {

		SharedPreferences pref = context.getSharedPreferences("BaiduYPPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		int   count  =  pref.getInt("Notify_Counter", 0);
		int   read  =  pref.getInt("Notify_Read", 0);
		// A zero counter marks the first launch: both markers are set to 2 and the welcome text is
		// posted.
		if(count == 0){
			editor.putInt("Notify_Counter", 2);
			editor.putInt("Notify_Read", 2);
			editor.commit();
			
			String msg="欢迎使用嘚色天气";
			String title="嘚色天气动态";
			DeseUtil.showNotification(context, msg, title, 1);
			Log.w("DeseUtil", "显示欢迎消息");
		} else {
			String msg="";
			String title="";
			// A message loads only when the counter has moved past the read marker, for example
			// counter 3 and read 2. On every path read catches up to the counter and the stored
			// title and message are cleared, so one message is shown at most once.
			if (count > read){
				msg = pref.getString("Notify_Message", "");
				title = pref.getString("Notify_Title", "");
			} 
			editor.putInt("Notify_Read", count);
			editor.putString("Notify_Message", "");
			editor.putString("Notify_Title", "");
			editor.commit();
			
			// Both title and message must be non-empty; a stored message with an empty title is
			// discarded unseen.
			if (!msg.equals("") && !title.equals("")) {
				DeseUtil.showNotification(context, msg, title, 1);
				Log.w("DeseUtil", "显示消息");
			} else {
				Log.w("DeseUtil", "不显示消息");
			}
		}
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * 
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		int i = 0;
		boolean flag = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = connectivityManager
				.getAllNetworkInfo();
		// Only WIFI and MOBILE entries count, and one connected entry of either type makes the
		// result true; an empty array gives false.
		while (i < networkInfos.length) {
			NetworkInfo networkInfo = networkInfos[i];
			if (((networkInfo.getTypeName().equals("WIFI")) && (networkInfo
					.isConnected()))
					|| ((networkInfo.getTypeName().equals("MOBILE")) && (networkInfo
							.isConnected())))
				flag = true;
			++i;
		}
		return flag;
	}

	/**
	 * Bitmap转成png
	 * 
	 * @param bitmap
	 * @param recycle
	 *            是否recycle 原来的Bitmap
	 * @return bitmap转成png后的图像数据
	 */
	public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		// Recycling comes after compress has read the pixels. When recycle is true, the caller
		// must not draw or compress the bitmap again.
		if (recycle)
			bitmap.recycle();

		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 微信是否可分享朋友圈
	 * 
	 * @param context
	 * 
	 * @return boolean
	 */
	public static boolean isWeChatTimelineSupported(Context context) {
		IWXAPI api = null;
		api = WXAPIFactory.createWXAPI(context,
				"WECHAT_APP_ID", false);
		return api.c() >= 553779201;
	}

	/**
	 * 微信客户端是否安装
	 * 
	 * @param context
	 * 
	 * @return boolean
	 */
	public static boolean isWeChatInstalled(Context context) {
		boolean isInstalled, isSupport;
		IWXAPI api;
		// 放置你的AppId，在开放平台申请得到
		api = WXAPIFactory.createWXAPI(context,
				"WECHAT_APP_ID");
		// b() is consulted only after a() returns true, and the method returns true only when both
		// calls return true.
		isInstalled = api.a();
		isSupport = isInstalled && api.b();
		if (isInstalled && isSupport)
			return true;
		else
			return false;
	}

	/**
	 * 解压zip
	 * 
	 * @param archive
	 * @param decompressDir
	 * 
	 * @return void
	 */
	public static void unzipFile(File archive, String decompressDir)
			throws IOException {
		// The target is created if absent, then made canonical so that later comparisons see
		// resolved paths without "..".
		File decompressDirFile = new File(decompressDir);
		if (!decompressDirFile.exists())
			decompressDirFile.mkdirs();
		String basePath = decompressDirFile.getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/out2" from passing as a child of
		// "/data/out".
		String basePrefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		ZipFile zf = new ZipFile(archive);
		try {
		Enumeration<?> e = zf.entries();
		while (e.hasMoreElements()) {
			ZipEntry zipEntry = (ZipEntry) e.nextElement();
			String entryName = zipEntry.getName();
			// Entry names are joined to decompressDir as given, then checked in canonical form. A
			// name like "../x" resolves outside and aborts the whole extraction with an
			// IOException; files already written stay.
			String path = decompressDir + File.separator + entryName;
			File entryFile = new File(path);
			String canonicalPath = entryFile.getCanonicalPath();
			if (!canonicalPath.equals(basePath)
					&& !canonicalPath.startsWith(basePrefix)) {
				throw new IOException("Entry is outside of the target dir: "
						+ entryName);
			}
			// 目录条目只创建目录，不创建文件
			if (zipEntry.isDirectory()) {
				entryFile.mkdirs();
				continue;
			}
			// Parent folders are created on demand because an archive need not list directory
			// entries before their files.
			if (!entryFile.exists()) {
				File parentFile = entryFile.getParentFile();
				if (!parentFile.exists())
					parentFile.mkdirs();
				entryFile.createNewFile();
			}

			InputStream in = zf.getInputStream(zipEntry);
			OutputStream out = new FileOutputStream(entryFile);

			final int BUFFER = 1024;
			byte[] buf = new byte[BUFFER];
			while (true) {
				int readLen = in.read(buf);
				if (readLen <= 0) {
					break;
				}
				out.write(buf, 0, readLen);
			}
			in.close();
			out.close();
		}
		} finally {
			// The archive is closed whether the extraction ends or fails.
			zf.close();
		}
	}
}
