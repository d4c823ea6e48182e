/*
 * Keeps one shared helper and one cached writable SQLiteDatabase in static fields, and sends every
 * query through them. InitHelp must run first: it gives the helper its context, replaces any
 * earlier helper, then opens and closes the database once so the helper's first-run setup happens
 * at once. GetDb reopens the cached handle lazily, and CloseDb drops it so the next call reopens
 * it. Both RawQuery overloads return null instead of throwing, so callers must check for null.
 */
package com.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynovik.LhLog;

public class DbFactory {
	private static DbHelper dbhelp=null; 
	private static SQLiteDatabase db=null;		
	//===========================================================================================
	//init
	public static void InitHelp(Activity at){
		// Must come before GetDatabase, because InitDatabase returns false while the helper's
		// static context is null.
		DbHelper.SetContext(at);
		if(dbhelp!=null){
			dbhelp.close();
		}
		dbhelp=null;		
		dbhelp=new DbHelper(at);
		GetDatabase();
		// Closing at once leaves db null, so the next GetDb opens a fresh handle.
		CloseDb();
	}
	//===========================================================================================	
	private static SQLiteDatabase GetDatabase(){
		SQLiteDatabase db1=null;
		if(dbhelp!=null){
			if(db==null){
				if(dbhelp.InitDatabase()==false){
					return db1;
				}
				db=dbhelp.getWritableDatabase();	
			}
			db1=db;
		}
		return db1;
	}
	//===========================================================================================
	public static SQLiteDatabase GetDb(){
		return GetDatabase();
	}
	public static void CloseDb(){
		if(db!=null){
			db.close();
			// Clearing the field makes GetDatabase reopen on its next call.
			db=null;
		}
	}
	public static Cursor RawQuery(String strSQL){
		Cursor csr=null;
		SQLiteDatabase db1=DbFactory.GetDb();	
		if(db1==null){
			LhLog.v("DbFactory::RawQuery() db==null,sql="+strSQL);
			return csr;
		}
		try{
			// Errors are logged and swallowed, so a bad statement returns null just as a missing
			// database does; the caller closes any returned cursor.
			csr=db1.rawQuery(strSQL, null);
		}
		catch(Exception ex){
			LhLog.v("DbFactory::RawQuery() ERR1="+ex.getMessage()+",sql="+strSQL);
		}
		return csr;
	}
	public static Cursor RawQuery(String strSQL,String[] objs){
		Cursor csr=null;
		SQLiteDatabase db1=DbFactory.GetDb();	
		if(db1==null){
			LhLog.v("DbFactory::RawQuery() db==null,sql="+strSQL);
			return csr;
		}
		try{
			// objs fills the '?' placeholders in order.
			csr=db1.rawQuery(strSQL,objs);
		}
		catch(Exception ex){
			LhLog.v("DbFactory::RawQuery() ERR1="+ex.getMessage()+",sql="+strSQL);
		}
		return csr;
	}	
	//===========================================================================================
}
