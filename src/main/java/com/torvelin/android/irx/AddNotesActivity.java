package com.torvelin.android.irx;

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

/**
 * Saves one free-text note for a drug into the notes table chosen by the "table_id" extra, then
 * finishes.
 */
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
		// Unlike AddLinksActivity, the ids are top-level intent extras. A missing table_id
		// defaults to -1, which matches no case and reaches default.
		mTableId = intent.getIntExtra("table_id", -1);
		mDrugId = intent.getLongExtra("drug_id", -1);
		
		mDBA = new DBAdapter(this);
		mDBA.open();
		
		mSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is not rejected; it is inserted as it stands.
				String note = mNote.getText().toString();
				
				// Table ids select which notes table receives the text
				switch(mTableId) {
					case 4: {
						Risks risk = new Risks(mDBA);
						try {
							risk.insertRisk(mDrugId, note);
							Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
							// The activity finishes right after, so this only drops IME composing
							// state; the text itself stays.
							mNote.clearComposingText();
							mNote.invalidate();
						} catch(SQLException sqle) {
							Log.e(TAG, sqle.getMessage());
						}
						break;
					}
					case 5: {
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
					case 6: {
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
					case 8: {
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
					case 9: {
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
					case 10: {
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
					case 11: {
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
					case 12: {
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
					case 16: {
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
					case 17: {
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
					case 19: {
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
					// Ids with no case, such as 7, 13 to 15 and 18, land here and nothing is
					// saved.
					default: {
						Log.e(TAG, "Very weird. We should never get this far.");
						break;
					}
				}
				// Runs on every path, including failures and the default case. No result is set,
				// so the caller receives RESULT_CANCELED.
				finish();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Checked because onResume reopens only when closed; the pair keeps open and close
		// balanced across pause and resume cycles.
		if(mDBA.isOpen()) {
			mDBA.close();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first onResume finds the adapter already opened by onCreate, so this reopens only
		// after a pause.
		if(!mDBA.isOpen()) {
			mDBA.open();
		}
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
