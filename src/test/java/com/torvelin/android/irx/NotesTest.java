/*
 * Robolectric tests for written notes on a drug's sections. NotesActivity opened from a section,
 * AddNotesActivity and EditNotesActivity are each checked against what they store. query reads
 * values straight from the database, so each check sees the stored state and not only the screen.
 * openNotes and save drive NotesActivity the way a user does: the text is put in the field first,
 * then the save menu item is clicked. TABLES names, for every section table, the table and its
 * text column, so one loop can cover each table in turn.
 */
package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvelin.android.irx.db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** The section tables by table id, with their text column. */
	private static final Object[][] TABLES = { { 4, "risks", "risk" }, { 5, "benefits", "benefit" },
			{ 6, "adv_reactions", "adv_reactions" }, { 7, "interactions", "interaction" },
			{ 8, "susc_group", "susc_group" }, { 9, "administering", "administration" },
			{ 10, "informing", "informing" }, { 11, "monitoring", "monitoring" },
			{ 12, "stoping", "stoping" }, { 16, "prophylaxis", "prophylaxis" },
			{ 17, "pharmacology", "pharmacology" }, { 19, "indication", "indication" } };

	/** Column 0 of each row of the query, joined with '|'. */
	private static String query(String table, String column, String where) {
		DBAdapter dba = App.db();
		// Rows are ordered by _id, so the joined values follow the order of insertion. No match
		// gives "", which the tests use to prove that a row was deleted.
		Cursor c = dba.QueryData(table, new String[] { column }, where, null, null, null, "_id");
		StringBuilder values = new StringBuilder();
		while (c.moveToNext()) {
			values.append(values.length() > 0 ? "|" : "").append(c.getString(0));
		}
		c.close();
		dba.close();
		return values.toString();
	}

	private static NotesActivity openNotes(Intent intent) {
		return Robolectric.buildActivity(NotesActivity.class, intent).setup().get();
	}

	private static void save(NotesActivity notes, String text) {
		((EditText) notes.findViewById(R.id.written_notes)).setText(text);
		// Saving goes through the options menu and stores whatever the field holds at that moment.
		App.clickMenu(notes, R.id.menu_save_notes);
	}

	@Test
	public void noteIsWrittenChangedAndDeletedFromItsSection() {
		// Index 3 is Risks. The item_id of the notes intent is that risk row, so ofRisk selects
		// the written_notes rows linked to it through risk_id.
		ActivityController<Activity> risks = Screens.openSection(Screens.openDrug("Salbutamol"), 3);
		Intent toNotes = Screens.tap(risks.get(), R.id.notes_layout);
		String ofRisk = "risk_id=" + toNotes.getLongExtra("item_id", -1);

		save(openNotes(toNotes), "Tremor");
		// Pausing and resuming makes the section reload its note from the database, which shows
		// that the save reached it.
		risks.pause().resume();
		assertEquals("Tremor", ((TextView) risks.get().findViewById(R.id.notes)).getText().toString());

		// A second NotesActivity on the same intent loads the stored note.
		NotesActivity notes = openNotes(toNotes);
		assertEquals("Tremor",
				((EditText) notes.findViewById(R.id.written_notes)).getText().toString());
		save(notes, "Tremor and palpitations");
		// Saving again replaces the note; had it inserted one, query would give "Tremor|Tremor and
		// palpitations".
		assertEquals("Tremor and palpitations", query("written_notes", "title", ofRisk));

		App.clickMenu(notes, R.id.menu_delete_notes);
		// Delete removes the row and also clears the field on screen.
		assertEquals("", query("written_notes", "title", ofRisk));
		assertEquals("", ((EditText) notes.findViewById(R.id.written_notes)).getText().toString());
	}

	@Test
	public void savedNoteShowsOnTheDrugAndMarksItUpdatedInTheDrugsTab() {
		// Section 0 is Pharmacology, the first row of the details list.
		Activity pharmacology = Screens.openSection(Screens.openDrug("Amoxicillin"), 0).get();
		save(openNotes(Screens.tap(pharmacology, R.id.notes_layout)), "Check allergy");

		// The details are opened again after the save, so row 0 shows the note as its description.
		DrugDetailsActivity details = Screens.openDrug("Amoxicillin");
		ListView sections = (ListView) details.findViewById(R.id.mylist);
		TextView description = (TextView) sections.getAdapter().getView(0, null, sections)
				.findViewById(R.id.description);
		assertEquals("Check allergy", description.getText().toString());

		ListView drugs = (ListView) App.launch().findViewById(R.id.mylist);
		// Only the drug that has a new note is drawn in title_color. Each row's name is the
		// assertion message, so a failure names the drug.
		int titleColor = details.getResources().getColor(R.color.title_color);
		for (int i = 0; i < drugs.getAdapter().getCount(); i++) {
			TextView name = (TextView) drugs.getAdapter().getView(i, null, drugs)
					.findViewById(R.id.title);
			boolean updated = name.getText().toString().equals("Amoxicillin");
			assertEquals(name.getText().toString(), updated,
					name.getCurrentTextColor() == titleColor);
		}
	}

	@Test
	public void notesOpenedWithoutASectionRowInsertTheRowFirst() {
		App.launch();
		long drugId = App.drugId("Lithium");
		// item_id 0 means there is no section row yet. Table 16 is prophylaxis, as TABLES shows.
		Intent intent = new Intent().putExtra("drug_id", drugId).putExtra("item_id", 0L)
				.putExtra("table_id", 16);

		ActivityController<NotesActivity> notes =
				Robolectric.buildActivity(NotesActivity.class, intent).setup();
		// The row NotesActivity inserted during setup is read before the screen is recreated.
		String rowId = query("prophylaxis", "_id", "drug_id=" + drugId);
		// recreate rebuilds the activity as a turned device would. A second insert here would make
		// query return two ids and fail the next assertion.
		notes.recreate();
		save(notes.get(), "None needed");

		assertEquals("a turned screen keeps its row", rowId,
				query("prophylaxis", "_id", "drug_id=" + drugId));
		// The note is tied to that row through prophylaxis_id.
		assertEquals("None needed", query("written_notes", "title", "prophylaxis_id=" + rowId));
	}

	@Test
	public void addNotesSavesAnEntryInEachSectionTableItHolds() {
		App.launch();
		long drugId = App.drugId("Aspirin");
		for (Object[] table : TABLES) {
			if ((Integer) table[0] == 7) {
				continue; // AddNotesActivity holds no case for interactions
			}
			Intent intent = new Intent().putExtra("table_id", (Integer) table[0])
					.putExtra("drug_id", drugId);
			AddNotesActivity add = Robolectric.buildActivity(AddNotesActivity.class, intent)
					.setup().get();
			((EditText) add.findViewById(R.id.new_notes)).setText("Added " + table[0]);
			add.findViewById(R.id.save).performClick();

			assertTrue(add.isFinishing());
			// The exact match requires that each save wrote a single row and that Aspirin held no
			// other row in that table.
			assertEquals("Added " + table[0],
					query((String) table[1], (String) table[2], "drug_id=" + drugId));
		}
	}

	@Test
	public void editNotesLoadsSavesAndDeletesTheEntryOfEachSectionTable() {
		App.launch();
		long drugId = App.drugId("Ibuprofen");
		for (Object[] table : TABLES) {
			DBAdapter dba = App.db();
			ContentValues values = new ContentValues();
			values.put((String) table[2], "Old " + table[0]);
			values.put("drug_id", drugId);
			// A first row for the drug, so that the one edited is not simply the drug's first.
			dba.InsertData((String) table[1], null, values);
			// The second insert is the row that is edited, so loading it by item_id cannot rely on
			// it being the drug's first row.
			long rowId = dba.InsertData((String) table[1], null, values);
			dba.close();
			Bundle bundle = new Bundle();
			bundle.putLong("drug_id", drugId);
			// EditNotesActivity reads the drug, table and row from a bundle under "bundle_data",
			// not from plain extras as AddNotesActivity does.
			bundle.putInt("table_id", (Integer) table[0]);
			bundle.putLong("item_id", rowId);
			EditNotesActivity edit = Robolectric.buildActivity(EditNotesActivity.class,
					new Intent().putExtra("bundle_data", bundle)).setup().get();
			EditText note = (EditText) edit.findViewById(R.id.written_note);
			String ofRow = "_id=" + rowId;

			// The table id in the message names the table that failed.
			assertEquals("table " + table[0], "Old " + table[0], note.getText().toString());
			note.setText("New " + table[0]);
			edit.findViewById(R.id.save).performClick();
			assertEquals("New " + table[0], query((String) table[1], (String) table[2], ofRow));
			edit.findViewById(R.id.delete).performClick();
			// Filtering by _id means the drug's first row does not count, and delete must have
			// removed the edited row.
			assertEquals("", query((String) table[1], (String) table[2], ofRow));
		}
	}
}
