/*
 * Keeps one lazily created queue of text views that are waiting to be coloured for a drug id, and
 * hands the work to a pool of five threads. Each request first removes older entries for the same
 * view. It then pushes the new entry onto a shared stack, wakes any threads waiting on that stack,
 * and submits a colouring task that is given the same queue. onStop shuts the pool down, and the
 * next request builds a new pool.
 */
package com.torvelin.android.irx;

import android.content.Context;
import android.widget.TextView;

import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class ViewQueue {
	
	private TextViewQueue mQueue;
	private Context mContext;
	private ThreadPoolExecutor executor;
	private static final int DEFAULT_POOL_SIZE = 5;
	
	private static ViewQueue instance;
	
	public static ViewQueue getInstance() {
		if(instance == null)
			instance = new ViewQueue(IrxApplication.getIrxApplicationContext());
		
		return instance;
	}
	
	private ViewQueue(Context context) {
		mContext = context;
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_POOL_SIZE);
		mQueue = new TextViewQueue();
	}
	
	public void setTextColour(long drugId, TextView txtView) {
		queueView(drugId, txtView);
	}
	
	private void queueView(long drugId, TextView txtView) {
		
		// Drops stale requests for a reused view, so only the latest drug id stays queued for it.
		mQueue.clean(txtView);
		ViewToLoad vTxt = new ViewToLoad(drugId, txtView);
		synchronized (mQueue.viewToLoad) {
			mQueue.viewToLoad.push(vTxt);
			mQueue.viewToLoad.notifyAll();
		}
		
		TextColouringTask textColourTask = new TextColouringTask(mContext, mQueue);
		try {
			if(executor.isShutdown()) 
				executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_POOL_SIZE);
			
			executor.execute(textColourTask);
		}
		catch (RejectedExecutionException rex) {
		}
	}
	
	public void onStop() {
		executor.shutdownNow();
	}
	
	public class ViewToLoad {
		
		public long drugId;
		public TextView txtView;
		
		public ViewToLoad(long drugId, TextView txtView) {
			this.drugId = drugId;
			this.txtView = txtView;
		}
	}
	
	class TextViewQueue {
		private Stack<ViewToLoad> viewToLoad=new Stack<ViewToLoad>();
		
		public void clean(TextView txtView){
            // The index advances only when nothing was removed, because a removal shifts later
            // entries down; with [A, B, A] and view A, both A entries go and B is kept.
            for(int j=0 ;j < viewToLoad.size();){
                if(viewToLoad.get(j).txtView == txtView)
                	viewToLoad.remove(j);
                else
                    ++j;
            }
        }
		
		public Stack<ViewToLoad> getViewToLoad() {
			return viewToLoad;
		}

	}
}
