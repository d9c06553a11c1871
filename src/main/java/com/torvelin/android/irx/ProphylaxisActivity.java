/*
 * Shows the prophylaxis entry of one drug: its note text, up to three images, up to two links and
 * up to two voice-note titles, read through model objects built on one DBAdapter. onCreate takes
 * the drug and entry ids from the launching Intent and inserts an empty entry when no usable id
 * arrived. It then sets four panels to open the note, image, link and voice editors with that id
 * and PROPHYLAXIS_TABLE_ID. onResume reopens the database, replaces mProp with the entry found by
 * drug id, takes its id and redraws each panel. onPause closes the database, so onResume reopens
 * it before querying.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.PROPHYLAXIS_TABLE_ID;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.Prophylaxis;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

public class ProphylaxisActivity extends ActionBarActivity {

	/**
	 * Drug id and this drug's prophylaxis entry id from the Intent, each -1 when absent; onResume
	 * replaces mPropId with the id of the entry found for mDrugId.
	 */
	private long mDrugId, mPropId;

	// object declaration
	private TextView mNotes, mImgMsg;
	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;
	private static final String TAG = ProphylaxisActivity.class.getSimpleName();
	private TextView mLinks;
	private TextView mPlay1;
	private TextView mPlay2;

	/**
	 * Shared by mProp, mImages, mLink, mVoice and the WrittenNotes built in onResume; closed in
	 * onPause.
	 */
	private DBAdapter mDBA;
	/**
	 * Replaced in onResume by the object getProphylaxis returns, and that object serves the next
	 * lookup.
	 */
	private Prophylaxis mProp;

	private Images mImages;
	private Link mLink;
	private VoiceNotes mVoice;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_notes_details);

		Intent intent = getIntent();
		final String drugName = intent.getStringExtra("drug_name");
		mDrugId = intent.getLongExtra("drug_id", -1);
		// A missing extra gives -1, which is handled like 0 below.
		mPropId = intent.getLongExtra("item_id", -1);

		// assign layout view to object
		mNotes = (TextView) findViewById(R.id.notes);
		mImgMsg = (TextView) findViewById(R.id.no_img);
		mImage1 = (ImageView) findViewById(R.id.image1);
		mImage2 = (ImageView) findViewById(R.id.image2);
		mImage3 = (ImageView) findViewById(R.id.image3);
		mLinks = (TextView) findViewById(R.id.links);
		mPlay1 = (TextView) findViewById(R.id.play1_title);
		mPlay2 = (TextView) findViewById(R.id.play2_title);

		// create database object
		mDBA = new DBAdapter(this);

		if (!mDBA.isOpen()) {
			mDBA.open();
		}

		mProp = new Prophylaxis(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);

		// for the main take note menu layout
		View notesView = findViewById(R.id.notes_layout);

		// No usable entry id, so an empty prophylaxis row is inserted for the drug and its
		// returned id is kept. If the insert throws SQLException, it is logged and the id remains
		// 0 or -1.
		if ((mPropId == 0) || (mPropId == -1)) {
			try {
				mPropId = mProp.insertProphylaxis(mDrugId, "");
			} catch (SQLException ex) {
				Log.e(TAG, ex.getMessage());
			}
		}

		// mPropId is read at tap time, so the id reloaded in onResume is the one sent. Every
		// editor gets PROPHYLAXIS_TABLE_ID, the same value the lookups in onResume use. Both must
		// change together.
		notesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProphylaxisActivity.this, NotesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPropId);
				intent.putExtra("table_id", PROPHYLAXIS_TABLE_ID);
				startActivity(intent);
			}
		});

		// for the capture image menu layout
		View imgView = findViewById(R.id.img_layout);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProphylaxisActivity.this, ImagesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPropId);
				intent.putExtra("table_id", PROPHYLAXIS_TABLE_ID);
				startActivity(intent);
			}
		});

		// for the link menu view
		View linkView = findViewById(R.id.links_layout);

		linkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProphylaxisActivity.this, LinksActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPropId);
				intent.putExtra("table_id", PROPHYLAXIS_TABLE_ID);
				startActivity(intent);
			}
		});

		// for voice recording menu item layout
		View voiceView = findViewById(R.id.voice_layout);

		voiceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProphylaxisActivity.this, VoiceNotesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPropId);
				intent.putExtra("table_id", PROPHYLAXIS_TABLE_ID);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter was closed in onPause and must be open before the queries below.
		if (!mDBA.isOpen()) {
			mDBA.open();
		}

		try {
			// The result of getProphylaxis replaces mProp, and its id feeds every query below and
			// the listeners' next tap.
			mProp = mProp.getProphylaxis(mDrugId);
			mPropId = mProp.getProphylaxisId();

			// A new WrittenNotes is built on each resume over the same adapter; an SQLException or
			// NoDataFoundException from any step in this block clears the note text.
			WrittenNotes wrNotes = new WrittenNotes(mDBA);
			Cursor cursor = wrNotes.getWrittenNotesCursor(mPropId, PROPHYLAXIS_TABLE_ID);
			if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
				// Column 1 of the first note row is shown, and empty text is shown when there are
				// no rows.
				mNotes.setText(cursor.getString(1));
			} else {
				mNotes.setText("");
			}
			cursor.close();
		} catch (SQLException | NoDataFoundException e) {
			mNotes.setText("");
		}

		// try the images now
		try {
			Cursor imgCursor = mImages.getImages(mPropId, PROPHYLAXIS_TABLE_ID);

			// Slot 1 takes the first row, slot 2 the next row when at least two exist, and slot 3
			// the last row when at least three exist. With two rows only slots 1 and 2 show; with
			// four, slot 3 shows row 4.
			if ((imgCursor.getCount() > 0) && imgCursor.moveToFirst()) {
				imgCursor.moveToFirst();
				try {
					// Column 2 holds the image Uri string; a decode failure is logged and leaves
					// that slot's visibility unchanged.
					Uri uri1 = Uri.parse(imgCursor.getString(2));
					mImage1.setImageBitmap(DecodeBitmap.decodeUri(uri1, this));
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				// No images
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}

			if (imgCursor.getCount() > 1) {
				imgCursor.moveToNext();
				try {
					Uri uri2 = Uri.parse(imgCursor.getString(2));
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(uri2, this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				// Hidden below two rows, so an image from an earlier resume is not left showing.
				mImage2.setVisibility(View.GONE);
			}

			if (imgCursor.getCount() > 2) {
				imgCursor.moveToLast();
				try {
					Uri uri3 = Uri.parse(imgCursor.getString(2));
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(uri3, this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				mImage3.setVisibility(View.GONE);
			}
			imgCursor.close();
		} catch (SQLException e) {
			// no images found
			mImgMsg.setVisibility(View.VISIBLE);
		}

		try {
			Cursor links = mLink.getLinkById(mPropId, PROPHYLAXIS_TABLE_ID);
			StringBuilder sb = new StringBuilder();
			// With one row the text is that link alone; with two or more rows it is the first and
			// last, newline-separated; with none it is empty.
			if ((links.getCount() > 0) || links.moveToFirst()) {
				links.moveToFirst();
				sb.append(links.getString(1));
			}

			if (links.getCount() > 1) {
				links.moveToLast();
				sb.append("\n").append(links.getString(1));
			}
			mLinks.setText(sb.toString());
			links.close();
		} catch (SQLException e) {
			mLinks.setText(R.string.no_links);
		}

		try {
			// Hidden first, so the second slot shows only when two or more notes come back.
			mPlay2.setVisibility(View.GONE);
			Cursor audio = mVoice.getVoiceNotesCursor(mPropId, PROPHYLAXIS_TABLE_ID);
			if (audio.getCount() > 0) {
				// Column 1 holds the title; the second slot reads the last row.
				mPlay1.setText(audio.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}

			if (audio.getCount() > 1) {
				audio.moveToLast();
				mPlay2.setText(audio.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			audio.close();
		} catch (NoDataFoundException e) {
			// Only mPlay1 shows the "no audio" message; mPlay2 stays hidden.
			mPlay1.setText(R.string.no_audio);
			mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mPlay1.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.info:
			// Shows the raw prophylaxis page in an info view; the superclass still handles the
			// item afterwards.
			InfoView view = new InfoView(this);
			view.setWebViewContent(R.raw.prophylaxis);
			view.setTitle(R.string.prophylaxis);
			break;
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			// Opens IrxActivity without keeping it in the back stack after the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the reopen at the start of onResume.
		mDBA.close();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a FlurryAgent analytics session, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
