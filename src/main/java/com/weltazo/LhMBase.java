/*
 * Supplies default no-op hooks for parsing, encoding, saving and cursor loading, which subclasses
 * override.
 */
package com.weltazo;

import android.database.Cursor;

public class LhMBase {
	protected String hash="";
	public void InitMe(String line){ }
	public String EncodeToString(){ return ""; }
	public boolean SaveMe(){ return false;}
	public void SetMe(Cursor rs){ }	
}
