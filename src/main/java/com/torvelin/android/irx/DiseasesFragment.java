/*
 * Shows every disease from the database in a list and opens DrugIndicationsActivity for the
 * disease that is tapped. onCreateView inflates the list, opens a new DBAdapter and binds the
 * getAllDiseases cursor through DiseasesAdapter, and onDestroyView closes that adapter. The click
 * listener reads the tapped row from the list's adapter, and onStart/onStop open and close a
 * Flurry session.
 */
package com.torvelin.android.irx;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.adapter.DiseasesAdapter;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Disease;

public class DiseasesFragment extends Fragment {
	/** database adaper used. */
    private DBAdapter mDBA;
    /** Disease list. */
    private ListView mDiseasesList;
    /** Adapter for disease list. */
    private DiseasesAdapter mAdapter;
    /** Object to interact with Database to get disease information. */
    private Disease mDiseases;
   /** Log tag for this class. */
    private static final String TAG = "DiseasesActivity";
    /** Detail menu item click listener.
     * @param parent AdapterView object
     * @param view view
     * @param position int value
     * @param id long value
     */
        private AdapterView.OnItemClickListener mDetailsItemClickListener =
            new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    final AdapterView<?> parent,
                    final View view,
                    final int position,
                    final long id) {
                try {
                    // getItem must return a Cursor for this cast to work. Column 0 is taken as the
                    // disease id, and the name is read through a column-name lookup.
                    Cursor cursor =
                            (Cursor) ((Adapter) parent.getAdapter())
                                    .getItem(position);
                                String disease = cursor.getString(cursor
                                .getColumnIndex("name"));
                                long diseaseID = cursor.getLong(0);
                        Intent intent = new Intent(getActivity(),
                                DrugIndicationsActivity.class);
                        // DrugIndicationsActivity uses disease_name both as its title and as the
                        // key for its drug query.
                        intent.putExtra("disease_id", diseaseID);
                        intent.putExtra("disease_name", disease);
                        startActivity(intent);
                } catch (SQLException e) {
                    // A database error only logs and shows a long toast; no navigation happens.
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(
                            getActivity(),
                            "Failed to retrieve drug information from the "
                            + "database.",
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
        };
    /** onCreate Task.
     * @param savedInstanceState parameter
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.main_list, container, false);
    	mDiseasesList = (ListView) v.findViewById(R.id.mylist);
        mDiseasesList.setOnItemClickListener(mDetailsItemClickListener);
        // A new adapter is opened each time the view is created, and closed in onDestroyView. It
        // backs the cursor that feeds the list.
        mDBA = new DBAdapter(getActivity());
        mDBA.open();
        mDiseases = new Disease(mDBA);
        // The cursor is read through mDBA, so the adapter is opened in the line above, before
        // getAllDiseases is called.
        mAdapter = new DiseasesAdapter(getActivity(), mDiseases
                        .getAllDiseases());
        mDiseasesList.setAdapter(mAdapter);
    	return v;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This close pairs with the open in onCreateView; a view that is recreated later opens a
        // new adapter.
        mDBA.close();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The session runs from onStart to onStop, while the fragment is started.
        FlurryAgent.onStartSession(getActivity(),
                "YOUR_FLURRY_API_KEY");
    }
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }
}
