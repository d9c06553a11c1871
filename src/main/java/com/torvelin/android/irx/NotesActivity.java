/*
 * Edits the free-text note attached to one item of a drug in one of twelve tables chosen by a
 * table id. onCreate reads the table, drug and item ids from the launching Intent, opens the
 * shared DBAdapter, and, when there is no item id, inserts an empty row for the drug in the chosen
 * table and keeps the returned id. onResume loads the note for that item and table into the edit
 * box. The menu then either saves the note, updating it if a lookup finds one and inserting it
 * otherwise, or removes it. The adapter is closed in onPause and reopened in onResume, so every
 * database call here runs between those two points or during onCreate.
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

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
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
import com.torvelin.android.irx.model.WrittenNotes;

public class NotesActivity extends ActionBarActivity {

	private static final String TAG = "NotesActivity";
	
	/**
	 * Shared by onCreate, onResume, editNotes and removeNotes; it is opened in onCreate, closed in
	 * onPause and reopened in onResume, so it is open whenever the screen is in the foreground.
	 */
	private DBAdapter mDBA;
	private EditText mWrittenNotes;
	/**
	 * Selects both the model class used to create an item and the table passed to every
	 * WrittenNotes call; it is -1 when the Intent carries no table_id, which reaches the logging
	 * default branches.
	 */
	private int mTableId;
	/**
	 * Id of the drug the new item and its note belong to; it is passed to the insert calls only,
	 * never to lookups, updates or removals.
	 */
	private long mDrugId;
	/**
	 * Key of the note within mTableId; 0 or -1 means no item exists yet, and onCreate replaces it
	 * with the id of a freshly inserted empty row.
	 */
	private long mItemId;

	/**
	 * Runs once per instance: layout and Intent extras first, then the database, which must be
	 * open before any insert in the switch below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.written_notes);
		mWrittenNotes = (EditText) findViewById(R.id.written_notes);
		
		Intent intent = getIntent();
		mTableId = intent.getIntExtra("table_id", -1);
		mDrugId = intent.getLongExtra("drug_id", -1);
		// With no item_id extra this is -1, so the block below creates a new item; a caller
		// passing an existing id skips creation and only edits that item's note.
		mItemId = intent.getLongExtra("item_id", -1);
		// A screen recreated after it inserted its item, on a turn of the device, keeps that item.
		if (savedInstanceState != null)
			mItemId = savedInstanceState.getLong("item_id", mItemId);
		
		// A new adapter per instance; because onResume reopens it only when closed, this first
		// open is what the inserts below rely on.
		mDBA = new DBAdapter(this);
		mDBA.open();
		
		// No item yet: create an empty one for the given table.
		if(mItemId == 0L || mItemId == -1L) {
			// Each case builds the model for its table on the same adapter and inserts an
			// empty-text row for mDrugId. For example, a table_id of RISKS_TABLE_ID with drug 7
			// calls insertRisk(7, "") and stores the returned row id in mItemId.
			switch(mTableId) {
			case RISKS_TABLE_ID:
				final Risks risk = new Risks(mDBA);
				
				try {
					mItemId = risk.insertRisk(mDrugId, "");
					
				} catch (SQLException e) {
					// On failure mItemId keeps 0 or -1, so the later load, save and remove calls
					// all use that id.
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case BENEFITS_TABLE_ID:
				final Benefits benefit = new Benefits(mDBA);
				
				try {
					mItemId = benefit.insertBenefit(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case ADV_REACTIONS_TABLE_ID:
				final AdverseReactions adv = new AdverseReactions(mDBA);
				
				try {
					mItemId = adv.insertAdvReaction(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case INTERACTIONS_TABLE_ID:
				final Interactions inter = new Interactions(mDBA);
				
				try {
					mItemId = inter.insertInteraction(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case SUSC_GROUP_TABLE_ID:
				final SusceptibleGroup sus = new SusceptibleGroup(mDBA);
				
				try {
					mItemId = sus.insertSusceptibleGroup(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case ADMINISTERING_TABLE_ID:
				final Administering admin = new Administering(mDBA);
				
				try {
					mItemId = admin.insertAdministration(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case INFORMING_TABLE_ID:
				final Informing info = new Informing(mDBA);
				
				try {
					mItemId = info.insertInforming(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case MONITORING_TABLE_ID:
				final Monitoring monitor = new Monitoring(mDBA);
				
				try {
					mItemId = monitor.insertMonitor(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case STOPING_TABLE_ID:
				final Stopping stop = new Stopping(mDBA);
		
				try {
					mItemId = stop.insertStoping(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case PROPHYLAXIS_TABLE_ID:
				final Prophylaxis prop = new Prophylaxis(mDBA);
				
				try {
					mItemId = prop.insertProphylaxis(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case PHARMACOLOGY_TABLE_ID:
				final Pharmacology pharma = new Pharmacology(mDBA);
				
				try {
					mItemId = pharma.insertPharmacology(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			case INDICATION_TABLE_ID:
				final Indication indic = new Indication(mDBA);
				
				try {
					mItemId = indic.insertIndication(mDrugId, "");
					
				} catch (SQLException e) {
					Log.e(TAG, e.getMessage());
				}
				
				break;
			// An unknown or missing table id creates nothing, and mItemId stays 0 or -1; editNotes
			// will then also reach its default branch and save nothing.
			default:
				Log.e(TAG, "Wrong table ID: " + mTableId);
			}
		}

	}
	
	/**
	 * Pairs with the restore in onCreate. Without it, each recreation would see the Intent's
	 * original 0 or -1 and insert another empty row.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("item_id", mItemId);
	}

	/**
	 * Adds the save and delete actions from notes_menu to whatever the superclass menu holds.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.notes_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Every item, handled or not, is still passed to the superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			//to go to home/main activity.
			final Intent it = new Intent(this, IrxActivity.class);
			// If IrxActivity is already in the back stack, the activities above it, this one
			// included, are finished instead of a new copy being stacked.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			break;
		case R.id.menu_save_notes:
			editNotes();
			break;
		case R.id.menu_delete_notes:
			removeNotes();
			break;
		default:
		}	
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Closing here means no connection is held while the screen is hidden; onResume must reopen it
	 * before any further query.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		if(mDBA.isOpen()) {
			mDBA.close();
		}
	}
	
	/**
	 * Runs after onCreate and on every return to the screen. Because it always calls setText, text
	 * that was typed but not saved is replaced by the stored note each time the screen resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Needed after any onPause; on the first resume the adapter is still open from onCreate,
		// so it is not opened twice.
		if(!mDBA.isOpen()) {
			mDBA.open();
		}

		final WrittenNotes notes = new WrittenNotes(mDBA);
		
		try {
			// The lookup fills the WrittenNotes object, and getWrittenNotes then reads the text it
			// loaded.
			notes.getNotesById(mItemId, mTableId);
			mWrittenNotes.setText(notes.getWrittenNotes());
		} catch (NoDataFoundException e) {
			Log.e(TAG, e.getMessage());
			// No stored note yet, as for an item just created in onCreate, gives an empty box
			// rather than stale text.
			mWrittenNotes.setText("");
		}
	}
	
	/**
	 * Saves the current box text. Every case repeats the same steps: a lookup decides between
	 * update and insert, so a note row is created on the first save and updated on later ones. The
	 * switch only filters out table ids that are not one of the twelve.
	 */
	private void editNotes() {
		// Read once, before the branch, so the update and the insert both store the same text.
		final String editedNote = mWrittenNotes.getText().toString();
		final WrittenNotes notes = new WrittenNotes(mDBA);
		
		switch(mTableId) {
		case RISKS_TABLE_ID:
			try {
				// The loaded result is not used here; only whether the lookup throws matters, and
				// that picks update or insert.
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				// A database error during lookup or update is logged and followed by an insert of
				// the same note, with the drug id that the update path does not need.
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				// No note exists yet for this item and table, so one is created, linked to both
				// mDrugId and mItemId.
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case BENEFITS_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				// Unlike the other cases, this fallback does not log the SQLException before
				// inserting.
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case ADV_REACTIONS_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case INTERACTIONS_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case SUSC_GROUP_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case ADMINISTERING_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
		
			break;
		case INFORMING_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case MONITORING_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case STOPING_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case PROPHYLAXIS_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case PHARMACOLOGY_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		case INDICATION_TABLE_ID:
			try {
				notes.getNotesById(mItemId, mTableId);
				notes.updateWrittenNotes(mItemId, mTableId, editedNote);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
				
			} catch (NoDataFoundException e) {
				notes.insertWrittenNotes(mDrugId, mItemId, editedNote, mTableId);
				Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
			}
			
			break;
		// Reached when mTableId is -1 or any value outside the twelve cases; nothing is written
		// and no toast is shown.
		default:
			Log.e(TAG, "Very weird. We should never get this far.");
		}
		
	}
	
	/**
	 * Deletes the stored note for the current item and table, then clears the box. The box is
	 * cleared even when the delete fails, so after an error the screen can show an empty note
	 * while the stored one remains until the next onResume reloads it.
	 */
	private void removeNotes() {
		final WrittenNotes notes = new WrittenNotes(mDBA);
		
		try {
			notes.removeWrittenNotes(mItemId, mTableId);
			// Shown only when removeWrittenNotes returns without throwing.
			Toast.makeText(getApplicationContext(), "Note removed successfully", Toast.LENGTH_LONG).show();
			
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		
		mWrittenNotes.setText("");
	}
	
	/**
	 * Starts the FlurryAgent analytics session each time the screen becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// get the Flurry session started
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Ends the session opened in onStart, so each visible period of the screen counts as one
	 * session.
	 */
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
