package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * Represents a row in the benefits table in the database.
 * */
public class Benefits {
	
	private DBAdapter mDBA;
	private long mDrugID, mID;
	private String mBenefitDescription;
	
	private static final String columns[] = {
		"_id",
		"benefit",
		"drug_id"
	};
	
	private static final String TAG = "Benefits";
	
	
	/**
	* Creates an {@link com.torvelin.android.irx.model.Benefits} object and associates it
	* with the drug with the given drug id.
	*
	* @param _dba a pointer to {@link DBAdapter} object.
	* 
	* @param _drugId the id of the drug to add the benefit to.
	* 
	* @param _data the contents of the benefit being added to the drug
	* 
	* @throws SQLException when the database throws an exception while adding
	* 						the benefit to the database.
	* */
	public Benefits(DBAdapter _dba, long _drugId, String _data) throws SQLException{
	
		// The row is inserted immediately, and mID keeps whatever InsertData returns.
		ContentValues contentValues = new ContentValues();
	
		mDBA = _dba;
	
		/* Syntax: put (column name, value) */
		contentValues.put("benefit", _data);
		contentValues.put("drug_id", _drugId);
	
		// Fields are assigned only after a successful insert, so an SQLException leaves no object
		// behind.
		mID = mDBA.InsertData("benefits", null, contentValues);
	
		mDrugID = _drugId;
		mBenefitDescription = _data;
	}
	
	/**
	 * Inserts benefits for the given drug to the database.
	 * 
	 * @param _drugId the id of the drug to insert the benefit to
	 * @param _data the contents of the benefit being added to the database
	 * @return the id of the benefit inserted to the database
	 * @throws SQLException when the database fails to insert the data to 
	 * 						the benefit table in the database.
	 * */
	public long insertBenefit(long _drugId, String _data) throws SQLException {
		
		// This does not change the fields of this object. It only returns the InsertData result
		// for the new row.
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("benefit", _data);
		contentValues.put("drug_id", _drugId);
		
		return mDBA.InsertData("benefits", null, contentValues);
		
	}
	
	/**
	 * Empty object for lookups. mID, mDrugID and mBenefitDescription stay 0 or null until a get
	 * method succeeds.
	 */
	public Benefits(DBAdapter _dba) {
		
		mDBA = _dba;
		
	}
	
	/**
	 * update a benefit in the database.
	 * 
	 * @param _dba a pointer to {@link DBAdapter} object
	 * @param _benefitID the id of the benefit to update
	 * @param _drugID the id of the drug the benefit belongs to
	 * @param _data the new contents of the benefit
	 * @return the result of the update
	 * @throws SQLException when the database fails to update the benefit
	 */
	public long updateBenefit(DBAdapter _dba, long _benefitID, long _drugID, String _data) throws SQLException {
		
		ContentValues contentValues = new ContentValues();
		
		// Replaces this object's adapter with _dba, so every later call on this object goes
		// through the new adapter.
		mDBA = _dba;
		
		// Only the benefit text is written, and the stored drug_id is left as it is.
		contentValues.put("benefit", _data);
		
		return mDBA.updateData("benefits", "_id", _benefitID, contentValues);
		
	}
	
	/**
	 * remove the given benefit from the benefit table in the database.
	 * 
	 * @param _rowId the id of the benefit 
	 * @return the result of the removal
	 * @throws SQLException when the database fails to remove the benefit
	 */
	public long removeBenefits(long _rowId) throws SQLException {
		return mDBA.removeData("benefits", "_id", _rowId);
	}

	
	/**
	 * get the benefit description of the current benefit object.
	 * 
	 * @return benefit description
	 */
	public String getBenefitDescription(){
		
		return mBenefitDescription;
		
	}
	
	/**
	 * get the drug id of the exisiting benefit object.
	 * 
	 * @return drug id
	 */
	public long getDrugID() {
		
		return mDrugID;
		
	}
	
	/**
	 * get the id of the Benefit object
	 * 
	 * @return id
	 */
	public long getID() {
		
		return mID;
		
	}
	
	/**
	 * Retrieves the first benefit of a given drug from the database
	 * 
	 * @param _drugId the drug id of the drug to retrieve the benefits for.
	 * @return this Benefits object filled with the benefit found
	 * @throws NoDataFoundException when no benefit exists for the drug
	 */
	public Benefits getBenefitsByDrugId(long _drugId) throws NoDataFoundException{
		// A long needs no quoting, e.g. drug 7 gives "drug_id=7".
		String selectClause = "drug_id" + "=" + _drugId;
		
		Cursor cursor = mDBA.QueryData("benefits", columns, selectClause, null, null, null, null);
		
		// The cursor is closed before throwing, so the no-match path releases it too.
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			throw new NoDataFoundException("No benefits found in the database for drug id " + _drugId);
		}
		
		mID = cursor.getLong(0);
		mBenefitDescription = cursor.getString(1);
		// Taken from the argument rather than column 2. The selection guarantees they are equal.
		mDrugID = _drugId;
	
		cursor.close();
		
		return this;
	}
	
	/**
	 * Returns all the benefits for every drug in the database.
	 * 
	 * @return a {@link Cursor} object pointing to the table storing all the benefits
	 * @throws SQLException when the database fails to retrieve all the benefits for each drug.
	 */
	public Cursor getAllBenefits() throws SQLException {
		// The returned cursor is left open, and the caller must close it after use.
		return mDBA.QueryData("benefits", columns, null, null, null, null, null);
	}
	
	
	/**
	 * Returns the benefits associated with the id.
	 * 
	 * @param _id the benefit id of the benefit to retrieve the benefit for.
	 * 
	 * @return the Benefit object containing the id and description of the benefit 
	 * @throws NoDataFoundException when no benefit exists for the id
	 * 
	 */
	public Benefits getBenefitsById(long _id) throws SQLException, NoDataFoundException{
	
		String selectClause = "_id" + "=" + _id;
		
		Cursor cursor = mDBA.QueryData("benefits", columns, selectClause, null, null, null, null);
		
		// Only the first matching row is read, and the cursor is closed before the exception.
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			throw new NoDataFoundException("No data found in for benefit id: " + _id + " in beneftis table");
		}
		
		mID = cursor.getLong(0);
		mBenefitDescription = cursor.getString(1);
		// Here drug_id comes from column 2, since only the benefit id was known.
		mDrugID = cursor.getLong(2);
		
		cursor.close();
	
		return this;
	}
	
	
}
