package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/** 
 * Represents a row in the administering table in the database.
 * 
 * This class handles the administering table in the database. The administration
 * is a drug specific information.
 * 
 * @see com.torvelin.android.irx.db.DBAdapter
 * @see com.torvelin.android.irx.model.Drug
 * */
public class Administering {

	private DBAdapter mDBA;
	private Cursor mCursor;
	private long mAdministeringId, mDrugId;
	private String mAdministration;
	
	/**
	 * String array containing the column names of the administering table.
	 * */
	private static final String columns[] = {
		"_id",
		"administration",
		"drug_id"
	};
	
	/**
	 * Creates an {@link com.torvelin.android.irx.model.Administering} object and associates it
	 * with the drug with the given drug id.
	 *
	 * @param _dba a pointer to {@link DBAdapter} object.
	 * 
	 * @param _drugId the id of the drug to add the administration to.
	 * 
	 * @param _data the contents of the administration being added to the drug
	 * 
	 * @throws SQLException when the database throws an exception while adding
	 * 						the administration to the database.
	 * */
	public Administering(DBAdapter _dba, long _drugId, String _data) throws SQLException {
		// The row is inserted right away, and mAdministeringId keeps whatever InsertData returns
		// for it.
		ContentValues initialValues = new ContentValues();
		
		mDBA = _dba;
		
		/* Syntax is: put (column name, value) */
		initialValues.put("administration", _data);
		initialValues.put("drug_id", _drugId);
		
		// The fields below are set only after InsertData returns, so an SQLException leaves no
		// half-built object.
		mAdministeringId = mDBA.InsertData("administering", null, initialValues);
		
		mDrugId = _drugId;
		mAdministration = _data;
	}
	
	
	/**
	 * Creates an empty object for the lookup methods. Its fields stay 0 or null until one of them
	 * succeeds.
	 */
	public Administering(DBAdapter _dba) {
		mDBA = _dba;
	}
	
	/**
	 * Unlike the inserting constructor, this leaves the object's fields alone and only returns the
	 * InsertData result.
	 */
	public long insertAdministration(long _drugId, String _data) throws SQLException {
		ContentValues initialValues = new ContentValues();
		

		initialValues.put("administration", _data);
		initialValues.put("drug_id", _drugId);
		
		return mDBA.InsertData("administering", null, initialValues);
		
	}
	
	/**
	 * Only the administration text is rewritten, and drug_id keeps its stored value.
	 */
	public long updateAdministration(long _adminId, String _data) throws SQLException {
		ContentValues args = new ContentValues();
		
		args.put("administration", _data);
		
		return mDBA.updateData("administering", "_id", _adminId, args);
	}
	
	
	/**
	 * Removes an administration from the database.
	 * 
	 * @see #updateAdministration(long, String)
	 * */
	public long removeAdministration(long _rowId) throws SQLException {
		return mDBA.removeData("administering", "_id", _rowId);
	}
	
	
	/**
	 * Retrieves the administration associated with the drug from the database, 
	 * if it exists.
	 *
	 * @param _drugId the drug id of the drug whose administration is
	 * 				  being retrieved.
	 * 
	 * @return the Administering object containing the administration of the
	 * 		   specified drug.
	 * 
	 * @throws NoDataFoundException when the database fails to retrieve 
	 * 								the administration from the database.
	 * */
	public Administering getAdministration(long _drugId) throws NoDataFoundException {
		
		// The id is a long joined into the WHERE clause, so it needs no quoting.
		mCursor = mDBA.QueryData("administering", columns, 
				"drug_id" + "=" + _drugId, null, null, null, null);
		
		// When several rows share the drug id, only the first row is read.
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Administration table");
		}
		
		// Indexes 0 to 2 follow the order of columns, so the array and these reads must change
		// together.
		mAdministeringId = mCursor.getLong(0);
		mAdministration = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		
		mCursor.close();
		
		// Returns this same object, filled in, so each successful lookup overwrites the previous
		// values.
		return this;
	}
	
	/**
	 * Retrieves the administration associated with the administration id, 
	 * if it exists.
	 *
	 * @param _adminId the id of the administration being retrieved.
	 * 
	 * @return the Administering object containing the administration of the
	 * 		   specified administration id.
	 * 
	 * @throws NoDataFoundException when the database fails to retrieve 
	 * 								the administration from the database.
	 * */
	public Administering getAdministrationById(long _adminId) throws NoDataFoundException {
		
		// Matches on the row's own _id instead of drug_id. Otherwise it behaves the same as
		// getAdministration.
		mCursor = mDBA.QueryData("administering", columns, 
				"_id" + "=" + _adminId, null, null, null, null);
		
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Administration table");
		}
		
		mAdministeringId = mCursor.getLong(0);
		mAdministration = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		
		mCursor.close();
		
		return this;
	}
	
	
	/**
	 * get the id of the administration.
	 * 
	 * @return the id of the administration
	 * */
	public long getAdministrationId() {
		return mAdministeringId;
	}
	
	/**
	 * get the administration for the drug.
	 * 
	 * @return the administration description
	 * */
	public String getAdministration() {
		return mAdministration;
	}
	
	/**
	 * get the drug id of the drug the administration belongs to.
	 * 
	 * @return the drug id
	 * */
	public long getDrugId() {
		return mDrugId;
	}
	
}
