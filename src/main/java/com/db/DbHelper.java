/*
 * Opens the app's SQLite database through SQLiteOpenHelper and, on first use, fills it from a
 * packaged asset. InitDatabase finds the database file path from the static context set by
 * SetContext, then probes it by selecting from the user table. If that fails, it lets the helper
 * create the file and overwrites it with FUtility.DecodeFile of the asset named "d" plus the
 * database name. DB_DATABASEPATH is static and shared, so copyDataBase relies on InitDatabase
 * having set it.
 */
package com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.file.FUtility;
import com.cynovik.LhLog;

import java.io.File;
import java.io.IOException;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME="hcbz.db";
	private static final int DB_version=1;	
	private static Context myContext=null;	
	private static String DB_DATABASEPATH;
	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_version);
	}	
	public static void SetContext(Context me){	myContext=me; }
	@Override
	public void onCreate(SQLiteDatabase db) {
		CreateTables(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.UpdateTables(db, oldVersion, newVersion);
	}
	//===========================================================================================
	private void CreateTables(SQLiteDatabase db){
		String strSql="";
		CreateOneTable(db,strSql);
	}
	/**
	 * Skips statements that are null or shorter than 10 characters; SQL errors are logged, not
	 * thrown, so table creation goes on.
	 */
	private void CreateOneTable(SQLiteDatabase db,String strSql){
		if(strSql==null) return;
		if(strSql.length()<10) return;
		try{
			db.execSQL(strSql);
		}
		catch(Exception ex){
			LhLog.v("DbHelper::CreateOneTable() ERR="+ex.getMessage()+",sql="+strSql);
		}
	}
	//===========================================================================================
	
	//===========================================================================================
	private void UpdateTables(SQLiteDatabase db,int oldVersion,int newVersion){
	}
	//===========================================================================================
	
	//===========================================================================================
	//InitDatabase()
	public boolean InitDatabase(){
		// The result is true when the user table can already be queried, or once the asset
		// database has been copied into place.
		boolean ret=false;
		if(myContext==null){ return ret; }
		if(myContext==null){ return ret; }		
		// getDatabasePath gives the same file the helper opens by DB_NAME, so the decoded copy
		// replaces exactly that file.
		File DBdatabasefile=myContext.getDatabasePath(DB_NAME);
		DB_DATABASEPATH=DBdatabasefile.getAbsolutePath();
		ret=checkDataBase();
		if(ret){ return ret; }				
		try{			
			getWritableDatabase();//通过该函数来创建生成数据库文件
			copyDataBase();			  		
			ret=true;
		}
		catch(Exception ex){
			LhLog.v("InitDatabase() err:"+ex.getMessage());
		}
		return ret;
	}
	/**
	 * True only when a query on the user table runs; a missing table raises SQLiteException, which
	 * is logged and gives false.
	 */
	private boolean checkDataBase(){
		boolean ret=false;
		SQLiteDatabase dataBase=null;			
		try{
			dataBase = getWritableDatabase();		
			Cursor c=dataBase.rawQuery("select * from user", null);
			c.close();
			if ( dataBase!=null  ){ dataBase.close(); 			}
			// Clearing the reference stops the finally block from closing the database a second
			// time.
			dataBase=null;						
			ret= true;
		}
		catch(SQLiteException e){
			LhLog.v("checkDataBase() err:"+e.getMessage());
		}
		finally{
			if ( dataBase!=null  ){ dataBase.close(); 			}
		}							
		return ret;			
	}
	/**
	 * DecodeFile returns 0 on success and a negative code on failure; the IOException makes
	 * InitDatabase log and return false.
	 */
	private void copyDataBase() throws IOException {
		int ret=FUtility.DecodeFile("d"+DB_NAME, DB_DATABASEPATH);	
		if(ret>=0){
			LhLog.v("copyDataBase() success");
		}
		else{
			LhLog.v("copyDataBase() fail");
			throw new IOException("copyDataBase() fail");
		}
	}

}
