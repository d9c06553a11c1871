package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/** 
 * Represents a row in the AdverseReactions table in the database.
 * 
 * This class handles the adv_reactions table in the database. The adverse
 * reactions are a drug specific information.
 * 
 * @see com.torvelin.android.irx.db.DBAdapter
 * @see com.torvelin.android.irx.model.Drug
 * */
public class AdverseReactions {

	private DBAdapter mDBA;
	private Cursor mCursor;
	private long mAdvReactionId, mDrugId;
	private String mAdvReactions;
	
	/**
	 * String array containing the column names of the adv_reactions table.
	 * */
	private static final String columns[] = {
		"_id",
		"adv_reactions",
		"drug_id"
	};
	
	/**
	 * Creates an {@link com.torvelin.android.irx.model.AdverseReactions} object and associates it
	 * with the drug with the given drug id.
	 *
	 * @param _dba a pointer to {@link DBAdapter} object.
	 * 
	 * @param _drugId the id of the drug to add the adverse reaction to.
	 * 
	 * @param _data the contents of the adverse reaction being added to the drug
	 * 
	 * @throws SQLException when the database throws an exception while adding
	 * 						the adverse reaction to the database.
	 * */
	public AdverseReactions(DBAdapter _dba, long _drugId, String _data) throws SQLException {
		// The row is inserted at once, and mAdvReactionId keeps whatever InsertData returns for
		// it.
		ContentValues initialValues = new ContentValues();
		
		mDBA = _dba;
		
		/* Syntax is: put (column name, value) */
		initialValues.put("adv_reactions", _data);
		initialValues.put("drug_id", _drugId);
		
		// The fields are assigned only after InsertData returns, so a thrown SQLException leaves
		// no partly set object.
		mAdvReactionId = mDBA.InsertData("adv_reactions", null, initialValues);
		
		mDrugId = _drugId;
		mAdvReactions = _data;
	}
	
	
	/**
	 * Creates an empty object for the lookup methods. Its fields stay 0 or null until a lookup
	 * succeeds.
	 */
	public AdverseReactions(DBAdapter _dba) {
		mDBA = _dba;
	}
	
	/**
	 * Inserts a row without touching this object's fields, and returns the InsertData result.
	 */
	public long insertAdvReaction(long _drugId, String _data) throws SQLException {
		ContentValues initialValues = new ContentValues();
		

		initialValues.put("adv_reactions", _data);
		initialValues.put("drug_id", _drugId);
		
		return mDBA.InsertData("adv_reactions", null, initialValues);
		
	}
	
	/**
	 * Only the adv_reactions text changes, and the row keeps its drug_id.
	 */
	public long updateAdvReaction(long _advId, String _data) throws SQLException {
		ContentValues args = new ContentValues();
		
		args.put("adv_reactions", _data);
		
		return mDBA.updateData("adv_reactions", "_id", _advId, args);
	}
	
	
	/**
	 * Removes an adverse reaction from the database.
	 * 
	 * @see #updateAdvReaction(long, String)
	 * */
	public long removeAdvReaction(long _rowId) throws SQLException {
		return mDBA.removeData("adv_reactions", "_id", _rowId);
	}
	
	
	/**
	 * Retrieves the adverse reaction associated with the drug from the database, 
	 * if it exists.
	 *
	 * @param _drugId the drug id of the drug whose adverse reaction is
	 * 				  being retrieved.
	 * 
	 * @return the AdverseReactions object containing the adverse reaction of the
	 * 		   specified drug.
	 * 
	 * @throws NoDataFoundException when the database fails to retrieve 
	 * 								adverse reaction from the database.
	 * */
	public AdverseReactions getAdverseReactions(long _drugId) throws NoDataFoundException {
		
		// The numeric drug id is concatenated straight into the selection, so it needs no quoting.
		mCursor = mDBA.QueryData("adv_reactions", columns, 
				"drug_id" + "=" + _drugId, null, null, null, null);
		
		// If the drug has several rows, only the first one is loaded.
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in AdverseReactions table");
		}
		
		// Indexes 0 to 2 follow the columns array order, so keep the two in step.
		mAdvReactionId = mCursor.getLong(0);
		mAdvReactions = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		
		mCursor.close();
		
		// Returns this object rather than a new one, so earlier values are replaced.
		return this;
	}
	
	/**
	 * Retrieves the adverse reaction associated with the adverse reaction id, 
	 * if it exists.
	 *
	 * @param _advId the adverse reaction id of the drug whose adverse reaction is
	 * 				  being retrieved.
	 * 
	 * @return the AdverseReactions object containing the adverse reaction of the
	 * 		   specified adverse reaction id.
	 * 
	 * @throws NoDataFoundException when the database fails to retrieve 
	 * 								adverse reaction from the database.
	 * */
	public AdverseReactions getAdverseReactionsById(long _advId) throws NoDataFoundException {
		
		// Same as getAdverseReactions, but it selects by the row's _id.
		mCursor = mDBA.QueryData("adv_reactions", columns, 
				"_id" + "=" + _advId, null, null, null, null);
		
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in AdverseReactions table");
		}
		
		mAdvReactionId = mCursor.getLong(0);
		mAdvReactions = mCursor.getString(1);
		mDrugId = mCursor.getLong(2);
		
		mCursor.close();
		
		return this;
	}
	
	
	/**
	 * get the id of the adverse reaction.
	 * 
	 * @return the id of the adverse reaction
	 * */
	public long getAdvReactionId() {
		return mAdvReactionId;
	}
	
	/**
	 * get the adverse reaction for the drug.
	 * 
	 * @return the adverse reaction description
	 * */
	public String getAdverseReactions() {
		return mAdvReactions;
	}
	
	/**
	 * get the drug id of the drug the adverse reaction belongs to.
	 * 
	 * @return the drug id
	 * */
	public long getDrugId() {
		return mDrugId;
	}
	
}
