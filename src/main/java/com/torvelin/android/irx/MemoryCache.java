/*
 * Maps ids to TextViews through soft references, letting the garbage collector reclaim cached
 * views under memory pressure; get returns null both for an unknown id and for a view already
 * reclaimed, and put replaces any earlier entry for that id.
 */
package com.torvelin.android.irx;

import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Class MemoryCache:
 * Memory cache of TextViews keyed by id, held through soft references.
 */
public class MemoryCache {
	
    private HashMap<Long, SoftReference<TextView>> cache= new HashMap<Long, SoftReference<TextView>>();
    
    public TextView get(Long id){
        SoftReference<TextView> ref= cache.get(id);
        if(ref==null) {
        	return null;
        }
        return ref.get();
    }
    
    public void put(Long id, TextView txtView){
        cache.put(id, new SoftReference<TextView>(txtView));
    }

    public void clear() {
        cache.clear();	
    }
    
}
