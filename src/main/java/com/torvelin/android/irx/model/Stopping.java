/*
 * Maps one row of the "stoping" table (row id, text, drug id) onto this object through the given
 * DBAdapter. The two lookup methods each query the table, copy the first matching row into the
 * fields, close the cursor and return this object. The four-argument constructor inserts a row and
 * keeps the values it wrote. Insert, update and remove calls change only the database, not the
 * fields.
 */
package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

public class Stopping {

	/**
	 * Order matters: the lookups read index 0 as the row id, 1 as the text and 2 as the drug id.
	 */
	private static final String[] columns = new String[] { "_id",
			"stoping", "drug_id" };
	private long mStopingId;
	private String mStoping;
	private long mDrugId;
	private DBAdapter mDBA;
	private Cursor mCursor;

	/**
	 * The fields stay at 0 and null until a lookup succeeds.
	 */
	public Stopping(DBAdapter dba) {
		mDBA = dba;
	}

	public Stopping(DBAdapter dba, long drug_id, String stop)
			throws SQLException {
		ContentValues vals = new ContentValues();
		mDBA = dba;
		vals.put("stoping", stop);
		vals.put("drug_id", drug_id);

		// Whatever InsertData returns becomes this object's id.
		mStopingId = mDBA.InsertData("stoping", null, vals);
		mDrugId = drug_id;
		mStoping = stop;
	}

	public long insertStoping(long drugID, String stoping) throws SQLException {
		ContentValues vals = new ContentValues();

		vals.put("stoping", stoping);
		vals.put("drug_id", drugID);
		return mDBA.InsertData("stoping", null, vals);
	}

	public long updateStoping(long stopingId, String stoping)
			throws SQLException {
		ContentValues vals = new ContentValues();
		vals.put("stoping", stoping);
		long result = mDBA.updateData("stoping",
				"_id", stopingId, vals);
		return result;
	}

	public long removeStoping(long stopingId) throws SQLException {
		long result = mDBA.removeData("stoping",
				"_id", stopingId);
		return result;
	}

	public Stopping getStopping(long drugID) throws NoDataFoundException {
		mCursor = mDBA.QueryData("stoping", columns,
				"drug_id" + "=" + drugID, null, null, null, null);
		// With no rows, the cursor is closed before throwing, and the fields keep their earlier
		// values.
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Stopping table");
		}

		// If one drug has several rows, only the first row the query returns is copied.
		mStopingId = mCursor.getLong(0);
		mStoping = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();

		return this;
	}

	/**
	 * 
	 * @param id
	 *            - stoping record id
	 * @return this object filled with the found record
	 * @throws NoDataFoundException
	 */
	public Stopping getStoppingById(long id) throws NoDataFoundException {
		mCursor = mDBA.QueryData("stoping", columns,
				"_id" + "=" + id, null, null, null, null);
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Stopping table");
		}

		mStopingId = mCursor.getLong(0);
		mStoping = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();

		return this;
	}

	public long getStopingId() {
		return mStopingId;
	}

	public String getStoping() {
		return mStoping;
	}

	public long getDrugId() {
		return mDrugId;
	}
}
