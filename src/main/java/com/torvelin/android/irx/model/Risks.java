package com.torvelin.android.irx.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

/**
 * This class containing functions and String variables to control Risks table.
 */
public class Risks {
    /**
     * Array of columns to be used with query method to limit output columns
     */
    private String[] columns =
            {"_id",
                    "risk",
                    "drug_id"};
    /**
     * Drug ID
     */
    private long mDrugID;
    /**
     * Risk description
     */
    private String mDescription;
    /**
     * DBAdapter object
     */
    private DBAdapter mDBA;
    /**
     * Risk Id
     */
    private long mRiskID;

    /**
     * Constructor for the Risks class
     *
     * @param myDBA DBAdapter instance
     */
    public Risks(DBAdapter myDBA) {
        mDBA = myDBA;
    }

    /**
     * Constructor for the Risks class
     *
     * @param myDBA        DBAdapter instance
     * @param description description of the Risk
     * @param DrugID       drugID foreign key
     * @throws SQLException
     */
    public Risks(DBAdapter myDBA, String description,
                       long DrugID) throws SQLException {
        ContentValues riskData = new ContentValues();
        mDBA = myDBA;
        riskData.put("risk", description);
        riskData.put("drug_id", DrugID);
        // Only mRiskID is set from the insert, and mDrugID from the argument. mDescription is not
        // filled by this constructor.
        mRiskID = mDBA.InsertData("risks", null, riskData);
        mDrugID = DrugID;
    }

    /**
     * Inserts new risk into the database
     *
     * @param DrugId        Drug id, foreign key
     * @param description description of the risk
     * @return value specifying operation status
     * @throws SQLException
     */
    public long insertRisk(long DrugId, String description)
            throws SQLException {
        ContentValues dt = new ContentValues();
        dt.put("risk", description);
        dt.put("drug_id", DrugId);
        // The new row ID is also kept in mRiskID, so getRiskID returns it after this call. Nothing
        // checks for an existing risk of the same drug.
        mRiskID = mDBA.InsertData("risks", null, dt);
        return mRiskID;
    }

    /**
     * Updates risk with new data
     *
     * @param riskId Risk Id
     * @param rtext  new risk description
     * @return status of operation
     * @throws SQLException
     */
    public long updateRisks(DBAdapter myDBA, long riskId, long DrugId, String rtext)
            throws SQLException {
        ContentValues dt = new ContentValues();
        dt.put("risk", rtext);
        // Only the risk text changes, matched by primary key; drug_id keeps its value.
        return mDBA.updateData("risks",
                "_id", riskId,
                dt);
    }

    /**
     * Gets risk from the database. Information for the risk is gathered using
     * drug ID
     *
     * @param DrugID Drug ID, foreign key
     * @return ID of the risk
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     *
     */
    public long getRisk(long DrugID) throws NoDataFoundException {
        // When a drug has several risks, only the first row returned is read, and its ID is
        // returned.
        Cursor cursor = mDBA.QueryData("risks",
                columns,
                "drug_id" + "=" + DrugID,
                null,
                null,
                null,
                null);
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            // The cursor is closed before throwing, so an empty result does not leave it open.
            cursor.close();
            throw new NoDataFoundException("No data found in Risks table for drugId: " + DrugID);
        }

        // Indices follow the columns array: 0 _id, 1 risk, 2 drug_id.
        mDescription = cursor.getString(1);
        mRiskID = cursor.getLong(0);
        mDrugID = cursor.getLong(2);

        cursor.close();
        return mRiskID;
    }

    /**
     * Gets risk by the ID
     *
     * @param riskId Risk ID
     * @return description of the risk
     * @throws com.torvelin.android.irx.exceptions.NoDataFoundException
     *
     */
    public String getRiskById(long riskId) throws NoDataFoundException {
        Cursor cursor = mDBA.QueryData("risks",
                columns,
                "_id" + "=" + riskId,
                null,
                null,
                null,
                null);
        if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
            cursor.close();
            throw new NoDataFoundException("No data found in Risks table");
        }

        // Fills mRiskID and mDrugID as well as the description, so they match the row just read.
        mRiskID = cursor.getLong(0);
        mDescription = cursor.getString(1);
        mDrugID = cursor.getLong(2);

        cursor.close();
        return mDescription;
    }

    /**
     * Gets all risks and return then as a cursor.
     *
     * @return cursor with query results
     * @throws SQLException
     */
    public Cursor getAllRisks() throws SQLException {
        // There is no where clause, so this returns the risks of every drug. The caller owns the
        // cursor and must close it.
        return mDBA.QueryData("risks",
                columns, null, null, null, null, null);
    }

    /**
     * Removes risk from the database using it's primary key
     *
     * @param riskId primary key
     * @return status of the operation
     * @throws SQLException
     */
    public long removeRiskById(long riskId) throws SQLException {
        return mDBA.removeData("risks", "_id",
                riskId);
    }

    /**
     * Removes risks from the database using foreign key from the drugs table
     *
     * @param drugId Drug ID, foreign key
     * @return status of the operation
     * @throws SQLException
     */
    public long removeRiskByDurgId(long drugId) throws SQLException {
        // Deletes every risk row of the drug, not just one.
        return mDBA.removeData("risks", "drug_id",
                drugId);
    }

    /**
     * Getter method for RiskID
     *
     * @return mRiskID field of this class
     */
    public long getRiskID() {
        return mRiskID;
    }

    /**
     * Getter method for DrugID
     *
     * @return mDrugID field of this class
     */
    public long getDrugID() {
        return mDrugID;
    }

    /**
     * Getter method for Risk Description
     *
     * @return mDescription field of this class
     */
    public String getRiskDescription() {
        return mDescription;
    }
}
