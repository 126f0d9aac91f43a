/*
 * Activity that connects the native game to the MiCommplatform SDK. Native code calls the static
 * entry points, which forward to the instance stored in sActivity. The SDK's login callback
 * reports each outcome back through the native LoginAuth. Several entry points have empty bodies
 * and do nothing on this platform.
 */
package com.zalneren.zombiewalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class ZombieWalkActivity extends ZombieCommonActivity 
	   implements OnLoginProcessListener, OnPayProcessListener {
    public static ZombieWalkActivity sActivity = null;
    protected static final String APP_ID = "YOUR_APP_ID";
    protected static final String APP_KEY = "YOUR_APP_KEY";
    
    protected static final String BBS_URL = "http://bbs.xiaomiyouxi.net/forum.php?mod=forumdisplay&fid=93";
    
    static {
        System.loadLibrary("game");
    }
    
    public native static void LoginAuth(int nState, String sInfo, String sToken, String sChannel);
    public native static void LogoutAuth();
    public native static void PaymentSucceeded(String sOrderId, double dAmount);
    public native static void ReportSdkUpdate(int nState, String sInfo);
    public native static void ReturnGame();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that static entry points reach this instance even if
		// they are invoked during the base class's setup.
		sActivity = this;
		super.onCreate(savedInstanceState);    
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(APP_ID);
        appInfo.setAppKey(APP_KEY);
        appInfo.setOrientation(ScreenOrientation.horizontal);
        // The SDK is initialised here with landscape orientation, and this must happen before
        // showLoginDialog calls miLogin.
        MiCommplatform.Init(this, appInfo);
		
        
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	

	/**
	 * The stored token and uid are cleared first, so a failed or abandoned login leaves no stale
	 * credentials behind.
	 */
	private void showLoginDialog(int nBindAccount, int nClearToken) {
		mAccessToken = null;
		mUid = null;
		
		MiCommplatform.getInstance().miLogin(this, this);
	   
	}
	
	@Override
	public void finishLoginProcess(int nResultCode, MiAccountInfo accountInfo) {
		System.out.println("----login-------"+nResultCode+"uid:"+(accountInfo != null ?accountInfo.getUid(): "" ));
		LoginAuth(-1, null, null, "xiaomi");
		if (nResultCode == 0) {
			// call success
			String sToken = accountInfo.getSessionId();
			if (null != sToken) {
				String sUid = Long.toString(accountInfo.getUid());
				String sUname = accountInfo.getNikename();
				
				mAccessToken = sToken;
				mUid = sUid;
				
				LoginAuth(1, sUid + "#" + sUname, sToken, "xiaomi");
				}
				} else if (-103 == nResultCode) {
			LoginAuth(-1, "用户已登录", null, "xiaomi");
				} else if (-18006 == nResultCode) {
					LoginAuth(-1, "正在登录，稍等...", null, "xiaomi");
				} else {
        	   LoginAuth(-1, "登陆失败", null, "xiaomi");
           }
	}
	
	
	
	private String mAccessToken = null;
	private String mUid = null;
	private void updateToken(String sUid, String sToken) {
		mUid = sUid;
		mAccessToken = sToken;
	}

	
	/**
	 * Only nExit 0 reaches the base class logout; any other value is ignored.
	 */
	protected void logoutGame(int nExit) {
		if (nExit == 0) {
            super.logoutGame(nExit);
		}
	}
	
	
	@Override
	public void finishPayProcess(int code) {
		System.out.println("=============="+"code========="+code);
	}
	
	private void showAppBBS() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BBS_URL)));
	}
	
    
	/**
	 * Records the requested platform code in AuthConfig before starting the SDK login. The two
	 * flag arguments are passed through but do not affect the login call.
	 */
	public static void ShowLoginDialog(int nBindAccount, int nClearToken, int nAuthCode) {
		AuthConfig.AUTH_PLATFORM_TARGET = nAuthCode;
		sActivity.showLoginDialog(nBindAccount, nClearToken);
	}
    
    public static void LogoutGame(int nExit) {
        sActivity.logoutGame(nExit);
    }
    
    public static void PauseGame() {
    }
    
    public static void ShowCreateAccountDialog() {
    }
    
    public static void ShowUserCenter() {
    }
    
    public static void NotifyZone(String sZone, String sRole) {
    }
    
    public static void PaymentAuth(String sRole, String sServer, int iRMBYuan, String sOrderId, String sSecurity) {
    }
    
    public static void ShowAppBBS() {
    	sActivity.showAppBBS();
    }
    
    public static void ShowFeedback() {
    }
    
    /**
     * Lets native code replace the stored uid and token without going through the login flow.
     */
    public static void UpdateToken(String sUid, String sToken) {
    	sActivity.updateToken(sUid, sToken);
    }
    
    public static void CheckSdkUpdate() {
    }
}
