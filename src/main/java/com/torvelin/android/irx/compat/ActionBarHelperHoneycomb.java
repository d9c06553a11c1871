package com.torvelin.android.irx.compat;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuInflater;

/**
 * Sets up the native action bar of an ActionBarActivity: the app icon becomes a home button, which
 * sends android.R.id.home to the screen's onOptionsItemSelected.
 */
public class ActionBarHelperHoneycomb {

	protected FragmentActivity mActivity;

	protected ActionBarHelperHoneycomb(FragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * Runs after the screen's own onCreate, once its content view is set.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		ActionBar actionBar = mActivity.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
	}

	/**
	 * Menus are inflated in the action bar's context, so their action views match the bar.
	 */
	public MenuInflater getMenuInflater() {
		return new MenuInflater(getActionBarThemedContext());
	}

	protected Context getActionBarThemedContext() {
		return mActivity;
	}
}
