/*
 * Shows short messages through one lazily created Toast kept in a static field and built from the
 * application context. Every method reuses that instance, so a new message replaces the text on
 * screen rather than stacking a second toast.
 */
package com.b2b.mengtu.util;

import android.view.Gravity;
import android.widget.Toast;

import com.b2b.mengtu.application.MengtuApplication;

public class ToastUtils {

	public static Toast toast;

	public static void toast(String s) {
		if(s != null && !s.isEmpty()){
			// Null or empty strings are dropped. The -1 tells toast(String, int) to use centered
			// gravity.
			toast(s, -1);
		}
	}

	public static void toast(int strId) {
		if (toast == null) {
			toast = Toast.makeText(MengtuApplication.getInstance(), strId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);	
		}
		// The position is set only when the Toast is first created here; later calls keep whatever
		// gravity it already has.
		toast.setText(strId);

		toast.show();
	}

	public static void toast(String s, int gravity) {
		if (toast == null) {
			toast = Toast.makeText(MengtuApplication.getInstance(), s, Toast.LENGTH_SHORT);
		}
		if(gravity == -1){
			gravity = Gravity.CENTER;
		}
		toast.setGravity(gravity, 0, 0);
		toast.setText(s);
		toast.show();
	}
	
	public static void toastLong(String s) {

		if (toast == null) {
			toast = Toast.makeText(MengtuApplication.getInstance(), s, Toast.LENGTH_LONG);
		}
	
		toast.setText(s);
		toast.show();
	}
	
}
