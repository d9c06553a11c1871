/*
 * Robolectric tests for a drug's details list and its twelve section screens. Each test reaches a
 * section through Screens and then writes or removes notes, links, voice notes and images straight
 * in the database. It then pauses and resumes the section so that the section reloads and shows
 * the change. Other tests cover the info and home menu items, the share intent built from the
 * stored notes, and which row a section opens on. The index into Screens.SECTIONS, SCREENS and
 * TABLES ties each section's title, screen class and table together.
 */
package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsListTheTwelveSectionsWithTheirSavedNotes() {
		// The note is written before the details open, so row 0 shows it as its description.
		Screens.writeNote("Lithium", 0, "Narrow range");

		DrugDetailsActivity details = Screens.openDrug("Lithium");

		assertEquals("Lithium", details.getTitle().toString());
		assertEquals("Mood stabiliser", text(details, R.id.drug_type));
		ListView sections = (ListView) details.findViewById(R.id.mylist);
		assertEquals(12, sections.getAdapter().getCount());
		for (int i = 0; i < 12; i++) {
			View item = sections.getAdapter().getView(i, null, sections);
			assertEquals(Screens.SECTIONS[i], ((TextView) item.findViewById(R.id.title)).getText());
		}
		View pharmacology = sections.getAdapter().getView(0, null, sections);
		assertEquals("Narrow range",
				((TextView) pharmacology.findViewById(R.id.description)).getText().toString());
	}

	@Test
	public void eachSectionShowsItsNotesLinksAndVoiceNotesAndOpensTheirScreens() {
		DrugDetailsActivity details = Screens.openDrug("Clozapine");
		long drugId = App.drugId("Clozapine");

		for (int i = 0; i < 12; i++) {
			// Every section is opened from the same details screen, because openSection consumes
			// each intent it starts.
			ActivityController<Activity> controller = Screens.openSection(details, i);
			Activity screen = controller.get();
			// With no voice notes, the first player slot shows the no_audio text.
			assertEquals(screen.getString(R.string.no_audio), text(screen, R.id.play1_title));

			Intent notes = Screens.tap(screen, R.id.notes_layout);
			assertEquals(NotesActivity.class.getName(), notes.getComponent().getClassName());
			long itemId = notes.getLongExtra("item_id", -1);
			// A section always has a row to attach things to, and its id is positive.
			assertTrue(itemId > 0);
			Class<?>[] blocks = { ImagesActivity.class, LinksActivity.class,
					VoiceNotesActivity.class };
			int[] views = { R.id.img_layout, R.id.links_layout, R.id.voice_layout };
			// The images, links and voice blocks all carry the same drug, row and table as the
			// notes block.
			for (int b = 0; b < 3; b++) {
				Intent block = Screens.tap(screen, views[b]);
				assertEquals(blocks[b].getName(), block.getComponent().getClassName());
				assertEquals(drugId, block.getLongExtra("drug_id", -1));
				assertEquals(itemId, block.getLongExtra("item_id", -1));
				assertEquals(Screens.TABLES[i], block.getIntExtra("table_id", -1));
			}

			DBAdapter dba = App.db();
			int table = Screens.TABLES[i];
			new WrittenNotes(dba).insertWrittenNotes(drugId, itemId, "Note " + i, table);
			new Link(dba).insertLink(drugId, itemId, "Link " + i, "http://localhost/" + i, table);
			new VoiceNotes(dba).insertVoiceNotes(drugId, itemId, "Voice " + i, "/tmp/v.3gp",
					"0m 05s", table);
			dba.close();
			// Pausing and resuming makes the section reload what was just inserted.
			controller.pause().resume();

			assertEquals(Screens.SECTIONS[i], "Note " + i, text(screen, R.id.notes));
			assertEquals(Screens.SECTIONS[i], "Link " + i, text(screen, R.id.links));
			assertEquals(Screens.SECTIONS[i], "Voice " + i, text(screen, R.id.play1_title));
			// Only Benefits also shows the drug's indications; Clozapine's imported indication is
			// Schizophrenia.
			if (screen instanceof BenefitsActivity) {
				assertEquals("Schizophrenia", text(screen, R.id.indications));
			}
		}
	}

	@Test
	public void imagesAndVoiceNotesDeletedElsewhereLeaveEachSection() throws IOException {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.png");
		ImagesTest.writePicture(picture);
		DrugDetailsActivity details = Screens.openDrug("Warfarin");
		long drugId = App.drugId("Warfarin");

		for (int i = 0; i < 12; i++) {
			ActivityController<Activity> controller = Screens.openSection(details, i);
			Activity screen = controller.get();
			long itemId = Screens.tap(screen, R.id.notes_layout).getLongExtra("item_id", -1);
			int table = Screens.TABLES[i];
			DBAdapter dba = App.db();
			// Three images and three voice notes are enough to fill image3 and the second player.
			for (int n = 0; n < 3; n++) {
				new Images(dba).insertImage(drugId, itemId, table, "Chart " + n,
						Uri.fromFile(picture).toString());
				new VoiceNotes(dba).insertVoiceNotes(drugId, itemId, "Voice " + n, "/tmp/v.3gp",
						"0m 05s", table);
			}
			dba.close();
			controller.pause().resume();
			assertEquals(Screens.SECTIONS[i], View.VISIBLE,
					screen.findViewById(R.id.image3).getVisibility());
			assertEquals(Screens.SECTIONS[i], "Voice 2", text(screen, R.id.play2_title));

			dba = App.db();
			// Removing by row and table clears all three entries of each kind at once.
			new Images(dba).removeImage(itemId, table);
			new VoiceNotes(dba).removeVoiceNotes(itemId, table);
			dba.close();
			controller.pause().resume();

			// With no entries every image slot and the second player are hidden, and the first
			// slot falls back to no_audio.
			for (int slot : new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.play2_title }) {
				assertEquals(Screens.SECTIONS[i], View.GONE, screen.findViewById(slot).getVisibility());
			}
			assertEquals(screen.getString(R.string.no_audio), text(screen, R.id.play1_title));
		}
	}

	@Test
	public void infoItemOfEachSectionOpensItsOwnPage() {
		DrugDetailsActivity details = Screens.openDrug("Aspirin");

		for (int i = 0; i < 12; i++) {
			Activity screen = Screens.openSection(details, i).get();
			// Each section's info item opens a dialog titled with the section name, whose page
			// holds the same name in an h3.
			App.clickMenu(screen, R.id.info);

			Dialog info = ShadowDialog.getLatestDialog();
			assertEquals(Screens.SECTIONS[i], shadowOf(info).getTitle().toString());
			WebView page = (WebView) info.findViewById(R.id.infoview);
			assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
					.contains("<h3>" + Screens.SECTIONS[i] + "</h3>"));
		}
	}

	@Test
	public void homeItemOpensTheMainScreen() {
		DrugDetailsActivity details = Screens.openDrug("Aspirin");
		// The twelve sections come first and the details screen takes the last slot, so the home
		// item is checked on all thirteen.
		Activity[] screens = new Activity[13];
		screens[12] = details;
		for (int i = 0; i < 12; i++) {
			screens[i] = Screens.openSection(details, i).get();
		}

		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertEquals(IrxActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void shareSendsTheDrugsNotesAndLinksByEmail() {
		long itemId = Screens.writeNote("Lithium", 0, "Check levels");
		DBAdapter dba = App.db();
		new Link(dba).insertLink(App.drugId("Lithium"), itemId, "Guidance",
				"http://localhost/lithium", 17);
		dba.close();

		DrugDetailsActivity details = Screens.openDrug("Lithium");
		App.clickMenu(details, R.id.menu_share);

		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Lithium", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		// The body puts a heading on one line and its content on the next.
		assertTrue(body, body.contains("DrugCategory\nBipolar disorder"));
		assertTrue(body, body.contains("Pharmacology\nCheck levels"));
		assertTrue(body, body.contains("Guidance\nhttp://localhost/lithium"));

		// A second share must give the same body, with nothing added twice.
		App.clickMenu(details, R.id.menu_share);
		Intent again = shadowOf(details).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a second share", body, again.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sectionWithoutANoteOpensOnItsRowAndShowsEmpty() {
		DrugDetailsActivity details = Screens.openDrug("Warfarin");
		long warfarin = App.drugId("Warfarin");
		DBAdapter dba = App.db();
		// The drug's first informing row by _id is the row the section is expected to open on.
		Cursor first = dba.QueryData("informing", null, "drug_id=" + warfarin, null, null, null,
				"_id");
		first.moveToFirst();
		long firstRow = first.getLong(0);
		first.close();
		dba.close();

		Activity informing = Screens.openSection(details, 9).get();

		assertEquals("", text(informing, R.id.notes));
		assertEquals(View.VISIBLE, informing.findViewById(R.id.no_img).getVisibility());
		// With no note, the section opens on its first row and shows empty notes and the no-image
		// view.
		assertEquals(firstRow,
				Screens.tap(informing, R.id.notes_layout).getLongExtra("item_id", -1));
	}

	@Test
	public void administeringKeepsTheRowItIsGiven() {
		Screens.writeNote("Metformin", 8, "With meals");
		DrugDetailsActivity details = Screens.openDrug("Metformin");
		// The count is taken after writeNote, which has already opened Administering once.
		int before = App.count("administering");

		Activity administering = Screens.openSection(details, 8).get();

		// Opening the section again adds no row and shows the note stored on the row it is given.
		assertEquals(before, App.count("administering"));
		assertEquals("With meals", text(administering, R.id.notes));
	}
}
