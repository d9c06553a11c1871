/*
 * Wraps rows of the "interactions" table (id, interaction text, drug id) with the same shape as
 * the other section models. A plain constructor stores the adapter. The inserting constructor
 * writes a row and keeps its id and values. getInteraction loads the first row for a drug and
 * getInteractionById loads a row by its own id. Both fill the fields, close their cursor and
 * return this, and the getters report what was loaded or inserted last. The insert, update and
 * remove methods return adapter results and leave the fields alone.
 */
package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

public class Interactions {
	private static final String[] columns = new String[] { "_id",
			"interaction", "drug_id" };
	private DBAdapter mDBA;

	private Cursor mCursor;
	private long mInteractionId;
	private String mInteractions;
	private long mDrugId;

	public Interactions(DBAdapter dbA) {
		mDBA = dbA;
	}

	/**
	 * insert new interaction
	 * 
	 * @param interaction
	 * @throws SQLException
	 */
	public Interactions(DBAdapter dbA, long drugId, String interaction)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		mDBA = dbA;

		initialValues.put("interaction", interaction);
		initialValues.put("drug_id", drugId);

		// The table is named "interactions" while its text column is "interaction".
		mInteractionId = mDBA.InsertData("interactions", null, initialValues);

		mDrugId = drugId;
		mInteractions = interaction;
	}

	/**
	 * inserting interactions
	 * 
	 * @param drugId
	 * @param interaction
	 * @throws SQLException
	 */
	public long insertInteraction(long drugId, String interaction)
			throws SQLException {
		ContentValues initialValues = new ContentValues();

		initialValues.put("interaction", interaction);
		initialValues.put("drug_id", drugId);

		return mDBA.InsertData("interactions", null, initialValues);
	}

	/**
	 * updating interaction
	 * 
	 * @param interactionId
	 * @param interaction
	 * @return
	 * @throws SQLException
	 */
	public long updateInteraction(long interactionId, String interaction)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("interaction", interaction);
		return mDBA.updateData("interactions", "_id", interactionId,
				initialValues);
	}

	/**
	 * removing interaction
	 * 
	 * @param interactionId
	 * @return
	 * @throws SQLException
	 */
	public long removeInteraction(long interactionId) throws SQLException {
		return mDBA.removeData("interactions", "_id", interactionId);
	}

	/**
	 * get interaction based on drug id
	 * 
	 * @param drugId
	 * @return
	 */
	public Interactions getInteraction(long drugId) throws NoDataFoundException {
		// The drug id is concatenated into the selection; only the first matching row is kept.
		mCursor = mDBA.QueryData("interactions", columns, "drug_id=" + drugId,
				null, null, null, null);

		// get all the data
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException(
					"No data found in Administration table");
		}

		// Fields change only after a row is found; a miss leaves earlier values in place.
		mInteractionId = mCursor.getLong(0);
		mInteractions = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();
		return this;
	}

	/**
	 * get interaction based on its own row id
	 * 
	 * @param interactionId
	 * @return
	 */
	public Interactions getInteractionById(long interactionId) throws NoDataFoundException {
		// Passes the id as a bound selection argument instead of concatenating it.
		mCursor = mDBA.QueryData("interactions", columns, "_id=?",
				new String[] { String.valueOf(interactionId) }, null, null, null);
		// moveToFirst returns false on an empty cursor, so this one test covers the no-row case.
		if (!mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Interactions table");
		}
		mInteractionId = mCursor.getLong(0);
		mInteractions = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();
		return this;
	}

	public long getInteractionId() {
		return mInteractionId;
	}

	public String getInteraction() {
		return mInteractions;
	}

	public long getDrugId() {
		return mDrugId;
	}
}
