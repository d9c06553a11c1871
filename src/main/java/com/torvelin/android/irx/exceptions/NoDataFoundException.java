package com.torvelin.android.irx.exceptions;

/** 
 * Exception thrown by the classes if there is no data in the tables.
 * 
 * This class is responsible for handling the exception thrown by classes
 * while retrieving data from the tables.
 * */
public class NoDataFoundException extends Exception {
	
	/**
	 * Each constructor sets only one of these two fields, so the other keeps its default of null
	 * or 0.
	 */
	private String mMsg;
	private int detail;
	
	public NoDataFoundException(int _detail) {
		detail = _detail;		
	}
	
	public NoDataFoundException(String _msg){
		mMsg = _msg;
	}
	
	public String toString() {
		return "NoDataFoundException [" + detail + "]";
	}
	
	public String getMessage(){
		return mMsg;
	}

}
