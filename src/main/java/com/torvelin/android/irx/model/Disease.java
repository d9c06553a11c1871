package com.torvelin.android.irx.model;

import static com.torvelin.android.irx.db.IRXProviderMetadata.DiseaseTableMetadata.DISEASE_NAME_COLUMN;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.torvelin.android.irx.db.DBAdapter;

/**
 * The Disease class handles the disease table in the database.
 * 
 * */
public class Disease {

	private long       mDiseaseId;
	private String     mDiseaseName;
	private DBAdapter  mDBA;

    private static final String columns[] = {
        "_id",
        "name"
    };
    
	private static final String TAG = "Disease";
    

	/**
	 * initializes the DBAdapter object to the referenced appropriately.
	 * 
	 * @param _dba
	 */
	public Disease(DBAdapter _dba) {

		// Fields stay 0 or null until an insert or a lookup fills them.
		mDBA = _dba;
		
	}

	public long getDiseaseId(){

		return mDiseaseId;

	}

	public String getDiseaseName() {

		return mDiseaseName;

	}

	public long   insertDisease(String _name) throws SQLException {

		mDiseaseName = _name;

		ContentValues contentValues = new ContentValues();

		contentValues.put("name", _name);
		// mDiseaseId keeps whatever InsertData returns. mDiseaseName was already set above.
		mDiseaseId = mDBA.InsertData("disease", null, contentValues);

		return   mDiseaseId;
	}

	public void removeDisease(String _name) throws SQLException {

		// Embedded double quotes are doubled so the name stays one quoted value
		StringBuilder query = new StringBuilder();
		// For example, Crohn"s becomes "Crohn""s". A null name becomes the text "null" through
		// String.valueOf.
		query.append("\"" + String.valueOf(_name).replace("\"", "\"\"") + "\"");

		mDBA.removeData("disease", "name", query.toString());

	}


	// Retrieves the disease with the given name, or null if none exists.
	public Disease getDiseaseByName(String _name) throws SQLException {

		StringBuilder selectClause = new StringBuilder();
		selectClause.append("\"" + String.valueOf(_name).replace("\"", "\"\"") + "\"");

		Cursor cursor = mDBA.QueryData("disease", columns, "name" + "=" + selectClause.toString() , null, null, null, null);

		// A missing disease yields null instead of an exception, so callers must check for null.
		if (cursor.getCount() != 0 && cursor.moveToFirst()) {

			mDiseaseId = cursor.getLong(0);
			mDiseaseName = cursor.getString(DISEASE_NAME_COLUMN);
			
			cursor.close();

		}
		else {
			
			Log.e(TAG, "Failed to query Disease Table for disease name: " + _name);
			cursor.close();
			return null;
			
		}
	
		return this;
	}

	public Disease getDiseaseById(long _id) throws SQLException {

		Cursor cursor = mDBA.QueryData("disease", columns, "_id" + "=" + _id, null, null, null, null);

		if (cursor.getCount() != 0 && cursor.moveToFirst()) {
		
			mDiseaseId = cursor.getLong(0);
			mDiseaseName = cursor.getString(DISEASE_NAME_COLUMN);

			cursor.close();
			
		}
		else {
			
			Log.e(TAG, "Failed to query Disease Table.");
			cursor.close();
			return null;
			
		}
		
		return this;
	}

	//Code to query the database for disease table and return all the records inside the disease table.
	public Cursor  getAllDiseases() throws SQLException {

		// Sorted by name in ascending order. The caller owns the cursor and must close it.
		return mDBA.QueryData("disease", columns, null, null, null, null, "name ASC");
	}

	public long updateDisease(long _id, String _name) throws SQLException {

		ContentValues contentValues = new ContentValues();

		contentValues.put("name", _name);

		// Only the name column is rewritten for the row with this _id.
		return mDBA.updateData("disease", "_id", _id, contentValues);
	}


}
