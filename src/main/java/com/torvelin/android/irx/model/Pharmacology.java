package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * This class containing functions and String variables to control Pharmacology table.
 */
public class Pharmacology 
{

    /**
     * Pharmacology section ID
     */
    private long mPharmacologyId;
    
    /**
     * Pharmacology
     */
    private String mPharmacology;
    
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
            "pharmacology",
                    "drug_id"};

    /**
     * Constructor for the Pharmacology class
     *
     * @param myDBA DBAdapter instance
     */
    public Pharmacology(DBAdapter myDBA)
    {
        mDBA = myDBA;
    }

    /**
     * Constructor for the Pharmacology class
     *
     * @param myDBA         DBAdapter instance
     * @param DrugID        DrugID foreign key
     * @param description   description of the pharmacology
     * @throws SQLException
     */

    public Pharmacology(DBAdapter myDBA, long DrugID,
                    String description) throws SQLException
    {
        ContentValues administeringData = new ContentValues();
        mDBA = myDBA;
        administeringData.put("pharmacology", description);
        administeringData.put("drug_id", DrugID);
        // The row is inserted right away, and mPharmacologyId holds the row ID returned by
        // InsertData. The other fields copy the arguments; the row is not read back.
        mPharmacologyId = mDBA.InsertData("pharmacology", null, administeringData);
        mDrugId = DrugID;
        mPharmacology = description;
    }

    /**
     * Inserts a new pharmacology into the database
     *
     * @param DrugId foreign key
     * @param description description of the pharmacology
     * @return status of the insert, long value
     * @throws SQLException
     */
    public long insertPharmacology(long DrugId, String description) throws SQLException
    {
        ContentValues administeringData = new ContentValues();
        administeringData.put("pharmacology", description);
        administeringData.put("drug_id", DrugId);
        // Unlike the inserting constructor, this leaves the fields of this instance unchanged.
        // Nothing checks for an existing pharmacology row of the same drug.
        return mDBA.InsertData("pharmacology", null, administeringData);
    }

    /**
     * Updates the value of the pharmacology text
     * @param pharmaId primary key
     * @param description new pharmacology text
     * @return status of the update, long value
     * @throws SQLException
     */
    public long updatePharmacology(long pharmaId, String description) throws SQLException
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("pharmacology", description);
        // Only the pharmacology text changes; drug_id keeps its value.
        return mDBA.updateData("pharmacology",
                "_id", pharmaId, updateValue);
    }

    /**
     * Removes selected pharmacology section using its primary key.
     * @param pharmaId primary key
     * @return status of transaction, long value
     * @throws SQLException
     */
    public long removePharmacology(long pharmaId) throws SQLException
    {
        return mDBA.removeData("pharmacology",
                "_id", pharmaId);
    }

    /**
     * Gets pharmacology section based on foreign key DrugID, obtained from Drugs table
     *
     * @param DrugID Drug ID, foreign key
     * @return instance of this class
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     *
     */
    public Pharmacology getPharmacology(long DrugID) throws NoDataFoundException
    {
        // When a drug has several pharmacology rows, only the first row returned fills the fields.
        mCursor = mDBA.QueryData("pharmacology",
                columns, "drug_id" + "=" + DrugID,
                null, null, null, null);
        if (mCursor.getCount() == 0 || !mCursor.moveToFirst())
        {
            mCursor.close();
            throw new NoDataFoundException("No data found in Pharmacology table");
        }
        // Indices follow the columns array: 0 _id, 1 pharmacology, 2 drug_id.
        mPharmacologyId = mCursor.getLong(0);
        mPharmacology = mCursor.getString(1);
        mDrugId = mCursor.getLong(2);

        // The cursor is closed once the fields are read, so callers use the getters.
        mCursor.close();
        return this;
    }

    /**
     * Pharmacology section can be obtained using it's primary id
     * @param pharmaId primary id for the section.
     * @return cursor with result of the query
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     */
    public Cursor getPharmacologyById(long pharmaId) throws NoDataFoundException
    {

        // Unlike getPharmacology, this fills no fields, throws nothing on an empty result, and
        // hands the open cursor to the caller, who must close it.
        return mDBA.QueryData("pharmacology",
                columns, "_id" + "=" + pharmaId,
                null, null, null, null);
    }

    /**
     * Getter for mPharmacologyId instance fields
     * @return mPharmacologyId
     */
    public long getPharmacologyId()
    {
        return mPharmacologyId;
    }

    /**
     * Getter for mPharmacology instance fields
     * @return mPharmacology
     */
    public String getPharmacology()
    {
        return mPharmacology;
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
