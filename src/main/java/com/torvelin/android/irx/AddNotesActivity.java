/*
 * Saves one free-text note for a drug into one of several note tables, chosen by the "table_id"
 * int extra, for the drug given by the "drug_id" long extra. When the save button is pressed, the
 * listener reads the text and picks the model class that matches the table id. It then calls that
 * model's insert method on the shared DBAdapter and finishes the activity whatever the outcome.
 * The adapter is opened in onCreate, closed in onPause only if it is open, and reopened in
 * onResume, so the listener always writes through an adapter that was open when the screen was in
 * front.
 */
package com.torvelin.android.irx;

import static com.torvelin.android.irx.db.IRXProviderMetadata.ADMINISTERING_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.ADV_REACTIONS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.BENEFITS_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INDICATION_TABLE_ID;
import static com.torvelin.android.irx.db.IRXProviderMetadata.INFORMING_TABLE_ID;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Administering;
import com.torvelin.android.irx.model.AdverseReactions;
import com.torvelin.android.irx.model.Benefits;
import com.torvelin.android.irx.model.Indication;
import com.torvelin.android.irx.model.Informing;
import com.torvelin.android.irx.model.Monitoring;
import com.torvelin.android.irx.model.Pharmacology;
import com.torvelin.android.irx.model.Prophylaxis;
import com.torvelin.android.irx.model.Risks;
import com.torvelin.android.irx.model.Stopping;
import com.torvelin.android.irx.model.SusceptibleGroup;

public class AddNotesActivity extends ActionBarActivity {
	private static final String TAG = "AddNotesActivity";
	private EditText mNote;
	private long mDrugId;
	private int mTableId;
	private DBAdapter mDBA;
	private Button mSave;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_notes);
		
		mNote = (EditText) findViewById(R.id.new_notes);
		mSave = (Button) findViewById(R.id.save);
		
		Intent intent = getIntent();
		// Both extras default to -1 when absent. A -1 table id matches no case below and reaches
		// the default branch, and the drug id is not checked before insert.
		mTableId = intent.getIntExtra("table_id", -1);
		mDrugId = intent.getLongExtra("drug_id", -1);
		
		mDBA = new DBAdapter(this);
		mDBA.open();
		
		// Each click does at most one insert and then ends the activity. setResult is never
		// called, so the caller gets the default RESULT_CANCELED in every outcome, saved or not.
		mSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String note = mNote.getText().toString();
				
				// Table ids select which notes table receives the text
				switch(mTableId) {
					// Each case follows the same pattern. It builds a fresh model on the shared
					// adapter, passes the drug id and note text to that model's insert method, and
					// shows a toast only if no SQLException was thrown.
					case RISKS_TABLE_ID: {
						Risks risk = new Risks(mDBA);
						try {
							risk.insertRisk(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							// clearComposingText only removes any pending input-method composing
							// state; the typed text stays in the field. invalidate just asks for a
							// redraw, and finish() follows straight after anyway.
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case BENEFITS_TABLE_ID: {
						Benefits benefit = new Benefits(mDBA);
						try {
							benefit.insertBenefit(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					// The adverse-reaction table uses its own method name, insertAdvReaction, so a
					// new case must call the matching method on its model rather than a shared
					// name.
					case ADV_REACTIONS_TABLE_ID: {
						AdverseReactions adv = new AdverseReactions(mDBA);
						try {
							adv.insertAdvReaction(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case SUSC_GROUP_TABLE_ID: {
						SusceptibleGroup susGroup = new SusceptibleGroup(mDBA);
						try {
							susGroup.insertSusceptibleGroup(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case ADMINISTERING_TABLE_ID: {
						Administering admin = new Administering(mDBA);
						try {
							admin.insertAdministration(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case INFORMING_TABLE_ID: {
						Informing info = new Informing(mDBA);
						try {
							info.insertInforming(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case MONITORING_TABLE_ID: {
						Monitoring monitoring = new Monitoring(mDBA);
						try {
							monitoring.insertMonitor(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					// The constant and the method are both spelled "Stoping" here, while the model
					// class is Stopping; use the names as they stand when editing this case.
					case STOPING_TABLE_ID: {
						Stopping stop = new Stopping(mDBA);
						try {
							stop.insertStoping(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case PROPHYLAXIS_TABLE_ID: {
						Prophylaxis prop = new Prophylaxis(mDBA);
						try {
							prop.insertProphylaxis(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case PHARMACOLOGY_TABLE_ID: {
						Pharmacology pharma = new Pharmacology(mDBA);
						try {
							pharma.insertPharmacology(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case INDICATION_TABLE_ID: {
						Indication indic = new Indication(mDBA);
						try {
							indic.insertIndication(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					// Ids with no case, such as INTERACTIONS_TABLE_ID, LINKS_TABLE_ID and
					// WRITTEN_NOTES_TABLE_ID, land here and nothing is saved.
					default: {
						Log.e(TAG, "Very weird. We should never get this far.");
						break;
					}
				}
				// Runs after every branch, the default included, so one launch saves at most one
				// note.
				finish();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The isOpen guard means a pause after an earlier close does not call close a second time.
		if(mDBA.isOpen()) {
			mDBA.close();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The save listener captures mDBA, so it has to be reopened here before any click that
		// follows a pause.
		if(!mDBA.isOpen()) {
			mDBA.open();
		}
	}
	
    @Override
    public void onStart() {
        super.onStart();
        // The analytics session started here is ended in onStop, once per visible period.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
