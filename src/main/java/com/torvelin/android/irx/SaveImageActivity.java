/*
 * Shows the image given by the uri extra beside a title field, and on save inserts a row that
 * links the title and URI string to the drug, item and table ids from the intent. The result code
 * set before finishing tells the caller whether the insert succeeded.
 */
package com.torvelin.android.irx;

import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

public class SaveImageActivity extends ActionBarActivity {

	private static final String TAG = "SaveImageActivity";
	private long mDrugId;
	private int mTableId;
	private long mItemId;
	private EditText mTitle;
	private ImageView mImg;
	private Button mSave;
	private DBAdapter mDBA;
	private Images mImages;
	private Uri mUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_images);

		mTitle = (EditText) findViewById(R.id.image_title);
		mImg = (ImageView) findViewById(R.id.edit_img);
		mSave = (Button) findViewById(R.id.save);
		
		Intent intent = getIntent();
		// The uri extra is required, since Uri.parse rejects null; the ids default to -1 when
		// absent.
		mUri = Uri.parse(intent.getStringExtra("uri"));
		mTableId = intent.getIntExtra("table_id", -1);
		mItemId = intent.getLongExtra("item_id", -1);
		mDrugId = intent.getLongExtra("drug_id", -1);
		try {
			// A file that cannot be opened is only logged; the screen still opens and the URI can
			// still be saved.
			mImg.setImageBitmap(DecodeBitmap.decodeUri(mUri, getApplicationContext()));
		} catch (FileNotFoundException e1) {
			Log.e(TAG, e1.getMessage());
		}

		mDBA = new DBAdapter(this);
		mDBA.open();
		mImages = new Images(mDBA);
		mSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only the URI string is stored, not the bitmap, so the row points at the
					// source image.
					mImages.insertImage(mDrugId, mItemId, mTableId, mTitle.getText().toString(), mUri.toString());
					Toast.makeText(getApplicationContext(), "Image saved successfully", Toast.LENGTH_LONG).show();
					setResult(RESULT_OK, null);
					finish();
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
					mDBA.close();
					// RESULT_CANCELED tells the caller the insert failed, while RESULT_OK above
					// means the row was written.
					setResult(RESULT_CANCELED, null);
					finish();
				}
				mDBA.close();
				finish();
			}
		});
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Left open when the screen is left without saving.
		if (mDBA.isOpen())
			mDBA.close();
	}
}
