/*
 * Maps rows of the "susc_group" table onto this object, where each record links a group text to a
 * drug id. The constructor that takes values inserts a row at once and keeps the id that
 * InsertData returns. getSusceptibleGroup looks up by drug id and getSusceptibleGroupById by row
 * id; each fills the fields from the first row, closes the cursor and returns this object. Insert,
 * update and remove do not refresh the fields, so a new lookup is needed to see their effect.
 */
package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

public class SusceptibleGroup {

	/**
	 * The lookups read positions 0, 1 and 2 with getLong, getString and getLong, so these three
	 * must stay in this order.
	 */
	private static final String[] columns = new String[] { "_id",
			"susc_group", "drug_id" };
	private long mSuscGroupId;
	private String mGroup;
	private long mDrugId;
	private DBAdapter mDBA;
	private Cursor mCursor;

	/**
	 * The getters return 0 or null until one of the lookups has run.
	 */
	public SusceptibleGroup(DBAdapter dba) {
		mDBA = dba;
	}

	public SusceptibleGroup(DBAdapter dba, long drug_id, String suscGroup)
			throws SQLException {
		ContentValues vals = new ContentValues();
		mDBA = dba;
		vals.put("susc_group", suscGroup);
		vals.put("drug_id", drug_id);

		mSuscGroupId = mDBA.InsertData("susc_group", null,
				vals);
		mDrugId = drug_id;
		mGroup = suscGroup;
	}

	public long insertSusceptibleGroup(long drugID, String group)
			throws SQLException {
		ContentValues vals = new ContentValues();

		vals.put("susc_group", group);
		vals.put("drug_id", drugID);
		long result = mDBA.InsertData("susc_group", null,
				vals);
		return result;
	}

	public long updateSuceptibleGroup(long id, String group)
			throws SQLException {
		ContentValues vals = new ContentValues();
		vals.put("susc_group", group);
		long result = mDBA.updateData("susc_group",
				"_id", id, vals);
		return result;
	}

	public long removeSusceptibleGroup(long suscGroupId) throws SQLException {
		long result = mDBA.removeData("susc_group",
				"_id", suscGroupId);
		return result;
	}

	public SusceptibleGroup getSusceptibleGroup(long drugID)
			throws NoDataFoundException {
		mCursor = mDBA.QueryData("susc_group", columns,
				"drug_id" + "=" + drugID, null, null, null, null);
		// getCount catches an empty result, and a failed moveToFirst is treated the same way; in
		// both cases the cursor is closed before NoDataFoundException.
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException(
					"No data found in Administration table");
		}

		// A drug with several groups yields only the first row the query returns. For example, if
		// drug 7 has rows 3 and 5 and row 3 comes back first, only row 3 is copied.
		mSuscGroupId = mCursor.getLong(0);
		mGroup = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();

		return this;
	}

	/**
	 * 
	 * @param id
	 *            - susceptible group record id
	 * @return this object filled with the found record
	 * @throws NoDataFoundException
	 */
	public SusceptibleGroup getSusceptibleGroupById(long id)
			throws NoDataFoundException {
		mCursor = mDBA.QueryData("susc_group", columns,
				"_id" + "=" + id, null, null, null, null);
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException(
					"No data found in Administration table");
		}

		mSuscGroupId = mCursor.getLong(0);
		mGroup = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();

		return this;
	}

	public long getSuscGroupId() {
		return mSuscGroupId;
	}

	public String getGroup() {
		return mGroup;
	}

	public long getDrugId() {
		return mDrugId;
	}
}
