/*
 * Supplies the action bar's themed context by asking the activity's own action bar, replacing the
 * inherited Honeycomb lookup.
 */
package com.torvelin.android.irx.compat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class ActionBarHelperICS extends ActionBarHelperHoneycomb {

	protected ActionBarHelperICS(FragmentActivity activity) {
		super(activity);
	}

	@Override
	protected Context getActionBarThemedContext() {
        return mActivity.getActionBar().getThemedContext();
    }
}
