package com.zalneren.zombiewalk;

import android.app.Activity;

/**
 * Base of the platform activities: what every platform does alike.
 */
public class ZombieCommonActivity extends Activity {

	/**
	 * Tells the game of the logout.
	 */
	protected void logoutGame(int nExit) {
		ZombieWalkActivity.LogoutAuth();
	}
}
