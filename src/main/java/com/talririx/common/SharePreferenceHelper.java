/*
 * Static wrappers over separate SharedPreferences files for screen size, guide page state,
 * per-block flags and update times, a rent-car protocol URL, and the rating prompt state. Each
 * setter commits synchronously, and each getter returns a fixed default when nothing is stored: ""
 * for strings, false for flags, 0 for counts and times, "0" for the refuse and delay flags. The
 * counters read their current value through the matching getter and write it back plus one, so
 * each pair must keep using the same file and key.
 */
package com.talririx.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lanvevan.android.tools.ykLog;

public class SharePreferenceHelper {
	/*保存屏幕高度和宽度的信息*/
	
	public static String getScreenSize(Context activity){
		
		// File and key are both named screensize; the string has whatever format the caller passed
		// to setScreenSize.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("screensize", Activity.MODE_PRIVATE);
		String mScreensize = sharedPreferences.getString("screensize", "");
		return mScreensize;
	}
	
	public static void setScreenSize(Activity activity,String value){
		SharedPreferences sharedPreferences = activity.getSharedPreferences("screensize", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("screensize", value);
		editor.commit();
	}
	
	 /** 
	   * 获取GuidePageState
	   * @return 
	   */  
	  public static boolean getGuidePageState(Context context){  
	      SharedPreferences sp = context.getSharedPreferences("GuidePageState", Context.MODE_PRIVATE);  
	      // Reads false on a fresh install until setGuidePageState stores true.
	      return sp.getBoolean("state", false);  
	  }  
	  /** 
	   * 保存
	   */  
	  public static void setGuidePageState(Context context,boolean state) {  
	      SharedPreferences sp = context.getSharedPreferences("GuidePageState", Context.MODE_PRIVATE);  
	      Editor localEditor = sp.edit();  
	      localEditor.putBoolean("state", state);  
	      localEditor.commit();  
	  } 
	  
	  /** 
	   * 保存
	   */  
	  public static void setBlockPointState(Context context,String blockId,boolean state){
		 
	      SharedPreferences sp = context.getSharedPreferences("BlockPointState", Context.MODE_PRIVATE);  
	      Editor localEditor = sp.edit();  
	      // Each blockId is its own key in one shared file, so flags for different blocks never
	      // overwrite each other.
	      localEditor.putBoolean(blockId,state);  
	      localEditor.commit(); 
	  }
	  
	  public static boolean getBlockPointState(Context context,String blockId){
		  SharedPreferences sp = context.getSharedPreferences("BlockPointState", Context.MODE_PRIVATE);  
	      return sp.getBoolean(blockId, false);  
	  }
	  
	  /** 
	   * 保存
	   */  
	  public static void setBlockPointUpdateTime(Context context,String blockId,String updatetime){
		 
	      SharedPreferences sp = context.getSharedPreferences("BlockPointUpdateTime", Context.MODE_PRIVATE);  
	      Editor localEditor = sp.edit();  
	      // Update times are kept as the caller's string, unparsed, one key per blockId.
	      localEditor.putString(blockId,updatetime);  
	      localEditor.commit(); 
	  }
	  
	  public static String getBlockPointUpdateTime(Context context,String blockId){
		  SharedPreferences sp = context.getSharedPreferences("BlockPointUpdateTime", Context.MODE_PRIVATE);  
		  return sp.getString(blockId, "");  
	  }
	  
	  /** 
	   * 保存
	   */  
	  public static void setRentCarProtocol(Context context,String RentcarProtocol){
		 
	      SharedPreferences sp = context.getSharedPreferences("RentcarProtocol", Context.MODE_PRIVATE);  
	      Editor localEditor = sp.edit();  
	      // Only one protocol URL is kept; each call replaces it under the key URL.
	      localEditor.putString("URL", RentcarProtocol);  
	      localEditor.commit(); 
	  }
	  
	  public static String getRentCarProtocol(Context context){
		 
	      SharedPreferences sp = context.getSharedPreferences("RentcarProtocol", Context.MODE_PRIVATE);  
	      return sp.getString("URL", "");  
	  }
	
	
	/**
	 *点评次数加一
	 * @param context
	 */
	public static void setCommentForFirstTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"commentForFirstTime", Context.MODE_PRIVATE);
		Editor localEditor = sharedPreferences.edit();
		// Reads the stored count through the getter and writes it plus one, e.g. 2 becomes 3; the
		// first call ever stores 1.
		localEditor.putInt("comment",
				getCommentForFirstTime(context) + 1);
		localEditor.commit();
	}
	
	/**
	 *点评次数
	 * @param context
	 * @return
	 */
	public static int getCommentForFirstTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"commentForFirstTime", Context.MODE_PRIVATE);
		// Reads the value twice, once for the debug log and once for the result.
		ykLog.d("evaluate", sharedPreferences.getInt("comment", 0)+"");
		return sharedPreferences.getInt("comment", 0);
	}
	
	/**
	 *启动次数加一
	 * @param context
	 */
	public static void setLaunchTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"launchTime", Context.MODE_PRIVATE);
		Editor localEditor = sharedPreferences.edit();
		// Same read-plus-one step as the comment count, and the launch moment goes in the same
		// commit so count and date are saved together.
		localEditor.putInt("launchTime",
				getLaunchTime(context) + 1);
		localEditor.putLong("launchDate", System.currentTimeMillis()); //记录最近一次的启动时间
		localEditor.commit();
	}
	
	/**
	 *最近一次的启动时间
	 * @param context
	 * @return
	 */
	public static long getLaunchDate(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"launchTime", Context.MODE_PRIVATE);
		ykLog.d("evaluate", sharedPreferences.getLong("launchDate", 0)+"");
		// 0 means no launch has been recorded yet.
		return sharedPreferences.getLong("launchDate", 0);
	}
	
	/**
	 *启动次数
	 * @param context
	 * @return
	 */
	public static int getLaunchTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"launchTime", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "launchTime = "+ sharedPreferences.getInt("launchTime", 0));
		return sharedPreferences.getInt("launchTime", 0);
	}
	
	/**
	 *拒绝评价
	 * @param context
	 */
	public static void setRefuseEvaluate(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"refuse", Context.MODE_PRIVATE);
		Editor localEditor = sharedPreferences.edit();
		// Stored as the string "1"; this class has no method that stores "0", which is only the
		// getter's default.
		localEditor.putString("refuse", "1");
		localEditor.commit();
	}
	
	/**
	 *是否拒绝评价
	 * @param context
	 * @return
	 */
	public static String getRefuseEvaluate(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				 "refuse", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "refuseEvaluate = "+sharedPreferences.getString("refuse", "0"));
		return sharedPreferences.getString("refuse", "0");
	}
	
	/**
	 *是否延迟评价
	 * @param context
	 * @return
	 */
	public static String getDelayEvaluate(Context context) {
		// The flag lives in the delay file while its timestamp is in delayDate, so the two are
		// written by separate calls.
		SharedPreferences mSharedPreferences = context.getSharedPreferences("delay", Context.MODE_PRIVATE);
		ykLog.d("evaluate", "delayEvaluate = "+mSharedPreferences.getString("delay", "0"));
		return mSharedPreferences.getString("delay", "0");
	}
	
	/**
	 *延迟评价
	 * @param context
	 */
	public static void setDelayEvaluate(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("delay", Context.MODE_PRIVATE);
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putString("delay", "1");
		localEditor.commit();
	}
	
	/**
	 *延迟评价的时间
	 * @param context
	 */
	public static void setDelayDate(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("delayDate", Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// Records the current time in milliseconds, overwriting any earlier delay time.
		mEditor.putLong("delayTime", System.currentTimeMillis());
		mEditor.commit();
	}
	
	/**
	 *延迟评价的时间点
	 * @param context
	 * @return
	 */
	public static Long getDelayDate(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("delayDate", Context.MODE_PRIVATE);
		// Boxed into a Long on return; 0 when setDelayDate has never run.
		long l = mSharedPreferences.getLong("delayTime", 0);
		ykLog.d("evaluate", "delayDate = " + l);
		return l;
	}

}
