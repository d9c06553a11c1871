/*
 * Shows one image whose URI string and title arrive as the "uri" and "title" Intent extras. It
 * decodes the image through DecodeBitmap and logs the error when the file cannot be found.
 */
package com.torvelin.android.irx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;
import com.torvelin.android.irx.utils.DecodeBitmap;

import java.io.FileNotFoundException;

/**
 * A simple image viewer activity
 * 
 *
 */
public class ImageViewerActivity extends ActionBarActivity {

    private static final String TAG = "ImageViewer";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        ImageView img = (ImageView)findViewById(R.id.img_viewer);

        Intent i= getIntent();

        //Get the title passed from the previous activity
        String name = i.getStringExtra("title");
        // The title comes from the "title" extra and is shown as the activity title above the
        // image.
        setTitle(name);

        try 
        {
            //Get the image URI passed from the previous activity
            Uri uri = Uri.parse(i.getStringExtra("uri"));
            // decodeUri declares FileNotFoundException; when it throws, setImageBitmap is skipped
            // and only the title is set.
            Bitmap b = DecodeBitmap.decodeUri(uri, this);
            img.setImageBitmap(b);

        } 
        catch (FileNotFoundException e) 
        {
            Log.e(TAG,e.getMessage());
            

        } 
    }
    
    /**
     * Opens a Flurry session that onStop closes, spanning the time the viewer is visible.
     */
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

}
