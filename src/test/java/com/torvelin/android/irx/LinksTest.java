/*
 * Robolectric tests for the links screen of a drug's Stopping section. They add, edit, delete,
 * search for and open links, and check each step through the titles in the list. openLinks reaches
 * the screen through the drugs tab, the drug details and the section screen, so each test starts
 * from the intent a real tap builds. A sub-screen started for a result is rebuilt from its
 * recorded intent by follow. handBack then returns its result to LinksActivity, and it must run
 * after the sub-screen has finished and before the titles are read.
 */
package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	/** Opens the links of Stopping, the last section of the drug. */
	private static LinksActivity openLinks(String drug) {
		// The section screen matters here only for the intent its links block starts, which
		// carries the drug, row and table that the links belong to.
		Activity stopping = Screens.openSection(Screens.openDrug(drug), 11).get();
		Intent intent = Screens.tap(stopping, R.id.links_layout);
		// setup runs create, start and resume, so the list is filled before any test reads it.
		return Robolectric.buildActivity(LinksActivity.class, intent).setup().get();
	}

	private static String titles(LinksActivity links) {
		ListView list = (ListView) links.findViewById(R.id.mylist);
		StringBuilder titles = new StringBuilder();
		// Each row is built afresh with getView and a null convertView, so the titles follow the
		// adapter's current data. An empty list yields "", and two rows yield for example "INR
		// targets|Reversal".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.link);
			// The separator goes before every title but the first.
			titles.append(i > 0 ? "|" : "").append(row.getText());
		}
		return titles.toString();
	}

	/** Follows a screen that LinksActivity started for a result, and hands the result back. */
	private static <T extends Activity> T follow(LinksActivity links, Class<T> screen) {
		// getNextStartedActivityForResult consumes the recorded start, so successive calls take
		// the screens in the order they were started. The class check fails at once if the click
		// started some other screen.
		Intent intent = shadowOf(links).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void handBack(LinksActivity links, Activity screen) {
		// Without finish no result would come back on a device, so a screen that stays open fails
		// here.
		assertTrue(screen.isFinishing());
		// The sub-screen's own intent is passed as the request, together with its result code and
		// null data, so LinksActivity gets the result it would get on a device.
		shadowOf(links).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
	}

	private static void addLink(LinksActivity links, String title, String url) {
		App.clickMenu(links, R.id.menu_add_links);
		AddLinksActivity add = follow(links, AddLinksActivity.class);
		((EditText) add.findViewById(R.id.link_title)).setText(title);
		((EditText) add.findViewById(R.id.new_link)).setText(url);
		// Save is expected to store the link and finish the screen; handBack checks that it
		// finished.
		add.findViewById(R.id.save).performClick();
		handBack(links, add);
	}

	@Test
	public void addedLinksAreListed() {
		LinksActivity links = openLinks("Warfarin");

		addLink(links, "INR targets", "http://localhost/inr");
		addLink(links, "Reversal", "http://localhost/reversal");

		// Both links belong to the same drug and section, and they are listed in the order they
		// were added.
		assertEquals("INR targets|Reversal", titles(links));
	}

	@Test
	public void searchOffersPubmedAndGoogle() {
		LinksActivity links = openLinks("Warfarin");
		App.clickMenu(links, R.id.menu_add_links);
		AddLinksActivity add = follow(links, AddLinksActivity.class);

		// The index of each site matches the dialog item index: item 0 is Pubmed and item 1 is
		// Google.
		String[] sites = { AppGlobals.PUBMED_URL, AppGlobals.GOOGLE_URL };
		for (int i = 0; i < 2; i++) {
			// The menu is opened again on each pass, so getLatestAlertDialog returns the dialog
			// just shown.
			App.clickMenu(add, R.id.menu_search_links);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(i == 0 ? "Pubmed" : "Google", shadowOf(dialog).getItems()[i]);
			shadowOf(dialog).clickOnItem(i);

			Intent search = shadowOf(add).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, search.getAction());
			// The search goes out as an ACTION_VIEW intent whose data is exactly the site
			// constant.
			assertEquals(sites[i], search.getDataString());
		}
	}

	@Test
	public void editedLinkIsListedWithItsNewTitle() {
		LinksActivity links = openLinks("Lithium");
		addLink(links, "Levels", "http://localhost/levels");

		// In edit mode a tap on a row opens the editor instead of the browser.
		App.clickMenu(links, R.id.menu_edit_links);
		App.clickItem((ListView) links.findViewById(R.id.mylist), 0);
		EditLinkActivity edit = follow(links, EditLinkActivity.class);
		EditText title = (EditText) edit.findViewById(R.id.link_title);
		// The editor opens filled with the stored title and URL.
		assertEquals("Levels", title.getText().toString());
		assertEquals("http://localhost/levels",
				((EditText) edit.findViewById(R.id.new_link)).getText().toString());
		title.setText("Serum levels");
		edit.findViewById(R.id.save).performClick();
		handBack(links, edit);

		// A single title shows that the edit replaced the row; if it had added one, the result
		// would be "Levels|Serum levels".
		assertEquals("Serum levels", titles(links));
	}

	@Test
	public void linksAreDeletedByTheEditorAndInDeleteMode() {
		LinksActivity links = openLinks("Clozapine");
		addLink(links, "Blood counts", "http://localhost/counts");
		addLink(links, "Myocarditis", "http://localhost/heart");
		addLink(links, "Constipation", "http://localhost/gut");
		ListView list = (ListView) links.findViewById(R.id.mylist);

		App.clickMenu(links, R.id.menu_edit_links);
		// Deleting row 0 through the editor leaves the other two rows in their order.
		App.clickItem(list, 0);
		EditLinkActivity edit = follow(links, EditLinkActivity.class);
		edit.findViewById(R.id.delete).performClick();
		handBack(links, edit);
		assertEquals("Myocarditis|Constipation", titles(links));

		// In delete mode a tap removes the row with no screen in between: tapping index 1 of
		// "Myocarditis|Constipation" leaves "Myocarditis".
		App.clickMenu(links, R.id.menu_delete_links);
		App.clickItem(list, 1);
		assertEquals("Myocarditis", titles(links));
		// Delete mode lasts for one deletion only, so the next tap opens the link.
		App.clickItem(list, 0);
		assertEquals("a tap after the deletion opens the link", IRXWebBrowser.class.getName(),
				shadowOf(links).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOpensTheLinkInTheBrowserAndBackStepsThroughItsPages() {
		LinksActivity links = openLinks("Aspirin");
		addLink(links, "Dosing", "http://localhost/dosing");

		App.clickItem((ListView) links.findViewById(R.id.mylist), 0);
		IRXWebBrowser browser = App.next(links, IRXWebBrowser.class);
		WebView page = (WebView) browser.findViewById(R.id.webbrowser);
		assertEquals("http://localhost/dosing", shadowOf(page).getLastLoadedUrl());

		// The shadow WebView has no history of its own. canGoBack is set so that the back key is
		// expected to step back a page and not close the browser.
		shadowOf(page).setCanGoBack(true);
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// One back key gives exactly one goBack call.
		assertEquals(1, shadowOf(page).getGoBackInvocations());
	}

	@Test
	public void cancelStoresNothingAndAnInvalidDrugIsRefused() {
		LinksActivity links = openLinks("Metformin");
		App.clickMenu(links, R.id.menu_add_links);
		AddLinksActivity add = follow(links, AddLinksActivity.class);
		((EditText) add.findViewById(R.id.link_title)).setText("Unsaved");
		add.findViewById(R.id.cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
		handBack(links, add);
		// After cancel the list is still empty.
		assertEquals("", titles(links));

		// A drug id of -1, given in the bundle under "bundle_data", makes AddLinksActivity finish
		// during create with a toast. Only create is run because the screen stops there.
		Bundle noDrug = new Bundle();
		noDrug.putLong("drug_id", -1);
		AddLinksActivity refused = Robolectric.buildActivity(AddLinksActivity.class,
				new Intent().putExtra("bundle_data", noDrug)).create().get();
		assertTrue(refused.isFinishing());
		assertEquals("Invalid Notes ID.", ShadowToast.getTextOfLatestToast());
	}
}
