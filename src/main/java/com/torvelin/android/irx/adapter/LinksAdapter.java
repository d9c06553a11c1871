package com.torvelin.android.irx.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvelin.android.irx.R;

/**
 * Lists a section's links by title, over the cursor of Link.getLinkById (1 title, 2 url).
 */
public class LinksAdapter extends CursorAdapter {

	public LinksAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.link)).setText(cursor.getString(1));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.link_list_item, parent, false);
	}
}
