package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Drug;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Drives the app as a user does: starts it from the launcher and follows the screens it opens.
 */
final class App {

	private App() {
	}

	/**
	 * Starts the app's launcher activity and returns the IrxActivity it opens, after the import or
	 * the delay.
	 */
	static IrxActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torvelin.android.irx");
		assertEquals(IRXSplash.class.getName(), launcher.getComponent().getClassName());
		IRXSplash splash = Robolectric.buildActivity(IRXSplash.class, launcher).setup().get();
		return next(splash, IrxActivity.class);
	}

	/** Builds the screen that {@code from} started last, which must be of the expected class. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = null;
		for (int i = 0; i < 200 && intent == null; i++) {
			idle();
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("nothing started from " + from, intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Lets background work finish and runs what it posted, the clock moving on 100 ms. */
	static void idle() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps the row whose R.id.title reads the given text. */
	static void clickTitled(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.title);
			if (row.getText().toString().equals(title)) {
				clickItem(list, i);
			}
		}
	}

	static void clickItem(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** Selects an item of the screen's options menu, which must hold it. */
	static void clickMenu(Activity activity, int id) {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
		assertNotNull("no menu item " + id, item);
		activity.onOptionsItemSelected(item);
	}

	static DBAdapter db() {
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication());
		dba.open();
		return dba;
	}

	static int count(String table) {
		DBAdapter dba = db();
		Cursor c = dba.QueryData(table, null, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		dba.close();
		return n;
	}

	static long drugId(String name) {
		DBAdapter dba = db();
		try {
			return new Drug(dba).getDrugByName(name).getDrugId();
		} finally {
			dba.close();
		}
	}
}
