/*
 * Lets the user view, change and delete one stored text entry belonging to a drug, picking one of
 * twelve model classes by a table id passed in the launching Intent. onCreate reads the ids from
 * the "bundle_data" extras bundle, opens one DBAdapter, loads the entry's text into the EditText,
 * and wires the Save and Delete buttons. Those listeners switch on the same table id to pick the
 * matching update or remove call. Each branch builds a fresh model object over the shared adapter,
 * so every read and write goes through mDBA, which onPause closes and onResume reopens. A Flurry
 * session runs from onStart to onStop.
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
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

/**
 * An Activity for editing or deleting a note.
 */
public class EditNotesActivity extends ActionBarActivity {

    /**
     * Log tag used by every error branch in the three switches.
     */
    private static final String TAG = "EditNotesActivity";

    /**
     * Opened in onCreate and shared by every model object built here; it is closed in onPause and
     * reopened in onResume, so it is open while the activity is in the foreground, which is when
     * button clicks arrive.
     */
    private DBAdapter mDBA;
    private EditText mNote;
    private Button mSave;
    private Button mDelete;

    /**
     * Drug the entry belongs to; only the Benefits and Risks update calls pass it on.
     */
    private long mDrugId;
    /**
     * Chooses the model class in all three switches; it must equal one of the imported *_TABLE_ID
     * constants, or every switch falls to its default branch and only logs.
     */
    private int mTableId;
    /**
     * Row id passed to every update and remove call in the button listeners.
     */
    private long mNoteId;
    /**
     * Row id used to load the text; it is read from the same "item_id" key as mNoteId and neither
     * is reassigned, so the two hold the same value.
     */
    private long mItemId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_notes);
        // These lookups need the layout set on the line above; before setContentView, findViewById
        // finds no views.
        mNote = (EditText)findViewById(R.id.written_note);
        mSave = (Button)findViewById(R.id.save);
        mDelete = (Button)findViewById(R.id.delete);

        Intent intent = getIntent();
        // The ids come in a nested Bundle under "bundle_data" rather than as direct extras; if
        // that extra is absent, bundle is null and the next line throws. A key missing inside the
        // bundle reads as 0 for getLong and getInt.
        Bundle bundle = intent.getBundleExtra("bundle_data");
        mDrugId = bundle.getLong("drug_id");
        // For example, a table id of RISKS_TABLE_ID with an "item_id" of 7 loads through
        // getRiskById(7), saves through updateRisks(mDBA, 7, mDrugId, text) and deletes through
        // removeRiskById(7).
        mTableId = bundle.getInt("table_id");
        mNoteId = bundle.getLong("item_id");
        mItemId = bundle.getLong("item_id");

        /*
         * Open the database
         */
        mDBA = new DBAdapter(this);
        // Opened here, before the switch below needs it; because onResume runs after onCreate, it
        // then finds the adapter open and skips its own open call.
        mDBA.open();

        /*
         * Switch on the table_id. This will tell us what table we are editing
         */
        switch(mTableId) {
            // In ten of the twelve branches the getXById return value is ignored and the text
            // comes from a no-argument getter called afterwards on the same object, so the lookup
            // must run first. If no row matches, NoDataFoundException is caught and logged, and
            // setText is skipped.
            case BENEFITS_TABLE_ID:
                Benefits benefit = new Benefits(mDBA);
                try {
                    benefit.getBenefitsById(mItemId);
                    mNote.setText(benefit.getBenefitDescription());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case RISKS_TABLE_ID:
                Risks risk = new Risks(mDBA);
                try {
                    risk.getRiskById(mItemId);
                    mNote.setText(risk.getRiskDescription());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case ADV_REACTIONS_TABLE_ID:
                AdverseReactions adv = new AdverseReactions(mDBA);
                try {
                    adv.getAdverseReactionsById(mItemId);
                    mNote.setText(adv.getAdverseReactions());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case INTERACTIONS_TABLE_ID:
                Interactions inter = new Interactions(mDBA);
                try {
                    // This call passes the row id and loads the row. The getter on the next line
                    // takes no id.
                    inter.getInteractionById(mItemId);
                    mNote.setText(inter.getInteraction());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case SUSC_GROUP_TABLE_ID:
                SusceptibleGroup susGroup = new SusceptibleGroup(mDBA);
                try {
                    susGroup.getSusceptibleGroupById(mItemId);
                    mNote.setText(susGroup.getGroup());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case ADMINISTERING_TABLE_ID:
                Administering admin = new Administering(mDBA);
                try {
                    admin.getAdministrationById(mItemId);
                    mNote.setText(admin.getAdministration());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case INFORMING_TABLE_ID:
                Informing info = new Informing(mDBA);
                try {
                    info.getInformingById(mItemId);
                    mNote.setText(info.getInforming());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case MONITORING_TABLE_ID:
                Monitoring mon = new Monitoring(mDBA);
                try {
                    mon.getMonitoringById(mItemId);
                    mNote.setText(mon.getMonitoring());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case STOPING_TABLE_ID:
                Stopping stop = new Stopping(mDBA);
                try {
                    stop.getStoppingById(mItemId);
                    mNote.setText(stop.getStoping());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case PHARMACOLOGY_TABLE_ID:
                Pharmacology pharma = new Pharmacology(mDBA);
                try {
                    // Pharmacology and Indication hand back a Cursor instead; the note text is
                    // read from column index 1 of its first row.
                    Cursor pharmaRow = pharma.getPharmacologyById(mItemId);
                    // An empty Cursor makes moveToFirst return false, so setText is skipped and no
                    // column is read.
                    if (pharmaRow.moveToFirst()) {
                        mNote.setText(pharmaRow.getString(1));
                    }
                    // Runs whether or not a row was found, releasing the Cursor before the branch
                    // ends.
                    pharmaRow.close();
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case PROPHYLAXIS_TABLE_ID:
                Prophylaxis prop = new Prophylaxis(mDBA);
                try {
                    prop.getProphylaxisById(mItemId);
                    mNote.setText(prop.getProphylaxis());
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case INDICATION_TABLE_ID:
                Indication indic = new Indication(mDBA);
                try {
                    // Same Cursor handling as the Pharmacology branch: column 1 of the first row,
                    // then close.
                    Cursor indicRow = indic.getIndicationById(mItemId);
                    if (indicRow.moveToFirst()) {
                        mNote.setText(indicRow.getString(1));
                    }
                    indicRow.close();
                } catch (NoDataFoundException e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            // An unknown table id loads nothing; the Save and Delete switches meet the same id and
            // also reach only their default branches.
            default:
                Log.e(TAG, "Very weird. We should never get this far.");
                break;
        }

        // The listener reads the EditText at click time, so it writes whatever the user has typed,
        // an empty string included.
        mSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String editedNote = mNote.getText().toString();

                /*
                 * Save the edited note to the database
                 */
                switch(mTableId) {
                    // Benefits and Risks updates take the adapter and drug id as well as the row
                    // id and text; the other ten updates take only the row id and text.
                    case BENEFITS_TABLE_ID:
                        // Each click builds a new model object over the shared adapter; nothing
                        // from the load in onCreate is reused.
                        Benefits benefit = new Benefits(mDBA);
                        try {
                            benefit.updateBenefit(mDBA, mNoteId, mDrugId, editedNote);
                            // The Toast is reached only when the update call returns without
                            // throwing; an android.database.SQLException skips it and is only
                            // logged.
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case RISKS_TABLE_ID:
                        Risks risk = new Risks(mDBA);
                        try {
                            risk.updateRisks(mDBA, mNoteId, mDrugId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case ADV_REACTIONS_TABLE_ID:
                        AdverseReactions adv = new AdverseReactions(mDBA);
                        try {
                            adv.updateAdvReaction(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case INTERACTIONS_TABLE_ID:
                        Interactions inter = new Interactions(mDBA);
                        try {
                            inter.updateInteraction(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case SUSC_GROUP_TABLE_ID:
                        SusceptibleGroup susGroup = new SusceptibleGroup(mDBA);
                        try {
                            susGroup.updateSuceptibleGroup(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case ADMINISTERING_TABLE_ID:
                        Administering admin =  new Administering(mDBA);
                        try {
                            admin.updateAdministration(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case INFORMING_TABLE_ID:
                        Informing info = new Informing(mDBA);
                        try {
                            info.updateInforming(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case MONITORING_TABLE_ID:
                        Monitoring monitoring = new Monitoring(mDBA);
                        try {
                            monitoring.updateMonitoring(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case STOPING_TABLE_ID:
                        Stopping stop = new Stopping(mDBA);
                        try {
                            stop.updateStoping(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    // Pharmacology and Indication are read through a Cursor in onCreate but
                    // updated through the same id-and-text call as the other branches.
                    case PHARMACOLOGY_TABLE_ID:
                        Pharmacology pharma = new Pharmacology(mDBA);
                        try {
                            pharma.updatePharmacology(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case PROPHYLAXIS_TABLE_ID:
                        Prophylaxis prop = new Prophylaxis(mDBA);
                        try {
                            prop.updateProphylaxis(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case INDICATION_TABLE_ID:
                        Indication indic = new Indication(mDBA);
                        try {
                            indic.updateIndication(mNoteId, editedNote);
                            Toast.makeText(getApplicationContext(), "Note saved successfully", Toast.LENGTH_LONG).show();
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    // Reached only for a table id none of the twelve constants match; nothing is
                    // written.
                    default:
                        Log.e(TAG, "Very weird. We should never get this far.");
                        break;
                }
            }
        });

        /*
         * Delete the item
         */
        mDelete.setOnClickListener(new View.OnClickListener() {

            // Deletes the row with id mNoteId through the matching model's remove call. This
            // listener shows no Toast and does not finish the activity, and an SQLException from
            // the remove call is caught and logged.
            @Override
            public void onClick(View v) {
                switch(mTableId) {
                    case BENEFITS_TABLE_ID:
                        Benefits benefit = new Benefits(mDBA);
                        try {
                            benefit.removeBenefits(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case RISKS_TABLE_ID:
                        Risks risk = new Risks(mDBA);
                        try {
                            risk.removeRiskById(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case ADV_REACTIONS_TABLE_ID:
                        AdverseReactions adv =  new AdverseReactions(mDBA);
                        try {
                            adv.removeAdvReaction(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case INTERACTIONS_TABLE_ID:
                        Interactions inter = new Interactions(mDBA);
                        try {
                            inter.removeInteraction(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case SUSC_GROUP_TABLE_ID:
                        SusceptibleGroup susGroup = new SusceptibleGroup(mDBA);
                        try {
                            susGroup.removeSusceptibleGroup(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case ADMINISTERING_TABLE_ID:
                        Administering admin = new Administering(mDBA);
                        try {
                            admin.removeAdministration(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case INFORMING_TABLE_ID:
                        Informing info = new Informing(mDBA);
                        try {
                            info.removeInforming(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case MONITORING_TABLE_ID:
                        Monitoring monitoring = new Monitoring(mDBA);
                        try {
                            monitoring.removeMonitoring(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case STOPING_TABLE_ID:
                        Stopping stop = new Stopping(mDBA);
                        try {
                            stop.removeStoping(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case PHARMACOLOGY_TABLE_ID:
                        Pharmacology pharma = new Pharmacology(mDBA);
                        try {
                            pharma.removePharmacology(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case PROPHYLAXIS_TABLE_ID:
                        Prophylaxis prop = new Prophylaxis(mDBA);
                        try {
                            prop.removeProphylaxis(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    case INDICATION_TABLE_ID:
                        Indication indic = new Indication(mDBA);
                        try {
                            indic.removeIndication(mNoteId);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    // Reached only for a table id none of the twelve constants match; nothing is
                    // removed.
                    default:
                        Log.e(TAG, "Very weird. We should never get this far.");
                        break;
                }
            }
        });
    }

    /**
     * Closes the adapter each time the activity leaves the foreground; the isOpen check keeps it
     * from being closed twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDBA.isOpen()) {
            mDBA.close();
        }
    }

    /**
     * Reopens the adapter after an onPause close, so the button listeners, which fire only while
     * the activity is resumed, reach an open database.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mDBA.isOpen()) {
            mDBA.open();
        }
    }

    /**
     * Adds no items here and returns the superclass's result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home action starts IrxActivity with FLAG_ACTIVITY_NO_HISTORY, so that new IrxActivity is
     * not kept in the back stack once the user leaves it. This activity is not finished, and every
     * item, home included, still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        case android.R.id.home:
            Intent intent = new Intent(this, IrxActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    



    /**
     * Opens a Flurry analytics session that onStop closes, spanning the time the activity is
     * visible.
     */
    @Override
    public void onStart(){
        super.onStart();
        String apiKey = "YOUR_FLURRY_API_KEY";
        FlurryAgent.onStartSession(this, apiKey);
    }



    /**
     * Ends the session begun in onStart; the two calls must stay paired.
     */
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
