/*
 * Robolectric tests of the first launch and the main screen. The first launch imports the shipped
 * data behind a progress dialog and then shows three tabs. Later launches import nothing. The
 * drugs list is sorted with letter separators and specialist marks, and the imported drugs keep
 * their types and diseases. The tests rely on App.launch running the import to completion.
 * Counting shown dialogs tells how often the import ran, because it shows one progress dialog each
 * time.
 */
package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Drug;
import com.torvelin.android.irx.model.DrugCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchImportsTheShippedDataAndOpensTheTabs() {
		IrxActivity main = App.launch();

		// The first dialog shown is the import's progress, and it is dismissed by the time launch
		// returns.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(main.getString(R.string.update_db_mg), shadowOf(progress).getMessage());
		assertFalse(progress.isShowing());
		// Row counts of the shipped data after the import.
		assertEquals(11, App.count("drugs"));
		assertEquals(11, App.count("disease"));
		System.out.println("DBG cat=" + App.count("category") + " drugs=" + App.count("drugs"));
		assertEquals(13, App.count("category"));
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		String[] labels = { "Drugs", "Diseases", "About" };
		Class<?>[] fragments = { DrugsFragment.class, DiseasesFragment.class, AboutFragment.class };
		for (int i = 0; i < 3; i++) {
			ShadowTabHost.ShadowTabSpec spec =
					Shadow.extract(shadowOf(tabs).getSpecByTag(fragments[i].getName()));
			assertEquals(labels[i], spec.getIndicatorLabel());
		}
		// The Drugs tab is the first one shown.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)
				instanceof DrugsFragment);
	}

	@Test
	public void turningTheDeviceDuringTheFirstImportImportsOnce() {
		// The paused executor holds the import until runAll, so the configuration change happens
		// while the import is still pending.
		PausedExecutorService importer = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(importer);
		ActivityController<IRXSplash> splash = Robolectric.buildActivity(IRXSplash.class).setup();
		Configuration turned = new Configuration(splash.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A width greater than the height matches the landscape orientation set above.
		turned.screenWidthDp = turned.screenHeightDp + 100;
		splash.configurationChange(turned);
		// Had the recreated splash started a second import, the category count would exceed 13 and
		// two dialogs would have been shown.
		importer.runAll();

		App.next(splash.get(), IrxActivity.class);
		assertEquals(13, App.count("category"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void laterLaunchDoesNotImportAgain() {
		App.launch();
		DBAdapter dba = App.db();
		// One drug is removed before relaunching; a second import would bring the count back to
		// 11.
		new Drug(dba).removeDrug("Aspirin");
		dba.close();

		App.launch();

		assertEquals(10, App.count("drugs"));
		assertEquals("only the first launch showed the import's progress", 1,
				ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void drugsTabListsNamesInOrderWithSectionLettersAndSpecialistMarks() {
		ListView list = (ListView) App.launch().findViewById(R.id.mylist);

		String[] names = new String[list.getAdapter().getCount()];
		StringBuilder sections = new StringBuilder();
		StringBuilder specialists = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			names[i] = ((TextView) row.findViewById(R.id.title)).getText().toString();
			TextView separator = (TextView) row.findViewById(R.id.separator);
			// The separator is visible only on the first name of each letter, so the visible ones
			// spell out the initials, "ACILMSW".
			if (separator.getVisibility() == View.VISIBLE) {
				sections.append(separator.getText());
			}
			// The danger mark is visible on specialist drugs only.
			if (row.findViewById(R.id.danger).getVisibility() == View.VISIBLE) {
				specialists.append(names[i]).append(' ');
			}
		}

		assertEquals("Amiodarone", names[0]);
		assertEquals("Warfarin", names[10]);
		for (int i = 1; i < names.length; i++) {
			// Strictly increasing order also rules out duplicate names.
			assertTrue(names[i - 1].compareTo(names[i]) < 0);
		}
		assertEquals("ACILMSW", sections.toString());
		assertEquals("Amiodarone Clozapine Lithium Methotrexate Warfarin ",
				specialists.toString());
	}

	@Test
	public void tabsSwitchToDiseasesAndToTheAboutPage() {
		IrxActivity main = App.launch();
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);

		tabs.setCurrentTab(1);
		// idle lets the tab's fragment transaction finish before its views are looked up.
		App.idle();
		// The diseases fragment uses the same mylist id, and with Diseases selected it is the one
		// found.
		ListView diseases = (ListView) main.findViewById(R.id.mylist);
		assertEquals(11, diseases.getAdapter().getCount());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)
				instanceof DiseasesFragment);

		tabs.setCurrentTab(2);
		App.idle();
		WebView about = (WebView) main.findViewById(R.id.about_view);
		assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("<h2>IRX</h2>"));
	}

	@Test
	public void importReadsTypesAndPairsEachDrugWithItsDiseases() throws Exception {
		App.launch();
		DBAdapter dba = App.db();

		Drug statin = new Drug(dba).getDrugByName("Atorvastatin");
		assertEquals("Statin", statin.getType1());
		// Missing second and third types read as empty strings.
		assertEquals("", statin.getType2());
		assertEquals("", statin.getType3());
		assertFalse(statin.isSpecialist());

		Drug methotrexate = new Drug(dba).getDrugByName("Methotrexate");
		assertEquals("Antimetabolite", methotrexate.getType1());
		assertEquals("Immunosuppressant", methotrexate.getType2());
		assertEquals("DMARD", methotrexate.getType3());
		assertTrue(methotrexate.isSpecialist());
		assertFalse(methotrexate.isUpdate());

		// Several diseases of one drug come back joined with a comma and a space.
		assertEquals("Rheumatoid arthritis, Psoriasis",
				new DrugCategory(dba).getIndication("Methotrexate").getIndication());
		dba.close();
	}
}
