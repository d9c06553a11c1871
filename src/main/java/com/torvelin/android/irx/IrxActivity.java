package com.torvelin.android.irx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;

/**
 * The main screen: three tabs, Drugs, Diseases and About. The chosen tab's fragment is shown in
 * R.id.realtabcontent; the TabHost's own content views stay empty.
 */
public class IrxActivity extends FragmentActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs);

		mTabHost = (TabHost) findViewById(R.id.tabhost);
		mTabHost.setup();
		addTab(DrugsFragment.class, R.string.act_drugs, R.drawable.ic_tab_drugs);
		addTab(DiseasesFragment.class, R.string.act_disease, R.drawable.ic_tab_indication);
		addTab(AboutFragment.class, R.string.act_about, R.drawable.ic_tab_about);
		mTabHost.setOnTabChangedListener(this);

		// After a restart the fragment manager brings back the fragment that was showing.
		if (savedInstanceState == null) {
			onTabChanged(mTabHost.getCurrentTabTag());
		}
	}

	/**
	 * The tab's tag is the name of the fragment class it shows.
	 */
	private void addTab(Class<? extends Fragment> fragment, int label, int icon) {
		mTabHost.addTab(mTabHost.newTabSpec(fragment.getName())
				.setIndicator(getString(label), getResources().getDrawable(icon))
				.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return new View(IrxActivity.this);
					}
				}));
	}

	@Override
	public void onTabChanged(String tabId) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.realtabcontent, Fragment.instantiate(this, tabId), tabId)
				.commit();
	}
}
