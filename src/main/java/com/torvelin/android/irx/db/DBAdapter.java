package com.torvelin.android.irx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

public class DBAdapter{
	private static final String TAG = "DBAdapter";
	private Context mContext;
	private boolean isOpened = false;

	private SQLiteDatabase mIRXDB;

	private IRXDatabaseHelper mDBHelper;

	public DBAdapter(Context c){
		mContext = c;
		// Nothing is opened until open() is called.
		mDBHelper = new IRXDatabaseHelper(mContext, IRXProviderMetadata.DATABASE_NAME, null,
				IRXProviderMetadata.DATABASE_VERSION);
	}


	/**
	 * Only valid after open(), because mIRXDB is null until then.
	 */
	public void close(){
		mIRXDB.close();
		isOpened = false;
	}

	public SQLiteDatabase getDatabase(){
		return mIRXDB;
	}

	public void open() throws SQLiteException{
		try{
			mIRXDB = mDBHelper.getWritableDatabase();
			//enable foreign keys
			mIRXDB.execSQL("PRAGMA foreign_keys = ON;");
		} catch (SQLiteException ex){
			// fall back to a read-only database
			Log.e(TAG, ex.getMessage());
			mIRXDB = mDBHelper.getReadableDatabase();
		}
		isOpened = true;
	}

	/**
	 * Returns the new row id, or -1 on failure. SQL errors are logged, not thrown.
	 */
	public long InsertData(String table, String clause, ContentValues values){
		long ret = -1;
		try{
			ret = mIRXDB.insert(table, clause, values);
		}catch(SQLException sql){
			Log.e(TAG, sql.getMessage());
		}
		return ret;
	}

	public Cursor QueryData(String table, String[] colm, String selection, String[]selectionArgs, String groupBy, String having, String orderBy){
		return mIRXDB.query(table, colm, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * This function takes a SQLiteQueryBuilder instance namely "builder" and
	 * performs a query on the columns specified in "projectionIn" which present what the caller want the system
	 * to return. As usual, selection present the WHERE clause and selectionArgs tells which fields to select if
	 * the caller assigns values to the "?" defined in selection.
	 * */
	public Cursor QueryData(SQLiteQueryBuilder builder, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder){
		return builder.query(mIRXDB, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
	}
	/**
	 * The id is written straight into the WHERE text as rowName=rowID, e.g. ("drugs", "_id", 5)
	 * deletes where _id=5.
	 */
	public int removeData(String table, String rowName, long rowID){
		return mIRXDB.delete(table, rowName + "=" + rowID, null);
	}

	public int removeData(String table, String rowName, String rowID){
		return mIRXDB.delete(table, rowName + "=" + rowID, null);
	}

	/**
	 * whereArgs fill the ? placeholders in order. A null whereClause deletes every row.
	 */
	public int removeData(String table, String whereClause, String[] whereArgs){
		return mIRXDB.delete(table, whereClause, whereArgs);
	}

	public int updateData(String table, String rowName, long rowID, ContentValues values){
		return mIRXDB.update(table, values, rowName + "=" + rowID, null);
	}

	public int updateData(String table, ContentValues values, String whereClause, String[] whereArgs){
		return mIRXDB.update(table, values, whereClause, whereArgs);
	}

	public boolean isOpen(){
		return this.isOpened;
	}
}
