/*
 * Helpers that walk the app as a user does, from launch to a drug's details and on to one of its
 * sections. SECTIONS, SCREENS and TABLES are parallel arrays indexed by a section's position in
 * the details list, so one index picks the title, the screen class and the table id together.
 * openSection and tap consume the intents that Robolectric records, so each call sees the start
 * its own click caused.
 */
package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.WrittenNotes;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The paths a user takes to a drug and to its twelve sections.
 */
final class Screens {

	/**
	 * Section titles in the order the details list shows them.
	 */
	static final String[] SECTIONS = { "Pharmacology", "Indications", "Benefits", "Risks",
			"Adverse reactions", "Interactions", "Necessary prophylaxis", "Susceptible groups",
			"Administering", "Informing", "Monitoring", "Stopping" };
	static final Class<?>[] SCREENS = { PharmacologyActivity.class, IndicationsActivity.class,
			BenefitsActivity.class, RisksActivity.class, AdverseReactionsActivity.class,
			InteractionsActivity.class, ProphylaxisActivity.class, SusceptibleGroupActivity.class,
			AdministeringActivity.class, InformingActivity.class, MonitoringActivity.class,
			StopingActivity.class };
	/**
	 * Table id of each section; for example index 3 pairs "Risks" with RisksActivity and 4.
	 */
	static final int[] TABLES = { 17, 19, 5, 4, 6, 7, 16, 8, 9, 10, 11, 12 };

	private Screens() {
	}

	/** Starts the app and taps the drug of that name in the Drugs tab. */
	static DrugDetailsActivity openDrug(String name) {
		IrxActivity main = App.launch();
		App.clickTitled((ListView) main.findViewById(R.id.mylist), name);
		return App.next(main, DrugDetailsActivity.class);
	}

	/** Taps section i of the drug's details and opens the screen it starts. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> openSection(DrugDetailsActivity details, int i) {
		ListView sections = (ListView) details.findViewById(R.id.mylist);
		// The row is built with getView and clicked directly, so this relies on the row view
		// handling its own click.
		sections.getAdapter().getView(i, null, sections).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		// The check fails at once if a section starts a screen other than the one at the same
		// index.
		assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity((Class<Activity>) SCREENS[i], intent).setup();
	}

	/** Writes a note, through the model, on the row that section i of the drug shows. */
	static long writeNote(String drug, int i, String note) {
		Activity section = openSection(openDrug(drug), i).get();
		long itemId = tap(section, R.id.notes_layout).getLongExtra("item_id", -1);
		DBAdapter dba = App.db();
		// The note is written through WrittenNotes, not through NotesActivity, on the row id taken
		// from the notes block's intent.
		new WrittenNotes(dba).insertWrittenNotes(App.drugId(drug), itemId, note, TABLES[i]);
		dba.close();
		return itemId;
	}

	/** Taps a block of a section screen and returns the intent it starts. */
	static Intent tap(Activity screen, int block) {
		screen.findViewById(block).performClick();
		// Returns null when the tap started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}
}
