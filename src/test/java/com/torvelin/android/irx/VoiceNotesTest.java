/*
 * Robolectric tests that open a drug section's voice notes, record through RecordPlaybackActivity
 * and then check the listed rows, playback, deletion, cancelling and the rows stored in the
 * database. Before each test, a media info provider is installed on ShadowMediaPlayer. It makes
 * every data source report 125000 ms and logs each source in mOpened. The record helper drives the
 * whole add, record, stop and title-dialog sequence. The rows helper flattens the list into one
 * comparable string.
 */
package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvelin.android.irx.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {

	/** What the player was asked to open, in order. */
	private final List<DataSource> mOpened = new ArrayList<DataSource>();

	@Before
	public void everyRecordingLasts125Seconds() {
		// Every opened source reports a 125000 ms duration, so each listed note shows 2m 05s; the
		// 0 is the preparation delay, so prepare completes at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			mOpened.add(source);
			return new ShadowMediaPlayer.MediaInfo(125000, 0);
		});
	}

	private static ActivityController<VoiceNotesActivity> openVoiceNotes(Intent intent) {
		return Robolectric.buildActivity(VoiceNotesActivity.class, intent).setup();
	}

	/** Opens the voice notes of section i of the drug, from the section's voice block. */
	private static ActivityController<VoiceNotesActivity> openVoiceNotes(String drug, int i) {
		// Only the section activity is kept, not its controller, so these tests cannot pause or
		// resume the section afterwards.
		Activity section = Screens.openSection(Screens.openDrug(drug), i).get();
		return openVoiceNotes(Screens.tap(section, R.id.voice_layout));
	}

	/** Records a note from the list's add item and saves it under the title, or cancels. */
	private static void record(VoiceNotesActivity voice, String title, boolean save) {
		App.clickMenu(voice, R.id.menu_add_voice);
		RecordPlaybackActivity recorder = App.next(voice, RecordPlaybackActivity.class);
		TextView message = (TextView) recorder.findViewById(R.id.msg);
		recorder.findViewById(R.id.record_btn).performClick();
		assertEquals(recorder.getString(R.string.recording), message.getText().toString());
		recorder.findViewById(R.id.rec_stop_btn).performClick();
		App.idle();
		assertEquals(recorder.getString(R.string.ready), message.getText().toString());
		View saveButton = recorder.findViewById(R.id.save);
		assertTrue(saveButton.isEnabled());
		assertEquals(View.VISIBLE, saveButton.getVisibility());

		saveButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rec_title)).setText(title);
		// The same steps serve both saving and cancelling; either button must close the title
		// dialog.
		dialog.findViewById(save ? R.id.ok_btn : R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Each row becomes "title duration", with "|" between rows, so two notes give "A 2m 05s|B 2m
	 * 05s" and an empty list gives "".
	 */
	private static String rows(VoiceNotesActivity voice) {
		ListView list = (ListView) voice.findViewById(R.id.mylist);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(i > 0 ? "|" : "")
					.append(((TextView) row.findViewById(R.id.title)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.duration)).getText());
		}
		return rows.toString();
	}

	@Test
	public void firstRecordedNoteIsListedWithItsDurationAndShownOnTheSection() {
		ActivityController<Activity> monitoring =
				Screens.openSection(Screens.openDrug("Lithium"), 10);
		ActivityController<VoiceNotesActivity> voice =
				openVoiceNotes(Screens.tap(monitoring.get(), R.id.voice_layout));

		record(voice.get(), "Levels", true);
		// The list is read only after a pause and resume cycle of the notes screen.
		voice.pause().resume();

		// 125000 ms is 125 s, which is 2 minutes and 5 seconds, shown with a zero-padded seconds
		// field.
		assertEquals("Levels 2m 05s", rows(voice.get()));
		// The section screen is also cycled before its first play title is expected to show the
		// new note.
		monitoring.pause().resume();
		assertEquals("Levels",
				((TextView) monitoring.get().findViewById(R.id.play1_title)).getText().toString());
	}

	@Test
	public void tappedNoteIsPlayedFromItsFile() {
		VoiceNotesActivity voice = openVoiceNotes("Aspirin", 3).get();
		record(voice, "Bleeding", true);
		// The last source opened during recording names the note's file; it is later matched by
		// suffix, so a longer path ending in the same name still passes.
		String file = mOpened.get(mOpened.size() - 1).toString();

		App.clickItem((ListView) voice.findViewById(R.id.mylist), 0);
		RecordPlaybackActivity player = App.next(voice, RecordPlaybackActivity.class);
		View play = player.findViewById(R.id.play_btn);
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.record_btn).getVisibility());
		play.performClick();

		assertTrue(mOpened.get(mOpened.size() - 1).toString().endsWith(file));
		// Play is expected to be disabled while the note plays.
		assertFalse(play.isEnabled());
		player.findViewById(R.id.play_stop_btn).performClick();
		assertTrue("stopping a playing note enables play again", play.isEnabled());
	}

	@Test
	public void noteIsDeletedInDeleteMode() {
		VoiceNotesActivity voice = openVoiceNotes("Warfarin", 5).get();
		record(voice, "Alcohol", true);
		record(voice, "Antibiotics", true);

		App.clickMenu(voice, R.id.menu_delete_voice);
		// In delete mode, tapping item 0 (Alcohol, recorded first) removes it, so only Antibiotics
		// remains.
		App.clickItem((ListView) voice.findViewById(R.id.mylist), 0);

		assertEquals("Antibiotics 2m 05s", rows(voice));
	}

	@Test
	public void cancelInTheTitleDialogStoresNothing() {
		ActivityController<VoiceNotesActivity> voice = openVoiceNotes("Amiodarone", 4);

		record(voice.get(), "Thyroid", false);
		voice.pause().resume();

		// An empty string means the list has no rows at all.
		assertEquals("", rows(voice.get()));
	}

	@Test
	public void voiceNotesOpenedWithoutASectionRowInsertTheRowFirst() {
		App.launch();
		long drugId = App.drugId("Clozapine");
		// The intent is built by hand with item_id 0, so no section row exists before the note is
		// saved.
		ActivityController<VoiceNotesActivity> voice = openVoiceNotes(new Intent()
				.putExtra("drug_id", drugId).putExtra("item_id", 0L).putExtra("table_id", 8));
		// Recreating the activity stands in for a turned screen; the count check below expects it
		// not to add a second row.
		voice.recreate();

		record(voice.get(), "Elderly", true);

		DBAdapter dba = App.db();
		// All columns are fetched, and column 0 of the first row is taken as the id that
		// voice_notes links through susc_group_id.
		Cursor row = dba.QueryData("susc_group", null, "drug_id=" + drugId, null, null, null, null);
		assertTrue(row.moveToFirst());
		Cursor note = dba.QueryData("voice_notes", new String[] { "title" },
				"susc_group_id=" + row.getLong(0), null, null, null, null);
		assertTrue(note.moveToFirst());
		assertEquals("Elderly", note.getString(0));
		assertEquals("a turned screen keeps its row", 1, row.getCount());
		row.close();
		note.close();
		dba.close();
	}
}
