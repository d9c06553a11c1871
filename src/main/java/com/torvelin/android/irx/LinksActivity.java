/*
 * Lists the links attached to one item of a drug's record, where the item is named by a table id
 * and an item id from the launching intent. When no item id arrives (0 or -1), onCreate first
 * inserts an empty row into the table that the table id selects and uses its new id, so the links
 * have an owning item. The options menu either launches AddLinksActivity or arms one of two
 * one-shot modes, and the row click listener reads those flags to edit, delete or open the tapped
 * link. After an add or edit returns RESULT_OK the list is requeried. The database adapter is
 * opened in onCreate and onResume and closed in onPause, so later queries reopen it first.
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
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.adapter.LinksAdapter;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Administering;
import com.torvelin.android.irx.model.AdverseReactions;
import com.torvelin.android.irx.model.Benefits;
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

/**
 * Class LinksActivity:
 * Class to show the list of the links associated to a parameter.
 */
public class LinksActivity extends ActionBarActivity {
	
	private static final String TAG = "LinksActivity";
	/**
	 * Request code used for both AddLinksActivity and EditLinkActivity, so onActivityResult
	 * refreshes the list after either one returns.
	 */
	private static final int ADD_NEW_LINK_ACTION = 1;
	
	/**
	 * Cursor-backed list adapter; each change to the links swaps in a freshly queried cursor
	 * through changeCursor rather than building a new adapter.
	 */
	private LinksAdapter mAdapter;

	private ListView mList;
	private long mDrugId;
	/**
	 * Owning item's id: -1 if the intent has none, replaced in onCreate by a newly inserted row's
	 * id, and saved across recreation in onSaveInstanceState.
	 */
	private long mItemId;
	/**
	 * Chooses which section table the item belongs to; it is passed to the link query and to every
	 * launched screen, and an unknown value only logs an error.
	 */
	private int mTableId;
	/**
	 * Opened in onCreate and onResume, closed in onPause; queries made outside onCreate check
	 * isOpen first because of that close.
	 */
	private DBAdapter mDBA;
    private Link mLinkObj;
    /**
     * Handles a tap according to the mode flags: edit mode is tested before delete mode, and with
     * neither set the link opens in the in-app browser.
     */
    private AdapterView.OnItemClickListener linkItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(
                AdapterView<?> parent, View v, int position, long id
        ) {
            try {
                // The cast relies on the adapter's items being cursors moved to the tapped row;
                // columns are read as id, title, URL and drug id, matching the keys they are
                // stored under below.
                Cursor c = (Cursor) parent.getAdapter().getItem(position);
                if (isRevision) {
                	
                	Bundle extras = new Bundle();
                	extras.putLong("link_id", c.getLong(0));
            		extras.putLong("drug_id", c.getLong(3));
            		extras.putLong("item_id", mItemId);
            		extras.putInt("table_id", mTableId);
            		extras.putString("link_title", c.getString(1));
            		extras.putString("url", c.getString(2));
            		extras.putInt("table_id", mTableId);
                	
            		// Cleared before launching so the mode lasts for only this tap; later taps
            		// open links again.
            		isRevision = false;
            		Intent intent = new Intent(LinksActivity.this, EditLinkActivity.class);
            		intent.putExtra("bundle_data", extras);
            		
            		startActivityForResult(intent, ADD_NEW_LINK_ACTION);
                	
                } else if (isDelete){
                	
                	try {
                		// Deletes the tapped row from the links table by its _id, then requeries
                		// so the list drops it.
                		mDBA.removeData("links", "_id", c.getLong(0));
                		if(!mDBA.isOpen()) {
                			mDBA.open();
                		}		
                		
                		mAdapter.changeCursor(mLinkObj.getLinkById(mItemId, mTableId));
                		// Reached only when removal and requery both succeed; after an
                		// SQLException delete mode stays armed for the next tap.
                		isDelete = false;
                		
                	} catch (android.database.SQLException sqle) {
                		Log.e(TAG, sqle.getMessage());
                	}
                	
                } else {
                	String url = c.getString(2);
                	
                	Intent irxWebBrowser = new Intent(LinksActivity.this, IRXWebBrowser.class);
                	irxWebBrowser.putExtra("url", url);
                	startActivity(irxWebBrowser);
                	
                }
            } catch(Exception e) {
            	// Any other failure, such as reading a cursor column, is logged and the tap does
            	// nothing.
            	Log.e(TAG, e.getMessage());
            }
        }
    };
    
    /**
     * One-shot modes set by the edit and delete menu items and read by the click listener; if both
     * are set, edit wins.
     */
    private boolean isRevision = false;
    private boolean isDelete = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main_list);
        setTitle(R.string.links);
        
        Intent intent = getIntent();
        // All three extras default to -1 when absent; an item id of -1 is then treated as not yet
        // created.
        mDrugId = intent.getLongExtra("drug_id", -1);
        mTableId = intent.getIntExtra("table_id", -1);
        mItemId = intent.getLongExtra("item_id", -1);
        // A screen recreated after it inserted its item, on a turn of the device, keeps that item.
        if (savedInstanceState != null)
            mItemId = savedInstanceState.getLong("item_id", mItemId);
        
        // Only logged: the screen carries on, and an item inserted below would be stored with -1
        // as its drug id.
        if(mDrugId == -1) {
        	Log.e(TAG, "Invalid drugId");
        }
        
        mDBA = new DBAdapter(this);
        mDBA.open();
        
        // Creates the owning item on demand. Example: opened with item_id 0 and table_id
        // RISKS_TABLE_ID, insertRisk stores an empty risk for the drug and its returned id becomes
        // mItemId, so links added here attach to that risk; if the insert throws, mItemId stays 0
        // or -1.
        if (mItemId == 0 || mItemId == -1) {
        	
        	switch (mTableId) {
				
				case RISKS_TABLE_ID:
				
					Risks risk = new Risks(mDBA);
					try {
						mItemId = risk.insertRisk(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break;
					
				case BENEFITS_TABLE_ID:
					
					Benefits benefit = new Benefits(mDBA);
					try {
						mItemId = benefit.insertBenefit(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case ADV_REACTIONS_TABLE_ID:
					
					AdverseReactions adv = new AdverseReactions(mDBA);
					try {
						mItemId = adv.insertAdvReaction(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case INTERACTIONS_TABLE_ID:
					
					Interactions inter = new Interactions(mDBA);
					try {
						mItemId = inter.insertInteraction(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case SUSC_GROUP_TABLE_ID:
					
					SusceptibleGroup sus = new SusceptibleGroup(mDBA);
					try {
						mItemId = sus.insertSusceptibleGroup(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case ADMINISTERING_TABLE_ID:
					
					Administering administering = new Administering(mDBA);
					try {
						mItemId = administering.insertAdministration(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case INFORMING_TABLE_ID:
					
					Informing info = new Informing(mDBA);
					try {
						mItemId = info.insertInforming(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case MONITORING_TABLE_ID:
					
					Monitoring monitoring = new Monitoring(mDBA);
					try {
						mItemId = monitoring.insertMonitor(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case STOPING_TABLE_ID:
					
					Stopping stop = new Stopping(mDBA);
					try {
						mItemId = stop.insertStoping(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case PROPHYLAXIS_TABLE_ID:
					
					Prophylaxis prop = new Prophylaxis(mDBA);
					try {
						mItemId = prop.insertProphylaxis(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case PHARMACOLOGY_TABLE_ID:
					
					Pharmacology pharma = new Pharmacology(mDBA);
					try {
						mItemId = pharma.insertPharmacology(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				case INDICATION_TABLE_ID:
					
					Indication indic = new Indication(mDBA);
					try {
						mItemId = indic.insertIndication(mDrugId, "");
					} catch (android.database.SQLException sqle) {
						Log.e(TAG, sqle.getMessage());
					}
					break; 
					
				// An unknown table id inserts nothing, so mItemId keeps the 0 or -1 it arrived
				// with.
				default:
					Log.e(TAG, "Wrong table ID: " + mTableId);
					break;
				
        	}
        }
        
        mList = (ListView)findViewById(R.id.mylist);
        mList.setOnItemClickListener(linkItemClickListener);

        try {
        	/*must give the table id (table_used_id)*/
			mLinkObj = new Link(mDBA);
	    	// Loads only links matching both the item id and the table id; the same query is
	    	// repeated after every change.
	    	mAdapter = new LinksAdapter(this, mLinkObj.getLinkById(mItemId, mTableId));
	    	mList.setAdapter(mAdapter);
	    } catch (android.database.SQLException sqle) {
	        Log.e(TAG, sqle.getMessage());
	    }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the possibly newly inserted id so a recreated screen reuses it instead of
        // inserting another empty item.
        outState.putLong("item_id", mItemId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.links_add_edit, menu);

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
		case android.R.id.home:
			// FLAG_ACTIVITY_NO_HISTORY keeps the started home screen out of the back stack once
			// the user leaves it.
			Intent intent = new Intent(this, IrxActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case R.id.menu_add_links:
			
			// The add screen receives item, drug and table ids packed in one Bundle under
			// "bundle_data", the same key the edit path uses.
			Intent newLinksIntent = new Intent(LinksActivity.this, AddLinksActivity.class);
			Bundle extras = new Bundle();
			extras.putLong("item_id", mItemId);
			extras.putLong("drug_id", mDrugId);
			extras.putInt("table_id", mTableId);
			newLinksIntent.putExtra("bundle_data", extras);
			
			startActivityForResult(newLinksIntent, ADD_NEW_LINK_ACTION);
			
			break;
			
		case R.id.menu_edit_links:
			
			// Only arms edit mode; the next list tap does the work.
			isRevision = true;
			
			break;
			
		case R.id.menu_delete_links:
			
			// Only arms delete mode; the next tap removes that link without asking.
			isDelete = true;
			
			break;
			
		default:
			break;
		}
    	
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
		super.onPause();
		
		// Closing here is why onResume, the delete path and onActivityResult all reopen the
		// adapter before querying.
		mDBA.close();
	}
    
    @Override
	public void onResume() {
		super.onResume();
		
		if(!mDBA.isOpen()) {
			mDBA.open();
		}
		
	}
    
    @Override 
	protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
		
    	// Cancelled add or edit screens leave the list as it was; only RESULT_OK triggers a
    	// requery.
    	if(requestCode == ADD_NEW_LINK_ACTION && resultCode == RESULT_OK) {
    		if(!mDBA.isOpen()) {
    			mDBA.open();
    		}
    			
    		mAdapter.changeCursor(mLinkObj.getLinkById(mItemId, mTableId));
		}    
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	    // Starts a FlurryAgent analytics session for this screen, ended in onStop.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
