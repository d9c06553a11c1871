package com.torvelin.android.irx.compat;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuInflater;

/**
 * Base of the app's screens: a FragmentActivity whose action bar shows the app icon as a home
 * button. The screens inflate and handle their own menus.
 */
public abstract class ActionBarActivity extends FragmentActivity {

	final ActionBarHelperHoneycomb mActionBarHelper =
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					? new ActionBarHelperICS(this) : new ActionBarHelperHoneycomb(this);

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mActionBarHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return mActionBarHelper.getMenuInflater();
	}
}
