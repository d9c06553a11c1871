/*
 * Shows the monitoring section of one drug: its written notes, up to three images, the first and
 * last link titles and up to two voice notes. Each tile launches the matching editor screen with
 * the drug, the current monitoring id and MONITORING_TABLE_ID. If the intent carries no item id,
 * onCreate inserts an empty monitoring row. onResume then looks up the drug's monitoring row,
 * takes its id and refreshes every tile, so the tiles show fresh data each time an editor screen
 * returns. The database adapter is opened in onCreate and onResume and closed in onPause.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.MONITORING_TABLE_ID;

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
import com.torvelin.android.irx.model.Monitoring;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * Class MonitoringActivity:
 * Class that implements the monitoring activity.
 */
public class MonitoringActivity extends ActionBarActivity {
	
	private static final String TAG = MonitoringActivity.class.getSimpleName(); 

	private TextView mNotes;
	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;
	private TextView mImgMsg;
	private TextView mLinks;
	private TextView mIndications;
	private TextView mPlay1;
	private TextView mPlay2;
	private long mDrugId;
	/**
	 * Starts as the intent's item id (-1 if absent) and is replaced in onResume by the id of the
	 * monitoring row found for the drug.
	 */
	private long mMonId;
	
	private Monitoring mMon;
	private Images mImages;
	private Link mLink;
	private VoiceNotes mVoice;
	
	private DBAdapter mDBA;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.generic_notes_details);

		Intent intent = getIntent();
		// Final so the click listeners below can forward it.
		final String drugName = intent.getStringExtra("drug_name");
		mDrugId = intent.getLongExtra("drug_id", -1);
		mMonId = intent.getLongExtra("item_id", -1);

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

		mMon = new Monitoring(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);
		
		View notes = findViewById(R.id.notes_layout);
		/* Always something has to be done if the mMonId is 0 or -1 */
		if(mMonId == 0 || mMonId == -1){
			/*If the item hasn't been saved yet*/
			try {
				// The new id isn't kept here; onResume finds the row again through getMonitoring
				// and reads its id.
				mMon.insertMonitor(mDrugId, "");
	        } catch (SQLException sqle) {
	        	Log.e(TAG, sqle.getMessage());
	        }
		}
		
		notes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MonitoringActivity.this, NotesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mMonId);
				// MONITORING_TABLE_ID marks monitoring items, matching its case in LinksActivity.
				// Each listener reads mMonId when tapped, so it sees the id set in onResume.
				intent.putExtra("table_id", MONITORING_TABLE_ID);
				startActivity(intent);
			}
		});

		View img = findViewById(R.id.img_layout);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MonitoringActivity.this, ImagesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mMonId);
				intent.putExtra("table_id", MONITORING_TABLE_ID);
				startActivity(intent);
			}
		});

		View links = findViewById(R.id.links_layout);
		links.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MonitoringActivity.this, LinksActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mMonId);
				intent.putExtra("table_id", MONITORING_TABLE_ID);
				startActivity(intent);
			}
		});

		View audio = findViewById(R.id.voice_layout);
		audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MonitoringActivity.this, VoiceNotesActivity.class);
				intent.putExtra("drug_name", drugName);
				intent.putExtra("drug_id", mDrugId);
				intent.putExtra("item_id", mMonId);
				intent.putExtra("table_id", MONITORING_TABLE_ID);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!mDBA.isOpen())
			mDBA.open();

		try {
			// getMonitoring is called before getMonitoringId, whose value then becomes mMonId; if
			// either throws, mMonId keeps its earlier value and the notes are blanked.
			mMon.getMonitoring(mDrugId);
			mMonId = mMon.getMonitoringId();

			WrittenNotes notes = new WrittenNotes(mDBA);
			Cursor c = notes.getWrittenNotesCursor(mMonId,
					MONITORING_TABLE_ID);
			// Column 1 of the first written-notes row is shown as the notes text; with no rows the
			// text is emptied.
			if (c.getCount() > 0 && c.moveToFirst()) {
				mNotes.setText(c.getString(1));
			} else {
				mNotes.setText("");
			}
			c.close();
		} catch (SQLException sqle) {
			mNotes.setText("");
		} catch (NoDataFoundException ex) {
			mNotes.setText("");
		}

		try {
			// Column 2 of each image row is parsed as a URI and decoded. The tiles take the first,
			// second and last rows, so with five images rows 0, 1 and 4 appear.
			Cursor c = mImages.getImages(mMonId, MONITORING_TABLE_ID);
			if (c.getCount() > 0 && c.moveToFirst()) {
				c.moveToFirst();
				try {
					mImage1.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(c.getString(2)), this));
					// The no-image message hides as soon as one image decodes; a missing file only
					// logs and leaves that tile as it was.
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}

			if (c.getCount() > 1) {
				c.moveToNext();
				try {
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(c.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				mImage2.setVisibility(View.GONE);
			}

			if (c.getCount() > 2) {
				c.moveToLast();
				try {
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(c.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.getMessage());
				}
			} else {
				mImage3.setVisibility(View.GONE);
			}
			c.close();

		} catch (SQLException sqle) {
			// A failed query shows the no-image message but leaves the image tiles' visibility
			// unchanged.
			mImgMsg.setVisibility(View.VISIBLE);
		}

		try {

			// Shows the titles (column 1) of the first and last links joined by a newline; with
			// three links rows 0 and 2 appear, and with one link just its title.
			Cursor c = mLink.getLinkById(mMonId, MONITORING_TABLE_ID);
			StringBuilder sb = new StringBuilder();
			if (c.getCount() > 0 || c.moveToFirst()) {
				c.moveToFirst();
				sb.append(c.getString(1));
			}

			if (c.getCount() > 1) {
				c.moveToLast();
				sb.append("\n").append(c.getString(1));
			}

			mLinks.setText(sb.toString());
			c.close();

		} catch (SQLException ex) {
			// A failed query replaces the titles with the no-links string.
			mLinks.setText(R.string.no_links);
		}
		
		try {
			// The second play tile is hidden first so it shows only when a second voice note
			// exists; with two or more notes, the last one fills it.
			mPlay2.setVisibility(View.GONE);
			Cursor c = mVoice.getVoiceNotesCursor(mMonId, MONITORING_TABLE_ID);
			if(c.getCount() > 0) {
				mPlay1.setText(c.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}
			if(c.getCount() > 1) {
				c.moveToLast();
				mPlay2.setText(c.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			c.close();
		} catch (NoDataFoundException ex) {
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
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, IrxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case R.id.info:
			// Loads the raw monitoring resource into an InfoView titled with the monitoring
			// string.
			InfoView view = new InfoView(this);
			view.setWebViewContent(R.raw.monitoring);
			view.setTitle(R.string.monitoring);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closing here is why onResume reopens the adapter before refreshing.
		mDBA.close();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Starts a FlurryAgent analytics session, ended in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
