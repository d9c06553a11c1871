/*
 * Binds rows of a disease cursor into list_item views that show the disease name, with a
 * one-letter section header above the first row of each run of names sharing a first character.
 * newView inflates the row and stores its TextViews in a holder tag that bindView reads back.
 * bindView works out each row's header once and caches the answer in mCellStates by cursor
 * position, and changeCursor rebuilds that cache for the new cursor's row count.
 */
package com.torvelin.android.irx.adapter;

import static com.torvelin.android.irx.db.IRXProviderMetadata.DiseaseTableMetadata.DISEASE_NAME_COLUMN;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvelin.android.irx.R;

public class DiseasesAdapter extends CursorAdapter {
	
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_SECTIONED_CELL = 1;
	private static final int STATE_REGULAR_CELL = 2;
	
	/**
	 * Per-position cache of header decisions; a new int array is zero-filled, so every entry
	 * starts as STATE_UNKNOWN and is resolved on its first bind.
	 */
	private int[] mCellStates;
	
	   private static class DiseasesViewHolder {

		    /**
		     * Holds the bound row's name and is reused each time this view is bound; it starts
		     * with a capacity of 128 chars.
		     */
		    public CharArrayBuffer nameBuffer = new CharArrayBuffer(128);
		    // The TextView used to display the sectioning character for this cell
		    public TextView separator;
		    // The TextView used to display the name of this cell
		    public TextView diseaseName;

		}
	   
	   /**
	    * Scratch buffer for the previous row's name, used only while comparing first letters.
	    */
	   private final CharArrayBuffer mBuffer = new CharArrayBuffer(128);

	    public DiseasesAdapter(final Context context, final Cursor cursor) {
	        super(context, cursor);    

	        mCellStates = (cursor == null) ? null : new int[cursor.getCount()];

	    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		DiseasesViewHolder holder = (DiseasesViewHolder) view.getTag();
		
		boolean needSeparator = false;
		
		int position = cursor.getPosition();

		cursor.copyStringToBuffer(DISEASE_NAME_COLUMN, holder.nameBuffer);
		
		// Cached rows skip the cursor round trip. Example: Anemia, Asthma, Bronchitis give an A
		// header at 0, none at 1 (same 'A') and a B header at 2. The comparison is case-sensitive,
		// and an empty name on either side gives no header.
		switch (mCellStates[position]) {
		case STATE_SECTIONED_CELL:
			needSeparator = true;
			break;

		case STATE_REGULAR_CELL:
			needSeparator = false;
			break;

		default:
			if (position == 0) {
				needSeparator = true;
			} else {
				// Compare the first letter with the previous row's
				cursor.moveToPosition(position - 1);
				cursor.copyStringToBuffer(DISEASE_NAME_COLUMN, mBuffer);

				if (mBuffer.sizeCopied > 0 && holder.nameBuffer.sizeCopied > 0
						&& mBuffer.data[0] != holder.nameBuffer.data[0]) {
					needSeparator = true;
				}
				// Move back so the cursor stays on the row being bound.
				cursor.moveToPosition(position);
			}
			mCellStates[position] = needSeparator ? STATE_SECTIONED_CELL
					: STATE_REGULAR_CELL;
			break;
		}
		
		if (needSeparator) {
			holder.separator.setText(holder.nameBuffer.data, 0, 1);
			holder.separator.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled view may still show a header from an earlier
			// row.
			holder.separator.setVisibility(View.GONE);
		}
		
		holder.diseaseName.setText(holder.nameBuffer.data, 0, holder.nameBuffer.sizeCopied);

		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.list_item, parent, false);
		
		  final DiseasesViewHolder holder = new DiseasesViewHolder();
		  holder.separator = (TextView) v.findViewById(R.id.separator);
		  holder.diseaseName = (TextView) v.findViewById(R.id.title);
		  v.setTag(holder);
		return v;
	}
	
	@Override
    public void changeCursor(final Cursor cursor) {
		super.changeCursor(cursor);
		
		// The old states describe the previous cursor's rows, so a fresh zeroed array sized to the
		// new count replaces them.
		mCellStates = (cursor == null) ? null : new int[cursor.getCount()];
	}

	

}
