package com.torvelin.android.irx;

import android.app.Application;
import android.content.Context;

/**
 * The application object; it keeps itself so that classes without a Context of their own, such as
 * ViewQueue, can reach the application context.
 */
public class IrxApplication extends Application {

	private static IrxApplication sInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	public static Context getIrxApplicationContext() {
		return sInstance.getApplicationContext();
	}
}
