/*
 * Collects app-wide settings: an app ID, a download folder name, six ways to find and, if missing,
 * create a download directory, an SD-card mount check, a temp-file suffix and ad slot strings. The
 * app ID is read through UiUtils.getContext() while the class initializes, so that context must
 * exist before Config is first initialized. The directory methods differ in their storage root and
 * in whether they return an absolute path or one relative to the external storage root, so callers
 * must know which form they get.
 */
package com.lorvotia.MusicMate.util;

import android.content.Context;
import android.os.Environment;

import com.lorvotia.MusicMate.R;

import java.io.File;

/**
 * 功能描述:	全局配置文件
 */
@SuppressWarnings("deprecation")
public class Config { 
	//应用ID
	public static final int APP_ID = UiUtils.getContext().getResources().getInteger(R.integer.APP_ID);
	public static final String BASE_PLAY_PACKAGER = "com.lorvotia.MusicMate";
	/**
	 * 下载文件存放目录
	 */
	public static final String def_path = "/MateMusic";
	//获取默认下载目录
	public static String getDownloadPath(Context context) {	
		// This is a relative path, e.g. "<app_name>/MateMusic", and it is resolved against the
		// app's internal files directory.
		String folder = context.getResources().getString(R.string.app_name) + def_path;
		// getFilesDir is app-private internal storage, so this folder needs no storage permission
		// and is removed when the app is uninstalled.
		File file = new File(context.getFilesDir(), folder);
		if(!file.exists()) {
			file.mkdirs();
		}
		// The absolute path is returned whether or not mkdirs succeeded.
		return file.getAbsolutePath();
	}
	public static String getDownloadPath2(Context context) {
		// The folder is built under the external storage root's Download directory, giving
		// <root>/Download/MateMusic.
		String sdRoot =Environment.getExternalStorageDirectory().getAbsolutePath();
		File dir = new File(sdRoot + "/" + Environment.DIRECTORY_DOWNLOADS + def_path);
		// A .nomedia file tells the platform media scanner to skip indexing the folder's contents.
		File file = new File(sdRoot + "/" +Environment.DIRECTORY_DOWNLOADS + def_path +"/.nomedia");
		try{
			if(!dir.exists())
				dir.mkdirs();
			if(!file.exists())
				file.createNewFile();

		}catch(Exception e){
			// The failure path and the success path return the same root-relative string
			// "/Download/MateMusic", not the absolute path built above.
			return "/" +Environment.DIRECTORY_DOWNLOADS+ def_path;
		} 
		return "/" +Environment.DIRECTORY_DOWNLOADS+ def_path;
	}

	public static String getDownloadPath3(Context context) {

		File outFile ;
		// 创建缓存目录 
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			outFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		} else {
			outFile = context.getExternalCacheDir();
		}
		// If either directory call returned null, exists() throws, and this catch then returns the
		// relative def_path instead.
		try{
			if(!outFile.exists())
				outFile.mkdirs();

		}catch(Exception e){
			return  def_path;
		}   
		
		return outFile == null ? def_path : outFile.getAbsolutePath();
	}
	public static String getDownloadPath4(Context context) {
		File outFile ;
		// 创建缓存目录 
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			// The choice and the fallback are the same as in getDownloadPath3, but the Movies
			// subfolder is used, which matches Constants.DOWN_LOAD_PLACE.
			outFile = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		} else {
			outFile = context.getExternalCacheDir();
		}
		try{
			if(!outFile.exists())
				outFile.mkdirs();
		}catch(Exception e){
			return  def_path;
		}
		return outFile == null ? def_path : outFile.getAbsolutePath();
	}
	public static String getDownloadPath5(Context context) {	
		String sdRoot =Environment.getExternalStorageDirectory().getAbsolutePath();
		// The folder is created directly under the external storage root, outside any standard
		// subdirectory.
		File dir = new File(sdRoot + def_path);
		try{
			if(!dir.exists())
				dir.mkdirs();

		}catch(Exception e){
			return def_path;
		}
		// Every path returns "/MateMusic" relative to the storage root, never the absolute
		// directory.
		return def_path;
	}
	public static String getDownloadPath6(Context context) {
		File outFile ;
		// Always uses the app's external cache directory. A null result falls back to def_path
		// through the catch, as in getDownloadPath3.
		outFile = context.getExternalCacheDir();
		try{
			if(!outFile.exists())
				outFile.mkdirs();
		}catch(Exception e){
			return  def_path;
		}
		return outFile == null ? def_path : outFile.getAbsolutePath();
	}

	//判断sd卡
	public static boolean ExistSDCard() {
		// Only MEDIA_MOUNTED counts as present, so a read-only mount reports
		// MEDIA_MOUNTED_READ_ONLY and gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { 
			return true;
		} else
			return false;
	}
	public static final String slotIdReward = "YOUR_REWARD_SLOT_ID";
	public static String getSuffTemp() {
		return ".playTemp";
	} 
	public static final String ADTMING_BANNER_PLACTMENTID = "YOUR_BANNER_PLACEMENT_ID";

	public static final String ADTMING_NATIVE_PLACTMENTID4 = "YOUR_NATIVE_PLACEMENT_ID_4";

	public static final String ADTMING_INTERSTITIAL_PLACTMENTID = "YOUR_INTERSTITIAL_PLACEMENT_ID";

	public static final String ADTMING_NATIVE_PLACTMENTID5 = "YOUR_NATIVE_PLACEMENT_ID_5";

	public static final String ADTMING_NATIVE_PLACTMENTID3 = "YOUR_NATIVE_PLACEMENT_ID_3";

    public static final String ADTMING_NATIVE_PLACTMENTID = "YOUR_NATIVE_PLACEMENT_ID";

    public static final String ADTMING_NATIVE_PLACTMENTID6 = "YOUR_NATIVE_PLACEMENT_ID_6";


	
}
