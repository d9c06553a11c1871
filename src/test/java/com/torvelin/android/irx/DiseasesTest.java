package com.torvelin.android.irx;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiseasesTest {

	/** Opens the Diseases tab and taps the disease of that name. */
	private static DrugIndicationsActivity openDisease(String disease) {
		IrxActivity main = App.launch();
		((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
		App.idle();
		App.clickTitled((ListView) main.findViewById(R.id.mylist), disease);
		return App.next(main, DrugIndicationsActivity.class);
	}

	@Test
	public void diseaseListsItsDrugsAndATapOpensThatDrug() {
		DrugIndicationsActivity indications = openDisease("Atrial fibrillation");
		ListView drugs = (ListView) indications.findViewById(R.id.mylist);

		assertEquals("Atrial fibrillation", indications.getTitle().toString());
		assertEquals(2, drugs.getAdapter().getCount());
		TextView second = (TextView) drugs.getAdapter().getView(1, null, drugs)
				.findViewById(R.id.title);
		assertEquals("Warfarin", second.getText().toString());

		App.clickItem(drugs, 1);
		Intent details = shadowOf(indications).getNextStartedActivity();
		assertEquals(DrugDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Warfarin", details.getStringExtra("drug_name"));
		assertEquals(App.drugId("Warfarin"), details.getLongExtra("drug_id", -1));
	}

	@Test
	public void diseaseWithoutDrugsShowsAnEmptyList() {
		DrugIndicationsActivity indications = openDisease("Gout");

		assertEquals(0, ((ListView) indications.findViewById(R.id.mylist)).getAdapter().getCount());
	}
}
