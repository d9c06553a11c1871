/*
 * Shows the pharmacology entry of one drug: its note text, up to three images, up to two links and
 * up to two voice-note titles, all read through model objects that share one DBAdapter. onCreate
 * takes the drug and entry ids from the launching Intent and inserts an empty entry when no usable
 * id arrived. It then wires four panels that open the note, image, link and voice editors with
 * that id and PHARMACOLOGY_TABLE_ID. onResume reopens the database, reloads the entry id by drug
 * id and refills every panel, so edits made in an editor show on return. onPause closes the
 * database, so onResume must reopen it before querying.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.PHARMACOLOGY_TABLE_ID;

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
import com.torvelin.android.irx.model.Pharmacology;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

public class PharmacologyActivity extends ActionBarActivity {

	/**
	 * Drug id from the launching Intent, or -1 when the extra is absent; it is sent unchanged to
	 * every editor.
	 */
	private long mDrugId;
	/**
	 * Id of this drug's pharmacology entry; -1 or 0 means none was passed, which makes onCreate
	 * insert one. onResume overwrites it with the id found by drug id.
	 */
	private long mPharmaId;

	// object declaration
	private TextView mNotes;
	/**
	 * Placeholder for the image area; hidden as soon as any of the three slots decodes an image.
	 */
	private TextView mImgMsg;
	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;

	/**
	 * Holds at most two links, taken from the first and last rows of the link cursor.
	 */
	private TextView mLinks;
	/**
	 * Title slots for at most two voice notes; mPlay2 starts each onResume hidden.
	 */
	private TextView mPlay1;
	private TextView mPlay2;

	private static final String TAG = PharmacologyActivity.class.getSimpleName();

	/**
	 * One adapter shared by all five model objects; opened in onCreate and onResume, closed in
	 * onPause.
	 */
	private DBAdapter mDBA;
	private Pharmacology mPharma;

	private Images mImages;
	private Link mLink;
	private VoiceNotes mVoice;
	private WrittenNotes mWrittenNotes;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_notes_details);

		Intent intent = getIntent();
		final String drugName = intent.getStringExtra("drug_name");
		// A missing extra gives -1, which the check below treats the same as 0.
		mDrugId = intent.getLongExtra("drug_id", -1);
		mPharmaId = intent.getLongExtra("item_id", -1);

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

		mPharma = new Pharmacology(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);
		mWrittenNotes = new WrittenNotes(mDBA);

		// for the main take note menu layout
		View notesView = findViewById(R.id.notes_layout);

		// No usable entry id, so an empty pharmacology row is inserted for the drug and its
		// returned id is kept. An SQLException is only logged, and the id then stays 0 or -1,
		// which is the value the editors would receive.
		if ((mPharmaId == 0) || (mPharmaId == -1)) {
			try {
				mPharmaId = mPharma.insertPharmacology(mDrugId, "");
			} catch (SQLException ex) {
				Log.e(TAG, ex.getMessage());
			}
		}

		// Listeners read mPharmaId when tapped, so they get the id refreshed in onResume. The
		// PHARMACOLOGY_TABLE_ID sent to every editor must equal the id used for the lookups in
		// onResume, or new entries won't show here.
		notesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PharmacologyActivity.this, NotesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPharmaId);
				intent.putExtra("table_id", PHARMACOLOGY_TABLE_ID);
				startActivity(intent);
			}
		});

		// for the capture image menu layout
		View imgView = findViewById(R.id.img_layout);

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PharmacologyActivity.this, ImagesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPharmaId);
				intent.putExtra("table_id", PHARMACOLOGY_TABLE_ID);
				startActivity(intent);
			}
		});

		// for the link menu view
		View linkView = findViewById(R.id.links_layout);

		linkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PharmacologyActivity.this, LinksActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPharmaId);
				intent.putExtra("table_id", PHARMACOLOGY_TABLE_ID);
				startActivity(intent);
			}
		});

		// for voice recording menu item layout
		View voiceView = findViewById(R.id.voice_layout);

		voiceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PharmacologyActivity.this, VoiceNotesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mPharmaId);
				intent.putExtra("table_id", PHARMACOLOGY_TABLE_ID);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// onPause closed the adapter, so it must be reopened here before any of the queries below.
		if (!mDBA.isOpen()) {
			mDBA.open();
		}

		try {
			// The lookup by drug id refreshes mPharma; the id read back replaces mPharmaId, which
			// the listeners send on their next tap.
			mPharma.getPharmacology(mDrugId);
			mPharmaId = mPharma.getPharmacologyId();

			Cursor note = mWrittenNotes.getWrittenNotesCursor(mPharmaId, PHARMACOLOGY_TABLE_ID);
			if ((note.getCount() > 0) && note.moveToFirst()) {
				// Column 1 of the first note row is shown; with no rows, or a NoDataFoundException
				// from the lookup, the note text is cleared.
				mNotes.setText(note.getString(1));
			} else {
				mNotes.setText("");
			}
			note.close();
		} catch (NoDataFoundException e) {
			mNotes.setText("");
		}

		try {
			Cursor img = mImages.getImages(mPharmaId, PHARMACOLOGY_TABLE_ID);

			// One cursor fills up to three slots: slot 1 from the first row, slot 2 from the next
			// row when there are at least two, and slot 3 from the last row when there are at
			// least three. With five rows, the slots show rows 1, 2 and 5.
			if ((img.getCount() > 0) && img.moveToFirst()) {
				img.moveToFirst();
				try {
					// Column 2 holds the image Uri string; a FileNotFoundException from decoding
					// is logged, and that slot keeps its earlier visibility.
					Uri uri1 = Uri.parse(img.getString(2));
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

			if (img.getCount() > 1) {
				img.moveToNext();
				try {
					Uri uri2 = Uri.parse(img.getString(2));
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(uri2, this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				// Hidden when fewer than two rows exist, so an image shown on an earlier resume
				// does not stay on screen.
				mImage2.setVisibility(View.GONE);
			}

			if (img.getCount() > 2) {
				img.moveToLast();
				try {
					Uri uri3 = Uri.parse(img.getString(2));
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(uri3, this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				mImage3.setVisibility(View.GONE);
			}
			img.close();
		} catch (SQLException e) {
			// no images found
			mImgMsg.setVisibility(View.VISIBLE);
		}

		try {
			Cursor links = mLink.getLinkById(mPharmaId, PHARMACOLOGY_TABLE_ID);
			StringBuilder sb = new StringBuilder();
			// Column 1 of the first row is appended, then column 1 of the last row after a newline
			// when there are two or more rows. Three links give the first and third; zero rows
			// give empty text.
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
			// Hidden before the query, so it reappears only when at least two notes exist.
			mPlay2.setVisibility(View.GONE);
			Cursor audio = mVoice.getVoiceNotesCursor(mPharmaId, PHARMACOLOGY_TABLE_ID);
			if (audio.getCount() > 0) {
				// Column 1 holds the title shown in the slot; the second slot reads the last row.
				mPlay1.setText(audio.getString(1));
				// The top drawable marks the slot as playable; the no-audio case below clears it
				// to 0.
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
			// Only the first slot carries the "no audio" message; mPlay2 stays hidden.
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
			// Opens an info view with the raw pharmacology page and title; the item still goes on
			// to the superclass handler.
			InfoView view = new InfoView(this);
			view.setWebViewContent(R.raw.pharmacology);
			view.setTitle(R.string.pharma);
			break;
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			// Returns to IrxActivity; FLAG_ACTIVITY_NO_HISTORY keeps that launched activity out of
			// the back stack once the user leaves it.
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
		// Starts a FlurryAgent analytics session for this activity; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
