package com.torvelin.android.irx;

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

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Administering;
import com.torvelin.android.irx.model.AdverseReactions;
import com.torvelin.android.irx.model.Benefits;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Indication;
import com.torvelin.android.irx.model.Informing;
import com.torvelin.android.irx.model.Interactions;
import com.torvelin.android.irx.model.Monitoring;
import com.torvelin.android.irx.model.Pharmacology;
import com.torvelin.android.irx.model.Prophylaxis;
import com.torvelin.android.irx.model.Risks;
import com.torvelin.android.irx.model.Stopping;
import com.torvelin.android.irx.model.SusceptibleGroup;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Class ImagesActivity:
 * Lists the images of one section. Add takes a photo or picks one from the gallery and hands it to
 * SaveImageActivity; a tap shows the image, a long press opens it for a new title or deletion.
 */
public class ImagesActivity extends ActionBarActivity {

	private static final String TAG = "ImagesActivity";

	private long mDrugId;
	private long mItemId;
	private int mTableId;
	private DBAdapter mDBA;
	private Images mImages;
	private ImagesAdapter mAdapter;
	/**
	 * The file the camera writes the photo being taken to.
	 */
	private Uri mPhotoUri;

	private AdapterView.OnItemClickListener mViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Cursor c = (Cursor) parent.getAdapter().getItem(position);
			Intent intent = new Intent(ImagesActivity.this, ImageViewerActivity.class);
			intent.putExtra("title", c.getString(1));
			intent.putExtra("uri", c.getString(2));
			startActivity(intent);
		}
	};

	private AdapterView.OnItemLongClickListener mEditListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			Cursor c = (Cursor) parent.getAdapter().getItem(position);
			Bundle extras = new Bundle();
			extras.putLong("img_id", c.getLong(0));
			extras.putString("uri", c.getString(2));
			extras.putString("img_title", c.getString(1));
			Intent intent = new Intent(ImagesActivity.this, EditImagesActivity.class);
			intent.putExtra(AppGlobals.BUNDLE_INTENT_EXTRA, extras);
			startActivityForResult(intent, AppGlobals.EDIT_IMAGE_ACTION);
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list);

		Intent intent = getIntent();
		mDrugId = intent.getLongExtra("drug_id", -1);
		mItemId = intent.getLongExtra("item_id", -1);
		// A screen recreated after it inserted its item, on a turn of the device, keeps that item.
		if (savedInstanceState != null)
			mItemId = savedInstanceState.getLong("item_id", mItemId);
		mTableId = intent.getIntExtra("table_id", -1);

		mDBA = new DBAdapter(this);
		mDBA.open();

		// An item id of 0 or -1 means the section has no row yet. An empty one is inserted so the
		// images have an id to attach to; if the insert throws, mItemId keeps 0 or -1.
		if (mItemId == 0 || mItemId == -1) {
			try {
				mItemId = insertSection();
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		mImages = new Images(mDBA);
		mAdapter = new ImagesAdapter(this, mImages.getImages(mItemId, mTableId));
		ListView list = (ListView) findViewById(R.id.mylist);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(mViewListener);
		list.setOnItemLongClickListener(mEditListener);
	}

	private long insertSection() throws SQLException {
		switch (mTableId) {
		case RISKS_TABLE_ID: return new Risks(mDBA).insertRisk(mDrugId, "");
		case BENEFITS_TABLE_ID: return new Benefits(mDBA).insertBenefit(mDrugId, "");
		case ADV_REACTIONS_TABLE_ID: return new AdverseReactions(mDBA).insertAdvReaction(mDrugId, "");
		case INTERACTIONS_TABLE_ID: return new Interactions(mDBA).insertInteraction(mDrugId, "");
		case SUSC_GROUP_TABLE_ID: return new SusceptibleGroup(mDBA).insertSusceptibleGroup(mDrugId, "");
		case ADMINISTERING_TABLE_ID: return new Administering(mDBA).insertAdministration(mDrugId, "");
		case INFORMING_TABLE_ID: return new Informing(mDBA).insertInforming(mDrugId, "");
		case MONITORING_TABLE_ID: return new Monitoring(mDBA).insertMonitor(mDrugId, "");
		case STOPING_TABLE_ID: return new Stopping(mDBA).insertStoping(mDrugId, "");
		case PROPHYLAXIS_TABLE_ID: return new Prophylaxis(mDBA).insertProphylaxis(mDrugId, "");
		case PHARMACOLOGY_TABLE_ID: return new Pharmacology(mDBA).insertPharmacology(mDrugId, "");
		case INDICATION_TABLE_ID: return new Indication(mDBA).insertIndication(mDrugId, "");
		default:
			Log.e(TAG, "Wrong table ID: " + mTableId);
			return mItemId;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("item_id", mItemId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.images_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case R.id.menu_add_images:
			// Item order must match the indices 0 and 1 in the click switch below.
			final CharSequence[] items = { "Camera", "Gallery" };
			new AlertDialog.Builder(this).setTitle(R.string.add_photo)
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								takePhoto();
							} else {
								Intent pick = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(pick, AppGlobals.IRX_GALLERY_RESULT);
							}
						}
					}).show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The camera writes the photo into the app's photos folder on external storage.
	 */
	private void takePhoto() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ AppGlobals.APP_PHOTOS_DIR);
		dir.mkdirs();
		mPhotoUri = Uri.fromFile(new File(dir, "photo-" + System.currentTimeMillis() + ".jpg"));
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
		startActivityForResult(camera, AppGlobals.IRX_CAMERA_RESULT);
	}

	private void saveImage(Uri uri) {
		Intent intent = new Intent(this, SaveImageActivity.class);
		intent.putExtra("uri", uri.toString());
		intent.putExtra("drug_id", mDrugId);
		intent.putExtra("item_id", mItemId);
		intent.putExtra("table_id", mTableId);
		startActivityForResult(intent, AppGlobals.SAVE_IMAGE_ACTION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive before onResume, so the database may still be closed.
		if (!mDBA.isOpen()) {
			mDBA.open();
		}
		if (requestCode == AppGlobals.IRX_CAMERA_RESULT && resultCode == RESULT_OK) {
			saveImage(mPhotoUri);
		} else if (requestCode == AppGlobals.IRX_GALLERY_RESULT && resultCode == RESULT_OK) {
			saveImage(data.getData());
		} else if ((requestCode == AppGlobals.SAVE_IMAGE_ACTION && resultCode == RESULT_OK)
				|| requestCode == AppGlobals.EDIT_IMAGE_ACTION) {
			// EditImagesActivity sets no result, so the list is reloaded whenever it returns.
			mAdapter.changeCursor(mImages.getImages(mItemId, mTableId));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mDBA.isOpen()) {
			mDBA.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!mDBA.isOpen()) {
			mDBA.open();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Rows of image_list_item, over the cursor of Images.getImages: the thumbnail of column 2's
	 * uri and the title of column 1.
	 */
	private static class ImagesAdapter extends CursorAdapter {

		ImagesAdapter(Context context, Cursor cursor) {
			super(context, cursor);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((TextView) view.findViewById(R.id.drug_name)).setText(cursor.getString(1));
			ImageView thumbnail = (ImageView) view.findViewById(R.id.drug_image);
			try {
				thumbnail.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(cursor.getString(2)),
						context));
			} catch (FileNotFoundException e) {
				Log.e(TAG, e.getMessage());
				thumbnail.setImageDrawable(null);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
		}
	}
}
