/*
 * Shows the adverse reaction details of one drug and opens the note, image, link and voice note
 * editors for it. onCreate takes the drug id and item id from the intent, opens a DBAdapter shared
 * by the model helpers, and inserts an empty adverse reaction row when the item id is 0 or -1.
 * Every panel passes the drug name, drug id, current reaction id and ADV_REACTIONS_TABLE_ID to its
 * child screen. onResume reopens the adapter closed in onPause, reloads the reaction id for the
 * drug, and redraws notes, up to three images, up to two links and up to two voice note titles
 * stored under that id and table id.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.AppGlobals.DRUGID_INTENT_EXTRA;
import static com.torvelin.android.irx.AppGlobals.DRUG_NAME_INTENT_EXTRA;
import static com.torvelin.android.irx.AppGlobals.ITEM_ID_INTENT_EXTRA;
import static com.torvelin.android.irx.AppGlobals.TABLE_ID_INTENT_EXTRA;
import static com.torvelin.android.irx.db.IRXProviderMetadata.ADV_REACTIONS_TABLE_ID;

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
import com.torvelin.android.irx.model.AdverseReactions;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.VoiceNotes;
import com.torvelin.android.irx.model.WrittenNotes;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

public class AdverseReactionsActivity extends ActionBarActivity 
{
    /**
     * A missing extra leaves either id at -1. mAdvReactionId is then overwritten by the insert
     * below or by the id reloaded in onResume.
     */
    private long mDrugId, mAdvReactionId;
    /**
     * The adapter is owned by this screen and shared by the four helpers. It is closed on every
     * onPause and reopened on resume.
     */
    private DBAdapter mDBA;
    private AdverseReactions mAdvReactions;
    private Link mLink;
    private Images mImages;
    private VoiceNotes mVoice;
    private TextView mNotes, mLinks, mImgMsg, mPlay1, mPlay2;
    private ImageView mImage1, mImage2, mImage3;
	private static final String TAG = AdverseReactionsActivity.class.getSimpleName();


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_notes_details);
        
        Intent intent = getIntent();
        final String drugName = intent.getStringExtra(DRUG_NAME_INTENT_EXTRA);
        mDrugId = intent.getLongExtra(DRUGID_INTENT_EXTRA, -1);
        // An id of 0 or -1 here means no reaction row exists yet, and the block below creates one.
        mAdvReactionId = intent.getLongExtra(ITEM_ID_INTENT_EXTRA, -1);
        
        mNotes = (TextView)findViewById(R.id.notes);
        mImgMsg = (TextView)findViewById(R.id.no_img);
        mImage1 = (ImageView)findViewById(R.id.image1);
        mImage2 = (ImageView)findViewById(R.id.image2);
        mImage3 = (ImageView)findViewById(R.id.image3);
        mLinks = (TextView)findViewById(R.id.links);
        mPlay1 = (TextView)findViewById(R.id.play1_title);
        mPlay2 = (TextView)findViewById(R.id.play2_title);
        
        mDBA = new DBAdapter(this);
        // The helpers are constructed on this adapter and query through it, so it is opened first.
        if (!mDBA.isOpen())
        	mDBA.open();
        mAdvReactions = new AdverseReactions(mDBA);
        mImages = new Images(mDBA);
        mLink = new Link(mDBA);
        mVoice = new VoiceNotes(mDBA);
        
        final View notesView = findViewById (R.id.notes_layout);
        // Create an empty adverse reaction record when no id was passed in
        if (mAdvReactionId == 0 || mAdvReactionId == -1)
        {
        	try 
        	{
        		// insertAdvReaction returns the new row id, so taps before the first onResume
        		// still carry a real id. A SQLException is only logged and leaves the id at 0 or
        		// -1.
        		mAdvReactionId = mAdvReactions.insertAdvReaction(mDrugId, "");
			} 
        	catch (SQLException e) 
			{
				Log.e(TAG, e.getMessage());
			}
        }
        
        // Each listener reads mAdvReactionId at click time, so it picks up the id stored by the
        // latest onResume.
        notesView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) {
    			final Intent intent = new Intent(AdverseReactionsActivity.this, NotesActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdvReactionId);
    			// ADV_REACTIONS_TABLE_ID must match the id used by the queries in onResume, or
    			// notes, images, links and voice notes saved by the child screens will not be read
    			// back here.
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADV_REACTIONS_TABLE_ID);
    			startActivity(intent);
    		}
        });
        
        final View imgView = findViewById (R.id.img_layout);
        // The images panel sends the same four extras as the notes panel.
        imgView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) {
    			final Intent intent = new Intent(AdverseReactionsActivity.this, ImagesActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdvReactionId);
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADV_REACTIONS_TABLE_ID);
    			startActivity(intent);
    		}
        });
        
        final View linkView = findViewById (R.id.links_layout);
        linkView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) {
    			final Intent intent = new Intent(AdverseReactionsActivity.this, LinksActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdvReactionId);
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADV_REACTIONS_TABLE_ID);
    			startActivity(intent);
    		}
        });
        
        final View voiceView = findViewById (R.id.voice_layout);
        // Voice notes are recorded under the same item id and table id that the voice query in
        // onResume reads.
        voiceView.setOnClickListener (new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			final Intent intent = new Intent(AdverseReactionsActivity.this, VoiceNotesActivity.class);
    			intent.putExtra(DRUG_NAME_INTENT_EXTRA, drugName);
    			intent.putExtra(DRUGID_INTENT_EXTRA, mDrugId);
    			intent.putExtra(ITEM_ID_INTENT_EXTRA, mAdvReactionId);
    			intent.putExtra(TABLE_ID_INTENT_EXTRA, ADV_REACTIONS_TABLE_ID);
    			startActivity(intent);
    		}
        });
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	// Returning from any child screen follows an onPause that closed the adapter, so it is
    	// reopened here.
    	if (!mDBA.isOpen())
    		mDBA.open();
    	
    	try
    	{
    		Cursor cursor;
    		// getAdverseReactions loads the drug's reaction row. If it throws
    		// NoDataFoundException, the id reload on the next line is skipped and the later
    		// queries use the earlier id.
    		mAdvReactions.getAdverseReactions(mDrugId);
			mAdvReactionId = mAdvReactions.getAdvReactionId();
			WrittenNotes notes= new WrittenNotes(mDBA);
			cursor = notes.getWrittenNotesCursor(mAdvReactionId, ADV_REACTIONS_TABLE_ID);
			// Column 1 of the first note row is shown. No rows, or either exception, leaves the
			// notes field empty.
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				mNotes.setText(cursor.getString(1));
			}
			else
			{
				mNotes.setText("");
			}
			cursor.close();
		} 
    	catch (SQLException e) 
    	{
			mNotes.setText("");
		} catch (NoDataFoundException e) {
			mNotes.setText("");
		}
    	
        try 
        {
        	Cursor cursor;
			// Column 2 of each image row is a URI string. Row one goes to the first slot, row two
			// to the second and the last row to the third, so four rows show rows 1, 2 and 4.
			cursor = mImages.getImages (mAdvReactionId, ADV_REACTIONS_TABLE_ID);
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				cursor.moveToFirst();
				Uri imgUri = Uri.parse(cursor.getString (2));
				try 
				{
					mImage1.setImageBitmap(DecodeBitmap.decodeUri(imgUri, AdverseReactionsActivity.this));
					// The no-image message is hidden once any slot decodes. A
					// FileNotFoundException is only logged.
					mImgMsg.setVisibility(View.GONE);
					mImage1.setVisibility(View.VISIBLE);
				} 
				catch (FileNotFoundException f) 
				{
					Log.e(TAG, f.getMessage());
				}
			}
			else
			{
				mImgMsg.setVisibility(View.VISIBLE);
				mImage1.setVisibility(View.GONE);
			}
			
			// With a single image, this check and the next one fail, so only the first slot can
			// stay visible.
			if (cursor.getCount() > 1)
			{
				cursor.moveToNext();
				Uri imgUri = Uri.parse(cursor.getString (2));
				try 
				{
					mImage2.setImageBitmap(DecodeBitmap.decodeUri(imgUri, AdverseReactionsActivity.this));
					mImgMsg.setVisibility(View.GONE);
					mImage2.setVisibility(View.VISIBLE);
				} 
				catch (FileNotFoundException f) 
				{
					Log.e(TAG, f.getMessage());
				}
			}
			else
			{
				mImage2.setVisibility(View.GONE);
			}
			
			if (cursor.getCount() > 2)
			{
				cursor.moveToLast();
				Uri imgUri = Uri.parse(cursor.getString (2));
				try 
				{
					mImage3.setImageBitmap(DecodeBitmap.decodeUri(imgUri, AdverseReactionsActivity.this));
					mImgMsg.setVisibility(View.GONE);
					mImage3.setVisibility(View.VISIBLE);
				} 
				catch (FileNotFoundException f) 
				{
					Log.e(TAG, f.getMessage());
				}
			}
			else
			{
				mImage3.setVisibility(View.GONE);
			}
			cursor.close();
		} 
        catch (SQLException e)
        {
			// A failed image query shows the no-image message but leaves the slots as they were.
			mImgMsg.setVisibility(View.VISIBLE);
		}
        
        try
        {
        	Cursor cursor;
        	// Only the first and last link rows are shown, joined by a newline. For example, four
        	// rows show rows 1 and 4.
        	cursor = mLink.getLinkById(mAdvReactionId, ADV_REACTIONS_TABLE_ID);
        	StringBuilder links = new StringBuilder();
			if (cursor.getCount() > 0 || cursor.moveToFirst())
			{
				cursor.moveToFirst();
				links.append (cursor.getString(1));
			}
			
			if (cursor.getCount() > 1)
			{
				cursor.moveToLast();
				links.append("\n").append (cursor.getString(1));
			}
			
			mLinks.setText (links.toString());
			cursor.close();
		} 
        catch (SQLException e) 
        {
			// A failed link query shows the no_links string.
			mLinks.setText (R.string.no_links);
		}
        
        Cursor cursor;
		try 
		{
			// The second title is hidden up front and only shown again when two or more voice
			// notes exist.
			mPlay2.setVisibility(View.GONE);
			cursor = mVoice.getVoiceNotesCursor (mAdvReactionId, ADV_REACTIONS_TABLE_ID);
			if (cursor.getCount() > 0)
			{
				// Column 1 is the title, drawn with the play_active icon above it.
				mPlay1.setText(cursor.getString(1));
				mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay1.setVisibility(View.VISIBLE);
			}
			
			if (cursor.getCount() > 1)
			{
				cursor.moveToLast();

				mPlay2.setText(cursor.getString(1));
				mPlay2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_active, 0, 0);
				mPlay2.setVisibility(View.VISIBLE);
			}
			cursor.close();
		} 
		catch (NoDataFoundException e) 
		{
			// NoDataFoundException shows the no_audio string, and passing zeros removes the play
			// icon.
			mPlay1.setText(R.string.no_audio);
			mPlay1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mPlay1.setVisibility(View.VISIBLE);
		}
    }
    
	@Override
	public boolean onCreateOptionsMenu (Menu menu) 
	{
		 MenuInflater menuInflater = getMenuInflater();
		 menuInflater.inflate(R.menu.home_info, menu);
		 return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
    	// info opens the adverse effects help page in an InfoView. home starts IrxActivity, and
    	// other items fall through to the superclass call.
    	switch(item.getItemId())
    	{
    		case R.id.info:
				InfoView info = new InfoView(this);
				info.setWebViewContent(R.raw.adverse_effects);
				info.setTitle(R.string.adv_effects);
				break;
    		case android.R.id.home:
    			Intent i = new Intent(AdverseReactionsActivity.this, IrxActivity.class);
                // With FLAG_ACTIVITY_NO_HISTORY, the started IrxActivity is dropped from the back
                // stack once the user leaves it.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(i);
			break;
    	}
    	return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// onResume depends on this close being matched by its isOpen check and reopen.
		mDBA.close();
	}

    /**
     * Flurry
     */
	@Override
    public void onStart()
    {
    	super.onStart();
    	// The analytics session begun here is ended in onStop.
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
