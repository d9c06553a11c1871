/*
 * Lists the drugs linked to one disease and opens DrugDetailsActivity for the drug that is tapped.
 * onCreate reads disease_id and disease_name from the intent, sets the name as the screen title,
 * and binds a DrugCategory cursor keyed by that name through DrugCategoryAdapter. The DBAdapter
 * opens in onCreate, reopens in onResume if it was closed, and closes in onDestroy. onStart/onStop
 * open and close a Flurry session.
 */
package com.torvelin.android.irx;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.adapter.DrugCategoryAdapter;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.DrugCategory;

public class DrugIndicationsActivity extends ActionBarActivity {
    /** database adaper used. */
    private DBAdapter mDBA;
    /** Object to interact with Database to get indication information.*/
    private DrugCategory mIndication;
    /** Drugs List. */
    private ListView mList;
    /** Used adapter to bind Drugs lists. */
    private DrugCategoryAdapter mAdapter;
    /** Used to maintain current selected Indication id. */
    private long mDiseaseId;
    /** Drug ID. */
    private long mDrugId;
   /** Log tag for the class. */
    private static final String TAG = "DrugIndicationsActivity";
    /** Item Click listener for the list.
     * @param parent AdapterView object
     * @param view view
     * @param position int value
     * @param id long value
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent,
                    final View view,
                    final int position,
                    final long id) {
                    try {
                        // The tapped row is taken from the adapter's cursor. Column 0 gives the
                        // drug id and the "name" column gives the drug name; these are the two
                        // extras DrugDetailsActivity receives.
                        Cursor cursor = (Cursor) ((Adapter) parent.getAdapter())
                                        .getItem(position);
                        String drugName = cursor.getString(cursor
                                        .getColumnIndex("name"));
                        long drugID = cursor.getLong(0);
                        Intent intent = new Intent(DrugIndicationsActivity.this,
                                        DrugDetailsActivity.class);
                        intent.putExtra("drug_name", drugName);
                        intent.putExtra("drug_id", drugID);
                        startActivity(intent);
                    } catch (Exception e) {
                        // Any failure is logged and the adapter closed; the isOpen check in
                        // onResume reopens it the next time the activity resumes.
                        Log.e(TAG, e.getMessage());
                        mDBA.close();
                    }
            }
        };

    /** onCreate of the Activity.
     * @param savedInstanceState parameter.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);
        mList = (ListView) findViewById(R.id.mylist);
        mList.setOnItemClickListener(mItemClickListener);
        mDBA = new DBAdapter(this);

        // Opened before the query below and kept open until onDestroy, except on the error paths
        // that close it.
        mDBA.open();
        Intent in = getIntent();
        mDiseaseId = in.getLongExtra("disease_id", -1);
        String indicationName = in.getStringExtra("disease_name");
        mIndication = new DrugCategory(mDBA);
        setTitle(indicationName);

        try {
            // The query takes the disease name, not mDiseaseId. NoDataFoundException leaves the
            // list with no adapter and closes mDBA. SQLException shows a toast naming the
            // indication and leaves mDBA open.
            Cursor cursor = mIndication.getIndicationsByDiseaseId(indicationName);
            mAdapter = new DrugCategoryAdapter(this, cursor, mDBA);
            mList.setAdapter(mAdapter);
        } catch (NoDataFoundException e) {
            Log.e(TAG, e.getMessage());
            mDBA.close();
        } catch (SQLException s) {
            Toast.makeText(getApplicationContext(),
                    "No data found for Indication: " + indicationName,
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, s.getMessage());
        }
    }
    /** onPause. */
    public void onPause() {
        super.onPause();
    }

    /** onResume. */
    public void onResume() {
        super.onResume();
        // Reopens the adapter after a close on one of the error paths in onCreate or in the item
        // listener.
        if (!mDBA.isOpen()) {
            mDBA.open();
        }
    }
    @Override
    public void onDestroy() {
        // The isOpen check avoids a second close when an error path has already closed the
        // adapter.
        if (mDBA.isOpen()) {
            mDBA.close();
        }
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The session runs from onStart to onStop, while the activity is visible.
        FlurryAgent.onStartSession(this,
                "YOUR_FLURRY_API_KEY");
    }
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
