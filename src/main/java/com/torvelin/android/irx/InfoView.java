package com.torvelin.android.irx;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows a raw HTML resource in a WebView inside a plain Dialog. Each instance builds its own
 * dialog, so every call site gets a fresh one.
 */
public class InfoView {
	private WebView mWeb;
	private Dialog mDialog;
	private Context mContext;
	
	/**
	 * Constructor for the class InfoView.
	 * Inflates the view dialog to display the msg.
	 */
	public InfoView (Context c) {
		mContext = c;
		inflateView();
	}
	
	/**
	 * method that inflates the dailog, and initializes the WebView 
	 * for displaying the information.
	 */
	private void inflateView() {
		mDialog = new Dialog(mContext);
		View v = LayoutInflater.from(mContext).inflate(R.layout.info_view, null);
		mWeb = (WebView)v.findViewById(R.id.infoview);
		mDialog.setContentView(v);
	}
	
	/**
	 * Method to set the info message from Resource to WebView
	 * and then displays the dialog.
	 */
	public void setWebViewContent(int resource) {
		StringBuilder content = new StringBuilder();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(mContext.getResources().openRawResource(resource)));
        String line;
        try {
            // Each line gets its break back, so words wrapped across lines stay apart; the
            // resource's layout comes from its HTML markup.
            line = reader.readLine();
            while (line != null) {
                content.append(line).append('\n');
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
        	// On a read error, whatever was read so far is still loaded and the dialog is still
        	// shown.
        	Log.e("TCActivity", e.getMessage()); 
        }
        mWeb.loadDataWithBaseURL(null, content.toString(), "text/html", "UTF-8", null);
        mDialog.show();
	}
	
	/**
	 * Method to set the title of the alert Dialog.
	 * Given a string resource id.
	 */
	public void setTitle(int title) {
		mDialog.setTitle(title);
	}
}
