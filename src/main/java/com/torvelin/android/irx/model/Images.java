/*
 * Stores image rows in the "images" table through the shared DBAdapter, and turns them back into
 * scaled-down bitmaps. Each row holds a title, a file URI string and a drug id, plus at most one
 * parent column; an integer table code picks that column for insert, query, update and delete
 * alike. Inserting an image also re-saves the owning drug through Drug before the row is written.
 * getImages returns an open cursor. getImagesById walks that cursor and decodes each file through
 * decodeBitmap into a map keyed by title.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.torvelin.android.irx.db.DBAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class Images {

	/**
	 * Every read and write goes through this adapter; the class opens or closes no database
	 * itself.
	 */
	private DBAdapter mDBA;

	/**
	 * Position matters: getImagesById reads title at index 1 and img_uri at index 2, so reordering
	 * the first three names breaks image loading.
	 */
	private static final String[] columns = new String[] { "_id",
			"title", "img_uri", "drug_id", "benefit_id", "risk_id",
			"adv_reactions_id", "susc_group_id", "administering_id",
			"informing_id", "monitoring_id", "stoping_id",
			"prophylaxis_id", "interactions_id", "pharmacology_id",
			"indication_id" };

	/**
	 * Shared by getImages and getImagesById and replaced on each call, so a cursor returned
	 * earlier must be closed by its caller before it is lost.
	 */
	private Cursor mCursor;

	private static final String TAG = "Images";

	public Images(DBAdapter dbA) {
		mDBA = dbA;
	}

	/**
	 * inserting image
	 * 
	 * @param drugId
	 *            : current drug id
	 * @param parentId
	 *            : parent id
	 * @param parentTable
	 *            : associated table
	 * @param imgTitle
	 *            : image titile
	 * @param imgUri
	 *            : file uri
	 * @return
	 * @throws SQLException
	 */
	public long insertImage(long drugId, long parentId, int parentTable,
			String imgTitle, String imgUri) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("title", imgTitle);
		initialValues.put("img_uri", imgUri);

		initialValues.put("drug_id", drugId);

		// Exactly one parent column is set for a known code, e.g. BENEFITS_TABLE_ID with parentId
		// 5 stores benefit_id=5 and leaves the other eleven parent columns out of the insert.
		switch (parentTable) {
		case BENEFITS_TABLE_ID:
			initialValues.put("benefit_id", parentId);
			break;
		case RISKS_TABLE_ID:
			initialValues.put("risk_id", parentId);
			break;
		case ADV_REACTIONS_TABLE_ID:
			initialValues.put("adv_reactions_id", parentId);
			break;
		case SUSC_GROUP_TABLE_ID:
			initialValues.put("susc_group_id", parentId);
			break;
		case ADMINISTERING_TABLE_ID:
			initialValues.put("administering_id", parentId);
			break;
		case INFORMING_TABLE_ID:
			initialValues.put("informing_id", parentId);
			break;
		case MONITORING_TABLE_ID:
			initialValues.put("monitoring_id", parentId);
			break;
		case STOPING_TABLE_ID:
			initialValues.put("stoping_id", parentId);
			break;
		case PROPHYLAXIS_TABLE_ID:
			initialValues.put("prophylaxis_id", parentId);
			break;
		case INTERACTIONS_TABLE_ID:
			initialValues.put("interactions_id", parentId);
			break;
		case PHARMACOLOGY_TABLE_ID:
			initialValues.put("pharmacology_id", parentId);
			break;
		case INDICATION_TABLE_ID:
			initialValues.put("indication_id", parentId);
			break;
		// An unknown code is only logged; the row is still inserted, linked to the drug alone.
		default:
			Log.e(TAG, "Wrong table ID: " + parentTable);
			break;
		}

		// set drug isChanged
		Drug drug = new Drug(mDBA);
		// The drug is loaded first so updateDrug writes back its current name, three types and
		// specialist flag (as 1 or 0) with 1 as the last argument. This runs before the insert, so
		// if it throws, no image row is written.
		drug.getDrugByID(drugId);
		drug
				.updateDrug(drugId, drug.getDrugName(), drug.getType1(), drug
						.getType2(), drug.getType3(), drug.isSpecialist() ? 1
						: 0, 1);
		// Returns whatever InsertData returns for the new row.
		return mDBA.InsertData("images", null, initialValues);
	}

	/**
	 * getting all image by parent id
	 * 
	 * @param parentId
	 *            : parent id
	 * @param parentTable
	 *            : parent table
	 * @return image cursor
	 * @throws SQLException
	 */
	public Cursor getImages(long parentId, int parentTable) throws SQLException {
		// parentId is a long concatenated into the selection, so it needs no quoting; the code
		// only chooses which column it is compared with.
		switch (parentTable) {
		case BENEFITS_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "benefit_id="
					+ parentId, null, null, null, null);
			break;
		case RISKS_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "risk_id=" + parentId,
					null, null, null, null);
			break;
		case ADV_REACTIONS_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "adv_reactions_id="
					+ parentId, null, null, null, null);
			break;
		case SUSC_GROUP_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "susc_group_id="
					+ parentId, null, null, null, null);
			break;
		case ADMINISTERING_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "administering_id="
					+ parentId, null, null, null, null);
			break;
		case INFORMING_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "informing_id="
					+ parentId, null, null, null, null);
			break;
		case MONITORING_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "monitoring_id="
					+ parentId, null, null, null, null);
			break;
		case STOPING_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "stoping_id="
					+ parentId, null, null, null, null);
			break;
		case PROPHYLAXIS_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "prophylaxis_id="
					+ parentId, null, null, null, null);
			break;
		case INTERACTIONS_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "interactions_id="
					+ parentId, null, null, null, null);
			break;
		case PHARMACOLOGY_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "pharmacology_id="
					+ parentId, null, null, null, null);
			break;
		case INDICATION_TABLE_ID:
			mCursor = mDBA.QueryData("images", columns, "indication_id="
					+ parentId, null, null, null, null);
			break;
		// Any code outside the twelve selects by drug_id, so parentId is then read as a drug id.
		default:
			mCursor = mDBA.QueryData("images", columns, "drug_id=" + parentId,
					null, null, null, null);
			break;
		}

		// The cursor is returned open and stays in mCursor; the caller owns closing it.
		return mCursor;
	}

	/**
	 * getting all image by parent id
	 * 
	 * @param parentId
	 *            : parent id
	 * @param parentTable
	 *            : parent table
	 * @return map of image title to bitmap
	 * @throws SQLException
	 */
	public Map<String, Bitmap> getImagesById(long parentId, int parentTable)
			throws SQLException {
		Map<String, Bitmap> imgList = new HashMap<String, Bitmap>();
		// getImages maps the table code to its column, and unlisted codes to the drug id.
		mCursor = getImages(parentId, parentTable);
		// get all the data
		if (mCursor.getCount() == 0 || !mCursor.moveToFirst()) {
			mCursor.close();
			// A parent with no image rows is reported as an exception, never as an empty map.
			throw new SQLException("No data found in Images table");
		}

		// The cursor already sits on the first row from the check above, so a do-while is needed
		// to avoid skipping it.
		do {
			// Rows with both title and URI map title to bitmap; a later row with the same title
			// replaces the earlier one. Rows lacking either field all share the key "No images",
			// so several collapse into one null entry.
			if (!mCursor.isNull(1) && !mCursor.isNull(2)) {
				// decodeBitmap returns null when the file cannot be read, so a titled entry can
				// still hold a null bitmap.
				imgList.put(mCursor.getString(1), decodeBitmap(mCursor
						.getString(2)));
			} else {
				imgList.put("No images", null);
			}
		} while (mCursor.moveToNext());
		mCursor.close();

		return imgList;
	}

	/**
	 * removing image by id
	 * 
	 * @param imgId
	 *            : removed image id
	 * @return
	 * @throws SQLException
	 */
	public long removeImageById(long imgId) throws SQLException {
		// Deletes a single row chosen by its own _id, whatever its parent.
		return mDBA.removeData("images", "_id", imgId);
	}

	/**
	 * removing images by parent id
	 * 
	 * @param parentId
	 *            : de parent id
	 * @param parentTable
	 *            : the parent table
	 * @return long
	 * @throws SQLException
	 */
	public long removeImage(long parentId, int parentTable)
			throws SQLException {
		// Uses the same code-to-column choice as getImages; the default branch deletes every image
		// of the drug whose id is parentId.
		switch (parentTable) {
		case BENEFITS_TABLE_ID:
			return mDBA.removeData("images", "benefit_id", parentId);
		case RISKS_TABLE_ID:
			return mDBA.removeData("images", "risk_id", parentId);
		case ADV_REACTIONS_TABLE_ID:
			return mDBA
					.removeData("images", "adv_reactions_id", parentId);
		case SUSC_GROUP_TABLE_ID:
			return mDBA.removeData("images", "susc_group_id", parentId);
		case ADMINISTERING_TABLE_ID:
			return mDBA.removeData("images", "administering_id", parentId);
		case INFORMING_TABLE_ID:
			return mDBA.removeData("images", "informing_id", parentId);
		case MONITORING_TABLE_ID:
			return mDBA.removeData("images", "monitoring_id", parentId);
		case STOPING_TABLE_ID:
			return mDBA.removeData("images", "stoping_id", parentId);
		case PROPHYLAXIS_TABLE_ID:
			return mDBA.removeData("images", "prophylaxis_id", parentId);
		case INTERACTIONS_TABLE_ID:
			return mDBA.removeData("images", "interactions_id", parentId);
		case PHARMACOLOGY_TABLE_ID:
			return mDBA.removeData("images", "pharmacology_id", parentId);
		case INDICATION_TABLE_ID:
			return mDBA.removeData("images", "indication_id", parentId);
		default:
			return mDBA.removeData("images", "drug_id", parentId);
		}
	}

	/**
	 * updating single image
	 * 
	 * @param imgId
	 *            : current image id
	 * @param imgTitle
	 *            : image tittle
	 * @param imgUri
	 *            : image uri
	 * @return long
	 */
	public long updateImages(long imgId, String imgTitle, String imgUri)
			throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("title", imgTitle);
		initialValues.put("img_uri", imgUri);

		// Only title and URI change; drug and parent links stay as inserted.
		return mDBA.updateData("images", "_id", imgId, initialValues);
	}

	/**
	 * updating all images according to parent id
	 * 
	 * @param parentId
	 *            : current parent id
	 * @param parentTable
	 *            : parent table id
	 * @param imgTitle
	 *            : image title
	 * @param imgUri
	 *            : image uri
	 * @return long
	 * @throws SQLException
	 */
	public long updateImages(long parentId, int parentTable, String imgTitle,
			String imgUri) throws SQLException {
		ContentValues initialValues = new ContentValues();
		initialValues.put("title", imgTitle);
		initialValues.put("img_uri", imgUri);

		// Every row matching the parent gets the same title and URI, so one call can overwrite
		// many images.
		switch (parentTable) {
		case BENEFITS_TABLE_ID:
			return mDBA.updateData("images", "benefit_id", parentId,
					initialValues);
		case RISKS_TABLE_ID:
			return mDBA
					.updateData("images", "risk_id", parentId, initialValues);
		case ADV_REACTIONS_TABLE_ID:
			return mDBA.updateData("images", "adv_reactions_id", parentId,
					initialValues);
		case SUSC_GROUP_TABLE_ID:
			return mDBA.updateData("images", "susc_group_id", parentId,
					initialValues);
		case ADMINISTERING_TABLE_ID:
			return mDBA.updateData("images", "administering_id", parentId,
					initialValues);
		case INFORMING_TABLE_ID:
			return mDBA.updateData("images", "informing_id", parentId,
					initialValues);
		case MONITORING_TABLE_ID:
			return mDBA.updateData("images", "monitoring_id", parentId,
					initialValues);
		case STOPING_TABLE_ID:
			return mDBA.updateData("images", "stoping_id", parentId,
					initialValues);
		case PROPHYLAXIS_TABLE_ID:
			return mDBA.updateData("images", "prophylaxis_id", parentId,
					initialValues);
		case INTERACTIONS_TABLE_ID:
			return mDBA.updateData("images", "interactions_id", parentId,
					initialValues);
		case PHARMACOLOGY_TABLE_ID:
			return mDBA.updateData("images", "pharmacology_id", parentId,
					initialValues);
		case INDICATION_TABLE_ID:
			return mDBA.updateData("images", "indication_id", parentId,
					initialValues);
		default:
			return mDBA.updateData("images", "drug_id", parentId,
					initialValues);
		}
	}

	/**
	 * decode bitmap according to the image path
	 * 
	 * @param path
	 *            : image path
	 * @return
	 */
	private Bitmap decodeBitmap(String path) {
		Bitmap b = null;
		try {

			// The path must be a file URI string, as new File(URI) requires; a null path throws
			// NullPointerException here, which is caught below and gives null.
			URI uri = URI.create(path);
			File f = new File(uri);
			int IMAGE_MAX_SIZE = 70;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this pass fills only outWidth and outHeight and
			// allocates no pixels.
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// The scale doubles while both halved sides stay large. For a 1000x800 image: 1 gives
			// 500/400, so 2; 250/200, so 4; 125/100, so 8; then 62 is not above 70, so it stops at
			// 8 and decodes about 125x100.
			int scale = 1;
			while (o.outWidth / scale / 2 > IMAGE_MAX_SIZE && o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)
				scale *= 2;

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The second pass decodes real pixels, sampling every scale-th pixel in each
			// direction.
			o2.inSampleSize = scale;
			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

		} catch (FileNotFoundException e) {
			// A missing file is logged and leaves b null.
			Log.e(TAG, e.getMessage());
		} catch (NullPointerException e) {
			// ignored, no bitmap is returned
		}
		return b;
	}
}
