package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.INDICATION_TABLE_ID;

import android.database.SQLException;

import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Indication;

/**
 * Class IndicationsActivity.
 * The Indications section of a drug (INDICATION_TABLE_ID), shown as InformingActivity shows its
 * own.
 **/
public class IndicationsActivity extends InformingActivity {

	public IndicationsActivity() {
		super(INDICATION_TABLE_ID, R.raw.indication, R.string.indications);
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
