/*
 * Loads one risk record for a drug and fills the detail screen with the first written note's text,
 * the images, the links and the voice note titles, each read by risk id and table id. The risk id
 * comes from the item_id extra; if that is 0 or -1, onCreate inserts an empty risk and uses its
 * id. onResume rereads the risk by drug id and repopulates every section, so changes made in the
 * editor activities show when the user returns. The database adapter is opened in onCreate, closed
 * in each onPause and reopened in onResume.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.RISKS_TABLE_ID;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.torvelin.android.irx.model.Risks;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * Shows one drug's risk entry: its written notes, up to three images, up to two links and up to
 * two voice notes. RISKS_TABLE_ID marks risk rows in the shared note, image, link and voice tables.
 */
public class RisksActivity extends ActionBarActivity {

	private static final String TAG = RisksActivity.class.getSimpleName();

	private long mRiskId;
	private TextView mNotes, mImgMsg, mLinks, mPlay1, mPlay2;
	private ImageView mImage1, mImage2, mImage3;
	private DBAdapter mDBA;
	private Risks mRisk;
	private Link mLink;
	private Images mImages;
	private VoiceNotes mVoice;
	private long mDrugId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_notes_details);

		final Intent intent = getIntent();
		final String drugName = intent.getStringExtra("drug_name");
		mDrugId = intent.getLongExtra("drug_id", -1);
		mRiskId = intent.getLongExtra("item_id", -1);
		mNotes = (TextView) findViewById(R.id.notes);
		mImgMsg = (TextView) findViewById(R.id.no_img);
		mImage1 = (ImageView) findViewById(R.id.image1);
		mImage2 = (ImageView) findViewById(R.id.image2);
		mImage3 = (ImageView) findViewById(R.id.image3);
		mLinks = (TextView) findViewById(R.id.links);
		mPlay1 = (TextView) findViewById(R.id.play1_title);
		mPlay2 = (TextView) findViewById(R.id.play2_title);
		// Opened here because the model objects below share this adapter.
		mDBA = new DBAdapter(this);
		if(!mDBA.isOpen()) {
			mDBA.open();
		}
		mRisk = new Risks(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);
		final View notesView = findViewById(R.id.notes_layout);
		final View imgView = findViewById(R.id.img_layout);
		final View linkView = findViewById(R.id.links_layout);
		final View voiceView = findViewById(R.id.voice_layout);

		// If there's no risk for this drug, create an empty one with no notes
		if(mRiskId == 0 || mRiskId == -1) {
			try {
				// On SQLException the id stays 0 or -1 and only a log entry is written; onResume
				// then looks the risk up by drug id.
				mRiskId = mRisk.insertRisk(mDrugId, "");
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		// Every section opens its editor with the same drug, item and RISKS_TABLE_ID, so records
		// attach to this risk.
		notesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mRiskId is read at click time, so each handler uses the id refreshed by the
				// latest onResume.
				Intent notesIntent = new Intent(RisksActivity.this, NotesActivity.class);
				notesIntent.putExtra("drug_name", drugName);
				notesIntent.putExtra("drug_id", mDrugId);
				notesIntent.putExtra("item_id", mRiskId);
				notesIntent.putExtra("table_id", RISKS_TABLE_ID);
				startActivity(notesIntent);
			}
		});

		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent imgIntent = new Intent(RisksActivity.this, ImagesActivity.class);
				imgIntent.putExtra("drug_name", drugName);
				imgIntent.putExtra("drug_id", mDrugId);
				imgIntent.putExtra("item_id", mRiskId);
				imgIntent.putExtra("table_id", RISKS_TABLE_ID);
				startActivity(imgIntent);
			}
		});

		linkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent linkIntent = new Intent(RisksActivity.this, LinksActivity.class);
				linkIntent.putExtra("drug_name", drugName);
				linkIntent.putExtra("drug_id", mDrugId);
				linkIntent.putExtra("item_id", mRiskId);
				linkIntent.putExtra("table_id", RISKS_TABLE_ID);
				startActivity(linkIntent);
			}
		});

		voiceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent voiceIntent = new Intent(RisksActivity.this, VoiceNotesActivity.class);
				voiceIntent.putExtra("drug_name", drugName);
				voiceIntent.putExtra("drug_id", mDrugId);
				voiceIntent.putExtra("item_id", mRiskId);
				voiceIntent.putExtra("table_id", RISKS_TABLE_ID);
				startActivity(voiceIntent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		if(!mDBA.isOpen()) {
			mDBA.open();
		}

		// Use the drug ID to get the risk corresponding to this drug, or the
		// risk created by onCreate
		try {
			// getRisk fills mRisk for the drug, and its id replaces mRiskId; NoDataFoundException
			// keeps the old id and clears the notes text.
			mRisk.getRisk(mDrugId);
			mRiskId = mRisk.getRiskID();

			WrittenNotes notes = new WrittenNotes(mDBA);
			Cursor c = notes.getWrittenNotesCursor(mRiskId, RISKS_TABLE_ID);
			if(c.getCount() > 0 && c.moveToFirst()) {
				// Column 1 of the first written-note row is the text shown.
				mNotes.setText(c.getString(1));
			} else {
				mNotes.setText("");
			}
			c.close();
		} catch(NoDataFoundException e) {
			mNotes.setText("");
		} 

		// Populate images
		try {
			// Column 2 of each image row holds a URI string that is decoded to a bitmap.
			Cursor mc = mImages.getImages(mRiskId, RISKS_TABLE_ID);
			if(mc.getCount() > 0 && mc.moveToFirst()) {
				mc.moveToFirst();
				try {
					mImage1.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(mc.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} catch(FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			} else {
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}

			// The rows shown are the first, the second and the last: with five images, rows 0, 1
			// and 4 appear. A file that fails to decode is logged, and its view keeps whatever it
			// showed before.
			if(mc.getCount() > 1) {
				mc.moveToNext();
				try {
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(mc.getString(2)), this));
					// The no-image message is hidden as soon as any image decodes.
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} catch(FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			} else {
				mImage2.setVisibility(View.GONE);
			}

			if(mc.getCount() > 2) {
				mc.moveToLast();
				try {
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(mc.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} catch(FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			} else {
				mImage3.setVisibility(View.GONE);
			}
			mc.close();
		} catch(SQLException e) {
			// A query failure shows the no-image message but leaves the image views as they were.
			mImgMsg.setVisibility(View.VISIBLE);
		}

		try {
			Cursor c = mLink.getLinkById(mRiskId, RISKS_TABLE_ID);
			StringBuilder sb = new StringBuilder();
			if(c.getCount() > 0 || c.moveToFirst()) {
				c.moveToFirst();
				// Column 1 of the first and last link rows is shown, joined by a newline; with
				// three links the middle one is left out.
				sb.append(c.getString(1));
			}
			if(c.getCount() > 1) {
				c.moveToLast();
				sb.append("\n").append(c.getString(1));
			}
			mLinks.setText(sb.toString());
			c.close();
		} catch(SQLException e) {
			mLinks.setText(R.string.no_links);
		}

		try {
			// Hidden first, so it only shows when a second voice note exists.
			mPlay2.setVisibility(View.GONE);
			Cursor voiceCursor = mVoice.getVoiceNotesCursor(mRiskId, RISKS_TABLE_ID);
			if(voiceCursor.getCount() > 0) {
				mPlay1.setText(voiceCursor.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}

			if(voiceCursor.getCount() > 1) {
				voiceCursor.moveToLast();
				// The second title comes from the last row, so with three notes the middle one is
				// skipped.
				mPlay2.setText(voiceCursor.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			voiceCursor.close();
		} catch(NoDataFoundException e) {
			// No voice notes: the first slot shows the no-audio text without the play icon.
			mPlay1.setText(R.string.no_audio);
			mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mPlay1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			// With FLAG_ACTIVITY_NO_HISTORY the home activity started here is not kept in the back
			// stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case R.id.info:
			InfoView info = new InfoView(this);
			// Info shows the risks raw resource in an InfoView titled with the risks string.
			info.setWebViewContent(R.raw.risks);
			info.setTitle(R.string.risks);
			break;
		}
		// Both items still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause closes the adapter, which is why onResume checks isOpen and reopens it.
		mDBA.close();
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
}
