/*
 * Shows a drug's interactions section: its written note, up to three image thumbnails, up to two
 * links and up to two voice-note titles, with each area opening its own editor screen for the
 * interactions table. onCreate reads the drug and row ids from the Intent, opens the DBAdapter
 * shared by the model objects, and inserts an empty interaction row when no usable id was passed.
 * onResume looks the row up again by drug id and refills every part from the database. onPause
 * closes the adapter, so each return to the screen goes through onResume's reopen.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.INTERACTIONS_TABLE_ID;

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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Interactions;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * Class InteractionsActivity.
 * Display the Notes, Images, Links and Voice notes of the particular drug by its drug ID.
 **/
public class InteractionsActivity extends ActionBarActivity {
	private static final String TAG = InteractionsActivity.class.getSimpleName();
	/**
	 * Drug id from the "drug_id" extra, or -1 when it is absent.
	 */
	private long mDrugId;
	private TextView mNotes, mLinks;
	private DBAdapter mDBA;
	private Interactions mInter;
	/**
	 * Interaction row id used by every query and every editor Intent. It comes from the "item_id"
	 * extra, from the insert in onCreate, and then from the lookup in each onResume.
	 */
	private long mInterId;
	private Link mLink;
	private Images mImages;
	private ImageView mImage1, mImage2, mImage3;
	private TextView mImgMsg;
	private VoiceNotes mVoice;
	private TextView mPlay1, mPlay2;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_notes_details);
		
		Intent i = getIntent();
		final String drugName = i.getStringExtra("drug_name");
		mDrugId = i.getLongExtra("drug_id", -1);
		mInterId = i.getLongExtra("item_id", -1);
		
		mNotes = (TextView)findViewById(R.id.notes);
		mImgMsg = (TextView)findViewById(R.id.no_img);
		mImage1 = (ImageView)findViewById(R.id.image1);
		mImage2 = (ImageView)findViewById(R.id.image2);
		mImage3 = (ImageView)findViewById(R.id.image3);
		mLinks = (TextView)findViewById(R.id.links);
		mPlay1 = (TextView)findViewById(R.id.play1_title);
		mPlay2 = (TextView)findViewById(R.id.play2_title);
		
		// Opened before the four model objects below share it.
		mDBA = new DBAdapter(this);		
		if(!mDBA.isOpen()){
			mDBA.open();
		}
		
		mInter = new Interactions(mDBA);
		mImages = new Images(mDBA);
		mLink = new Link(mDBA);
		mVoice = new VoiceNotes(mDBA);

		View notesView = findViewById(R.id.notes_layout);
		// No interaction entry yet for this drug: create an empty one
		if(mInterId == 0 || mInterId == -1){
			// If the insert fails, the error is only logged and mInterId stays 0 or -1, which the
			// editor Intents then carry.
			try {
				mInterId = mInter.insertInteraction(mDrugId, "");
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		
		// Each listener reads mDrugId and mInterId at click time, so the editor gets the id from
		// the latest onResume. All four listeners send the same four extras and differ only in
		// their target activity.
		notesView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				//Intent for NotesActivity
				Intent i = new Intent(InteractionsActivity.this, NotesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mInterId);
				i.putExtra("table_id", INTERACTIONS_TABLE_ID);
				startActivity(i);
			}
		});

		View imgView = findViewById(R.id.img_layout);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Intent for ImagesActivity
				Intent i = new Intent(InteractionsActivity.this, ImagesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mInterId);
				i.putExtra("table_id", INTERACTIONS_TABLE_ID);
				startActivity(i);
			}
		});
		
		
		View linkView = findViewById(R.id.links_layout);
		linkView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Intent for LinksActivity
				Intent i = new Intent(InteractionsActivity.this, LinksActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mInterId);
				i.putExtra("table_id", INTERACTIONS_TABLE_ID);
				startActivity(i);	
			}
		});
		
		
		View voiceView = findViewById(R.id.voice_layout);
		voiceView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Intent for VoiceNotesActivity
				Intent i = new Intent(InteractionsActivity.this, VoiceNotesActivity.class);
				i.putExtra("drug_name", drugName);
				i.putExtra("drug_id", mDrugId);
				i.putExtra("item_id", mInterId);
				i.putExtra("table_id", INTERACTIONS_TABLE_ID);
				startActivity(i);	
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(!mDBA.isOpen()){
			mDBA.open();
		}
		
		try {
			// The id is read from mInter right after the lookup for mDrugId. If that lookup throws
			// NoDataFoundException, mInterId keeps its previous value and the image, link and
			// voice queries below still use it.
			mInter.getInteraction(mDrugId);
			mInterId = mInter.getInteractionId();
			
			WrittenNotes wn = new WrittenNotes(mDBA);
			Cursor c = wn.getWrittenNotesCursor(mInterId, INTERACTIONS_TABLE_ID);
			// Column 1 of the first written-note row is the text shown; an empty cursor clears the
			// view.
			if(c.getCount() > 0 && c.moveToFirst()){
				mNotes.setText(c.getString(1));
			} else {
				mNotes.setText("");
			}
			c.close();
		} catch (SQLException e) {
			mNotes.setText("");
		} catch (NoDataFoundException e) {
			mNotes.setText("");			
		}

		
		try {
			// Slot 1 shows the first row, slot 2 the second row and slot 3 the last row, each
			// parsing column 2 as an image Uri. With 4 rows the slots show rows 0, 1 and 3. The
			// no-image message is hidden once any slot decodes, and a missing file only logs.
			Cursor images = mImages.getImages(mInterId, INTERACTIONS_TABLE_ID);
			if(images.getCount() > 0 && images.moveToFirst()) {
				images.moveToFirst();
				try {
					mImage1.setImageBitmap(DecodeBitmap.decodeUri
						(Uri.parse(images.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				} 
			} else {
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}
			
			if(images.getCount() > 1) {
				images.moveToNext();
				try {
					mImage2.setImageBitmap(DecodeBitmap.decodeUri
						(Uri.parse(images.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			} else {
				mImage2.setVisibility(View.GONE);
			}
			
			if(images.getCount() > 2) {
				images.moveToLast();
				try {
					mImage3.setImageBitmap(DecodeBitmap.decodeUri
						(Uri.parse(images.getString(2)), this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} catch (FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			} else {
				mImage3.setVisibility(View.GONE);
			}
			images.close();
		} catch (SQLException e) {
			mImgMsg.setVisibility(View.VISIBLE);
		} 
		
		try {
			// Joins the first link and, when there are two or more rows, the last link with a
			// newline; an SQLException shows the no_links string instead.
			Cursor links = mLink.getLinkById(mInterId, INTERACTIONS_TABLE_ID);
			StringBuilder sbLinks = new StringBuilder();
	        if (links.getCount() > 0 || links.moveToFirst()) {
	        	links.moveToFirst();
	        	sbLinks.append(links.getString(1));
	        }
	        if (links.getCount() > 1) {
	        	links.moveToLast();
	        	sbLinks.append("\n").append(links.getString(1));
	        }
	        mLinks.setText(sbLinks.toString());
			links.close();
		} catch (SQLException e) {
			mLinks.setText(R.string.no_links);
		}	
		
		try {
			// The second title is hidden first so that it shows only when the cursor has two or
			// more rows.
			mPlay2.setVisibility(View.GONE);
			Cursor play = mVoice.getVoiceNotesCursor(mInterId, INTERACTIONS_TABLE_ID);
			if(play.getCount() > 0){
				mPlay1.setText(play.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}
			if(play.getCount() > 1){
				play.moveToLast();
				mPlay2.setText(play.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			play.close();
		} catch (NoDataFoundException e) {
			// With no voice notes, the first title shows the no_audio string without the play
			// icon.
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
		switch (item.getItemId())
		{
		case android.R.id.home:
			// app icon in action bar clicked; go home
			Intent intent = new Intent(this, IrxActivity.class);
			// FLAG_ACTIVITY_NO_HISTORY keeps the launched home screen off the back stack once the
			// user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
			break;
		case R.id.info:
			// The dialog is shown inside setWebViewContent, so the title is set after it is
			// already on screen.
			InfoView info = new InfoView(this);
			info.setWebViewContent(R.raw.interactions);
			info.setTitle(R.string.interactions);
			break;
		
		default: 
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume reopens the adapter when isOpen reports it closed.
		mDBA.close();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// The analytics session started here is ended in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");	
	}
	
	@Override
	public void onStop(){
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
