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
 * Lists a section's voice notes with their durations, over the cursor of
 * VoiceNotes.getVoiceNotesCursor (1 title, 3 duration).
 */
public class VoiceNotesAdapter extends CursorAdapter {

	public VoiceNotesAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.title)).setText(cursor.getString(1));
		((TextView) view.findViewById(R.id.duration)).setText(cursor.getString(3));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.voice_list_item, parent, false);
	}
}
