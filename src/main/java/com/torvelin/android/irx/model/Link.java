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

import java.util.HashMap;
import java.util.Map;

/**
 * This class containing functions and String variables to control Link table.
 */
public class Link {
    /**
     * URL of the link.
     */
    private String mUrl;
    /**
     * Title of the link
     */
    private String mTitle;
    /**
     * Drug ID the link belongs to.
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
     * Section ID
     */
    private long mId;

    /**
     * Link ID
     */
    private long mLinkId;

    /**
     * Link tag
     */
    private static final String TAG = "Link";

    /**
     * Array of columns to be used with query method to limit output columns
     */
    private static final String[] columns = {"_id",
            "title",
            "url",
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
    /**
     * Constructor for the Link class
     *
     * @param myDBA  DBAdapter instance
     * @param DrugID Drug ID for which links are retrieved
     * @throws SQLException
     */
    public Link(DBAdapter myDBA, long DrugID) throws SQLException {
        // The adapter must be set before getLinks runs, because getLinks queries through it. If
        // the drug has no links, this constructor throws SQLException instead of producing an
        // empty Link.
        mDBA = myDBA;
        getLinks(DrugID);
    }

    /**
     * Constructor for the Link class
     *
     * @param myDBA DBAdapter instance
     */
    public Link(DBAdapter myDBA) {
        mDBA = myDBA;
    }


    /**
     * Constructor for the Link class
     *
     * @param DrugID Drug ID for which links are retrieved
     * @throws SQLException
     */
    public Link(long DrugID) throws SQLException {
        mDrugId = DrugID;
        getLinks(DrugID);
    }

    /**
     * Gets the links of a drug
     *
     * @param id Drug ID for which links are retrieved
     * @return instance of Link object
     * @throws SQLException
     */
    public Link getLink(long id) {

        // Returns this same instance, refilled from the first link row of the drug. The new cursor
        // replaces the one held in mCursor.
        return getLinks(id);
    }

    /**
     * Gets link description listed in the database
     *
     * @return link description
     */
    public String getTitle() throws SQLException {
        // The null check looks only at the first row. When it passes, the titles of all rows are
        // joined, each followed by a newline. For example, two rows titled "A" and "B" give
        // "A\nB\n".
        mCursor.moveToFirst();
        if (!mCursor.isNull(1)) {
            StringBuilder title = new StringBuilder();
            title.append(mCursor.getString(1)).append("\n");
            // Rows after the first are not null-checked. StringBuilder writes a null title as the
            // text "null".
            while (mCursor.moveToNext()) {
                title.append(mCursor.getString(1)).append("\n");
            }
            return title.toString();
        } else return new String("No Links");
    }

    /**
     * Gets link URL listed in the database
     *
     * @return link URL
     */
    public String getURL() throws SQLException {
        // Returns the URL of the first row only, not of every row. Gives "No Links" when that
        // column is null.
        mCursor.moveToFirst();
        if (!mCursor.isNull(2))
            return mCursor.getString(2);
        else
            return new String("No Links");
    }

    /**
     * Inserts new link into the Links table. No check for existing link is
     * performed. The drug the link belongs to is updated as well.
     *
     * @param id          drug ID
     * @param SectionId   ID of the section the link belongs to
     * @param description link description
     * @param url         link URL
     * @param table       ID of the section table
     * @return row ID of the inserted link
     */
    public long insertLink(long id, long SectionId, String description, String url, int table) throws SQLException {
        ContentValues initialValues = new ContentValues();
        initialValues.put("title", description);
        initialValues.put("url", url);
        initialValues.put("drug_id", id);
        // table selects the section column the link is attached to
        switch (table) {
            case RISKS_TABLE_ID:
                initialValues.put("risk_id", SectionId);
                break;
            case BENEFITS_TABLE_ID:
                initialValues.put("benefit_id", SectionId);
                break;
            case ADV_REACTIONS_TABLE_ID:
                initialValues.put("adv_reactions_id", SectionId);
                break;
            case SUSC_GROUP_TABLE_ID:
                initialValues.put("susc_group_id", SectionId);
                break;
            case ADMINISTERING_TABLE_ID:
                initialValues.put("administering_id", SectionId);
                break;
            case INFORMING_TABLE_ID:
                initialValues.put("informing_id", SectionId);
                break;
            case MONITORING_TABLE_ID:
                initialValues.put("monitoring_id", SectionId);
                break;
            case STOPING_TABLE_ID:
                initialValues.put("stoping_id", SectionId);
                break;
            case INTERACTIONS_TABLE_ID:
                initialValues.put("interactions_id", SectionId);
                break;
            case PHARMACOLOGY_TABLE_ID:
                initialValues.put("pharmacology_id", SectionId);
                break;
            case PROPHYLAXIS_TABLE_ID:
                initialValues.put("prophylaxis_id", SectionId);
                break;
            case INDICATION_TABLE_ID:
                initialValues.put("indication_id", SectionId);
                break;
            // An unknown table ID is only logged. The link is still inserted with just title, url
            // and drug_id, and the drug row is still updated.
            default:
                Log.e(TAG, "Wrong table ID: " + table);
                break;
        }

        // The drug row is read and written back with its own values, except that 1 is passed as
        // the last argument. This runs before the link insert, so the drug is updated even if the
        // insert below fails.
        Drug drg = new Drug(mDBA);
        drg.getDrugByID(id);
        drg.updateDrug(id, drg.getDrugName(),
                drg.getType1(), drg.getType2(),
                drg.getType3(), drg.isSpecialist() ? 1 : 0,
                1);
        // The row ID comes from InsertData.
        return mDBA.InsertData("links", null, initialValues);
    }

    /**
     * Update link by the rowID
     *
     * @param rowID       Primary key of the link
     * @param description link description
     * @param url         link URL
     * @return result of the update
     * @throws SQLException
     */
    public long updateLink(long rowID, String description, String url)
            throws SQLException {
        ContentValues initialValues = new ContentValues();
        initialValues.put("title", description);
        initialValues.put("url", url);
        // Only title and url change. The section columns and drug_id keep their values.
        return mDBA.updateData("links", "_id",
                rowID, initialValues);
    }

    /**
     * Removes Link from the database using it's rowID
     *
     * @param rowID Primary key of the link
     * @return result of the removal
     * @throws SQLException
     */
    public long removeLink(long rowID) throws SQLException {
        return mDBA.removeData("links", "_id",
                rowID);
    }

    /**
     * Removes links from the database using the section ID or the drug ID
     *
     * @param DrugID ID of the section, or of the drug for an unknown table
     * @param table  ID of the section table
     * @return result of the removal
     * @throws SQLException
     */
    public long removeLink(long DrugID, int table) throws SQLException {
        // Table IDs map to the same columns as in insertLink, and DrugID is matched as a section
        // ID. Only the default case matches drug_id, so an unknown table deletes every link of
        // that drug.
        switch (table) {
            case RISKS_TABLE_ID:
                return mDBA.removeData("links", "risk_id",
                        DrugID);
            case BENEFITS_TABLE_ID:
                return mDBA.removeData("links", "benefit_id",
                        DrugID);
            case ADV_REACTIONS_TABLE_ID:
                return mDBA.removeData("links", "adv_reactions_id",
                        DrugID);
            case SUSC_GROUP_TABLE_ID:
                return mDBA.removeData("links", "susc_group_id",
                        DrugID);
            case ADMINISTERING_TABLE_ID:
                return mDBA.removeData("links", "administering_id",
                        DrugID);
            case INFORMING_TABLE_ID:
                return mDBA.removeData("links", "informing_id",
                        DrugID);
            case MONITORING_TABLE_ID:
                return mDBA.removeData("links", "monitoring_id",
                        DrugID);
            case STOPING_TABLE_ID:
                return mDBA.removeData("links", "stoping_id",
                        DrugID);
            case INTERACTIONS_TABLE_ID:
                return mDBA.removeData("links", "interactions_id",
                        DrugID);
            case PHARMACOLOGY_TABLE_ID:
                return mDBA.removeData("links", "pharmacology_id",
                        DrugID);
            case PROPHYLAXIS_TABLE_ID:
                return mDBA.removeData("links", "prophylaxis_id",
                        DrugID);
            case INDICATION_TABLE_ID:
                return mDBA.removeData("links", "indication_id",
                        DrugID);
            default:
                return mDBA.removeData("links", "drug_id",
                        DrugID);
        }
    }

    /**
     * Update links by the section ID or the drug ID
     *
     * @param DrugID      ID of the section, or of the drug for an unknown table
     * @param table       ID of the section table
     * @param description link description
     * @param url         link URL
     * @return result of the update
     * @throws SQLException
     */
    public long updateLink(long DrugID, int table, String description, String url)
            throws SQLException {
        ContentValues initialValues = new ContentValues();
        initialValues.put("title", description);
        initialValues.put("url", url);
        // Uses the same table-to-column map as removeLink. The default case rewrites every link of
        // the drug, giving all of them the same title and url.
        switch (table) {
            case RISKS_TABLE_ID:
                return mDBA.updateData("links", "risk_id",
                        DrugID, initialValues);
            case BENEFITS_TABLE_ID:
                return mDBA.updateData("links", "benefit_id",
                        DrugID, initialValues);
            case ADV_REACTIONS_TABLE_ID:
                return mDBA.updateData("links", "adv_reactions_id",
                        DrugID, initialValues);
            case SUSC_GROUP_TABLE_ID:
                return mDBA.updateData("links", "susc_group_id",
                        DrugID, initialValues);
            case ADMINISTERING_TABLE_ID:
                return mDBA.updateData("links", "administering_id",
                        DrugID, initialValues);
            case INFORMING_TABLE_ID:
                return mDBA.updateData("links", "informing_id",
                        DrugID, initialValues);
            case MONITORING_TABLE_ID:
                return mDBA.updateData("links", "monitoring_id",
                        DrugID, initialValues);
            case STOPING_TABLE_ID:
                return mDBA.updateData("links", "stoping_id",
                        DrugID, initialValues);
            case PROPHYLAXIS_TABLE_ID:
                return mDBA.updateData("links", "prophylaxis_id",
                        DrugID, initialValues);
            case INTERACTIONS_TABLE_ID:
                return mDBA.updateData("links",
                        "interactions_id", DrugID, initialValues);
            case PHARMACOLOGY_TABLE_ID:
                return mDBA.updateData("links",
                        "pharmacology_id", DrugID, initialValues);
            case INDICATION_TABLE_ID:
                return mDBA.updateData("links",
                        "indication_id", DrugID, initialValues);
            default:
                return mDBA.updateData("links", "drug_id",
                        DrugID, initialValues);
        }
    }

    /**
     * Fills instance fields with values from database
     *
     * @param DrugID Foreign key from the Drugs table
     * @throws SQLException
     */
    private Link getLinks(long DrugID) throws SQLException {
        // Only the first matching row fills the fields. mCursor stays open so getTitle, getURL and
        // getCursor can read the other rows.
        mCursor = mDBA.QueryData("links", columns, "drug_id"
                + "=" + DrugID, null, null, null, null);
        // The count check covers an empty result. moveToFirst also places the cursor on the row
        // read below.
        if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
            mCursor.close();
            throw new SQLException("No data found in Links table.");
        }
        // Indices follow the columns array: 0 _id, 1 title, 2 url, 3 drug_id.
        mLinkId = mCursor.getLong(0);
        mTitle = mCursor.getString(1);
        mUrl = mCursor.getString(2);
        mDrugId = mCursor.getLong(3);

        return this;
    }

    /**
     * @return results of the query in the Cursor object
     */
    public Cursor getCursor() {
        // Returns the cursor of the most recent query made through getLinks, getLinkById or
        // getAllLinks. It is not closed here.
        return mCursor;
    }

    /**
     * Queries the links for specific section ID
     *
     * @param SectionId Foreign key from the one of the Text tables' row
     * @param table     ID of the section table
     * @return cursor with the links
     * @throws SQLException
     */
    public Cursor getLinkById(long SectionId, int table) throws SQLException {
        // Each branch also stores its cursor in mCursor, so later getTitle and getURL calls read
        // these rows. An empty result is returned as is; unlike getLinks, no exception is thrown.
        // The default case matches drug_id.
        switch (table) {
            case RISKS_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "risk_id"
                                + "=" + SectionId, null, null, null, null);
            case BENEFITS_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "benefit_id"
                                + "=" + SectionId, null, null, null, null);
            case ADV_REACTIONS_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "adv_reactions_id"
                                + "=" + SectionId, null, null, null, null);
            case SUSC_GROUP_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "susc_group_id"
                                + "=" + SectionId, null, null, null, null);
            case ADMINISTERING_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "administering_id"
                                + "=" + SectionId, null, null, null, null);
            case INFORMING_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "informing_id"
                                + "=" + SectionId, null, null, null, null);
            case MONITORING_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "monitoring_id"
                                + "=" + SectionId, null, null, null, null);
            case STOPING_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "stoping_id"
                                + "=" + SectionId, null, null, null, null);
            case INTERACTIONS_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "interactions_id"
                                + "=" + SectionId, null, null, null, null);
            case PHARMACOLOGY_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "pharmacology_id"
                                + "=" + SectionId, null, null, null, null);
            case PROPHYLAXIS_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "prophylaxis_id"
                                + "=" + SectionId, null, null, null, null);
            case INDICATION_TABLE_ID:
                return mCursor = mDBA.QueryData("links", columns,
                        "indication_id"
                                + "=" + SectionId, null, null, null, null);
            default:
                return mCursor = mDBA.QueryData("links", columns,
                        "drug_id"
                                + "=" + SectionId, null, null, null, null);

        }

    }

	/**
	 * Gets all links of the section as a map of title to URL. Unlisted table ids match the drug
	 * with the given ID.
	 */
	public Map<String, String> getAllLinks(long SectionId, int table)
			throws SQLException, NoDataFoundException {
		// Titles are the map keys. Two links with the same title keep only the URL read last, and
		// all rows with a null title or URL collapse into one "No Links" entry.
		Map<String, String> linksList = new HashMap<String, String>();
		// getLinkById maps the table id to its column, and unlisted ids to the drug id.
		mCursor = getLinkById(SectionId, table);
		// An empty result throws NoDataFoundException instead of returning an empty map.
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			throw new NoDataFoundException("No data found in Images table");
		}
		mCursor.moveToFirst();
		if (!mCursor.isNull(1) && !mCursor.isNull(2))
			linksList.put(mCursor.getString(1), mCursor.getString(2));
		else
			linksList.put("No Links", "No Links");
		while (mCursor.moveToNext()) {
			if (!mCursor.isNull(1) && !mCursor.isNull(2))
				linksList.put(mCursor.getString(1), mCursor.getString(2));
			else
				linksList.put("No Links", "No Links");
		}
		// HashMap does not keep the row order of the cursor.
		return linksList;
	}

	/**
	 * @return the primary id of the section.
	 */
	public long getSectionId() {
		return mId;
	}

}
