/*
 * Shows one drug's written notes as a list of twelve sections and lets the user share them as an
 * email. onCreate reads the drug name and id from the launching Intent, opens the DBAdapter and
 * shows the drug's types. For each section it looks up that section's row for the drug, inserts an
 * empty row when none exists, and pairs the row's id with its written notes in a DrugDetails item.
 * onResume rebuilds the same list from the database without inserting, then replaces the shared
 * AppGlobals list and adapter. The share menu item calls buildEmailContent, which reads every
 * section's notes and links again. The database is open only between onCreate or onResume and
 * onPause or onDestroy, and a Flurry session brackets onStart and onStop.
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
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.adapter.DrugDetailsAdapter;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.Administering;
import com.torvelin.android.irx.model.AdverseReactions;
import com.torvelin.android.irx.model.Benefits;
import com.torvelin.android.irx.model.Drug;
import com.torvelin.android.irx.model.DrugCategory;
import com.torvelin.android.irx.model.Indication;
import com.torvelin.android.irx.model.Informing;
import com.torvelin.android.irx.model.Interactions;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.Monitoring;
import com.torvelin.android.irx.model.Pharmacology;
import com.torvelin.android.irx.model.Prophylaxis;
import com.torvelin.android.irx.model.Risks;
import com.torvelin.android.irx.model.Stopping;
import com.torvelin.android.irx.model.SusceptibleGroup;
import com.torvelin.android.irx.model.WrittenNotes;

import java.util.ArrayList;
import java.util.List;

public class DrugDetailsActivity extends ActionBarActivity
{
	/**
	 * Log tag for the messages written when the drug id is missing or the first risk lookup finds
	 * nothing.
	 */
	private static final String TAG = "DrugDetailsActivity";

	/**
	 * One adapter serves every model object this activity creates. onCreate and onResume open it,
	 * and onPause and onDestroy close it, so model calls work only while the activity is resumed.
	 */
	private DBAdapter      mDBA;
	/**
	 * Taken from the "drug_name" extra. It becomes the window title and the email subject, and it
	 * seeds the builder.
	 */
	private String         mDrugName;
	/**
	 * Taken from the "drug_id" extra; -1 means the extra was absent. Every section lookup and
	 * insert is keyed by this id.
	 */
	private long           mDrugId;
	private ListView       mListView;
	/**
	 * mDrugTitle holds the fixed "Drug Type: " label and mDrugType holds the comma-joined type
	 * list.
	 */
	private TextView       mDrugTitle, mDrugType;

	/**
	 * Section models. buildEmailContent reads each section's id from these fields, so their values
	 * are the ones onResume (or onCreate before it) left behind.
	 */
	private Pharmacology pharma;
	private Indication mIndication;
	private Risks mRisk;
	private Benefits mBenefit;
	private Drug mDrug;
	private AdverseReactions advReact;
	private Interactions inter;
	private Prophylaxis prophy;
	private SusceptibleGroup suscGroup;

	private Administering admin;
	private Informing info;
	private Monitoring monitoring;
	private Stopping stop;
	private Context mContext;
	
	/**
	 * Seeded with the drug name and a blank line in onCreate; buildEmailContent cuts it back to
	 * that seed, appends to it and returns its whole contents.
	 */
	StringBuilder builder = new StringBuilder();

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before the findViewById calls below, or those calls find no
		// views.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.details_list);
        
        mContext = this;

        Intent i = getIntent();
        // Both extras are read once here and are never refreshed in onResume.
        mDrugName = i.getStringExtra("drug_name");
        // getLongExtra returns the default -1 when the Intent has no "drug_id", which the check
        // below treats as failure.
        mDrugId = i.getLongExtra("drug_id", -1);
        // For a drug named "Aspirin" the builder starts as "Aspirin\n\n", 9 characters, which is
        // the length buildEmailContent cuts back to.
        builder.append(mDrugName).append("\n\n");

        // Shows a long toast, logs the failure and asks the activity to finish.
        if (mDrugId == -1)
        {
        	Toast.makeText(getApplicationContext(), "Failed to obtain DrugId.", Toast.LENGTH_LONG).show();
        	Log.e(TAG, "Failed to obtain DrugId from Intent");
        	finish();
        }
        
        setTitle(mDrugName);

        // A new adapter is created on every onCreate. It is opened only if it reports itself
        // closed.
        mDBA = new DBAdapter(this);

        if (!mDBA.isOpen())
        	mDBA.open();
        
		// Both header views are filled further down, after the drug row has been read.
		mDrugTitle = (TextView) findViewById(R.id.title);
		mDrugType  = (TextView) findViewById(R.id.drug_type);
        // This list shows the twelve section items once the adapter is set at the end of onCreate.
        mListView = (ListView) findViewById(R.id.mylist);
		// AppGlobals.mList is shared outside this class. A fresh list is assigned here, and the
		// adapter built from it at the end of onCreate shows it.
		AppGlobals.mList = new ArrayList<DrugDetails>();

		// The Benefits and Risks models are created early. This risk lookup only logs when nothing
		// is found; the Risks section below looks the risk up again and inserts an empty row on a
		// miss.
		mBenefit = new Benefits(mDBA);
		mRisk = new Risks(mDBA);
		
		try
		{
        	mRisk.getRisk(mDrugId);
        }
		catch (NoDataFoundException e1)
		{
        	Log.e(TAG, e1.getMessage());
		}
        
		mDrug = new Drug(mDBA);
		// The drug row is read by id, and its first type is always shown even when the second and
		// third are missing.
		Drug drug = mDrug.getDrugByID(mDrugId);
		StringBuilder drugTypes = new StringBuilder();
		
		// Types 2 and 3 are added with ", " only when they are non-null and non-empty. For
		// example, types "Analgesic", "" and null give "Analgesic".
		drugTypes.append(drug.getType1());
		if (drug.getType2() != null && !drug.getType2().equalsIgnoreCase("")) {
			drugTypes.append(", ").append(drug.getType2());
		}
		if (drug.getType3() != null && !drug.getType3().equalsIgnoreCase("")) {
			drugTypes.append(", ").append(drug.getType3());
		}
		
		// The label and the joined types are shown in separate views.
		this.mDrugTitle.setText("Drug Type: ");
		this.mDrugType.setText(drugTypes.toString());
	
		// One WrittenNotes object serves every section, so each lookup replaces what the previous
		// section read.
		pharma = new Pharmacology(mDBA);
		WrittenNotes notes = new WrittenNotes(mDBA);

		// Each section follows the same steps: look up the section row by drug id, read its notes,
		// and add a DrugDetails item with the title, notes, section id and drug types. When the
		// lookup throws NoDataFoundException, an empty row is inserted instead.
		try
		{
			pharma.getPharmacology(mDrugId);
			// Each section reads its notes with its table id paired with the section's id. The
			// same pairs appear in onResume and buildEmailContent. Changing one id in only one
			// place makes the screen and the email read different notes.
			notes.getNotesById(pharma.getPharmacologyId(), PHARMACOLOGY_TABLE_ID);
			// DrugDetails takes the section title, the notes text and the drug id. The list order
			// here sets the order of items on screen.
			DrugDetails dd = new DrugDetails("Pharmacology", notes.getWrittenNotes(), mDrugId); 
			// Each item carries its own section id through the setter that matches its section, so
			// the id setter differs from block to block.
			dd.setPharmacologyId(pharma.getPharmacologyId());
			// Every item gets the drug name and the joined type text.
			dd.setDrugTypes(mDrugName, drugTypes.toString());
			AppGlobals.mList.add(dd);
		}
		catch (NoDataFoundException nde)
		{
			// Inserts an empty pharmacology row for the drug so that the section exists from now
			// on. The item then takes its id from the model after the insert, and its notes are
			// empty.
			this.pharma.insertPharmacology(mDrugId, "");

			DrugDetails dd = new DrugDetails("Pharmacology", "", mDrugId);
			dd.setPharmacologyId(pharma.getPharmacologyId());
			dd.setDrugTypes(mDrugName, drugTypes.toString());
			AppGlobals.mList.add(dd);
		}

		/** indications */
		mIndication = new Indication(mDBA);
		
		try
		{
			// Same lookup, notes read and item build as pharmacology, keyed by the indication id
			// and INDICATION_TABLE_ID.
			mIndication.getIndication(mDrugId);
			notes.getNotesById(this.mIndication.getIndicationId(), INDICATION_TABLE_ID);
			DrugDetails dd = new DrugDetails("Indications", notes.getWrittenNotes(), mDrugId);
			dd.setIndicationId(this.mIndication.getIndicationId());
			dd.setDrugTypes(mDrugName, drugTypes.toString());
			AppGlobals.mList.add(dd);
		}
		catch (NoDataFoundException nio)
		{
			// Creates the missing indication row with empty text, so later visits and the email
			// find one.
			this.mIndication.insertIndication(mDrugId, "");
			
			DrugDetails dd = new DrugDetails("Indications", "", mDrugId);
			dd.setIndicationId(this.mIndication.getIndicationId());
			dd.setDrugTypes(mDrugName, drugTypes.toString());
			AppGlobals.mList.add(dd);
		}
		
        // Benefits
		try
		{
			// Benefits are looked up by drug id and identified by getID, unlike the other
			// sections, which use section-named id getters.
			mBenefit.getBenefitsByDrugId(mDrugId);
			
			/*
			 * What is this.builder for?
			 * 
			 * The variable builder is used to remember all written content and it is used while composing the data for sending by email. 
			 */
			notes.getNotesById(this.mBenefit.getID(), BENEFITS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Benefits", notes.getWrittenNotes(), mDrugId);
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            dd.setBenefitId(this.mBenefit.getID());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty benefits row on a miss and builds the item from the model's id
            // afterwards.
            this.mBenefit.insertBenefit(mDrugId, "");
            DrugDetails dd = new DrugDetails("Benefits", "", mDrugId);
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            dd.setBenefitId(this.mBenefit.getID());
            AppGlobals.mList.add(dd);
		}

        // risks
		try
		{
			// This second risk lookup is the one that decides the Risks item. A miss here inserts
			// an empty row, unlike the log-only lookup near the top.
			mRisk.getRisk(mDrugId);
			notes.getNotesById(this.mRisk.getRiskID(), RISKS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Risks", notes.getWrittenNotes(), mDrugId);
            dd.setRiskId(this.mRisk.getRiskID());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // The risk id passed to the item comes from the model after the insert.
            this.mRisk.insertRisk(mDrugId, "");
            DrugDetails dd = new DrugDetails("Risks", "", mDrugId);
            dd.setRiskId(this.mRisk.getRiskID());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Adverse reactions
		advReact = new AdverseReactions(mDBA);
		
		try
		{
			// Adverse reactions are keyed by getAdvReactionId paired with ADV_REACTIONS_TABLE_ID.
			advReact.getAdverseReactions(mDrugId);
			notes.getNotesById(this.advReact.getAdvReactionId(), ADV_REACTIONS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Adverse reactions", notes.getWrittenNotes(),  mDrugId);
            dd.setAdvReactionsId(advReact.getAdvReactionId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty adverse-reaction row when the drug has none.
            this.advReact.insertAdvReaction(mDrugId, "");
            DrugDetails dd = new DrugDetails("Adverse reactions", "",  mDrugId);
            dd.setAdvReactionsId(this.advReact.getAdvReactionId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}
		
        // interactions
		inter = new Interactions(mDBA);
		
		try
		{
			// The interaction row and its notes are found the same way, through
			// INTERACTIONS_TABLE_ID.
			inter.getInteraction(mDrugId);
			notes.getNotesById(this.inter.getInteractionId(), INTERACTIONS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Interactions", notes.getWrittenNotes(), mDrugId);
            dd.setInteractionId(this.inter.getInteractionId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty interaction row on a miss.
            this.inter.insertInteraction(mDrugId, "");
            DrugDetails dd = new DrugDetails("Interactions", "", mDrugId);
            dd.setInteractionId(this.inter.getInteractionId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Necessary Prophylaxis
		prophy = new Prophylaxis(mDBA);
		
		try
		{
			// The item is titled "Necessary prophylaxis" and uses PROPHYLAXIS_TABLE_ID for its
			// notes.
			prophy.getProphylaxis(mDrugId);
			notes.getNotesById(this.prophy.getProphylaxisId(), PROPHYLAXIS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Necessary prophylaxis", notes.getWrittenNotes(), mDrugId);
            dd.setProphylaxisId(this.prophy.getProphylaxisId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty prophylaxis row on a miss.
            this.prophy.insertProphylaxis(mDrugId, "");
            DrugDetails dd = new DrugDetails("Necessary prophylaxis", "", mDrugId);
            dd.setProphylaxisId(this.prophy.getProphylaxisId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Susceptible Groups
		suscGroup = new SusceptibleGroup(mDBA);
		
		try
		{
			// The susceptible-group id is stored through setSusceptibleGroup, not a setter ending
			// in Id.
			suscGroup.getSusceptibleGroup(mDrugId);
			notes.getNotesById(this.suscGroup.getSuscGroupId(), SUSC_GROUP_TABLE_ID);
            DrugDetails dd = new DrugDetails("Susceptible groups", notes.getWrittenNotes(), mDrugId);
            dd.setSusceptibleGroup(this.suscGroup.getSuscGroupId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty susceptible-group row on a miss.
            this.suscGroup.insertSusceptibleGroup(mDrugId, "");
            DrugDetails dd = new DrugDetails("Susceptible groups", "", mDrugId);
            dd.setSusceptibleGroup(this.suscGroup.getSuscGroupId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Administering
		admin = new Administering(mDBA);
		
		try
		{
			// Administering rows are identified by getAdministrationId and stored on the item with
			// setAdminId.
			admin.getAdministration(mDrugId);
			notes.getNotesById(this.admin.getAdministrationId(), ADMINISTERING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Administering", notes.getWrittenNotes(), mDrugId);
            dd.setAdminId(this.admin.getAdministrationId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty administering row on a miss.
            this.admin.insertAdministration(mDrugId, "");
            DrugDetails dd = new DrugDetails("Administering", "", mDrugId);
            dd.setAdminId(this.admin.getAdministrationId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Informing
		info = new Informing(mDBA);
		
		try
		{
			// Informing notes are read through INFORMING_TABLE_ID.
			info.getInforming(mDrugId);
			notes.getNotesById(this.info.getInformingId(), INFORMING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Informing", notes.getWrittenNotes(), mDrugId);
            dd.setInformingId(this.info.getInformingId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty informing row on a miss.
            this.info.insertInforming(mDrugId, "");
            DrugDetails dd = new DrugDetails("Informing", "", mDrugId);
            dd.setInformingId(this.info.getInformingId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Monitoring
		this.monitoring = new Monitoring(mDBA);
		
		try
		{
			// Monitoring uses getMonitoringId with MONITORING_TABLE_ID.
			this.monitoring.getMonitoring(mDrugId);
			notes.getNotesById(this.monitoring.getMonitoringId(), MONITORING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Monitoring", notes.getWrittenNotes(), mDrugId);
            dd.setMonitoringId(this.monitoring.getMonitoringId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // On a miss the model's insertMonitor creates an empty row.
            this.monitoring.insertMonitor(mDrugId, "");
            DrugDetails dd = new DrugDetails("Monitoring", "", mDrugId);
            dd.setMonitoringId(this.monitoring.getMonitoringId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // Stopping
		stop = new Stopping(mDBA);
		
		try
		{
			// Stopping is the last of the twelve sections, so it is the last item in the list.
			stop.getStopping(mDrugId);
			notes.getNotesById(this.stop.getStopingId(), STOPING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Stopping", notes.getWrittenNotes(),  mDrugId);
            dd.setStopingId(this.stop.getStopingId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            // Inserts an empty stopping row on a miss.
            this.stop.insertStoping(mDrugId, "");
            DrugDetails dd = new DrugDetails("Stopping", "", mDrugId);
            dd.setStopingId(this.stop.getStopingId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            AppGlobals.mList.add(dd);
		}

        // The adapter is stored in AppGlobals next to the list, so both shared fields refer to
        // this screen's data.
        AppGlobals.mAdapter = new DrugDetailsAdapter(this, AppGlobals.mList);
        mListView.setAdapter(AppGlobals.mAdapter);
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    MenuInflater inflater = getMenuInflater();
	    // Inflates the menu that holds the share item handled in onOptionsItemSelected.
	    inflater.inflate(R.menu.main, menu);
	    
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		/** Handle item selection */
		switch (item.getItemId())
		{
		case R.id.menu_share:
			// Builds an ACTION_SEND Intent with the drug name as subject and the rebuilt notes as
			// body.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDrugName);
			// Each share builds the body again after the drug name, so it holds the sections once.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildEmailContent());
			// The chooser lets the user pick the app that sends the text.
			startActivity(Intent.createChooser(emailIntent, "Send your email in:"));
			break;
			
		case android.R.id.home:
			// app icon in action bar clicked; go home
			Intent intent = new Intent(this, IrxActivity.class);
			// With FLAG_ACTIVITY_NO_HISTORY, IrxActivity is not kept in the back stack once the
			// user leaves it. This activity is not finished here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
			
		default:
			break;
		}
		
		// Every case, handled or not, returns the superclass result.
		return super.onOptionsItemSelected(item);
	}
	 
	@Override
	public void onPause()
	{
		super.onPause();

		// Closing here means any database work after onPause needs the adapter reopened, which
		// onResume does.
		if (mDBA.isOpen())
			mDBA.close();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Reopens the adapter that onPause closed. On first start it is still open from onCreate,
		// so this step is skipped.
		if (!mDBA.isOpen())
        	mDBA.open();

		// The rebuilt items go into a local list and replace AppGlobals.mList only at the end, so
		// the shared list is never half-filled.
		List<DrugDetails> theList = new ArrayList<DrugDetails>();

		// Android calls onResume right after onCreate, so the list built there is replaced as soon
		// as the screen first shows. This rebuild also runs whenever the activity returns to the
		// front.
		mBenefit = new Benefits(mDBA);
		mRisk = new Risks(mDBA);
		
		try
		{
        	// As in onCreate, a missing risk here is only logged.
        	mRisk.getRisk(mDrugId);
        }
		catch (NoDataFoundException e1)
		{
        	Log.e(TAG, e1.getMessage());
		}
        
		mDrug = new Drug(mDBA);
		// The drug row and type text are read again, so a type change shows up when the activity
		// resumes.
		Drug drug = mDrug.getDrugByID(mDrugId);
		StringBuilder drugTypes = new StringBuilder();
		
		drugTypes.append(drug.getType1());
		if (drug.getType2() != null && !drug.getType2().equalsIgnoreCase("")) {
			drugTypes.append(", ").append(drug.getType2());
		}
		if (drug.getType3() != null && !drug.getType3().equalsIgnoreCase("")) {
			drugTypes.append(", ").append(drug.getType3());
		}
		
		this.mDrugTitle.setText("Drug Type: ");
		this.mDrugType.setText(drugTypes.toString());
		
		// The pharmacology model is recreated, while mIndication below is reused from onCreate.
		pharma = new Pharmacology(mDBA);
		WrittenNotes notes = new WrittenNotes(mDBA);
		
        try
        {
			pharma.getPharmacology(mDrugId);
		
			// Here the notes object is replaced by the return value of getNotesById before its
			// text is read.
			notes = notes.getNotesById(this.pharma.getPharmacologyId(), PHARMACOLOGY_TABLE_ID);
            DrugDetails dd = new DrugDetails("Pharmacology", notes.getWrittenNotes(), mDrugId);
            dd.setPharmacologyId(this.pharma.getPharmacologyId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);
        }
        catch (NoDataFoundException e)
        {
            // Unlike onCreate, a miss inserts nothing. The item gets only the title, empty notes
            // and drug id, with no section id or drug types.
            DrugDetails dd = new DrugDetails("Pharmacology", "", mDrugId);
            theList.add(dd);
        }

        // Indications
		try 
		{
			// Uses the indication model created in onCreate; no new Indication is made here.
			mIndication.getIndication(mDrugId);

			notes = notes.getNotesById(this.mIndication.getIndicationId(), INDICATION_TABLE_ID);
			DrugDetails dd = new DrugDetails("Indications", notes.getWrittenNotes(), mDrugId);
			dd.setIndicationId(this.mIndication.getIndicationId());
			dd.setDrugTypes(mDrugName, drugTypes.toString());
			theList.add(dd);
		}
		catch (NoDataFoundException nio)
		{
			DrugDetails dd = new DrugDetails("Indications", "", mDrugId);
			theList.add(dd);
		}
		
        // Benefits
		try
		{
			// The Benefits model was recreated at the top of onResume.
			mBenefit.getBenefitsByDrugId(mDrugId);
			
			notes = notes.getNotesById(this.mBenefit.getID(), BENEFITS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Benefits", notes.getWrittenNotes(), mDrugId);
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            dd.setBenefitId(this.mBenefit.getID());
            theList.add(dd);
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Benefits", "", mDrugId);
            theList.add(dd);
		}

        // risks
		try
		{
			// Third risk lookup overall; its result decides the Risks item.
			mRisk.getRisk(mDrugId);
			notes = notes.getNotesById(this.mRisk.getRiskID(), RISKS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Risks", notes.getWrittenNotes(), mDrugId);
            dd.setRiskId(this.mRisk.getRiskID());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Risks", "", mDrugId);
            theList.add(dd);
		}

        // Adverse reactions
		advReact = new AdverseReactions(mDBA);
		
		try
		{
			// From here on each section creates a new model before its lookup, as onCreate does.
			advReact.getAdverseReactions(mDrugId);
			notes = notes.getNotesById(this.advReact.getAdvReactionId(), ADV_REACTIONS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Adverse reactions", notes.getWrittenNotes(),  mDrugId);
            dd.setAdvReactionsId(advReact.getAdvReactionId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Adverse reactions", "",  mDrugId);
            theList.add(dd);
		}
		
        // interactions
		inter = new Interactions(mDBA);
		
		try
		{
			inter.getInteraction(mDrugId);
			notes = notes.getNotesById(this.inter.getInteractionId(), INTERACTIONS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Interactions", notes.getWrittenNotes(), mDrugId);
            dd.setInteractionId(this.inter.getInteractionId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Interactions", "", mDrugId);
            theList.add(dd);
		}

        // Necessary Prophylaxis
		prophy = new Prophylaxis(mDBA);

		try
		{
			prophy.getProphylaxis(mDrugId);
			notes = notes.getNotesById(this.prophy.getProphylaxisId(), PROPHYLAXIS_TABLE_ID);
            DrugDetails dd = new DrugDetails("Necessary prophylaxis", notes.getWrittenNotes(), mDrugId);
            dd.setProphylaxisId(this.prophy.getProphylaxisId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Necessary prophylaxis", "", mDrugId);
            theList.add(dd);
		}

        // Susceptible Groups
		suscGroup = new SusceptibleGroup(mDBA);
		
		try
		{
			// On a miss the item has only the title and empty notes.
			suscGroup.getSusceptibleGroup(mDrugId);
			notes = notes.getNotesById(this.suscGroup.getSuscGroupId(), SUSC_GROUP_TABLE_ID);
            DrugDetails dd = new DrugDetails("Susceptible groups", notes.getWrittenNotes(), mDrugId);
            dd.setSusceptibleGroup(this.suscGroup.getSuscGroupId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException e)
		{
            DrugDetails dd = new DrugDetails("Susceptible groups", "", mDrugId);
            theList.add(dd);
		}

        // Administering
		admin = new Administering(mDBA);
		
		try
		{
			admin.getAdministration(mDrugId);
			notes = notes.getNotesById(this.admin.getAdministrationId(), ADMINISTERING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Administering", notes.getWrittenNotes(), mDrugId);
            dd.setAdminId(this.admin.getAdministrationId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
        catch (NoDataFoundException e)
        {
            DrugDetails dd = new DrugDetails("Administering", "", mDrugId);
            theList.add(dd);
        }

        // Informing
		info = new Informing(mDBA);
		
		try
		{
			// The informing item is built like the others.
			info.getInforming(mDrugId);
			notes = notes.getNotesById(this.info.getInformingId(), INFORMING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Informing", notes.getWrittenNotes(), mDrugId);
            dd.setInformingId(this.info.getInformingId());				
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Informing", "", mDrugId);
            theList.add(dd);
		}

        // Monitoring
		this.monitoring = new Monitoring(mDBA);
		
		try
		{
			this.monitoring.getMonitoring(mDrugId);
			notes = notes.getNotesById(this.monitoring.getMonitoringId(), MONITORING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Monitoring", notes.getWrittenNotes(), mDrugId);
            dd.setMonitoringId(this.monitoring.getMonitoringId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Monitoring", "", mDrugId);
            theList.add(dd);
		}

        // Stopping
		stop = new Stopping(mDBA);
		
		try
		{
			// Stopping remains the last item, matching onCreate's order.
			stop.getStopping(mDrugId);
			notes = notes.getNotesById(this.stop.getStopingId(), STOPING_TABLE_ID);
            DrugDetails dd = new DrugDetails("Stopping", notes.getWrittenNotes(),  mDrugId);
            dd.setStopingId(this.stop.getStopingId());
            dd.setDrugTypes(mDrugName, drugTypes.toString());
            theList.add(dd);		
		}
		catch (NoDataFoundException nio)
		{
            DrugDetails dd = new DrugDetails("Stopping", "", mDrugId);
            theList.add(dd);
		}

        // Swaps in the rebuilt list and builds a new adapter over it, so the ListView shows the
        // fresh notes.
        AppGlobals.mList = theList; 
        AppGlobals.mAdapter = new DrugDetailsAdapter(this, AppGlobals.mList);
        mListView.setAdapter(AppGlobals.mAdapter);
        
	}
	
	/**
	 * Cuts the shared builder back to the drug name it was seeded with, appends each section's
	 * title, notes and links and returns the full text. The database must be open, which holds
	 * while the menu is usable, between onResume and onPause.
	 */
	private String buildEmailContent()
	{		
		// Dropping everything after the seed keeps "Aspirin\n\n" (7 + 2 = 9 characters) and clears
		// the sections left from the previous share. String.valueOf gives "null" for a null name,
		// which matches what append wrote when seeding.
		builder.setLength(String.valueOf(mDrugName).length() + 2);
		// One notes reader and one link reader serve every section below.
		WrittenNotes notes = new WrittenNotes(mDBA);
		Link   link = new Link(mDBA);
		
        try 
        {
        	// The category is looked up by drug name, not id. Its own try block means a missing
        	// category only omits the "DrugCategory" heading and text, and the sections still
        	// follow.
        	DrugCategory indi = new DrugCategory(mDBA);
        	indi.getIndication(mDrugName);
			builder.append("DrugCategory")	.append("\n").append(indi.getIndication())	.append("\n\n");

        	} catch (NoDataFoundException e1) {	}
        
        try
        {
			// All twelve sections share one try block. A SQLException or NoDataFoundException in
			// any of them stops at that section, and the text built so far is returned without the
			// rest.
			notes = notes.getNotesById(this.pharma.getPharmacologyId(), PHARMACOLOGY_TABLE_ID);
			builder.append("Pharmacology")	 .append("\n").append(notes.getWrittenNotes()).append("\n\n");
			
			// A "Links" heading is written for every section even when the section has no links.
			builder.append("Links").append("\n");
			// Each link row contributes its second and third columns, each followed by a newline.
			Cursor cursor = link.getLinkById(pharma.getPharmacologyId(), PHARMACOLOGY_TABLE_ID);
			
			// An empty cursor adds nothing after the heading. With two rows, the first row's
			// values end with single newlines and the second row's end with a blank line.
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			// Each cursor is closed before the variable is reused for the next section.
			cursor.close();
			
			
			/** Indications */
			notes = notes.getNotesById(this.mIndication.getIndicationId(), INDICATION_TABLE_ID);
            builder.append("Indications").append("\n").append(notes.getWrittenNotes()).append("\n\n");
			
			builder.append("Links").append("\n");
			cursor = link.getLinkById(mIndication.getIndicationId(), INDICATION_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();


            // Benefits
			notes = notes.getNotesById(this.mBenefit.getID(), BENEFITS_TABLE_ID);
            builder.append("Benefits").append("\n");
            builder.append(notes.getWrittenNotes()).append("\n\n");			
			
			builder.append("Links").append("\n");
			cursor = link.getLinkById(mBenefit.getID(), BENEFITS_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();

			
            // risks
			notes = notes.getNotesById(this.mRisk.getRiskID(), RISKS_TABLE_ID);
            builder.append("Risks").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(mRisk.getRiskID(), RISKS_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();

			
	        // Adverse reactions
			notes = notes.getNotesById(this.advReact.getAdvReactionId(), ADV_REACTIONS_TABLE_ID);
            // The email heading is "Adverse Reactions", capitalised differently from the list
            // title.
            builder.append("Adverse Reactions").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(advReact.getAdvReactionId(), ADV_REACTIONS_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();
			
			
	        // interactions
			notes = notes.getNotesById(this.inter.getInteractionId(), INTERACTIONS_TABLE_ID);
            builder.append("Interactions").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(inter.getInteractionId(), INTERACTIONS_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();
			

            // Necessary Prophylaxis
			notes = notes.getNotesById(this.prophy.getProphylaxisId(), PROPHYLAXIS_TABLE_ID);
            // The email heading is "Necessary Prophylaxis", capitalised differently from the list
            // title.
            builder.append("Necessary Prophylaxis").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(prophy.getProphylaxisId(), PROPHYLAXIS_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();

			
            // Susceptible Groups
			notes = notes.getNotesById(this.suscGroup.getSuscGroupId(), SUSC_GROUP_TABLE_ID);
            // The susceptible-group notes and links use SUSC_GROUP_TABLE_ID.
            builder.append("Susceptible groups").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

          	builder.append("Links").append("\n");
            cursor = link.getLinkById(suscGroup.getSuscGroupId(), SUSC_GROUP_TABLE_ID);
            
            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
            cursor.close();
            
            
			
            // Administering
			notes = notes.getNotesById(this.admin.getAdministrationId(), ADMINISTERING_TABLE_ID);
            // Administering notes and links share the administration id.
            builder.append("Administering").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(admin.getAdministrationId(), ADMINISTERING_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();
			
            
			
            // Informing
			notes = notes.getNotesById(this.info.getInformingId(), INFORMING_TABLE_ID);
            // Informing is written like the other sections, with a heading, notes and links.
            builder.append("Informing").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(info.getInformingId(), INFORMING_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();
			
			
            
            // Monitoring
			notes = notes.getNotesById(this.monitoring.getMonitoringId(), MONITORING_TABLE_ID);
            // Monitoring notes and links use MONITORING_TABLE_ID.
            builder.append("Monitoring").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(monitoring.getMonitoringId(), MONITORING_TABLE_ID);
			
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			cursor.close();
			
            
            
            // Stopping
			notes = notes.getNotesById(this.stop.getStopingId(), STOPING_TABLE_ID);
            builder.append("Stopping").append("\n").append(notes.getWrittenNotes()).append("\n\n");			

            builder.append("Links").append("\n");
			cursor = link.getLinkById(stop.getStopingId(), STOPING_TABLE_ID);
			
			// In this last section the first link row also ends with a blank line, like every
			// later row.
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				builder.append(cursor.getString(1)).append("\n");
				builder.append(cursor.getString(2)).append("\n\n");			
				
				while(cursor.moveToNext()) 
				{
					builder.append(cursor.getString(1)).append("\n");
					builder.append(cursor.getString(2)).append("\n\n");			
				}
			}
			
			cursor.close();
			
		
		} catch (SQLException e) {
		} catch (NoDataFoundException e) {	}
		
		// Returns the whole builder, seed included, so the body starts with the drug name.
		return builder.toString();
	}

    @Override
    public void onDestroy()
    {
    	// onPause has usually closed the adapter already, so it is closed here only if still open.
    	if (mDBA.isOpen())
    	{
    		mDBA.close();
    	}
    	
    	super.onDestroy();
    }
    
	@Override
	public void onStart()
	{
		super.onStart();
		// Starts an analytics session for this activity, which onStop ends.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Ends the session that onStart began.
		FlurryAgent.onEndSession(this);
	}

}
