/*
 * Shows the administering details of one drug and lets the user open the note, image, link and
 * voice note editors for it. onCreate reads the drug id and item id from the launching intent,
 * opens a DBAdapter, builds the model helpers on it, and inserts an empty administration row when
 * the item id is 0 or -1. Each of the four panels starts a child screen with the drug name, drug
 * id, item id and ADMINISTERING_TABLE_ID. onResume reopens the adapter that onPause closes,
 * re-reads the administration id for the drug, and then refreshes the notes text, up to three
 * thumbnails, up to two links and up to two voice note titles from rows keyed by that id and table
 * id.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.AppGlobals.DRUGID_INTENT_EXTRA;
import static com.torvelin.android.irx.AppGlobals.DRUG_NAME_INTENT_EXTRA;
import static com.torvelin.android.irx.AppGlobals.ITEM_ID_INTENT_EXTRA;
import static com.torvelin.android.irx.AppGlobals.TABLE_ID_INTENT_EXTRA;
import static com.torvelin.android.irx.db.IRXProviderMetadata.ADMINISTERING_TABLE_ID;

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
import com.torvelin.android.irx.model.Administering;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * Administering management screen. Handle user annotations for administering details from various notes, 
 * photos links and voice notes.
 */
public class AdministeringActivity extends ActionBarActivity 
{
    /**
     * Both ids are -1 when the intent lacks the extra. mAdminId is later replaced by the inserted
     * row id or by the id re-read in onResume.
     */
    private long mDrugId, mAdminId;
    /**
     * One adapter is shared by every model helper below. It is opened in onCreate and onResume and
     * closed in onPause.
     */
    private DBAdapter mDBA;
    private Administering mAdmin;
    private Link mLink;
    private Images mImages;
    private VoiceNotes mVoice;
    /**
     * These views are refilled on each onResume. mImgMsg is the no-image message, shown when the
     * image query returns no rows or fails.
     */
    private TextView mNotes, mLinks, mImgMsg, mPlay1, mPlay2;
    private ImageView mImage1, mImage2, mImage3, mPlayImg1, mPlayImg2;
	private static final String TAG = AdministeringActivity.class.getSimpleName();


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // AdverseReactionsActivity uses the same layout, so the view ids below must exist in it.
        setContentView(R.layout.generic_notes_details);
        
        Intent intent = getIntent();
        final String drugName = intent.getStringExtra(DRUG_NAME_INTENT_EXTRA);
        // getLongExtra falls back to -1 for a missing extra, and the check below treats -1 the
        // same as 0.
        mDrugId = intent.getLongExtra(DRUGID_INTENT_EXTRA, -1);
        mAdminId = intent.getLongExtra(ITEM_ID_INTENT_EXTRA, -1);
        
        mNotes = (TextView)findViewById(R.id.notes);
        mImgMsg = (TextView)findViewById(R.id.no_img);
        mImage1 = (ImageView)findViewById(R.id.image1);
        mImage2 = (ImageView)findViewById(R.id.image2);
        mImage3 = (ImageView)findViewById(R.id.image3);
        mLinks = (TextView)findViewById(R.id.links);
        mPlay1 = (TextView)findViewById(R.id.play1_title);
        mPlay2 = (TextView)findViewById(R.id.play2_title);
        
        mDBA = new DBAdapter(this);
        // The helpers built next run their queries through this adapter, so it is opened before
        // any of them is used.
        if (!mDBA.isOpen())
        	mDBA.open();
        mAdmin = new Administering(mDBA);
        mImages = new Images(mDBA);
        mLink = new Link(mDBA);
        mVoice = new VoiceNotes(mDBA);
        
        final View notesView = findViewById (R.id.notes_layout);
        // Create an empty administration record when no id is known yet
        if (mAdminId == 0 || mAdminId == -1)
        {
        	try 
        	{
				// insertAdministration returns the new row id, so a panel tapped before onResume
				// re-reads the id still passes a real item id. On SQLException the error is only
				// logged and mAdminId stays 0 or -1.
				mAdminId = mAdmin.insertAdministration(mDrugId, "");
			} 
        	catch (SQLException e) 
			{
				Log.e(TAG, e.getMessage());
			}
        }
        
        //Opening NotesActivity screen
        notesView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			// The listener reads mAdminId when it is clicked, not when it is created, so it
    			// passes whatever id onResume last stored.
    			final Intent intent = new Intent(AdministeringActivity.this, NotesActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdminId);
    			// ADMINISTERING_TABLE_ID links rows written by the child screens to this screen.
    			// onResume queries with the same id, so changing it in one place only would hide
    			// saved data.
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADMINISTERING_TABLE_ID);
    			startActivity(intent);
    		}
        });
        
        final View imgView = findViewById (R.id.img_layout);
        //Opening ImagesActivity screen
        imgView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			// The extras match the notes panel, so images are saved under the same item id and
    			// table id that onResume queries.
    			final Intent intent = new Intent(AdministeringActivity.this, ImagesActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdminId);
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADMINISTERING_TABLE_ID);
    			startActivity(intent);
    		}
        });
        
        final View linkView = findViewById (R.id.links_layout);
        //Opening LinksActivity screen
        linkView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			final Intent intent = new Intent(AdministeringActivity.this, LinksActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdminId);
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADMINISTERING_TABLE_ID);
    			startActivity(intent);
    		}
        });
        
        final View voiceView = findViewById (R.id.voice_layout);
        //Opening VoiceNotesActivity screen
        voiceView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			final Intent intent = new Intent(AdministeringActivity.this, VoiceNotesActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdminId);
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADMINISTERING_TABLE_ID);
    			startActivity(intent);
    		}
        });
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	// onPause closes the adapter, so coming back from a child screen must reopen it before any
    	// query.
    	if (!mDBA.isOpen())
    		mDBA.open();
    	
    	try 
    	{
    		// If getAdministration throws NoDataFoundException, the next line is skipped and
    		// mAdminId keeps its earlier value for the image, link and voice queries below.
    		mAdmin.getAdministration(mDrugId);
			mAdminId = mAdmin.getAdministrationId();
			WrittenNotes notes= new WrittenNotes(mDBA);
			final Cursor cur = notes.getWrittenNotesCursor(mAdminId, ADMINISTERING_TABLE_ID);
			// Column 1 holds the note text. Only the first row is shown, and an empty result
			// clears the field.
			if (cur.getCount() > 0 && cur.moveToFirst())
			{
				mNotes.setText(cur.getString(1));
			}
			else
			{
				mNotes.setText("");
			}
			cur.close();
		} 
    	catch (SQLException e) 
    	{
			mNotes.setText("");
		} catch (NoDataFoundException e) {
			mNotes.setText("");
		}
    	
        try 
        {
			// Column 2 of each image row is parsed as a URI. The first row fills mImage1, the
			// second fills mImage2 and the last fills mImage3, so with five rows the third slot
			// shows row five.
			Cursor cur = mImages.getImages (mAdminId, ADMINISTERING_TABLE_ID);
			if (cur.getCount() > 0 && cur.moveToFirst())
			{
				cur.moveToFirst();
				Uri imgUri = Uri.parse(cur.getString (2));
				try 
				{
					mImage1.setImageBitmap(DecodeBitmap.decodeUri(imgUri, AdministeringActivity.this));
					// A decoded image hides the no-image message. A FileNotFoundException is only
					// logged and leaves this slot's visibility unchanged.
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} 
				catch (FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			}
			else
			{
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}
			
			// With a single row, this check and the next one both fail, so slots two and three are
			// hidden.
			if (cur.getCount() > 1)
			{
				cur.moveToNext();
				Uri imgUri = Uri.parse(cur.getString (2));
				try 
				{
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(imgUri, AdministeringActivity.this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} 
				catch (FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			}
			else
			{
				mImage2.setVisibility(View.GONE);
			}
			
			if (cur.getCount() > 2)
			{
				cur.moveToLast();
				Uri imgUri = Uri.parse(cur.getString (2));
				try 
				{
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(imgUri, AdministeringActivity.this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} 
				catch (FileNotFoundException f) {
					Log.e(TAG, f.getMessage());
				}
			}
			else
			{
				mImage3.setVisibility(View.GONE);
			}
			cur.close();
		} 
        catch (SQLException e)
        {
			// On a failed query only the message is shown, and the image views keep their previous
			// state.
			mImgMsg.setVisibility(View.VISIBLE);
		}
        
        try
        {
        	// Column 1 of each link row is its text. The first and last rows are joined with a
        	// newline, so with three rows only rows one and three appear.
        	Cursor cur = mLink.getLinkById(mAdminId, ADMINISTERING_TABLE_ID);
        	StringBuilder links = new StringBuilder();
			if (cur.getCount() > 0 || cur.moveToFirst())
			{
				cur.moveToFirst();
				links.append (cur.getString(1));
			}
			
			if (cur.getCount() > 1)
			{
				cur.moveToLast();
				links.append("\n").append (cur.getString(1));
			}
			mLinks.setText (links.toString());
			cur.close();
		} 
        catch (SQLException e) {
			// A failed link query shows the no_links string instead.
			mLinks.setText (R.string.no_links);
		}
        
        Cursor cur;
		try 
		{
			// mPlay2 is hidden first and only shown again when there are at least two voice notes,
			// so a second title from an earlier resume does not linger.
			mPlay2.setVisibility(View.GONE);
			cur = mVoice.getVoiceNotesCursor (mAdminId, ADMINISTERING_TABLE_ID);
			if (cur.getCount() > 0)
			{
				// Column 1 is the note title, and the play_active drawable is placed above the
				// text.
				mPlay1.setText(cur.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}
			
			if (cur.getCount() > 1)
			{
				cur.moveToLast();

				mPlay2.setText(cur.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			cur.close();
		} 
		catch (NoDataFoundException e) 
		{
			// When there is no voice data, the first title becomes the no_audio string and its
			// drawables are removed.
			mPlay1.setText(R.string.no_audio);
			mPlay1.setVisibility(View.VISIBLE);
			mPlay1.setCompoundDrawables(null, null, null, null);
		}
    }
    
	@Override
	public boolean onCreateOptionsMenu (Menu menu) 
	{
		 MenuInflater menuInflater = getMenuInflater();
		 // The home_info menu supplies the items handled in onOptionsItemSelected.
		 menuInflater.inflate(R.menu.home_info, menu);
		 return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.info:
				final InfoView info = new InfoView(this);
				// The info item opens an InfoView that shows the administering help page from the
				// raw resources.
				info.setWebViewContent(R.raw.administering);
				info.setTitle(R.string.administering);
				break;
			case android.R.id.home:
				Intent intent = new Intent(AdministeringActivity.this, IrxActivity.class);
	    		// FLAG_ACTIVITY_NO_HISTORY keeps the started IrxActivity off the back stack once
	    		// the user leaves it.
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    		startActivity(intent);
	    	break;
			default: break;
		}
    	// Every item, handled here or not, is still passed on to the superclass.
    	return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// Closing here pairs with the isOpen checks in onResume, which reopen the adapter before
		// any query.
		mDBA.close();
	}

    /**
     * Flurry
     */
	@Override
    public void onStart()
    {
    	super.onStart();
    	// Starts an analytics session for this screen, which onStop ends.
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
	
	/**
	 * Flurry
	 */
    @Override
    public void onStop()
    {
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
}
