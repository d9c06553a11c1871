package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * Access to the "indication" table, one text per row tied to a drug. The instance also holds the
 * last row read or inserted.
 */
public class Indication {

	private static final String[] columns = new String[] { "_id",
			"indication", "drug_id" };
	private DBAdapter mDBA;

	private Cursor mCursor;
	private long mIndicationId;
	private String mIndication;
	private long mDrugId;

	public Indication(DBAdapter dbA) {
		mDBA = dbA;
	}

	/**
	 * insert new indication
	 * 
	 * @param indication
	 * @throws SQLException
	 */
	public Indication(DBAdapter dbA, long drugId, String indication)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		mDBA = dbA;

		initialValues.put("indication", indication);
		initialValues.put("drug_id", drugId);

		// Keeps the id InsertData returns, so getIndicationId reflects this insert.
		mIndicationId = mDBA.InsertData("indication", null, initialValues);

		mDrugId = drugId;
		mIndication = indication;
	}

	/**
	 * inserting indication
	 * 
	 * @param drugId
	 * @param indication
	 * @return
	 * @throws SQLException
	 */
	public long insertIndication(long drugId, String indication)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("indication", indication);
		initialValues.put("drug_id", drugId);

		return mDBA.InsertData("indication", null, initialValues);
	}

	/**
	 * updating indication
	 * 
	 * @param indicationId
	 * @param indication
	 * @return
	 * @throws SQLException
	 */
	public long updateIndication(long indicationId, String indication)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("indication", indication);
		return mDBA.updateData("indication", "_id", indicationId,
				initialValues);
	}

	/**
	 * removing indication
	 * 
	 * @param indicationId
	 * @return
	 * @throws SQLException
	 */
	public long removeIndication(long indicationId) throws SQLException {
		return mDBA.removeData("indication", "_id", indicationId);
	}

	/**
	 * get indication based on drug id
	 * 
	 * @param drugId
	 * @return
	 * @throws NoDataFoundException
	 */
	public Indication getIndication(long drugId) throws NoDataFoundException {
		// Only the first matching row is loaded when a drug has several indications.
		mCursor = mDBA.QueryData("indication", columns, "drug_id=" + drugId,
				null, null, null, null);

		// get all the data
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			// A drug with no row raises this; the fields keep their previous values.
			mCursor.close();
			throw new NoDataFoundException("No data found in Indication table");
		}

		mIndicationId = mCursor.getLong(0);
		mIndication = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();
		// Returns this same instance with its fields overwritten, not a new object.
		return this;
	}

	/**
	 * get indication based on indication id
	 * 
	 * @param indicationId
	 * @return
	 * @throws NoDataFoundException
	 */
	public Cursor getIndicationById(long indicationId)
			throws NoDataFoundException {
		// The caller closes this cursor; an unknown id gives an empty cursor rather than the
		// exception.
		return mDBA.QueryData("indication", columns, "_id=" + indicationId,
				null, null, null, null);
	}

	public long getIndicationId() {
		return mIndicationId;
	}

	public String getIndication() {
		return mIndication;
	}

	public long getDrugId() {
		return mDrugId;
	}
}
