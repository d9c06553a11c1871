/*
 * Shows a splash layout and then moves on to IrxActivity in one of two ways. On a first run,
 * tracked by a "firstLaunch" boolean in this activity's private preferences, a background
 * AsyncTask bulk-loads drugs, diseases and indications behind a spinner dialog, then clears the
 * flag, closes the loader's database and starts the main screen. On later runs a Handler posts
 * that start after a fixed delay. Both paths finish the splash, so Back does not return to it, and
 * onCreate also creates the photo and audio folders on external storage.
 */
package com.torvelin.android.irx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.db.DBBulkInsert;

import java.io.File;

/**
 * Our splash screen
 *
 */
public class IRXSplash extends Activity {

    private static final String TAG = "IRXSplash";

    private Context mContext;
    private DBAdapter mDBAdapter;

    private SharedPreferences mPrefs;

    private ProgressDialog mProgressDialog;

    /**
     * Delay in milliseconds before the later-run path opens IrxActivity: 3000 ms, three seconds.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);

        mContext = this;

        mPrefs = getPreferences(MODE_PRIVATE);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.update_db_mg));

        /*
         * Check for first launch  
         */

        if( (!mPrefs.contains("firstLaunch")) || mPrefs.getBoolean("firstLaunch", true)) {

            // Runs when the key is absent or still true; the flag is written false only in
            // onPostExecute, after all three inserts return, so a load cut short is run again on
            // the next launch.
            new PopulateDBTask().execute();
        } else {

            // Handler() binds to the main thread's looper here, so run() starts the activity on
            // the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent splashMenu = new Intent(IRXSplash.this, IrxActivity.class);
                    startActivity(splashMenu);
                    finish();
                }
            }, SPLASH_DISPLAY_LENGHT);
        }

        /*
         * Create the external storage folders for photos and audio
         */

        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/irx/photos");
        // mkdirs also creates the /irx parent if it is missing; this runs on both paths, right
        // after the task or timer has been started.
        if(!f.exists()) {
            f.mkdirs();
        }

        f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/irx/audio");
        if(!f.exists()) {
            f.mkdirs();
        }

    }




    @Override
    public void onStart(){
        super.onStart();
        String apiKey = "YOUR_FLURRY_API_KEY";
        FlurryAgent.onStartSession(this, apiKey);
    }



    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }



    /**
     * Runs the three bulk inserts off the UI thread; the progress dialog shows before they start
     * and is dismissed once they end.
     */
    private class PopulateDBTask extends AsyncTask<Void, Void, Void> {

        private DBBulkInsert mBulk;

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            mBulk = new DBBulkInsert(IRXSplash.this);

            mBulk.bulkInsertDrugs();
            mBulk.bulkInsertDisease();
            mBulk.bulkInsertIndications();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("firstLaunch", false);
            // commit writes synchronously, so the flag is stored before IrxActivity starts.
            editor.commit();

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // mBulk is assigned in doInBackground, which returns before onPostExecute runs, so it
            // is set by this point.
            mBulk.closeDB();

            Intent splashMenu = new Intent(IRXSplash.this, IrxActivity.class);
            startActivity(splashMenu);
            finish();
        }
    }}
