/*
 * onCreate reads the drug and item ids from the launching intent, opens one DBAdapter shared by
 * four model objects, and inserts an empty stopping row when no item id came in. Each of the four
 * click handlers opens a child editor and passes on the drug name, drug id, item id and
 * STOPING_TABLE_ID. onResume reloads the note, images, links and voice notes every time the screen
 * returns, so edits made on a child screen appear here. onPause closes the adapter, which is why
 * onResume reopens it before any query.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.STOPING_TABLE_ID;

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
import com.torvelin.android.irx.model.Stopping;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * Shows the stopping details of one drug: its written note, up to three images, up to two links
 * and up to two voice notes. This section always uses STOPING_TABLE_ID.
 */
public class StopingActivity extends ActionBarActivity {
	
	
	private Stopping mStop;
	private VoiceNotes mVoice;
	private Images mImages;
	private Link mLink;
	/**
	 * mStopId is the stopping row that every note, image, link and voice note hangs off. It starts
	 * as the intent's item id, may be replaced by a newly inserted row in onCreate, and is read
	 * again in onResume.
	 */
	private long mDrugId,mStopId;
	private TextView mNotes;
	private TextView mImgMsg;
	private TextView mLinks;
	private TextView mPlay1;
	private TextView mPlay2;
	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;
	/**
	 * Shared by all four model objects; it is closed in onPause and reopened in onResume, so the
	 * models are used only between those calls.
	 */
	private DBAdapter mDBA;

	private static final String TAG = StopingActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_notes_details);
		Intent i = getIntent();
		final String drugName = i.getStringExtra("drug_name");
		mDrugId = i.getLongExtra("drug_id", -1);
		// -1 is the default when the caller sent no item id; the check below treats it and 0 as
		// having no row yet.
		mStopId=i.getLongExtra("item_id", -1);

		mNotes = (TextView) findViewById(R.id.notes);
		mImgMsg=(TextView)findViewById(R.id.no_img);
		mImage1 = (ImageView) findViewById(R.id.image1);
		mImage2 = (ImageView) findViewById(R.id.image2);
		mImage3 = (ImageView) findViewById(R.id.image3);
		mLinks=(TextView)findViewById(R.id.links);
		mPlay1 = (TextView) findViewById(R.id.play1_title);
		mPlay2 = (TextView) findViewById(R.id.play2_title);
		mDBA = new DBAdapter(this);
		if (!mDBA.isOpen())
			mDBA.open();

		mStop = new Stopping(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);

		// view button for written notes
		View btnL = findViewById(R.id.notes_layout);
	
		
		// With no usable item id, an empty stopping row is inserted for this drug and its id is
		// kept, so the child screens get a real row to attach to. If the insert throws, the error
		// is only logged and the old id stays.
		if (mStopId == 0 || mStopId == -1)
			try {
				// insert new item in stopping table
				mStopId = mStop.insertStoping(mDrugId, "");
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
		
		/* open Written notes activity */
		btnL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(StopingActivity.this,
						NotesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mStopId);
				// This must match the id used by the queries in onResume, or items added on the
				// child screen will not appear here.
				i.putExtra("table_id", STOPING_TABLE_ID);
				startActivity(i);
			}
		});

		View btnI = findViewById(R.id.img_layout);

		/* open Images activity */
		btnI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(StopingActivity.this,
						ImagesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mStopId);
				i.putExtra("table_id", STOPING_TABLE_ID);
				startActivity(i);
			}
		});
		
		View btnP = findViewById(R.id.links_layout);

		/* open Links activity */
		btnP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(StopingActivity.this,
						LinksActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mStopId);
				i.putExtra("table_id", STOPING_TABLE_ID);
				startActivity(i);
			}
		});
			
		// view button for voice notes
		View btnV = findViewById(R.id.voice_layout);

		/* open Voice notes activity */
		btnV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(StopingActivity.this,
						VoiceNotesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mStopId);
				i.putExtra("table_id", STOPING_TABLE_ID);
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
			// The item id is looked up again by drug id rather than kept from onCreate. A
			// NoDataFoundException from these lookups lands in the catch below and blanks the
			// note.
			mStop.getStopping(mDrugId);
			mStopId = mStop.getStopingId();
			WrittenNotes notes = new WrittenNotes(mDBA);
			Cursor c = notes.getWrittenNotesCursor(mStopId,
					STOPING_TABLE_ID);

			// Column 1 of the first row is the note text. With no rows the field is blanked, so a
			// note deleted on the child screen does not linger.
			if (c.getCount() > 0 && c.moveToFirst()) {
				mNotes.setText(c.getString(1));
			} else
				mNotes.setText("");
			c.close();
		} catch (SQLException e) {
			mNotes.setText("");
		}catch(NoDataFoundException e){
			mNotes.setText("");
		}
		// get images
		try {
				// Column 2 of each image row is parsed as a Uri and decoded. If decoding throws
				// FileNotFoundException, the error is logged and that slot keeps whatever it
				// showed before.
				Cursor mCursor = mImages.getImages(mStopId, STOPING_TABLE_ID);
				if(mCursor.getCount() > 0 && mCursor.moveToFirst()){				
					mCursor.moveToFirst();			
					try {
						mImage1.setImageBitmap(DecodeBitmap.decodeUri(
								Uri.parse(mCursor.getString(2)), this));
						mImgMsg.setVisibility(View.GONE);
						mImage1.setVisibility(View.VISIBLE);
					} catch (FileNotFoundException f) {

						Log.e(TAG, f.getMessage());
					}
				}else{
					mImgMsg.setVisibility(View.VISIBLE);
					mImage1.setVisibility(View.GONE);
				}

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

					// The third slot takes the last row, which is the third row only when there
					// are exactly three; with five rows it shows the fifth.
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
			// Only the message is shown here; the three image slots keep their previous
			// visibility.
			mImgMsg.setVisibility(View.VISIBLE);
		}
		
		//get links
		try{
			Cursor c = mLink.getLinkById(mStopId, STOPING_TABLE_ID);
			// At most two links are shown: the first and the last row, joined by a newline. With
			// three rows the middle one is left out.
			StringBuilder links  = new StringBuilder();
			if(c.getCount() > 0 || c.moveToFirst()){
				c.moveToFirst();			
				links.append(c.getString(1));				
			}
			
			if (c.getCount() > 1) {
				
				c.moveToLast();
				links.append("\n").append(c.getString(1));					
			}
			mLinks.setText(links.toString());
			c.close();
			
		}catch (SQLException e) {			
			mLinks.setText(R.string.no_links);
		}
		//get audio info
		try {
			// Hidden first, so a second title left from an earlier resume does not stay when there
			// is now only one voice note.
			mPlay2.setVisibility(View.GONE);
			Cursor c = mVoice.getVoiceNotesCursor(mStopId,
					STOPING_TABLE_ID);			
			if(c.getCount() > 0){
				mPlay1.setText(c.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}
			if(c.getCount() > 1){
				c.moveToLast();
				mPlay2.setText(c.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			c.close();
				
		} catch (NoDataFoundException e) {
			// With no voice notes, the first title shows the no-audio text and its play icon is
			// removed.
			mPlay1.setText(R.string.no_audio);
			mPlay1.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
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

		// FLAG_ACTIVITY_NO_HISTORY keeps IrxActivity off the back stack once the user leaves it.
		// Both cases still return the superclass result.
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);

			break;

		case R.id.info:

			InfoView info = new InfoView(this);
			info.setWebViewContent(R.raw.stopping);
			info.setTitle(R.string.stopping);
			break;

		}

		return super.onOptionsItemSelected(item);

	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Paired with the reopen in onResume, so the database is not held open while the screen is
		// in the background.
		mDBA.close();
	}
	@Override
	public void onStart(){
		super.onStart();
		  // Starts an analytics session that onEndSession in onStop closes.
		  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop(){
		super.onStop();
		  FlurryAgent.onEndSession(this);
	}
}
