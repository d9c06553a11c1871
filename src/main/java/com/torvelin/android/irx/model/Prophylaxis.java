package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * This class containing functions and String variables to control Prophylaxis table.
 */
public class Prophylaxis 
{

    /**
     * Prophylaxis section ID
     */
    private long mPropId;
    
    /**
     * Prophylaxis
     */
    private String mProphylaxis;
    
    /**
     * Drug ID
     */

    private long mDrugId;

    /**
     * DBAdapter object
     */
    private DBAdapter mDBA;

    /**
     * Cursor to hold result of QueryData method
     */
    private Cursor mCursor;

    /**
     * Array of columns to be used with query method to limit output columns
     */
    private static final String[] columns =
            {"_id",
            "prophylaxis",
            "drug_id"};

    /**
     * Constructor for the Prophylaxis class
     *
     * @param myDBA DBAdapter instance
     */
    public Prophylaxis(DBAdapter myDBA)
    {
        mDBA = myDBA;
    }

    /**
     * Constructor for the Prophylaxis class
     *
     * @param myDBA         DBAdapter instance
     * @param DrugID        DrugID foreign key
     * @param description   description of the prophylaxis
     * @throws SQLException
     */

    public Prophylaxis(DBAdapter myDBA, long DrugID,
                    String description) throws SQLException
    {
        ContentValues prophylaxisData = new ContentValues();
        mDBA = myDBA;
        prophylaxisData.put("prophylaxis", description);
        prophylaxisData.put("drug_id", DrugID);
        // The row is inserted right away, and mPropId holds the row ID returned by InsertData. The
        // other fields copy the arguments; the row is not read back.
        mPropId = mDBA.InsertData("prophylaxis", null, prophylaxisData);
        mDrugId = DrugID;
        mProphylaxis = description;
    }

    /**
     * Inserts a new prophylaxis into the database
     *
     * @param DrugId foreign key
     * @param description description of the prophylaxis
     * @return status of the insert, long value
     * @throws SQLException
     */
    public long insertProphylaxis(long DrugId, String description) throws SQLException
    {
        ContentValues stoppingData = new ContentValues();
        stoppingData.put("prophylaxis", description);
        stoppingData.put("drug_id", DrugId);
        // Unlike the inserting constructor, this leaves the fields of this instance unchanged.
        // Nothing checks for an existing prophylaxis row of the same drug.
        return mDBA.InsertData("prophylaxis", null, stoppingData);
    }

    /**
     * Updates the value of the prophylaxis text
     * @param propId primary key
     * @param description new prophylaxis text
     * @return status of the update, long value
     * @throws SQLException
     */
    public long updateProphylaxis(long propId, String description) throws SQLException
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("prophylaxis", description);
        // Only the prophylaxis text changes; drug_id keeps its value.
        return mDBA.updateData("prophylaxis",
                "_id", propId, updateValue);
    }

    /**
     * Removes selected prophylaxis section using its primary key.
     * @param stopId primary key
     * @return status of transaction, long value
     * @throws SQLException
     */
    public long removeProphylaxis(long stopId) throws SQLException
    {
        return mDBA.removeData("prophylaxis",
                "_id", stopId);
    }

    /**
     * Gets prophylaxis section based on foreign key DrugID, obtained from Drugs table
     *
     * @param DrugID Drug ID, foreign key
     * @return instance of this class
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     *
     */
    public Prophylaxis getProphylaxis(long DrugID) throws NoDataFoundException
    {
        // When a drug has several prophylaxis rows, only the first row returned fills the fields.
        mCursor = mDBA.QueryData("prophylaxis",
                columns, "drug_id" + "=" + DrugID,
                null, null, null, null);
        if (mCursor.getCount() == 0 || !mCursor.moveToFirst())
        {
            mCursor.close();
            throw new NoDataFoundException("No data found in Stopping table");
        }
        // Indices follow the columns array: 0 _id, 1 prophylaxis, 2 drug_id.
        mPropId = mCursor.getLong(0);
        mProphylaxis = mCursor.getString(1);
        mDrugId = mCursor.getLong(2);

        // The cursor is closed once the fields are read, so callers use the getters.
        mCursor.close();
        return this;
    }

    /**
     * Prophylaxis section can be obtained using it's primary id
     * @param prophId primary id for the section.
     * @return instance of this class
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     */
    public Prophylaxis getProphylaxisById(long prophId) throws NoDataFoundException
    {
        // Works like getProphylaxis but matches the primary key, so at most one row is read. An
        // empty result throws NoDataFoundException.
        mCursor = mDBA.QueryData("prophylaxis",
                columns, "_id" + "=" + prophId,
                null, null, null, null);
        if (mCursor.getCount() == 0 || !mCursor.moveToFirst())
        {
            mCursor.close();
            throw new NoDataFoundException("No data found in Stopping table");
        }
        mPropId = mCursor.getLong(0);
        mProphylaxis = mCursor.getString(1);
        mDrugId = mCursor.getLong(2);

        mCursor.close();
        return this;
    }

    /**
     * Getter for mPropId instance fields
     * @return mPropId
     */
    public long getProphylaxisId()
    {
        return mPropId;
    }

    /**
     * Getter for mProphylaxis instance fields
     * @return mProphylaxis
     */
    public String getProphylaxis()
    {
        return mProphylaxis;
    }

    /**
     * Getter for mDrugId instance fields
     * @return mDrugId
     */
    public long getDrugId()
    {
        return mDrugId;
    }
}
