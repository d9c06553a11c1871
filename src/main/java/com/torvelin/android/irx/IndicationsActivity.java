package com.torvelin.android.irx;

import android.database.SQLException;

import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Indication;

/**
 * Class IndicationsActivity.
 * The Indications section of a drug (table id 19), shown as InformingActivity shows its own.
 **/
public class IndicationsActivity extends InformingActivity {

	public IndicationsActivity() {
		super(19, R.raw.indication, R.string.indications);
	}

	@Override
	protected long insertSection() throws SQLException {
		return new Indication(mDBA).insertIndication(mDrugId, "");
	}

	@Override
	protected long findSectionId() throws NoDataFoundException {
		return new Indication(mDBA).getIndication(mDrugId).getIndicationId();
	}
}
