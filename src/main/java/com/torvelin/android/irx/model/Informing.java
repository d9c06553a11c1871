/*
 * Wraps rows of the "informing" table, each holding an id, a text and a drug id. One constructor
 * only stores the adapter. The other inserts a row at once and keeps its new id and values. The
 * insert, update and remove methods act on the table and return the adapter's result without
 * touching the fields. getInforming and getInformingById load the first matching row into the
 * fields and return this, so the getters read whatever was loaded or inserted last.
 */
package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

public class Informing {

	private static final String[] columns = new String[] { "_id",
			"informing", "drug_id" };
	private DBAdapter mDBA;

	/**
	 * Opened and closed within each lookup; it is never left open for callers.
	 */
	private Cursor mCursor;
	private long mInformingId;
	private String mInformation;
	private long mDrugId;

	public Informing(DBAdapter dbA) {
		mDBA = dbA;
	}

	/**
	 * insert new informing
	 * 
	 * @param information
	 * @throws SQLException
	 */
	public Informing(DBAdapter dbA, long drugId, String information)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		mDBA = dbA;

		initialValues.put("informing", information);
		initialValues.put("drug_id", drugId);

		// Holds the adapter's insert result as this object's id.
		mInformingId = mDBA.InsertData("informing", null, initialValues);

		mDrugId = drugId;
		mInformation = information;
	}

	/**
	 * inserting informing
	 * 
	 * @param drugId
	 * @param information
	 * @return
	 * @throws SQLException
	 */
	public long insertInforming(long drugId, String information)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("informing", information);
		initialValues.put("drug_id", drugId);

		// Unlike the inserting constructor, this leaves the object's fields unchanged.
		return mDBA.InsertData("informing", null, initialValues);
	}

	/**
	 * updating informing
	 * 
	 * @param informingId
	 * @param information
	 * @return
	 * @throws SQLException
	 */
	public long updateInforming(long informingId, String information)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("informing", information);
		return mDBA
				.updateData("informing", "_id", informingId, initialValues);
	}

	/**
	 * removing informing
	 * 
	 * @param informingId
	 * @return
	 * @throws SQLException
	 */
	public long removeInforming(long informingId) throws SQLException {
		return mDBA.removeData("informing", "_id", informingId);
	}

	/**
	 * get informing based on drug id
	 * 
	 * @param drugId
	 * @return
	 * @throws NoDataFoundException
	 */
	public Informing getInforming(long drugId) throws NoDataFoundException {
		// A drug may have several rows; only the first one the query returns is kept.
		mCursor = mDBA.QueryData("informing", columns, "drug_id=" + drugId,
				null, null, null, null);

		// get all the data
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Informing table");
		}

		// Indexes follow the columns array: 0 _id, 1 informing, 2 drug_id.
		mInformingId = mCursor.getLong(0);
		mInformation = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();
		return this;
	}

	/**
	 * get informing based on informing id
	 * 
	 * @param informingId
	 * @return
	 * @throws NoDataFoundException
	 */
	public Informing getInformingById(long informingId)
			throws NoDataFoundException {
		// Same flow as getInforming, but matched on the row's own _id, so at most one row is
		// expected.
		mCursor = mDBA.QueryData("informing", columns, "_id=" + informingId,
				null, null, null, null);

		// get all the data
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Informing table");
		}

		mInformingId = mCursor.getLong(0);
		mInformation = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		mCursor.close();
		return this;
	}

	public long getInformingId() {
		return mInformingId;
	}

	public String getInforming() {
		return mInformation;
	}

	public long getDrugId() {
		return mDrugId;
	}
}
