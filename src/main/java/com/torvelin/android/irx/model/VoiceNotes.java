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
import com.torvelin.android.irx.db.IRXProviderMetadata.VoiceNotesTableMetadata;
import com.torvelin.android.irx.exceptions.NoDataFoundException;

import java.util.HashMap;
import java.util.Map;

/**
 * VoiceNotes class.
 * This class contains functionality for handling Voice note data.
 */
public class VoiceNotes {

	/**
	 * getVoiceNotes reads foreign keys at the positions VoiceNotesTableMetadata gives, which
	 * follow this array. For example, risk_id is index 6 and interactions_id is index 14, so
	 * reordering or inserting a name here changes which column those reads hit.
	 */
	private static final String[] columns = new String[] { "_id",
			"title",
			"voice_uri", "duration",
			"drug_id", "benefit_id",
			"risk_id", "adv_reactions_id",
			"susc_group_id", "administering_id",
			"informing_id", "monitoring_id",
			"stoping_id", "prophylaxis_id",
			"interactions_id", "pharmacology_id",
			"indication_id" };

	private final static String TAG = "VoiceNotes";
	private DBAdapter mDBA;
	private Cursor mCursor = null;
	private long mVoiceNotesId;
	private String mTitle;
	private String mUri;
	private long mDrugId;

	public VoiceNotes(DBAdapter dba) {
		mDBA = dba;
		
	}

	/**
	 * insertVoiceNotes method: inserts new voice note data into the voice_notes database table
	 * and marks the drug as having voice notes.
	 * 
	 * @param drugId
	 *            - drug ID
	 * @param parentId
	 *            - ID of the record the note belongs to
	 * @param title
	 *            - voice note title
	 * @param uri
	 *            - path to audio file
	 * @param duration
	 *            - length of audio file
	 * @param tableId
	 *            - table ID selecting the foreign key column for parentId
	 * @return mDBA.InsertData() - inserted voice note ID
	 */
	public long insertVoiceNotes(long drugId, long parentId, String title,
			String uri, String duration, int tableId) throws SQLException {

		ContentValues vals = new ContentValues();

		vals.put("title", title);
		vals.put("voice_uri", uri);
		vals.put("drug_id", drugId);

		// tableId chooses which foreign key column receives parentId. The same number-to-column
		// mapping is repeated in the update, remove and query methods. An unknown tableId is only
		// logged, and the row is still inserted with drug_id set but no parent column.
		switch (tableId) {

		case RISKS_TABLE_ID:
			vals.put("risk_id", parentId);
			break;

		case BENEFITS_TABLE_ID:
			vals.put("benefit_id", parentId);
			break;

		case ADV_REACTIONS_TABLE_ID:
			vals.put("adv_reactions_id", parentId);
			break;

		case INTERACTIONS_TABLE_ID:
			vals.put("interactions_id", parentId);
			break;

		case SUSC_GROUP_TABLE_ID:
			vals.put("susc_group_id", parentId);
			break;

		case ADMINISTERING_TABLE_ID:
			vals.put("administering_id", parentId);
			break;

		case INFORMING_TABLE_ID:
			vals.put("informing_id", parentId);
			break;

		case MONITORING_TABLE_ID:
			vals.put("monitoring_id", parentId);
			break;

		case STOPING_TABLE_ID:
			vals.put("stoping_id", parentId);
			break;

		case PROPHYLAXIS_TABLE_ID:
			vals.put("prophylaxis_id", parentId);
			break;

		case PHARMACOLOGY_TABLE_ID:
			vals.put("pharmacology_id", parentId);
			break;

		case INDICATION_TABLE_ID:
			vals.put("indication_id", parentId);
			break;

		default:
			Log.e(TAG, "Wrong table ID: " + tableId);
			break;
		}

		vals.put("duration", duration);
		
		// getDrugByID fills drug's fields so updateDrug can write them back unchanged. Only the
		// final argument, 1, is new, and it marks the drug as having voice notes. This happens
		// before the voice note row is inserted.
		Drug drug = new Drug(mDBA);
		
		drug.getDrugByID(drugId);
		drug.updateDrug(drugId, drug.getDrugName(), drug.getType1(), drug.getType2(), drug.getType3(), drug.isSpecialist() ? 1 : 0, 1);

		return mDBA.InsertData("voice_notes", null, vals);
	}
	
	/**
	 * updateVoiceNotes : updates voice_notes database table
	 * 
	 * @param voiceId
	 *            - voice notes ID
	 * @param drugId
	 *            - drug ID
	 * @param title
	 *            - voice note title
	 * @param uri
	 *            - audio file path
	 * @return - updated row in voice_notes database table
	 */
	public long updateVoiceNotes(long voiceId, long drugId, String title,
			String uri) throws SQLException {

		// Only title and voice_uri are written. The row is matched by its _id alone.
		ContentValues vals = new ContentValues();

		vals.put("title", title);
		vals.put("voice_uri", uri);

		return mDBA.updateData("voice_notes",
				"_id", voiceId, vals);
	}

	/**
	 * updateVoiceNotes : updates voice_notes database table
	 * 
	 * @param id
	 *            - child tab id for foreign key
	 * @param tableId
	 *            - table ID selecting the foreign key column
	 * @param title
	 *            - voice note title
	 * @param uri
	 *            - audio file path
	 * @return - updated row in voice_notes database table
	 */
	public long updateVoiceNotes(long id, int tableId, String title, String uri)
			throws SQLException {

		ContentValues vals = new ContentValues();
		long result;

		vals.put("title", title);
		vals.put("voice_uri", uri);

		// Every voice note whose selected column equals id is updated, not just one note. An
		// unknown tableId falls back to drug_id, which updates all notes of that drug.
		switch (tableId) {

		case RISKS_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"risk_id", id, vals);
			break;

		case BENEFITS_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"benefit_id", id, vals);
			break;

		case ADV_REACTIONS_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"adv_reactions_id", id, vals);
			break;

		case INTERACTIONS_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"interactions_id", id, vals);
			break;

		case SUSC_GROUP_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"susc_group_id", id, vals);
			break;

		case ADMINISTERING_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"administering_id", id, vals);
			break;

		case INFORMING_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"informing_id", id, vals);
			break;

		case MONITORING_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"monitoring_id", id, vals);
			break;

		case STOPING_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"stoping_id", id, vals);
			break;

		case PROPHYLAXIS_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"prophylaxis_id", id, vals);
			break;

		case PHARMACOLOGY_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"pharmacology_id", id, vals);
			break;

		case INDICATION_TABLE_ID:
			result = mDBA.updateData("voice_notes",
					"indication_id", id, vals);
			break;

		default:
			result = mDBA.updateData("voice_notes",
					"drug_id", id, vals);
			break;
		}
		return result;
	}

	/**
	 * removeVoiceNotes : removes a record from voice_notes database table
	 * 
	 * @param voiceId
	 *            - voice notes ID
	 * @return deleted row from voice_notes database table
	 */
	public long removeVoiceNotes(long voiceId) throws SQLException {
		return mDBA.removeData("voice_notes",
				"_id", voiceId);
	}

	/**
	 * removeVoiceNotes : removes a record from voice_notes database table
	 * 
	 * @param id
	 *            - child tab id for foreign key
	 * @param tableId
	 *            - table ID selecting the foreign key column
	 * @return deleted row from voice_notes database table
	 */
	public long removeVoiceNotes(long id, int tableId) throws SQLException {
		long result;
		// Every voice note whose selected column equals id is deleted. An unknown tableId falls
		// back to drug_id, which removes all notes of that drug.
		switch (tableId) {

		case RISKS_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"risk_id", id);
			break;

		case BENEFITS_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"benefit_id", id);
			break;

		case ADV_REACTIONS_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"adv_reactions_id", id);
			break;

		case INTERACTIONS_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"interactions_id", id);
			break;

		case SUSC_GROUP_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"susc_group_id", id);
			break;

		case ADMINISTERING_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"administering_id", id);
			break;

		case INFORMING_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"informing_id", id);
			break;

		case MONITORING_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"monitoring_id", id);
			break;

		case STOPING_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"stoping_id", id);
			break;

		case PROPHYLAXIS_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"prophylaxis_id", id);
			break;

		case PHARMACOLOGY_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"pharmacology_id", id);
			break;

		case INDICATION_TABLE_ID:
			result = mDBA.removeData("voice_notes",
					"indication_id", id);
			break;

		default:
			result = mDBA.removeData("voice_notes",
					"drug_id", id);
			break;
		}
		return result;
	}

	/**
	 * 
	 * @param id - ID from voice_notes table
	 * @return list of voice notes with titles as keys, audio URI as values
	 * @throws SQLException
	 * @throws NoDataFoundException
	 */
	public Map<String, String> getVoiceNotesById(long id) 
			throws SQLException, NoDataFoundException {
		
		Map<String, String> voiceNotes = new HashMap<String, String>();

		mCursor = mDBA.QueryData("voice_notes", columns,
				"_id" + "=" + id, null, null, null, null);
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in VoiceNotes table.");
		}

		mCursor.moveToFirst();

		// Results are keyed by title, so two rows with the same title keep only the last one read.
		// Rows without a title or uri all collapse into a single "No Audio" entry.
		do {
			if (!mCursor.isNull(1) && !mCursor.isNull(2))
				voiceNotes.put(mCursor.getString(1), mCursor.getString(2));
			
			// No audio if title or link doesn't exist.
			else
				voiceNotes.put("No Audio", "No Audio");
		} while (mCursor.moveToNext());

		mCursor.close();

		return voiceNotes;
	}

	/**
	 * 
	 * @param id
	 *            - tab/child tab id
	 * @param tableId
	 *            - tab/child tab table id
	 * @return list of voice notes with titles as keys, audio URI as values
	 * @throws SQLException
	 * @throws NoDataFoundException
	 */
	public Map<String, String> getVoiceNotes(long id, int tableId)
			throws SQLException, NoDataFoundException {

		Map<String, String> voiceNotes = new HashMap<String, String>();

		// Unlike insertVoiceNotes, an unknown tableId here does not just log. It selects by
		// drug_id instead.
		switch (tableId) {

		case RISKS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"risk_id" + "=" + id, null, null, null, null);
			break;

		case BENEFITS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"benefit_id" + "=" + id, null, null, null, null);
			break;

		case ADV_REACTIONS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"adv_reactions_id" + "=" + id, null, null,
					null, null);
			break;

		case INTERACTIONS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"interactions_id" + "=" + id, null, null, null,
					null);
			break;

		case SUSC_GROUP_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"susc_group_id" + "=" + id, null, null, null,
					null);
			break;

		case ADMINISTERING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"administering_id" + "=" + id, null, null, null, null);
			break;

		case INFORMING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"informing_id" + "=" + id, null, null, null,
					null);
			break;

		case MONITORING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"monitoring_id" + "=" + id, null, null, null,
					null);
			break;

		case STOPING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"stoping_id" + "=" + id, null, null, null,
					null);
			break;

		case PROPHYLAXIS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"prophylaxis_id" + "=" + id, null, null, null,
					null);
			break;

		case PHARMACOLOGY_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"pharmacology_id" + "=" + id, null, null, null,
					null);
			break;

		case INDICATION_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"indication_id" + "=" + id, null, null, null,
					null);
			break;

		default:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"drug_id" + "=" + id, null, null, null, null);
			break;
		}

		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in VoiceNotes table");
		}

		// read the foreign key column matching the table ID
		switch (tableId) {

		case RISKS_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.RISKSID_COLUMN);
			break;

		case BENEFITS_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.BENEFITSID_COLUMN);
			break;

		case ADV_REACTIONS_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.ADV_REACTIONSID_COLUMN);
			break;

		case INTERACTIONS_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.INTERACTIONSID_COLUMN);
			break;

		case SUSC_GROUP_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.SUSC_GROUPID_COLUMN);
			break;

		case ADMINISTERING_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.ADMINISTERINGID_COLUMN);
			break;

		case INFORMING_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.INFORMINGID_COLUMN);
			break;

		case MONITORING_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.MONITORINGID_COLUMN);
			break;

		case STOPING_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.STOPINGID_COLUMN);
			break;

		case PROPHYLAXIS_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.PROPHYLAXISID_COLUMN);
			break;

		case PHARMACOLOGY_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.PHARMACOLOGY_COLUMN);
			break;

		case INDICATION_TABLE_ID:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.INDICATION_COLUMN);
			break;

		default:
			mVoiceNotesId = mCursor.getLong(VoiceNotesTableMetadata.DRUGSID_COLUMN);
			break;
		}

		// The cursor is already on the first row. This rewind keeps the loop below starting there.
		mCursor.moveToFirst();

		// Titles are map keys, so a repeated title keeps only the last row read. Rows missing a
		// title or uri collapse into one "No Links" entry.
		do {
			if (!mCursor.isNull(1) && !mCursor.isNull(2)) {
				voiceNotes.put(mCursor.getString(1), mCursor.getString(2));
				
			// No links if title or link doesn't exist.
			} else {
				voiceNotes.put("No Links", "No Links");
			}
		} while (mCursor.moveToNext());

		mCursor.close();

		return voiceNotes;
	}
	
	
	/**
	 * 
	 * @param id
	 *            - tab/child tab id
	 * @param tableId
	 *            - tab/child tab table id
	 * @return cursor of voice notes with all voice_notes columns, positioned on the first row
	 * @throws SQLException
	 * @throws NoDataFoundException
	 */
	public Cursor getVoiceNotesCursor(long id, int tableId)
			throws SQLException, NoDataFoundException {

		// Uses the same tableId-to-column mapping as getVoiceNotes, with drug_id as the default.
		// The cursor is returned open and is also kept in mCursor, which the next query on this
		// object overwrites. Closing it is left to the caller.
		switch (tableId) {
		case RISKS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"risk_id" + "=" + id, null, null, null, null);
			break;

		case BENEFITS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"benefit_id" + "=" + id, null, null, null, null);
			break;

		case ADV_REACTIONS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"adv_reactions_id" + "=" + id, null, null,
					null, null);
			break;

		case INTERACTIONS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"interactions_id" + "=" + id, null, null, null,
					null);
			break;

		case SUSC_GROUP_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"susc_group_id" + "=" + id, null, null, null,
					null);
			break;

		case ADMINISTERING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"administering_id" + "=" + id, null, null, null, null);
			break;

		case INFORMING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"informing_id" + "=" + id, null, null, null,
					null);
			break;

		case MONITORING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"monitoring_id" + "=" + id, null, null, null,
					null);
			break;

		case STOPING_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"stoping_id" + "=" + id, null, null, null,
					null);
			break;

		case PROPHYLAXIS_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"prophylaxis_id" + "=" + id, null, null, null,
					null);
			break;

		case PHARMACOLOGY_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"pharmacology_id" + "=" + id, null, null, null,
					null);
			break;

		case INDICATION_TABLE_ID:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"indication_id" + "=" + id, null, null, null,
					null);
			break;

		default:
			mCursor = mDBA.QueryData("voice_notes", columns,
					"drug_id" + "=" + id, null, null, null, null);
			break;
		}

		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in VoiceNotes table");
		}
		return mCursor;
	}

	/**
	 * 
	 * @return ID read by the last getVoiceNotes call
	 */
	public long getVoiceNoteId() {
		// Returns the foreign key value read by the last getVoiceNotes call, or 0 if that method
		// has not run on this object.
		return mVoiceNotesId;
	}
}
