/*
 * Collects a title and a URL from two text fields and stores them as a link row for the drug, item
 * and table ids passed in the "bundle_data" extra bundle. The Link model writes through the same
 * DBAdapter the activity opens in onCreate, closes in onPause and reopens in onResume, so saving
 * only works while that adapter is open. Saving or cancelling ends the activity with RESULT_OK or
 * RESULT_CANCELED for the caller, and the options menu offers a way home and a chooser that opens
 * a search site in the browser.
 */
package com.torvelin.android.irx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Link;

/**
 * Activity used to add a link to a drug item.
 *
 */
public class AddLinksActivity extends ActionBarActivity {
	private static final String TAG = "AddLinksActivity";
	private EditText mLink;
	private EditText mTitle;
	private DBAdapter mDBA;
	private Link mLinkObj;
	private Button mSave;
	private Button mCancel;
	
	/**
	 * Read from the "bundle_data" bundle, where Bundle.getLong and getInt give 0 for a missing
	 * key, so an absent id arrives as 0 rather than -1.
	 */
	private long mDrugId, mItemId;
	private int mTableId;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_links);
		
		mDBA = new DBAdapter(this);
		mDBA.open();
		
		Bundle extras = getIntent().getBundleExtra("bundle_data");
		
		mDrugId = extras.getLong("drug_id");
		mItemId = extras.getLong("item_id");
		mTableId = extras.getInt("table_id");
		
		// Only an explicit -1 drug id is rejected here. finish() only schedules the close, so the
		// view setup below still runs.
		if(mDrugId == -1) {
			Toast.makeText(getApplicationContext(), "Invalid Notes ID.", Toast.LENGTH_LONG).show();
			finish();
		}
		
		mLink = (EditText) findViewById(R.id.new_link);
		mTitle = (EditText) findViewById(R.id.link_title);
		mSave = (Button) findViewById(R.id.save);
		mSave.setOnClickListener(saveListener);
		mCancel = (Button) findViewById(R.id.cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTitle.clearComposingText();
				mLink.clearComposingText();
				// Nothing is written on cancel, so the caller is told RESULT_CANCELED.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// Built on the shared adapter. Because onResume reopens that same instance after onPause
		// closes it, this object stays usable after the activity returns to the front.
		mLinkObj = new Link(mDBA);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.links_menu, menu);
      return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
      Intent it;
      switch(item.getItemId()) {
		case android.R.id.home:
			it = new Intent(this, IrxActivity.class);
      		// With NO_HISTORY the launched main screen is not kept on the back stack once the user
      		// leaves it.
      		it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      		startActivity(it);
			break;
		case R.id.menu_search_links:{
			final CharSequence[] items = {
                    "Pubmed",
                    "Google",
            };
            AlertDialog.Builder listBuilder = new AlertDialog.Builder(this);
            listBuilder.setTitle(R.string.menu_search);
            // The index is the row's position in items, so 0 opens the first site and 1 the
            // second. No other index can be picked.
            listBuilder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Intent searchIntent;
                    switch (item) {
                        case 0:
                            searchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ncbi.nlm.nih.gov/pubmed"));
                            startActivity(searchIntent);
                            break;
                        case 1:
                            searchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.co.uk"));
                            startActivity(searchIntent);
                            break;
                    }
                }
            }).show();
			break;
		}
    }
    // The superclass result is returned even for items handled above.
    return super.onOptionsItemSelected(item);
}
	
	private View.OnClickListener saveListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String title, link;
			title = mTitle.getText().toString();
			link = mLink.getText().toString();
			
			try {
				// An insert failure arrives as SQLException. Both paths finish the activity, and
				// only the result code tells the caller whether a row was added.
				mLinkObj.insertLink(mDrugId, mItemId, title, link, mTableId);
				Toast.makeText(getApplicationContext(), "Link added successfully", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, null);
				finish();
			} catch(SQLException sqle) {
				Log.e(TAG, sqle.getMessage());
				Toast.makeText(getApplicationContext(), "Failed to add Link", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED, null);
				finish();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// The adapter is closed on every pause. onResume reopens it only if isOpen reports it
		// closed.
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
    public void onStart() {
        super.onStart();
        // Each analytics session opened here is ended in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
