/*
 * Shows every drug from the database in a list and opens DrugDetailsActivity for the drug that is
 * tapped. onCreateView opens a new DBAdapter and binds the getAllDrugs cursor through
 * DrugsAdapter. onResume reopens the adapter if needed and swaps in a freshly queried cursor, so
 * the list matches the table each time the fragment resumes. onDestroyView closes the adapter, and
 * onStart/onStop open and close a Flurry session.
 */
package com.torvelin.android.irx;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.adapter.DrugsAdapter;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Drug;

public class DrugsFragment extends Fragment {
    // database adaper used.
    private DBAdapter mDBA;

    private ListView mDrugList;

    /// Object to interact with Database to get drugs information.
    private Drug mDrugs;

    // Used adapter to bind Drugs lists.
    private DrugsAdapter mAdapter;

    // Log tag for the class.
    private static final String TAG = "DrugsFragment";

    // Detail menu item click listener.

    private AdapterView.OnItemClickListener mDetailsItemClickListener =
            new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    final AdapterView<?> parent,
                    final View view,
                    final int position,
                    final long id) {
                try {
                    // getItem is cast to Cursor. Column 0 gives the drug id and the "name" column
                    // gives the name, the same two extras that DrugIndicationsActivity sends.
                    Cursor cursor =
                            (Cursor) ((Adapter) parent.getAdapter())
                                    .getItem(position);
                                String drugname = cursor.getString(cursor
                                .getColumnIndex("name"));
                                long drugID = cursor.getLong(0);
                        Intent intent = new Intent(getActivity(),
                                DrugDetailsActivity.class);
                        intent.putExtra("drug_name", drugname);
                        intent.putExtra("drug_id", drugID);
                        startActivity(intent);
                } catch (Exception e) {
                    // Any failure is logged and the adapter closed; onResume reopens it.
                    Log.e(TAG, e.getMessage());
                    mDBA.close();
                }
            }
        };

        /** onCreate Task.
         * @param savedInstanceState parameter
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
        		Bundle savedInstanceState) {
        	View v = inflater.inflate(R.layout.main_list, container, false);
        	mDrugList = (ListView) v.findViewById(R.id.mylist);
            mDrugList.setOnItemClickListener(mDetailsItemClickListener);
            // Opened once each time the view is created, and closed in onDestroyView.
            mDBA = new DBAdapter(getActivity());
            mDBA.open();
            mDrugs = new Drug(mDBA);
            // On first display onResume runs after this method and queries the drugs again, so the
            // list is filled twice.
            mAdapter = new DrugsAdapter(getActivity(), mDrugs.getAllDrugs());
            mDrugList.setAdapter(mAdapter);
            
        	return v;
        }
        
        
        /** OnResume Task.*/
        @Override
        public void onResume() {
            super.onResume();
            // Reopens the adapter after the item listener's error path has closed it.
            if (!mDBA.isOpen()) {
                mDBA.open();
            }
            Drug mydrug = new Drug(mDBA);
            // A new Drug helper on the same adapter runs the query again, and the result replaces
            // the list's cursor.
            mAdapter.changeCursor(mydrug.getAllDrugs());
        }

        /** OnDestroyView.*/
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The adapter is closed together with the view; a recreated view opens a new one in
            // onCreateView.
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
