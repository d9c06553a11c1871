/*
 * Edits one saved link: it shows the link's title and URL, then saves the changes or deletes the
 * link and returns to the caller. onCreate reads the ids and current values from the intent's
 * "bundle_data" bundle, opens a DBAdapter and builds a Link model around it. Both click listeners
 * use that model with mLinkId, report the outcome with a toast and setResult, and then finish in
 * every case. The adapter stays open for the activity's whole life.
 */
package com.torvelin.android.irx;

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
import com.torvelin.android.irx.model.Link;

public class EditLinkActivity extends ActionBarActivity {
	
	private static final String TAG = "EditLinkActivity";
	private long mDrugId;
	private long mItemId;
	private int mTableId;
	private long mLinkId;
	private EditText mEditTitle;
	private EditText mEditUrl;
	private Button mSave;
	private Button mDelete;
	
	private Link mLink;
	private DBAdapter mDBA;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_links);
		
		mEditTitle = (EditText) findViewById(R.id.link_title);
		mEditUrl = (EditText) findViewById(R.id.new_link);
		mSave = (Button) findViewById(R.id.save);
		// saveListener and deleteListener are field initializers, which run when the activity
		// object is constructed, so they are already non-null here.
		mSave.setOnClickListener(saveListener);
		mDelete = (Button) findViewById(R.id.delete);
		mDelete.setOnClickListener(deleteListener);
		
		// Of the ids read here, only link_id is passed to the database calls below.
		Bundle data = this.getIntent().getBundleExtra("bundle_data");
		mDrugId = data.getLong("drug_id");
		mItemId = data.getLong("item_id");
		mTableId = data.getInt("table_id");
		mLinkId = data.getLong("link_id");
		mEditTitle.setText(data.getString("link_title"));
		mEditUrl.setText(data.getString("url"));
		
        // Open database
        mDBA = new DBAdapter(this);
		mDBA.open();
		mLink = new Link(mDBA);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the open in onCreate; with no close in onPause, the connection lasts until
		// the activity is destroyed.
		mDBA.close();
	}
	
	private View.OnClickListener saveListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
			{
				mLink.updateLink(mLinkId, mEditTitle.getText().toString(), mEditUrl.getText().toString());
				Toast.makeText(getApplicationContext(), "Link updated successfully", Toast.LENGTH_SHORT).show();
    			// The caller learns only success or cancellation; no result intent or extras are
    			// returned.
    			setResult(RESULT_OK, null);
		        finish();
    		}
    		catch (SQLException e)
    		{
    			Log.e(TAG, e.getMessage());
    			Toast.makeText(getApplicationContext(), "Failed to update link", Toast.LENGTH_SHORT).show();
    			// A failed update still closes the screen, but RESULT_CANCELED lets the caller
    			// tell it apart from success.
    			setResult(RESULT_CANCELED, null);
    			finish();
    		}
		}
	};
	
	private View.OnClickListener deleteListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			try
    			{
				// Removal uses the link id alone; the edited title and URL are ignored.
				mLink.removeLink(mLinkId);
				Toast.makeText(getApplicationContext(), "Link removed successfully", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, null);
				finish();
    			}
    			catch (SQLException e)
    			{
    				Log.e(TAG, e.getMessage());
    				Toast.makeText(getApplicationContext(), "Failed to remove link", Toast.LENGTH_SHORT).show();
    				setResult(RESULT_CANCELED, null);
    				finish();
    			}
		}
	};
}
