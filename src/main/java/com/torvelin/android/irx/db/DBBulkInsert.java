/*
 * Loads three raw text resources into the drugs, disease and category tables through one DBAdapter
 * that the constructor opens. Each load compiles a parameterised "Insert or Replace" statement,
 * reads its resource line by line, then binds and executes once per row, so a repeated key
 * replaces the existing row rather than failing. The drug and disease loads each run in a single
 * transaction; the indications load uses one transaction per line. closeLoad releases each load's
 * statement and reader, and closeDB closes the adapter the constructor opened.
 */
package com.torvelin.android.irx.db;

import android.app.Activity;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.torvelin.android.irx.R;
import com.torvelin.android.irx.model.Drug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DBBulkInsert {
	private static final String TAG = "DBBulkInsert";

    SQLiteDatabase mDB;
    private Activity mActivity;
    private DBAdapter mDBA;

	public DBBulkInsert(Activity activity){
        mActivity = activity;
        mDBA = new DBAdapter(mActivity.getApplicationContext());
        // open() must come before getDatabase(), which returns null until open() has run.
        mDBA.open();
        mDB = mDBA.getDatabase();
    }

	public void bulkInsertDrugs(){

        // Each line reads name;isSpecialist;type1;type2;type3, and the type fields may be left
        // off.
        BufferedReader drugsReader = new BufferedReader(new InputStreamReader(mActivity.getResources().openRawResource(R.raw.drugs_list)));

        // SQLiteStatement is used here for optimization reasons
        SQLiteStatement insert = null;
        try{
        	mDB.beginTransaction();
        	String sql = "Insert or Replace into drugs (name, drug_type1, drug_type2, drug_type3, isSpecialist, isUpdated) values(?,?,?,?,?,?)";

        	insert = mDB.compileStatement(sql);
        	String strLine;
        	while((strLine = drugsReader.readLine()) != null){
            	// StringTokenizer drops empty tokens, so "X;1;;B" yields three tokens and B lands
            	// in type1, not type2.
            	StringTokenizer strToken = new StringTokenizer(strLine, ";");
            	List<String> tokens = new ArrayList<String>();
            	while(strToken.hasMoreTokens()){
            		tokens.add(strToken.nextToken(";"));
            	}
            	//bind values
            	insert.bindString(1, tokens.get(0));


            	// A line needs at least a name and an integer second field, or the parse or get(1)
            	// throws and the finally block rolls back the whole load.
            	int isSpecialist = Integer.parseInt(tokens.get(1));
            	String strType1 = "";
            	// For example, "Aspirin;0;Analgesic" gives type1 "Analgesic", while type2 and
            	// type3 stay as empty strings rather than NULL.
            	if(tokens.size() > 2)
            		strType1 = tokens.get(2);
            	String strType2 = "";
            	String strType3 = "";
            	if(tokens.size() > 3)
            		strType2 = tokens.get(3);
            	if(tokens.size() > 4)
            		strType3 = tokens.get(4);

            	insert.bindString(2, strType1);
            	insert.bindString(3, strType2);
            	insert.bindString(4, strType3);
            	insert.bindLong(5, isSpecialist);
            	// Every bulk-loaded drug row starts with isUpdated set to 0.
            	insert.bindLong(6, 0);
            	//execute the insert
            	insert.execute();
            }
        	// This step is reached only if every line is inserted; after an IOException or
        	// SQLException, endTransaction discards all rows from this file.
        	mDB.setTransactionSuccessful();
        }catch(IOException e){
        	Log.e("insertDrugs", e.getMessage());
        }
        catch(SQLException ex){
        	Log.e(TAG, ex.getMessage());
        }
        finally{
        	// The transaction is ended in finally so that it is closed on every path, including
        	// after a logged error.
        	mDB.endTransaction();
        	closeLoad(insert, drugsReader);
        }
	}


	public void bulkInsertDisease(){
		BufferedReader reader = new BufferedReader(new InputStreamReader(mActivity.getResources().openRawResource(R.raw.diseases)));
		String strLine;
		SQLiteStatement insert = null;
        try {
        	//always start insert process in a transaction
        	mDB.beginTransaction();

        	// Each whole line is taken as one disease name, without trimming, so a blank line
        	// inserts an empty name.
        	String sql = "Insert or Replace into disease (name) values(?)";
        	insert = mDB.compileStatement(sql);

			while((strLine = reader.readLine()) != null){
				//bind the value
				insert.bindString(1, strLine);

				//execute insert
				insert.execute();
			}
			//set the transaction success
			mDB.setTransactionSuccessful();
		} catch (IOException e) {
			Log.e("PopulateDBTask", e.getMessage());
		}catch(SQLException ex){
			Log.e(TAG, ex.getMessage());
		}finally{
			mDB.endTransaction();
			closeLoad(insert, reader);
		}
	}

	public void bulkInsertIndications(){
		BufferedReader disReader = new BufferedReader(new InputStreamReader(mActivity.getResources().openRawResource(R.raw.drugs_diseases_table)));

    	String sql = "Insert or Replace into category (drug_name, disease_name) values(?,?)";


    	// The statement is compiled once and re-bound for every drug-disease pair.
    	SQLiteStatement insert = mDB.compileStatement(sql);
        String drugName = "";
        try{
	        String strLine;
	        while((strLine = disReader.readLine()) != null){
	        	// For example, "Aspirin;Fever;Pain" gives the pairs (Aspirin, Fever) and (Aspirin,
	        	// Pain); a line holding only a drug name adds none.
	        	StringTokenizer strToken = new StringTokenizer(strLine, ";");
	        	//first token is the drug name, the rest are its indications
	            List<String> drugList = new ArrayList<String>();
	            while(strToken.hasMoreTokens()){
	            	drugList.add(strToken.nextToken(";"));
	            }
	        	try{
	        		//begin the transaction
	            	mDB.beginTransaction();
	            	Drug drug;
	            	for(int i = 1; i < drugList.size(); i++){
	            		drug = new Drug(mDBA);
	            		drugName = drugList.get(0);
	            		drug.getDrugByName(drugName);
	            		insert.bindString(1, drugName);
	            		insert.bindString(2, drugList.get(i));
	            		insert.execute();
	                }
	            	mDB.setTransactionSuccessful();
	            }
	            catch(SQLException s){
	            	Log.e(TAG, "Failed to insert: " + drugName + " into indications table " + s.getMessage());
	            }
	            finally{
	            	// If setTransactionSuccessful was not reached for this line, ending the
	            	// transaction rolls its rows back.
	            	mDB.endTransaction();
	            }
	        }
        }catch(IOException e){
        	Log.e(TAG, e.getMessage());
        }finally{
        	closeLoad(insert, disReader);
        }

	}

	// Closes a load's statement and reader, whether the load ended well or not.
	private void closeLoad(SQLiteStatement insert, BufferedReader reader){
		// insert is still null if an exception left the method before compileStatement returned.
		if(insert != null)
			insert.close();
		try{
			reader.close();
		}catch(IOException e){
			Log.e(TAG, e.getMessage());
		}
	}

	public void closeDB(){
		// The isOpen check makes a second call do nothing, because close() clears the flag.
		if(mDBA.isOpen()){
			mDBA.close();
		}
	}
}
