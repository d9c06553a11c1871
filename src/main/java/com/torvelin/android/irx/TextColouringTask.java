package com.torvelin.android.irx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.exceptions.NoDataFoundException;
import com.torvelin.android.irx.model.WrittenNotes;

import java.util.EmptyStackException;

/**
 * Pops text views from a shared queue and recolours a view when its drug has a written note.
 */
public class TextColouringTask implements Runnable{
	
	private static final String TAG = "TextColouringTask";
	private Context mCtxt;
	private ViewQueue.TextViewQueue mQueue;
	private DBAdapter dba;

	/**
	 * A no-argument Handler binds to the constructing thread's looper, so construct this task on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public final void handleMessage(Message m) {
			TextView txt=(TextView)m.obj;
			 txt.setTextColor(mCtxt.getResources().getColor(R.color.title_color));
			 // Waits out a lookup in progress, so the adapter the worker queries stays open.
			 synchronized (TextColouringTask.this) {
			 if(dba.isOpen())
				 dba.close();
			 }
		}
	};
	
	public TextColouringTask(Context c,ViewQueue.TextViewQueue q){
		mCtxt=c;
		mQueue=q; 
	}
	

	public void run() {
		
		try {
			while (true) {

				// Waits on the queue's own monitor, so producers must notify that same object. The
				// size is checked under it too, so a push and notify cannot come in between.
				synchronized (mQueue.getViewToLoad()) {
					if (mQueue.getViewToLoad().size() == 0)
						mQueue.getViewToLoad().wait();
				}
				if (mQueue.getViewToLoad().size() != 0) { 
					ViewQueue.ViewToLoad viewToload = null;
					synchronized (mQueue.getViewToLoad()) {
						try {
						viewToload = mQueue.getViewToLoad().pop(); 
						}catch(EmptyStackException e) {
							Log.e(TAG,"There is no TextView in View Queue");
						}
					}				
					if(viewToload != null && isEdited(viewToload.drugId)){
							
						Message msg=new Message();
						msg.obj=viewToload.txtView;
						mHandler.sendMessage(msg);
					}
				}
				// interrupted() also clears the flag before the loop exits.
				if (Thread.interrupted())
					break;
			}
		} catch (InterruptedException e) {
			// interrupted while waiting: stop the task
		}
					
	}

    private synchronized boolean isEdited(long id){
    	dba = new DBAdapter(mCtxt);
        if (!dba.isOpen())
			dba.open();
    	try{	
			WrittenNotes written = new WrittenNotes(dba);
			written.getNotesById(id,-1);
			if(dba.isOpen())
				dba.close();		
    		return true;
    	}catch(NoDataFoundException e){
    		Log.e(TAG,"No written notes for drugId: "+id);
    		if(dba.isOpen())
				dba.close();
    		return false;
    	}
    	
    }
}
