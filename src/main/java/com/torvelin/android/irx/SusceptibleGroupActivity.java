/*
 * Displays and launches editing for one drug's susceptible-group section. The drug id and item id
 * arrive as intent extras. When the item id is missing or 0, onCreate inserts an empty
 * susceptible-group row so the editors receive a real id. Every editor is given the drug name,
 * both ids and SUSC_GROUP_TABLE_ID. The DBAdapter behind the four models is closed in onPause and
 * reopened in onResume, which then reloads the note, images, links and voice notes.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.SUSC_GROUP_TABLE_ID;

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
import com.torvelin.android.irx.model.SusceptibleGroup;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/*
 * This class is used for displaying susceptible group details of drug.
 */
public class SusceptibleGroupActivity extends ActionBarActivity {
	/**
	 * This section's rows always use SUSC_GROUP_TABLE_ID.
	 */
	private SusceptibleGroup mSusGroup;
	private VoiceNotes mVoice;
	private Images mImages;
	private Link mLink;
	/**
	 * mSGId identifies the susceptible-group row that all attached items reference. onCreate may
	 * replace it with a freshly inserted row, and onResume rereads it by drug id.
	 */
	private long mDrugId, mSGId;
	private TextView mNotes;
	private TextView mImgMsg;
	private TextView mLinks;
	private TextView mPlay1;
	private TextView mPlay2;
	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;
	/**
	 * One adapter backs every model here; between onPause and the next onResume it is closed and
	 * must not be queried.
	 */
	private DBAdapter mDBA;

	private static final String TAG = SusceptibleGroupActivity.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_notes_details);
		Intent i = getIntent();
		final String drugName = i.getStringExtra("drug_name");
		mDrugId = i.getLongExtra("drug_id", -1);
		// A missing extra yields -1, which the insert check below handles the same as 0.
		mSGId = i.getLongExtra("item_id", -1);

		mNotes = (TextView) findViewById(R.id.notes);
		mImgMsg = (TextView) findViewById(R.id.no_img);
		mImage1 = (ImageView) findViewById(R.id.image1);
		mImage2 = (ImageView) findViewById(R.id.image2);
		mImage3 = (ImageView) findViewById(R.id.image3);
		mLinks = (TextView) findViewById(R.id.links);
		mPlay1 = (TextView) findViewById(R.id.play1_title);
		mPlay2 = (TextView) findViewById(R.id.play2_title);

		mDBA = new DBAdapter(this);
		if (!mDBA.isOpen())
			mDBA.open();

		mSusGroup = new SusceptibleGroup(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);

		// view button for written notes
		View btnL = findViewById(R.id.notes_layout);

		// Inserts an empty susceptible-group row for this drug when there is no valid item id, so
		// the editors launched below attach their items to a real row. A failed insert is only
		// logged, and the id stays -1 or 0.
		if (mSGId == 0 || mSGId == -1)
			try {
				// insert new item in susceptible group table
				mSGId = mSusGroup.insertSusceptibleGroup(mDrugId,
						"");
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}

		/* open Written notes activity */
		btnL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(SusceptibleGroupActivity.this,
						NotesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mSGId);
				// Must stay equal to the id used by the lookups in onResume, or items saved on the
				// child screen will not show here.
				i.putExtra("table_id", SUSC_GROUP_TABLE_ID);
				startActivity(i);
			}
		});

		View btnI = findViewById(R.id.img_layout);

		/* open Images activity */
		btnI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(SusceptibleGroupActivity.this,
						ImagesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mSGId);
				i.putExtra("table_id", SUSC_GROUP_TABLE_ID);
				startActivity(i);
			}
		});

		View btnP = findViewById(R.id.links_layout);

		/* open Links activity */
		btnP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(SusceptibleGroupActivity.this,
						LinksActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mSGId);
				i.putExtra("table_id", SUSC_GROUP_TABLE_ID);
				startActivity(i);
			}
		});

		// view button for voice notes
		View btnV = findViewById(R.id.voice_layout);

		/* open Voice notes activity */
		btnV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(SusceptibleGroupActivity.this,
						VoiceNotesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mSGId);
				i.putExtra("table_id", SUSC_GROUP_TABLE_ID);
				startActivity(i);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		if (!mDBA.isOpen())
			mDBA.open();

		// get written notes
		try {
			// The id is fetched afresh by drug id on each resume. A NoDataFoundException from this
			// lookup or the note query falls to the catch below, which clears the note.
			mSusGroup.getSusceptibleGroup(mDrugId);
			mSGId = mSusGroup.getSuscGroupId();
			WrittenNotes notes = new WrittenNotes(mDBA);
			Cursor c = notes.getWrittenNotesCursor(mSGId, SUSC_GROUP_TABLE_ID);

			// The first row's column 1 is the note. An empty cursor clears the field, so a note
			// removed in the editor disappears here.
			if (c.getCount() > 0 && c.moveToFirst()) {
				mNotes.setText(c.getString(1));
			} else
				mNotes.setText("");
			c.close();

		} catch (SQLException e) {
			mNotes.setText("");
		} catch (NoDataFoundException e) {
			mNotes.setText("");
		}
		// get images
		try {
			// Each image row's column 2 holds a Uri string that is decoded into a bitmap. A
			// FileNotFoundException is logged, and that slot is left as it was.
			Cursor mCursor = mImages
					.getImages(mSGId, SUSC_GROUP_TABLE_ID);
			if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {
				mCursor.moveToFirst();
				try {
					mImage1.setImageBitmap(DecodeBitmap.decodeUri(
							Uri.parse(mCursor.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException f) {

					Log.e(TAG, f.getMessage());
				}
			} else {
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}

			// The second image comes from the row after the first.
			if (mCursor.getCount() > 1) {
				mCursor.moveToNext();
				try {
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(
							Uri.parse(mCursor.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException f) {

					Log.e(TAG, f.getMessage());
				}
			} else {
				mImage2.setVisibility(View.GONE);
			}
			if (mCursor.getCount() > 2) {

				// moveToLast means the third slot shows the final row. With four rows, that is the
				// fourth image, not the third.
				mCursor.moveToLast();
				try {
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(
							Uri.parse(mCursor.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException f) {

					Log.e(TAG, f.getMessage());
				}
			} else {
				mImage3.setVisibility(View.GONE);
			}
			mCursor.close();

		} catch (SQLException e) {
			// If the query throws, the no-image message is made visible, but the slots' visibility
			// is not touched.
			mImgMsg.setVisibility(View.VISIBLE);
		}

		// get links
		try {
			Cursor c = mLink.getLinkById(mSGId, SUSC_GROUP_TABLE_ID);
			// Shows the first link and, if there are two or more, the last, separated by a
			// newline. Any rows in between are not displayed.
			StringBuilder links = new StringBuilder();
			if (c.getCount() > 0 || c.moveToFirst()) {
				c.moveToFirst();
				links.append(c.getString(1));
			}
			if (c.getCount() > 1) {

				c.moveToLast();
				links.append("\n").append(c.getString(1));
			}
			mLinks.setText(links.toString());
			c.close();

		} catch (SQLException e) {
			mLinks.setText(R.string.no_links);
		}
		// get audio info
		try {
			// Reset on each resume so a second voice title does not survive after one of the notes
			// is deleted.
			mPlay2.setVisibility(View.GONE);
			Cursor c = mVoice.getVoiceNotesCursor(mSGId,
					SUSC_GROUP_TABLE_ID);
			if (c.getCount() > 0) {
				mPlay1.setText(c.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}
			if (c.getCount() > 1) {
				c.moveToLast();
				mPlay2.setText(c.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			c.close();

		} catch (NoDataFoundException e) {
			// If there are no voice notes, the first slot shows the no-audio string without a play
			// drawable.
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

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Returns to IrxActivity, which the no-history flag keeps out of the back stack. The
		// method always returns the superclass result.
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);

			break;

		case R.id.info:

			// Opens the susceptible-group help page from raw resources, titled with the
			// susceptible string.
			InfoView info = new InfoView(this);
			info.setWebViewContent(R.raw.susc_group);
			info.setTitle(R.string.susceptible);
			break;

		}

		return super.onOptionsItemSelected(item);

	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Releases the database while paused; onResume opens it again before reloading.
		mDBA.close();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		  // The analytics session opened here is ended in onStop.
		  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop(){
		super.onStop();
		  FlurryAgent.onEndSession(this);
	}
}
