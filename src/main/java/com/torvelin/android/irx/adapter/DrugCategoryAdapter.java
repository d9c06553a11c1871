package com.torvelin.android.irx.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Drug;

/**
 * The drugs indicated for one disease, shown as the Drugs tab shows them. The category rows
 * (_id, drug_name, disease_name) are turned into rows of the drugs table, so a tapped row carries
 * the drug's own id in column 0 and its "name" column.
 */
public class DrugCategoryAdapter extends DrugsAdapter {

	public DrugCategoryAdapter(Context context, Cursor categories, DBAdapter dba) {
		super(context, toDrugs(categories, dba));
	}

	private static Cursor toDrugs(Cursor categories, DBAdapter dba) throws SQLException {
		MatrixCursor drugs = new MatrixCursor(new String[] { "_id", "name", "drug_type1",
				"drug_type2", "drug_type3", "isSpecialist", "isUpdated" });
		Drug drug = new Drug(dba);
		while (categories.moveToNext()) {
			drug.getDrugByName(categories.getString(1));
			drugs.addRow(new Object[] { drug.getDrugId(), drug.getDrugName(), drug.getType1(),
					drug.getType2(), drug.getType3(), drug.isSpecialist() ? 1 : 0,
					drug.isUpdate() ? 1 : 0 });
		}
		categories.close();
		return drugs;
	}
}
