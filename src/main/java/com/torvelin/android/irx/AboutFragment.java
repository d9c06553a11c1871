package com.torvelin.android.irx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the bundled about page: reads the raw HTML resource R.raw.about and renders it in a
 * WebView.
 */
public class AboutFragment extends Fragment {
    private WebView mWeb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.help_view, container, false);
		mWeb = (WebView) v.findViewById(R.id.about_view);
		setWebViewContent();
		return v;
	}
	
    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }
    
    private void setWebViewContent() {
        StringBuilder sb = new StringBuilder();
        
        Context ctx = getActivity().getApplicationContext();
        BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(R.raw.about)));
        String line;
        
        try {
            line = br.readLine();
            while (line != null) {
                // readLine drops line terminators, so each line gets its break back and words
                // wrapped across lines stay apart.
                sb.append(line).append('\n');
                line = br.readLine();
            }
            br.close();
        } catch (IOException ioe) {
            // On a read error, whatever was read before the failure is still loaded below.
            Log.e("TCActivity", ioe.getMessage());
        }
        
        // The text is loaded as HTML, so markup in the resource is rendered; with a base URL it is
        // not read as URL-encoded, so '#' and '%' stay as they are.
        mWeb.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
    }

}
