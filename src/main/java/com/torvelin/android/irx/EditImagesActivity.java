/*
 * Shows one stored image with an editable title and lets the user save a new title or delete the
 * image's record. onCreate reads the image id, URI and title from the launching intent's
 * "bundle_data" bundle and decodes the URI into the preview. It then opens a DBAdapter and wraps
 * it in an Images model that both button handlers share. The adapter is closed in onPause and
 * reopened in onResume, so database calls happen only while the activity is in the foreground.
 */
package com.torvelin.android.irx;

import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

public class EditImagesActivity extends ActionBarActivity
{
	private static final String TAG = "EditImagesActivity";
	private DBAdapter mDBA;
	private Images mImages;

    private ImageView mImg;
    private Button mSave;
    private Button mDelete;
    private EditText mTitle;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_images);
        
        mImg = (ImageView) findViewById(R.id.edit_img);
        mTitle = (EditText) findViewById(R.id.image_title);
        mSave = (Button) findViewById(R.id.save);
		mDelete = (Button) findViewById(R.id.delete);
        
        // Assumes the launching intent carries this bundle; if it is absent, data is null and the
        // next line throws.
        Bundle data = this.getIntent().getBundleExtra("bundle_data");
        final long imgId = data.getLong("img_id");
        final String uri = data.getString("uri");
        mTitle.setText(data.getString("img_title"));
                
        // If the URI's file cannot be found, the error is only logged and the preview stays blank,
        // while the title can still be edited.
        try
		{
			mImg.setImageBitmap(DecodeBitmap.decodeUri(Uri.parse(uri),this));
		}
		catch(FileNotFoundException e1)
		{
			Log.e(TAG, e1.getMessage());
		}
        
        // Open database
        mDBA = new DBAdapter(this);
		mDBA.open();
		
		mImages = new Images(mDBA);
        
		mSave.setOnClickListener(new View.OnClickListener()
		{
    		public void onClick(View v)
    		{
    			try
    			{
    				// Writes the edited title back with the same id and unchanged URI; the
    				// activity stays open afterwards.
    				mImages.updateImages(imgId, mTitle.getText().toString(), uri);
    				Toast.makeText(getApplicationContext(), "Image title was updated successfully", Toast.LENGTH_LONG).show();
	    		}
	    		catch (SQLException e)
	    		{
	    			Log.e(TAG, e.getMessage());
	    			Toast.makeText(getApplicationContext(), "Failed to update image title", Toast.LENGTH_LONG).show();
	    			mDBA.close();
	    		}
    		}
    	});
		
		mDelete.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// Deletes the record by id but does not finish, so the screen keeps showing
					// the removed image.
					mImages.removeImageById(imgId);
					Toast.makeText(getApplicationContext(), "Image title was removed successfully", Toast.LENGTH_LONG).show();
				}
				catch(SQLException e)
				{
					Log.e(TAG, e.getMessage());
	    			Toast.makeText(getApplicationContext(), "Failed to remove image", Toast.LENGTH_LONG).show();
	    			mDBA.close();
				}
			}
		});
    }
	
	@Override
	public void onPause()
	{
		super.onPause();
		// The isOpen check stops a second close when a failed save or delete has already closed
		// the adapter.
		if(mDBA.isOpen()) {
			mDBA.close();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The first onResume after onCreate finds the adapter already open and skips reopening;
		// later resumes reopen what onPause closed.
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
