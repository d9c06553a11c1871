/*
 * Binds drug rows from a cursor into list_item views that show the drug name, a first-letter
 * section header, a danger icon and a name colour. newView caches the row's views in a holder tag.
 * bindView decides each row's header once by comparing its first letter with the previous row's,
 * then caches the result in mCellStates by position. A specialist flag of 1 shows the icon and an
 * updated flag of 1 colours the name with title_color; otherwise the icon is hidden and the name
 * is black. stopThread passes a stop on to the shared ViewQueue instance.
 */
package com.torvelin.android.irx.adapter;

import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.DRUGNAME_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.SPECIALIST_COLUMN;
import static com.torvelin.android.irx.db.IRXProviderMetadata.DrugsTableMetadata.UPDATED_COLUMN;

import android.content.Context;
import android.content.res.Resources;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelin.android.irx.R;
import com.torvelin.android.irx.ViewQueue;

public class DrugsAdapter extends CursorAdapter {
	
	private static final String TAG = "DrugsAdapter";
	
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_SECTIONED_CELL = 1;
	private static final int STATE_REGULAR_CELL = 2;
	
	/**
	 * Shared ViewQueue instance, fetched when the adapter is created; stopThread is its only use
	 * here.
	 */
	private ViewQueue viewQueue = ViewQueue.getInstance();
	
	/**
	 * Header cache by cursor position; zero-filled on creation, so every entry starts as
	 * STATE_UNKNOWN.
	 */
	private int[] mCellStates;
	
	/**
	 * Kept to look up the title colour resource for updated drugs.
	 */
	private Context mCtxt;

	
	private static class DrugsViewHolder {

	    public CharArrayBuffer nameBuffer = new CharArrayBuffer(128);
	    // The TextView used to display the sectioning character for this cell
	    public TextView separator;
	    // The TextView used to display the name of this cell
	    public TextView drugName;
	    //The image to display for the specialist drugs
	    public ImageView danger;

	}
	
	private final CharArrayBuffer mBuffer = new CharArrayBuffer(128);

    public DrugsAdapter(final Context context, final Cursor cursor) {
        super(context, cursor);
        
        mCtxt = context;

        mCellStates = (cursor == null) ? null : new int[cursor.getCount()];

    }
	

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		DrugsViewHolder holder = (DrugsViewHolder) view.getTag();
		
		boolean needSeparator = false;
		
		int position = cursor.getPosition();

		cursor.copyStringToBuffer(DRUGNAME_COLUMN, holder.nameBuffer);
		
		// The specialist and updated columns are flags where only exactly 1 counts as true. They
		// are read before the switch, which may move the cursor to the previous row and back.
		boolean specialist = cursor.getInt(SPECIALIST_COLUMN) == 1;
		boolean updated = cursor.getInt(UPDATED_COLUMN) == 1;
		
		// Example: Abacavir, Aciclovir, Baclofen give an A header at position 0, none at 1 and a B
		// header at 2. The match is case-sensitive, and an empty name on either side gives no
		// header.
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
				cursor.copyStringToBuffer(DRUGNAME_COLUMN, mBuffer);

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
			holder.separator.setVisibility(View.GONE);
		}
		
		holder.drugName.setText(holder.nameBuffer.data, 0, holder.nameBuffer.sizeCopied);
		
		// Both branches set visibility because a recycled row keeps whatever its previous binding
		// left.
		if (specialist) {
			holder.danger.setVisibility(View.VISIBLE);

		}
		else {
			holder.danger.setVisibility(View.GONE);

		}
		if (updated) {
			Resources res = mCtxt.getResources();
			holder.drugName.setTextColor(res.getColor(R.color.title_color));
		}
		else {
			// Black is set explicitly so a row reused from an updated drug loses the title colour.
			holder.drugName.setTextColor(Color.BLACK);
		}

		
	}
	
	public void stopThread(){
		viewQueue.onStop();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.list_item, parent, false);
		
		  final DrugsViewHolder holder = new DrugsViewHolder();
		  holder.separator = (TextView) v.findViewById(R.id.separator);
		  holder.drugName = (TextView) v.findViewById(R.id.title);
		  holder.danger = (ImageView)v.findViewById(R.id.danger);
		  v.setTag(holder);
		return v;
	}
	
	@Override
    public void changeCursor(final Cursor cursor) {
		super.changeCursor(cursor);
		
		// Resize and zero the cache for the new cursor, because entries from the old cursor's rows
		// no longer apply.
		mCellStates = (cursor == null) ? null : new int[cursor.getCount()];
	}	

}
