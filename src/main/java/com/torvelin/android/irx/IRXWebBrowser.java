/*
 * Loads the address from the "url" extra into a WebView with JavaScript on, and lets the Back key
 * step through that page history before leaving the activity.
 */
package com.torvelin.android.irx;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.torvelin.android.irx.compat.ActionBarActivity;

/**
 * A basic web browser with a back button.
 */

public class IRXWebBrowser extends  ActionBarActivity{

    private WebView mBrowser;
    private String mURL;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);

        mURL = getIntent().getStringExtra("url");

        mBrowser = (WebView) findViewById(R.id.webbrowser);
        mBrowser.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        mBrowser.setWebViewClient(new WebViewClient());
        mBrowser.loadUrl(mURL);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back while there is history; once none is left, the key goes to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBrowser.canGoBack()) {
            mBrowser.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
}
