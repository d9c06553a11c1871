package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * This class containing functions and String variables to control Monitoring table.
 */
public class Monitoring
{
    /**
     * Monitoring section ID
     */
    private long mMonitoringId;

    /**
     * Monitoring
     */
    private String mMonitoring;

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
                    "monitoring",
                    "drug_id"};

    /**
     * Constructor for the Monitoring class
     *
     * @param myDBA DBAdapter instance
     */
    public Monitoring(DBAdapter myDBA)
    {
        mDBA = myDBA;
    }

    /**
     * Constructor for the Monitoring class
     *
     * @param myDBA         DBAdapter instance
     * @param DrugID        DrugID foreign key
     * @param description   description of the monitoring
     * @throws SQLException
     */

    public Monitoring(DBAdapter myDBA, long DrugID,
                    String description)
    throws SQLException
    {
        // The row is inserted right away, and mMonitoringId holds the row ID returned by
        // InsertData. The other fields copy the arguments; the row is not read back.
        ContentValues monitoringValues = new ContentValues();
        mDBA = myDBA;
        monitoringValues.put("monitoring", description);
        monitoringValues.put("drug_id", DrugID);
        mMonitoringId = mDBA.InsertData("monitoring", null, monitoringValues);
        mDrugId = DrugID;
        mMonitoring = description;
    }

    /**
     * Inserts a new monitoring into the database
     *
     * @param DrugId foreign key
     * @param description description of the monitoring
     * @return status of the insert, long value
     * @throws SQLException
     */
    public long insertMonitor(long DrugId, String description) throws SQLException
    {
        ContentValues monitoringData = new ContentValues();
        monitoringData.put("monitoring", description);
        monitoringData.put("drug_id", DrugId);
        // Unlike the inserting constructor, this leaves the fields of this instance unchanged.
        // Nothing checks for an existing monitoring row of the same drug.
        return mDBA.InsertData("monitoring", null, monitoringData);
    }

    /**
     * Updates the value of the monitoring text
     * @param monId primary key
     * @param description new monitoring text
     * @return status of the update, long value
     * @throws SQLException
     */
    public long updateMonitoring(long monId, String description) throws SQLException
    {
        ContentValues updateValue = new ContentValues();
        updateValue.put("monitoring", description);
        // Only the monitoring text changes; drug_id keeps its value.
        return mDBA.updateData("monitoring",
                "_id", monId, updateValue);
    }

    /**
     * Removes selected monitoring section using its primary key.
     * @param monId primary key
     * @return status of transaction, long value
     * @throws SQLException
     */
    public long removeMonitoring(long monId) throws SQLException
    {
        return mDBA.removeData("monitoring",
                "_id", monId);
    }

    /**
     * Gets monitoring section based on foreign key DrugID, obtained from Drugs table
     *
     * @param DrugID Drug ID, foreign key
     * @return instance of this class
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     *
     */
    public Monitoring getMonitoring(long DrugID) throws NoDataFoundException
    {
        // When a drug has several monitoring rows, only the first row returned fills the fields.
        mCursor = mDBA.QueryData("monitoring",
                columns, "drug_id" + "=" + DrugID,
                null, null, null, null);
        if (mCursor.getCount() == 0 || !mCursor.moveToFirst())
        {
            mCursor.close();
            throw new NoDataFoundException("No data found in Monitoring table");
        }
        // Indices follow the columns array: 0 _id, 1 monitoring, 2 drug_id.
        mMonitoringId = mCursor.getLong(0);
        mMonitoring = mCursor.getString(1);
        mDrugId = mCursor.getLong(2);

        // The cursor is closed once the fields are read, so the values must be taken from the
        // getters rather than from mCursor.
        mCursor.close();
        return this;
    }

    /**
     * Monitoring section can be obtained using it's primary id
     * @param monitorId primary id for the section.
     * @return instance of this class
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     */
    public Monitoring getMonitoringById(long monitorId) throws NoDataFoundException
    {
         // Works like getMonitoring but matches the primary key, so at most one row is read. An
         // empty result throws NoDataFoundException.
         mCursor = mDBA.QueryData("monitoring",
                columns,
                "_id" + "=" + monitorId,
                null,
                null,
                null,
                null);
        if (mCursor.getCount() == 0 || !mCursor.moveToFirst())
        {
            mCursor.close();
            throw new NoDataFoundException("No data found in Monitoring table");
        }
        mMonitoringId = mCursor.getLong(0);
        mMonitoring = mCursor.getString(1);
        mDrugId = mCursor.getLong(2);

        mCursor.close();
        return this;
    }

    /**
     * Getter for mMonitoringId instance fields
     * @return mMonitoringId
     */
    public long getMonitoringId()
    {
        return mMonitoringId;
    }

    /**
     * Getter for mMonitoring instance fields
     * @return mMonitoring
     */
    public String getMonitoring()
    {
        return mMonitoring;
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
