/*
 * Shows the voice notes attached to one item of a drug's section, identified by the drug, item and
 * table ids passed in the intent. When the item id is 0 or -1, onCreate first inserts an empty
 * item for the drug into the section table chosen by the table id, so recordings have a row to
 * belong to. The list adapter is kept in AppGlobals, and onCreate, onResume and the click listener
 * each swap a fresh cursor into it. A tap plays a note, or deletes it once the delete menu entry
 * has been chosen, and the add entry opens the recorder with the same ids. The database is opened
 * on create and resume and closed on pause.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.ADMINISTERING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.ADV_REACTIONS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.BENEFITS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INDICATION_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INFORMING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INTERACTIONS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.MONITORING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.PHARMACOLOGY_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.PROPHYLAXIS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.RISKS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.STOPING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.SUSC_GROUP_TABLE_ID;

import android.content.Context;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.adapter.VoiceNotesAdapter;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Administering;
import com.torvelin.android.irx.model.AdverseReactions;
import com.torvelin.android.irx.model.Benefits;
import com.torvelin.android.irx.model.Indication;
import com.torvelin.android.irx.model.Informing;
import com.torvelin.android.irx.model.Interactions;
import com.torvelin.android.irx.model.Monitoring;
import com.torvelin.android.irx.model.Pharmacology;
import com.torvelin.android.irx.model.Prophylaxis;
import com.torvelin.android.irx.model.Risks;
import com.torvelin.android.irx.model.Stopping;
import com.torvelin.android.irx.model.SusceptibleGroup;
import com.torvelin.android.irx.model.VoiceNotes;

public class VoiceNotesActivity extends ActionBarActivity {
	
	private static final String TAG = "VoiceNotesActivity";
	private Uri mAudioFileUri;
	/**
	 * These ids are static, so every instance of this activity shares them and they outlive it;
	 * each onCreate overwrites them.
	 */
	private static long mDrugId;
	private static long mItemId;
	private static int mTableId;
	private DBAdapter mDBA;
	private Context mContext;
	private ListView mList;
	private AdapterView.OnItemClickListener voiceItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Takes the row at the tapped position from the adapter's cursor: column 0 is used as
			// the note's _id and column 2 as its audio URI.
			Cursor item = (Cursor) ((Adapter) parent.getAdapter()).getItem(pos);
			
			// Delete mode is one-shot and is cleared only after a removal and requery that both
			// succeed, so after either exception it stays on for the next tap.
			if(isDelete) {
				// onPause may have closed the connection, so it is reopened before writing.
				if(!mDBA.isOpen())  mDBA.open();
				
				try {
					mDBA.removeData("voice_notes", "_id", item.getLong(0));
					VoiceNotes voiceNotes = new VoiceNotes(mDBA);
					// Requeries the current item's notes so the list no longer shows the removed
					// row.
					Cursor cursor = voiceNotes.getVoiceNotesCursor(mItemId, mTableId);
					AppGlobals.mVoiceAdapter.changeCursor(cursor);
					isDelete = false;
					Toast.makeText(mContext, "Voice note removed successfully", Toast.LENGTH_LONG).show();
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
					AppGlobals.mVoiceAdapter.changeCursor(null);
				} catch (NoDataFoundException e) {
					Toast.makeText(mContext, "Voice note removed successfully", Toast.LENGTH_LONG).show();
					AppGlobals.mVoiceAdapter.changeCursor(null);
				}
			}
			else {
				// In playback mode the recorder gets only the note's URI string from column 2,
				// with recording set to false.
				String uri = item.getString(2);
				Intent i = new Intent(VoiceNotesActivity.this, RecordPlaybackActivity.class);
				i.putExtra("audio_uri", uri);
				i.putExtra("recording", false);
				startActivity(i);
			}
		}		
	};
	
	/**
	 * Set by the delete menu entry; decides whether the next list tap removes or plays a note.
	 */
	private boolean isDelete = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);
        mContext = this;
        Intent intent = this.getIntent();
		// -1 is the value used when an extra is missing.
		mDrugId = intent.getLongExtra("drug_id", -1);
		mItemId = intent.getLongExtra("item_id", -1);
		// A screen recreated after it inserted its item, on a turn of the device, keeps that item.
		if (savedInstanceState != null)
			mItemId = savedInstanceState.getLong("item_id", mItemId);
		mTableId = intent.getIntExtra("table_id", -1);
		mList = (ListView) findViewById(R.id.mylist);
		mList.setOnItemClickListener(voiceItemClickListener);
		mDBA = new DBAdapter(this);
		mDBA.open();
		
		// An item id of 0 or -1 means there is no item yet, so an empty-text row is inserted for
		// the drug and its returned id is used, which lets notes recorded later attach to it. If
		// the insert throws, the error is logged and the id keeps its old value.
		if(mItemId == 0 || mItemId == -1) {
			// Only the twelve section table ids are handled. Any other id is logged and the
			// item id is left unchanged.
			switch(mTableId) {
			// Each case builds the model for its table on the shared adapter and calls its insert
			// method with an empty string.
			case RISKS_TABLE_ID: // Risks
				Risks risks = new Risks(mDBA);
				try {
					mItemId = risks.insertRisk(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}				
				break;
			case BENEFITS_TABLE_ID: // Benefits
				Benefits benefits = new Benefits(mDBA);
				try {
					mItemId = benefits.insertBenefit(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case ADV_REACTIONS_TABLE_ID: // AdverseReactions
				AdverseReactions adverseReactions = new AdverseReactions(mDBA);
				try {
					mItemId = adverseReactions.insertAdvReaction(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case INTERACTIONS_TABLE_ID: // Interactions
				Interactions interactions = new Interactions(mDBA);
				try {
					mItemId = interactions.insertInteraction(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case SUSC_GROUP_TABLE_ID: // SusceptibleGroup
				SusceptibleGroup susceptibleGroup = new SusceptibleGroup(mDBA);
				try {
					mItemId = susceptibleGroup.insertSusceptibleGroup(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case ADMINISTERING_TABLE_ID: // Administering
				Administering administering = new Administering(mDBA);
				try {
					mItemId = administering.insertAdministration(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case INFORMING_TABLE_ID: //Informing
				Informing informing = new Informing(mDBA);
				try {
					mItemId = informing.insertInforming(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case MONITORING_TABLE_ID: //Monitoring
				Monitoring monitoring = new Monitoring(mDBA);
				try {
					mItemId = monitoring.insertMonitor(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case STOPING_TABLE_ID: //Stopping
				Stopping stopping = new Stopping(mDBA);
				try {
					mItemId = stopping.insertStoping(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case PROPHYLAXIS_TABLE_ID: //Prophylaxis
				Prophylaxis prophylaxis = new Prophylaxis(mDBA);
				try {
					mItemId = prophylaxis.insertProphylaxis(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case PHARMACOLOGY_TABLE_ID: //Pharmacology
				Pharmacology pharmacology = new Pharmacology(mDBA);
				try {
					mItemId = pharmacology.insertPharmacology(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			case INDICATION_TABLE_ID: //Indication
				Indication indication = new Indication(mDBA);
				try {
					mItemId = indication.insertIndication(mDrugId, "");
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}	
				break;
			default:
				Log.e(TAG, "Wrong table ID: " + mTableId);
				break;
			}
		}
		
		// The adapter starts empty and is kept in AppGlobals, so the click listener and onResume
		// can swap its cursor, the first voice note recorded included.
		AppGlobals.mVoiceAdapter = new VoiceNotesAdapter(this, null);
		mList.setAdapter(AppGlobals.mVoiceAdapter);
		// Fills the list with the item's notes; a NoDataFoundException is logged and leaves the
		// adapter without a cursor, and any other exception is swallowed.
		VoiceNotes voice = new VoiceNotes(mDBA);
		Cursor cursor;
		try {
			cursor = voice.getVoiceNotesCursor(mItemId, mTableId);
			AppGlobals.mVoiceAdapter.changeCursor(cursor);
		} catch (NoDataFoundException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			
		}
    }
    
	@Override
	public void onPause() {
		super.onPause();
		// Closes the connection while the screen is in the background; onResume and the delete
		// path reopen it when needed.
		if (mDBA.isOpen()) mDBA.close();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the item id, possibly the one just created by the insert in onCreate, so a
		// recreated screen does not insert a second empty item.
		outState.putLong("item_id", mItemId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens what onPause closed and requeries, so notes recorded on the recorder screen
		// appear when the user returns.
		if(!mDBA.isOpen()) mDBA.open();
		VoiceNotes voice = new VoiceNotes(mDBA);
		Cursor cursor;
		try {
			cursor = voice.getVoiceNotesCursor(mItemId, mTableId);
			AppGlobals.mVoiceAdapter.changeCursor(cursor);
		} catch (NoDataFoundException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			
		}
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.voice_add_edit, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the recorder in recording mode with the drug, item and table ids, so the new note
		// can be stored for this item.
		case R.id.menu_add_voice:
			Intent intent = new Intent(VoiceNotesActivity.this, RecordPlaybackActivity.class);
			intent.putExtra("audio_uri", mAudioFileUri);
			intent.putExtra("recording", true);
			intent.putExtra("drug_id", mDrugId);
			intent.putExtra("item_id", mItemId);
			intent.putExtra("table_id", mTableId);
			startActivity(intent);
			break;
		case R.id.menu_delete_voice:
			// Only arms delete mode; the removal happens on the next list tap.
			isDelete = true;
			break;
		case android.R.id.home:
			Intent homeIntent = new Intent(this, IrxActivity.class);
			// FLAG_ACTIVITY_NO_HISTORY keeps the started home activity off the back stack once the
			// user leaves it.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(homeIntent);
			break;
		default:
			break;
		}
		// Every case reaches this line, so the superclass result is returned whether or not the
		// item was handled above.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session for this screen; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
