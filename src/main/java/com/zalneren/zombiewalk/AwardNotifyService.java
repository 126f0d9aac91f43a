/*
 * Bound background service that polls a native query and posts its result as a status-bar
 * notification. Clients use the binder stub to set the pause flag and the avatar name and token.
 * Each value is written to the "NotifyService" shared preferences, and the worker thread reads its
 * inputs from there rather than from the fields. The last shown title and content are also
 * persisted, so sound plays only for a changed message, even across restarts. onCreate starts the
 * thread once, and onDestroy stops it by setting a flag and interrupting.
 */
package com.zalneren.zombiewalk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zalneren.zombiefight.mi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardNotifyService extends Service {
	public static final String MAIN_ACTIVITY = "com.zalneren.zombiefight.mi.MainActivity";
	static {
        System.loadLibrary("game");
    }
	public static native Object CreateQuery(String sName, String sToken, String sProfile);
	public static native boolean UpdateQuery(Object handler);
	public static native String FinishedQuery(Object handler);
	public static native void DestroyQuery(Object handler);
	
	/**
	 * Only isPaused reads this field; the worker thread decides from the "Paused" preference
	 * instead.
	 */
	private boolean threadPaused = false;
	private boolean threadDisable = false;
	private String avatarName = null;
	private String tokenId = null;
	/**
	 * Restored from preferences in onCreate and compared in showNotification to decide whether the
	 * notification plays a sound.
	 */
	private String lastTitle = null;
	private String lastContent = null;
	
	private final IAwardNotifyService.Stub stub =
        new IAwardNotifyService.Stub() {
			// commit writes synchronously, so the worker thread's next read of "Paused" sees the
			// new value.
			public void setPaused(boolean bValue) {
				threadPaused = bValue;
				SharedPreferences sp = getApplicationContext().getSharedPreferences("NotifyService", Context.MODE_PRIVATE);  
				SharedPreferences.Editor editor = sp.edit();
		        editor.putBoolean("Paused", bValue); 
		        editor.commit();
			}
			
			public boolean isPaused() {
				return threadPaused;
			}
			
			// The worker thread queries only when both "Name" and "Token" preferences are
			// non-null, so this must be called before any notification can appear.
			public void setToken(String sAvatarName, String sToken) {
				avatarName = sAvatarName;
				tokenId = sToken;
				SharedPreferences sp = getApplicationContext().getSharedPreferences("NotifyService", Context.MODE_PRIVATE);  
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("Name", sAvatarName);
				editor.putString("Token", sToken);
		        editor.commit();
			}
		};
	
    private Thread awardThread = new Thread() {  
        public void run() {
        	// Each pass waits 60 s, queries, then waits 9 min, so the first query comes about a
        	// minute after start and later ones roughly every 10 min. An interrupt lands in the
        	// InterruptedException handler, and the loop then rechecks threadDisable. A
        	// JSONException skips both the notification and the 9-minute wait, so the next pass
        	// comes after only the 60 s wait.
        	while (!threadDisable) {
        		try {
	        		Thread.sleep(60000);	//首次查询前等待一分钟
	        		// Check notify data
	        		SharedPreferences sp = getApplicationContext().getSharedPreferences("NotifyService", Context.MODE_PRIVATE);
	        		boolean bPaused = sp.getBoolean("Paused", false);
	        		String sName = sp.getString("Name", null);
	        		String sToken = sp.getString("Token", null);
	        		if (!bPaused && sName != null && sToken != null) {
	        			// The native query receives the path of a profile file in the app's
	        			// private data directory.
	        			String sProfile = getApplicationInfo().dataDir + "/zw_profile.xml";
	        			
	        			Object handler = CreateQuery(sName, sToken, sProfile);
	        			if (handler != null) {
	        				// Polls the native query every 100 ms until it reports done. The
	        				// handler is destroyed after FinishedQuery has read the result, or
	        				// when onDestroy interrupts the polling.
	        				String sJson;
	        				try {
	        					while (UpdateQuery(handler)) {
	        						Thread.sleep(100);
	        					}
	        					sJson = FinishedQuery(handler);
	        				} finally {
	        					DestroyQuery(handler);
	        				}
	        				
	        				// A null or empty result means there is nothing to show. A reply
	        				// missing "title", "content" or "id" throws JSONException and is
	        				// dropped.
	        				if (sJson != null && sJson.length() > 0) {
		        				JSONObject json = new JSONObject(sJson);
		        				String sTitle = json.getString("title");
		        				String sContent = json.getString("content");
		        				int id = json.getInt("id");
		        				
		        				// The content doubles as ticker text. The JSON "id" becomes the
		        				// notification id, so a later reply with the same id replaces the
		        				// earlier notification.
		        				showNotification(id, R.drawable.ic_launcher, sContent, sTitle, sContent);
	        				}
	        			}
	        		}
	        		Thread.sleep(1000*60*9);		// Query result every 9 minutes
        		} catch (InterruptedException e) {
	        	} catch (JSONException e) {
	        	}
        	}
        }  
    };
	
    @Override
	public IBinder onBind(Intent intent) {
    	return stub;
	}
    
    @Override
    public void onCreate() {
    	super.onCreate();
		SharedPreferences sp = getApplicationContext().getSharedPreferences("NotifyService", Context.MODE_PRIVATE);
		lastTitle = sp.getString("Title", null);
		lastContent = sp.getString("Content", null);
		// Started only here; onCreate runs once per service instance, so the thread is never
		// started twice.
		awardThread.start();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The flag is set before the interrupt, so when the interrupted sleep returns control to
    	// the loop, the loop condition sees it and the thread ends.
    	threadDisable = true;
    	awardThread.interrupt();
    }
    
    public void showNotification(int id, int icon, String tickertext, String title, String content) {
		// Example: if the stored values are "A"/"B" and the new ones are "A"/"B", bNew is false
		// and the notification updates silently; any difference makes it play the default sound.
		boolean bNew = !(title.equals(lastTitle) && content.equals(lastContent));
		// 用Intent打开游戏
		Intent appIntent = new Intent(Intent.ACTION_MAIN);  
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setComponent(new ComponentName(getPackageName(), MAIN_ACTIVITY));
		appIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		// The pending intent brings the game's main activity to the front in a new or reset task
		// when the notification is tapped.
		PendingIntent pt = PendingIntent.getActivity(this, 0, appIntent, 0);
		long when = System.currentTimeMillis();
		//初始化通知
		Notification noti = new Notification(icon, tickertext, when);
		noti.defaults = (bNew ? Notification.DEFAULT_SOUND : 0);
		noti.flags = Notification.FLAG_AUTO_CANCEL;		//点击时自动清除
		noti.setLatestEventInfo(this, title, content, pt);
		//创建一个管理器
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.notify(id, noti);
		lastTitle = title;
		lastContent = content;
		
		// Persisted so that after a service restart, onCreate restores them and a repeat of the
		// same message stays silent.
		SharedPreferences sp = getApplicationContext().getSharedPreferences("NotifyService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Title", lastTitle);
		editor.putString("Content", lastContent);
        editor.commit();
	}  

}
