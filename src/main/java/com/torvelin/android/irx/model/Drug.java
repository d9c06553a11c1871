package com.torvelin.android.irx.model;

import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.DRUGNAME_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.SPECIALIST_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.TYPE1_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.TYPE2_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.TYPE3_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.UPDATED_COLUMN;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * Represents an object of the drug in the database.
 * */
public class Drug {

	private long    mDrugId;
	private String  mDrugName;
	private DBAdapter mDBA;
	private String   mType1, mType2, mType3;
	private boolean  isSpecialist;
	private boolean isUpdated;
	
	
	private static final String TAG = "Drug";
	
	/**
	 * It stores the names of the columns in the Drug table in the database
	 * */
	private  String[] columns = {
			"_id",
			"name",
			"drug_type1",
			"drug_type2",
			"drug_type3",
			"isSpecialist",
			"isUpdated"
	};

	public Drug(DBAdapter _dba) {
		
		mDBA = _dba;
	
	}
	
	
	/**
	 * Returns the Drug ID
	 * 
	 * @return the mDrugId - DrugId
	 * */
	public long getDrugId() {
		
		return mDrugId;
	
	}
		
	
	/**
	 * This method will return the drug name from the drug table
	 * 
	 * @return mDrugName
	 * */
	public String getDrugName() {
		
		return mDrugName;
	
	}
	
	/**
	 * This method will return the first drug type from the drug table
	 * 
	 * @return the type of the drug
	 * */
	public String getType1() {
		return mType1;
	}
	
	/**
	 * This method will return the second drug type from the drug table
	 * 
	 * @return the type of the drug
	 * */
	public String getType2() {
		
		return mType2;
	
	}
	
	/**
	 * This method will return the third drug type from the drug table
	 * 
	 * @return the type of the drug 
	 * */
	public String getType3() {
		
		return mType3;
	
	}
	
	
	/**
	 * This method will return whether the drug is a specialist drug.
	 * true - The drug is specialist drug
	 * false - The drug is not specialist drug
	 * */
	public boolean isSpecialist() {
		return isSpecialist;
	}
	
	public boolean isUpdate() {
		return isUpdated;
	}
	
	/**
	 * This method is responsible for inserting the drugs into the drugs table in the database.
	 *  
	 * @param _drugName
	 *           the drug name
	 * @throws SQLException
	 * */
	public long insertDrug(String _drugName, String _type1, String _type2, String _type3, int isSpecialist, int isUpdated) 
																		  throws SQLException {
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("name", _drugName);
		contentValues.put("drug_type1", _type1);
		contentValues.put("drug_type2", _type2);
		contentValues.put("drug_type3", _type3);
		contentValues.put("isSpecialist", isSpecialist);
		contentValues.put("isUpdated", isUpdated);
		
		return mDBA.InsertData("drugs", null, contentValues);

	}


	/**
	 * This method will return the list of all the drugs in the drug table
	 * in the database.
	 *
	 * @throws SQLException when it fails to get the drugs from database.
	 * */
	public Cursor getAllDrugs() {
		
		Cursor cursor = mDBA.QueryData("drugs", columns, null, null, null, null,
								  "name" + " ASC");
		
		return cursor;
	
	}
	
	
	/**
	 * This method will return the drugs that have the given id.
	 *
	 * @param _drugId the id of the drug
	 * @return cursor containing the matching drugs
	 * @throws NoDataFoundException when it fails to get the drugs from database.
	 * */
	public Cursor getDrugsById(long _drugId) throws NoDataFoundException {
		
		// Never throws for a missing drug, and it returns the cursor even if it is empty. The
		// caller checks it and closes it.
		Cursor _cursor = mDBA.QueryData("drugs", columns,
				"_id" + "=" + _drugId, null, null, null, null);
		
		return _cursor;
		
	}
	
	
	/**
	 * This method will return a drug object with the id 'drugId'
	 * from the drug table of the database.
	 *
	 * @param _drugId the id of the drug
	 * @return this Drug object filled with the drug found
	 * @throws SQLException when no drug exists for the id.
	 * */
	public Drug getDrugByID(long _drugId) throws SQLException {
		
		Cursor cursor = mDBA.QueryData("drugs", columns, "_id" + "=" + _drugId, null, null, null, null);
		
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
			
			mDrugId = cursor.getLong(0);
			mDrugName = cursor.getString(DRUGNAME_COLUMN);
			mType1 = cursor.getString(TYPE1_COLUMN);
			mType2 = cursor.getString(TYPE2_COLUMN);
			mType3 = cursor.getString(TYPE3_COLUMN);
			
			// Only 1 counts as true, and every other stored value reads as false.
			if (cursor.getInt(SPECIALIST_COLUMN) == 1) {
				isSpecialist = true;
			}
			else {
				isSpecialist = false;
			}
			
			if (cursor.getInt(UPDATED_COLUMN) == 1) {
				isUpdated = true;
			}
			else {
				isUpdated = false;
			}
			
			cursor.close();
			
		}
		else {
			
			// A missing drug is reported here as SQLException, not NoDataFoundException.
			cursor.close();
			throw new SQLException("No entry found in database for drug id: " + _drugId);
			
		}
		
		return this;
	
	}
	
	
	/**
	 * This method will return a drug object with the name 'name'
	 * from the drug table of the database.
	 *
	 * @param _name the name of the drug
	 * @return this Drug object filled with the drug found
	 * @throws SQLException when no drug exists for the name.
	 * */
	public Drug getDrugByName(String _name) throws SQLException{
		
		// Embedded double quotes are doubled so the name stays one quoted value
		StringBuilder selectClause = new StringBuilder();
		// For example, a "b becomes "a ""b", so the embedded quote cannot end the literal early.
		selectClause.append("\"" + String.valueOf(_name).replace("\"", "\"\"") + "\"");
		
		Cursor cursor = mDBA.QueryData("drugs", columns, 
							"name" + " = " + selectClause.toString(), null, null, null, null);
		
		//TODO Give a better message as compared to the following message
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			throw new SQLException("No entry found in the database for drug name " + _name);
		}
		
		mDrugId = cursor.getLong(0);
		mDrugName = cursor.getString(DRUGNAME_COLUMN);
		mType1 = cursor.getString(TYPE1_COLUMN);
		
		// Unlike getDrugByID, this maps NULL type 2 and type 3 to empty strings.
		if (cursor.isNull(TYPE2_COLUMN)) {
			mType2 = "";
		}
		else {
			mType2 = cursor.getString(TYPE2_COLUMN);
		}
		
		if (cursor.isNull(TYPE3_COLUMN)) {
			mType3 = "";
		}
		else {
			mType3 = cursor.getString(TYPE3_COLUMN);
		}
		
		if (cursor.getInt(SPECIALIST_COLUMN) == 1) {
			isSpecialist = true;
		}
		else {
			isSpecialist = false;
		}
		
		if (cursor.getInt(UPDATED_COLUMN) == 1) {
			isUpdated = true;
		}
		else {
			isUpdated = false;
		}
		
		cursor.close();
		
		return this;
	}
	
	public long removeDrug(String _name) throws SQLException {
		
		StringBuilder query = new StringBuilder();
		query.append("\"" + String.valueOf(_name).replace("\"", "\"\"") + "\"");
		
		// The match is on name, so every row with this name is removed.
		return mDBA.removeData("drugs", "name", query.toString());
		
	}
	
	public long updateDrug(long _drugId, String _drugName, 
			String _type1, String _type2, String _type3, int isSpecialist, int isUpdated) throws SQLException{
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("name", _drugName);
		contentValues.put("drug_type1", _type1);
		contentValues.put("drug_type2", _type2);
		contentValues.put("drug_type3", _type3);
		
		// Only 1 sets the flag. Any other int, including 2 or -1, is stored as false.
		if (isSpecialist == 1) {
			contentValues.put("isSpecialist", true);
		}
		else {
			contentValues.put("isSpecialist" , false);
		}
		
		if (isUpdated == 1) {
			contentValues.put("isUpdated", true);
		}
		else {
			contentValues.put("isUpdated", false);
		}
		
		return mDBA.updateData("drugs", "_id", _drugId, contentValues);
		
	}
	
	
	/**
	 * Updates the isUpdated column in Drugs table for the drugId.
	 *
	 * @param _drugId the id of the drug
	 * @param _isUpdate determines the status for the update
	 * 			true - drug is updated in the database
	 * 			false - drug has never been updated before
	 * 
	 * @return the result of the update
	 * */
	public long updateDrugColumn(long _drugId, boolean _isUpdate) {
		
		ContentValues contentValues = new ContentValues();
		
		// Written as 1 or 0, to match the == 1 test used when a drug is read back.
		if (_isUpdate) {
			contentValues.put("isUpdated", 1);
		}
		else {
			contentValues.put("isUpdated", 0);
		}
		
		return mDBA.updateData("drugs", "_id", _drugId, contentValues);
	}
	
}
