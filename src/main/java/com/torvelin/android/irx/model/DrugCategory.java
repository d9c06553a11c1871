package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * The DrugCategory class handles the indications of a given drug.
 * Simply, an indication is the disease a drug is indicated for.
 * This collects the names of the diseases that are indicated 
 * for the drug.
 *
 * @see com.torvelin.android.irx.db.DBAdapter
 * @see com.torvelin.android.irx.model.Drug
 * */
public class DrugCategory {

	private static final String TAG = "DrugCategory";

	private DBAdapter  mDBA;
	private Drug       mDrug;
	private long       mIndicationsId, mDrugId, mDiseaseId;
	/**
	 * getIndication and getIndicationByDiseaseId append to this and never clear it, so repeated
	 * lookups on one object pile up.
	 */
	private StringBuilder  mDisease = new StringBuilder();

    private static final String columns[] = {
        "_id",
        "drug_name",
        "disease_name"
    };

	public DrugCategory(DBAdapter _dba) {

		mDBA = _dba;

	}

	/**
	 * Stores the drug and disease names as given, not their ids.
	 */
	public long  insertIndications(String _drugName, String _diseaseName) throws SQLException {

		ContentValues contentValues = new ContentValues();


		//Save the results to the DrugCategory table in the database
		contentValues.put("drug_name", _drugName);
		contentValues.put("disease_name", _diseaseName);

		mIndicationsId = mDBA.InsertData("category", null, contentValues);
		
		return mIndicationsId;

	}

	/**
	 * retrieves the indications for a given drug.
	 *
	 * @param _drugName the drug name
	 *
	 * @return a DrugCategory object containing the diseases that the drug is indicated for.
	 * @throws NoDataFoundException if the database fails to retrieve the drug information
	 * 								for the drug with the drug name as mentioned in the query
	 * */
	public DrugCategory getIndication(String _drugName) throws NoDataFoundException {
        
		// Embedded double quotes are doubled so the name stays one quoted value
		Cursor cursor = mDBA.QueryData("category", columns, 
				"drug_name" + "=" + "\"" + String.valueOf(_drugName).replace("\"", "\"\"") + "\"", null, null, null, null);

		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			throw new NoDataFoundException("No data found in DrugCategory table for drug name: " + _drugName);
		}
		
		// Only the first matching row's id is kept, even when many rows match.
		mIndicationsId = cursor.getLong(0);
		// With rows Asthma and COPD, the text becomes "Asthma, COPD". The isLast checks stop a
		// trailing separator.
		mDisease.append(cursor.getString(2));
		
		if (!cursor.isLast()) {
			mDisease.append(", ");
		}
		
			while (cursor.moveToNext()) {
			
				mDisease.append(cursor.getString(2));
				
				if (!cursor.isLast()) {
					mDisease.append(", ");
				}
			
			} /* End of while */
		
		cursor.close();
		
		return this;
	}
	
	
	/**
	 * Retrieves the drug id of a Drug from the database
	 * 
	 * @param _diseaseName the disease value to match in the category table
	 * 
	 * @return a long mentioning the drug id for the drug
	 * @throws SQLException if the database fails to retrieve a category row
	 * 						for the disease as mentioned in the query
	 */
	public long getDrugId(String _diseaseName) throws SQLException {
        
		Cursor cursor = mDBA.QueryData("category", columns,
				"disease_name=?", new String[] { _diseaseName }, null, null, null);
		
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			Log.e(TAG, "Failed to retrieve drugId");
			throw new SQLException("Failed to retrieve drugId from DrugCategory database");
		}
		
		// Column 1 holds the drug's name; its id is the one the drugs table gives that name.
		String drugName = cursor.getString(1);
		
		cursor.close();

		return new Drug(mDBA).getDrugByName(drugName).getDrugId();

	}
	
	
	/**
	 * Retrieves the Indications for a given disease from the databse
	 *
	 * @param _diseaseId the disease value to match in the category table
	 * @return a cursor over the matching category rows
	 * @throws NoDataFoundException
	 */
	public Cursor getIndicationsByDiseaseId(String _diseaseId) throws NoDataFoundException {
        
		// An empty cursor comes back when nothing matches. The caller must check it and close it.
		Cursor cursor = mDBA.QueryData("category", columns, 
				"disease_name" + "=" + quoteLiteral(_diseaseId), null, null, null, null);

		return cursor;

	}
	
	
	/**
	 * Retrieves the Drug Category to which the given disease belongs.
	 *
	 * @param _diseaseId the disease value to match in the category table
	 * @return this DrugCategory object, or null if no row matches
	 */
	public DrugCategory getIndicationByDiseaseId(String _diseaseId) {
        
		Cursor cursor = mDBA.QueryData("category", columns, 
				"disease_name" + "=" + quoteLiteral(_diseaseId), null, null, null, null);

		// No match yields null instead of NoDataFoundException.
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		
		mIndicationsId = cursor.getLong(0);
		mDisease.append(cursor.getString(2));
		
		if (!cursor.isLast()) {
			mDisease.append(", ");
		}
		
			while (cursor.moveToNext()) {
			
				mDisease.append(cursor.getString(2));
				
				if (!cursor.isLast()) {
					mDisease.append(", ");
				}
			
			} /* End of while */
		
		cursor.close();
		
		return this;
	}

	public long removeIndications(String _drugName) throws SQLException {
		return mDBA.removeData("category", "drug_name=?", new String[] { _drugName });
	}
	
	// Embedded single quotes are doubled so the value stays one string literal
	private static String quoteLiteral(String _value) {
		// For example, O'Brien becomes 'O''Brien'. A null value becomes 'null' through
		// String.valueOf.
		return "'" + String.valueOf(_value).replace("'", "''") + "'";
	}
	
	/**
	 * get the disease id of the current group.
	 * 
	 * @return the disease id
	 * */
	public long getDiseaseId() {
		return mDiseaseId;
	} 
	
	/**
	 * get the drug id of the drug.
	 * 
	 * @return the drug id
	 * */
	public long getDrugId() {
		return mDrugId;
	}
	
	/**
	 * get the disease names
	 * 
	 * @return the disease names the drug belongs to
	 * */
	public String getIndication() {
		return mDisease.toString();
	}
	
	/**
	 * get the category id of the drug.
	 * 
	 * @return the category / disease id
	 * */
	public long getIndicationId() {
		return mIndicationsId;
	}
}
