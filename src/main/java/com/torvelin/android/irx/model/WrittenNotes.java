/*
 * Reads and writes rows of the written_notes table through the DBAdapter passed to the
 * constructor. Each row holds a title, a drug_id and one of twelve section link columns (risk_id,
 * benefit_id and so on). Every method maps a section table constant to its link column with a
 * switch. For update, remove and query, an unrecognised constant falls back to matching on
 * drug_id; insert only logs it. getNotesById fills the instance fields that the getters return,
 * and getWrittenNotesCursor stores its result in mCursor, which getNotesById later closes.
 */
package com.torvelin.android.irx.model;

import static com.torvelin.android.irx.db.IRXProviderMetadata.ADMINISTERING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.ADV_REACTIONS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.BENEFITS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INDICATION_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INFORMING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INTERACTIONS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.MONITORING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.PHARMACOLOGY_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.PROPHYLAXIS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.RISKS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.STOPING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.SUSC_GROUP_TABLE_ID;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

public class WrittenNotes {
    /**
     * Adapter that every query, insert, update and delete in this class goes through; it is set
     * once by the constructor.
     */
    private DBAdapter mDBA;

    /**
     * mWrittenNotesId, mDrugId and mNote are set only by getNotesById; until then they keep their
     * defaults of 0, 0 and null.
     */
    private long mWrittenNotesId;
    private long mDrugId;
    private String mNote;
    /**
     * Holds the cursor last produced by getWrittenNotesCursor; getNotesById closes the result
     * through this field, since it is the same object it was handed.
     */
    private Cursor mCursor;
    private static final String TAG = "WrittenNotes";

    /**
     * Projection used by every query; getNotesById reads by position, so _id, title and drug_id
     * must stay at indexes 0, 1 and 2.
     */
    private static final String[] columns = new String[]{"_id",
                                            "title",
                                            "drug_id",
                                            "benefit_id",
                                            "risk_id",
                                            "adv_reactions_id",
                                            "susc_group_id",
                                            "administering_id",
                                            "informing_id",
                                            "monitoring_id",
                                            "stoping_id",
                                            "prophylaxis_id",
                                            "interactions_id",
                                            "pharmacology_id",
                                            "indication_id"};

    public WrittenNotes(DBAdapter DBAdapter) {
        mDBA = DBAdapter;
    }

    // targetTable is the id of the section table the note belongs to; it picks the linking column
    public long insertWrittenNotes(long drugID, long targetTableID, String title, int targetTable) throws SQLException {
        // The row gets title and drug_id plus at most one section link column, which is chosen
        // below.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("drug_id", drugID);

        // targetTableID is stored in the link column for targetTable, e.g. RISKS_TABLE_ID with 7
        // puts risk_id = 7.
        switch (targetTable) {
            case RISKS_TABLE_ID:
                values.put("risk_id", targetTableID);
                break;
            case BENEFITS_TABLE_ID:
                values.put("benefit_id", targetTableID);
                break;
            case ADV_REACTIONS_TABLE_ID:
                values.put("adv_reactions_id", targetTableID);
                break;
            case SUSC_GROUP_TABLE_ID:
                values.put("susc_group_id", targetTableID);
                break;
            case ADMINISTERING_TABLE_ID:
                values.put("administering_id", targetTableID);
                break;
            case INFORMING_TABLE_ID:
                values.put("informing_id", targetTableID);
                break;
            case MONITORING_TABLE_ID:
                values.put("monitoring_id", targetTableID);
                break;
            case STOPING_TABLE_ID:
                values.put("stoping_id", targetTableID);
                break;
            case PROPHYLAXIS_TABLE_ID:
                values.put("prophylaxis_id", targetTableID);
                break;
            case INTERACTIONS_TABLE_ID:
                values.put("interactions_id", targetTableID);
                break;
            case PHARMACOLOGY_TABLE_ID:
                values.put("pharmacology_id", targetTableID);
                break;
            case INDICATION_TABLE_ID:  values.put("indication_id", targetTableID);
                break;
            // With an unknown constant no link column is set, but the row is still inserted with
            // only title and drug_id.
            default:
                Log.e(TAG, "Wrong table ID: " + targetTable);
                break;
        }
        // Loads the drug and writes back its own name, types and specialist flag (true becomes 1),
        // with 1 as the last argument; this runs before the insert, so the drug is updated even if
        // InsertData then throws.
        Drug drug = new Drug(mDBA);
        drug.getDrugByID(drugID);
        drug.updateDrug(drugID, drug.getDrugName(), drug.getType1(), drug.getType2(),
                drug.getType3(), drug.isSpecialist()?1:0, 1);
        // Returns InsertData's result unchanged.
        return mDBA.InsertData("written_notes", null, values);
    }

    /**
     * Renames one note, matched on its primary key _id.
     */
    public long updateWrittenNotes(long id, String title) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("title", title);
        return mDBA.updateData("written_notes", "_id", id, values);
    }

    /**
     * Here id is matched against the link column rather than _id, so every note linked to that
     * section row gets the new title; e.g. RISKS_TABLE_ID with id 7 retitles all rows where
     * risk_id = 7.
     */
    public long updateWrittenNotes(long id, int targetTable, String title) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("title", title);
        long affected = 0;
        switch (targetTable) {
            case RISKS_TABLE_ID:
                affected = mDBA.updateData("written_notes", "risk_id", id, values);
                break;
            case BENEFITS_TABLE_ID:
                affected = mDBA.updateData("written_notes", "benefit_id", id, values);
                break;
            case ADV_REACTIONS_TABLE_ID:
                affected = mDBA.updateData("written_notes", "adv_reactions_id", id, values);
                break;
            case SUSC_GROUP_TABLE_ID:
                affected = mDBA.updateData("written_notes", "susc_group_id", id, values);
                break;
            case ADMINISTERING_TABLE_ID:
                affected = mDBA.updateData("written_notes", "administering_id", id, values);
                break;
            case INFORMING_TABLE_ID:
                affected = mDBA.updateData("written_notes", "informing_id", id, values);
                break;
            case MONITORING_TABLE_ID:
                affected = mDBA.updateData("written_notes", "monitoring_id", id, values);
                break;
            case STOPING_TABLE_ID:
                affected = mDBA.updateData("written_notes", "stoping_id", id, values);
                break;
            case PROPHYLAXIS_TABLE_ID:
                affected = mDBA.updateData("written_notes", "prophylaxis_id", id, values);
                break;
            case INTERACTIONS_TABLE_ID:
                affected = mDBA.updateData("written_notes", "interactions_id", id, values);
                break;
            case PHARMACOLOGY_TABLE_ID:
                affected = mDBA.updateData("written_notes", "pharmacology_id", id, values);
                break;
            case INDICATION_TABLE_ID:
                affected = mDBA.updateData("written_notes", "indication_id", id, values);
                break;
            default:
                // Unknown constants match on drug_id, which retitles every note of the drug whose
                // id equals id.
                affected = mDBA.updateData("written_notes", "drug_id", id, values);
                break;
        }

        return affected;
    }

    /**
     * Deletes the single note whose _id equals id and returns removeData's result.
     */
    public long removeWrittenNotes(long id) throws SQLException {
        return mDBA.removeData("written_notes", "_id", id);
    }

    /**
     * rowId is matched against the link column for targetTable, so all notes attached to that
     * section row are deleted, not one note.
     */
    public long removeWrittenNotes(long rowId, int targetTable) throws SQLException {
        long affected = 0;
        switch (targetTable) {
            case RISKS_TABLE_ID:
                affected = mDBA.removeData("written_notes", "risk_id", rowId);
                break;
            case BENEFITS_TABLE_ID:
                affected = mDBA.removeData("written_notes", "benefit_id", rowId);
                break;
            case ADV_REACTIONS_TABLE_ID:
                affected = mDBA.removeData("written_notes", "adv_reactions_id", rowId);
                break;
            case SUSC_GROUP_TABLE_ID:
                affected = mDBA.removeData("written_notes", "susc_group_id", rowId);
                break;
            case ADMINISTERING_TABLE_ID:
                affected = mDBA.removeData("written_notes", "administering_id", rowId);
                break;
            case INFORMING_TABLE_ID:
                affected = mDBA.removeData("written_notes", "informing_id", rowId);
                break;
            case MONITORING_TABLE_ID:
                affected = mDBA.removeData("written_notes", "monitoring_id", rowId);
                break;
            case STOPING_TABLE_ID:
                affected = mDBA.removeData("written_notes", "stoping_id", rowId);
                break;
            case PROPHYLAXIS_TABLE_ID:
                affected = mDBA.removeData("written_notes", "prophylaxis_id", rowId);
                break;
            case INTERACTIONS_TABLE_ID:
                affected = mDBA.removeData("written_notes", "interactions_id", rowId);
                break;
            case PHARMACOLOGY_TABLE_ID:
                affected = mDBA.removeData("written_notes", "pharmacology_id", rowId);
                break;
            case INDICATION_TABLE_ID:
                affected = mDBA.removeData("written_notes", "indication_id", rowId);
                break;
            default:
                // Unknown constants delete every note whose drug_id equals rowId.
                affected = mDBA.removeData("written_notes", "drug_id", rowId);
                break;
        }
        return affected;
    }

    /**
     * Builds the selection by appending the long targetId to the link column name, e.g.
     * "benefit_id=3", with no selection arguments; unknown constants select by drug_id.
     */
    public Cursor getWrittenNotesCursor(long targetId, int targetTable) throws SQLException, NoDataFoundException {
        switch (targetTable) {
            case RISKS_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "risk_id" + "=" +
                        targetId, null, null, null, null);
                break;
            case BENEFITS_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "benefit_id" + "=" +
                        targetId, null, null, null, null);
                break;
            case ADV_REACTIONS_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "adv_reactions_id" +
                        "=" + targetId, null, null, null, null);
                break;
            case SUSC_GROUP_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "susc_group_id" +
                         "=" + targetId, null, null, null, null);
                break;
            case ADMINISTERING_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "administering_id" + "="
                        + targetId, null, null, null, null);
                break;
            case INFORMING_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "informing_id" + "=" + targetId,
                         null, null, null, null);
                break;
            case MONITORING_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "monitoring_id" + "=" + targetId,
                         null, null, null, null);
                break;
            case STOPING_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "stoping_id" + "=" + targetId,
                         null, null, null, null);
                break;
            case PROPHYLAXIS_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "prophylaxis_id" + "=" + targetId,
                         null, null, null, null);
                break;
            case INTERACTIONS_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "interactions_id" + "=" + targetId,
                         null, null, null, null);
                break;
            case PHARMACOLOGY_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "pharmacology_id" + "=" +
                        targetId, null, null, null, null);
                break;
            case INDICATION_TABLE_ID:
                mCursor = mDBA.QueryData("written_notes", columns, "indication_id" + "=" +
                        targetId, null, null, null, null);
                break;
            default:
                mCursor = mDBA.QueryData("written_notes", columns, "drug_id" + "=" + targetId,
                        null, null, null, null);
                break;
        }

        // An empty result closes the cursor before throwing, so callers receive either an open
        // cursor positioned on its first row or a NoDataFoundException; on success closing is left
        // to the caller.
        if ((mCursor.getCount() == 0) || !mCursor.moveToFirst()) {
            mCursor.close();
            throw new NoDataFoundException("No data found in WrittenNotes table");
        }

        return mCursor;
    }

    /**
     * targetId is the link column value, not the note's _id; when several notes match, only the
     * first row is read.
     */
    public WrittenNotes getNotesById(long targetId, int targetTable) throws NoDataFoundException {
        Cursor cursor = getWrittenNotesCursor(targetId, targetTable);
        if ((cursor.getCount() == 0) || !cursor.moveToFirst()) {
            throw new NoDataFoundException("No data found in WrittenNotes table for id: " + targetId);
        }
        // Indexes follow the columns array: 0 is _id, 2 is drug_id and 1 is title.
        mWrittenNotesId = cursor.getLong(0);
        mDrugId = cursor.getLong(2);
        mNote = cursor.getString(1);
        // Closes the cursor obtained above, because mCursor refers to the same object.
        mCursor.close();
        // Returning this allows chaining, e.g. getNotesById(7, RISKS_TABLE_ID).getWrittenNotes().
        return this;
    }

    /**
     * Returns 0 until getNotesById has succeeded on this instance.
     */
    public long getWrittenNoteId() {
        return mWrittenNotesId;
    }

    /**
     * Returns the title read by the last successful getNotesById, or null before any.
     */
    public String getWrittenNotes() {
        return mNote;
    }
}
