/*
 * Activity whose whole content is one EditText. Focus changes on it drive the soft keyboard:
 * gaining focus toggles the keyboard after a short delay, and losing focus hides it.
 */
package com.zalneren.zombiewalk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputActivity extends Activity {

	private int nInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editText = new EditText(this);
		setContentView(editText);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				InputActivity.this.onFocusChange(hasFocus);
			}
		});
	}

	private EditText editText ;

	/**
	 * Runs 100 ms later on the main thread via a Handler. toggleSoftInput flips the keyboard's
	 * current visibility, while hideSoftInputFromWindow uses the EditText's window token to close
	 * it.
	 */
	private void onFocusChange(final boolean isFocus) {
		// 延迟显示或隐藏软键盘
		new Handler().postDelayed(new Runnable() {  
		       public void run() {  
		        
		        	InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    		if (isFocus) {
		    			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		    		} else {
		    			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
		       }  
		   }, 100);
		
		
	}
}
