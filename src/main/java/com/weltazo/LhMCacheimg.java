/*
 * Holds one file name, parsed from the first comma-separated field of a line and encoded back as
 * just that name.
 */
package com.weltazo;

import java.util.ArrayList;

public class LhMCacheimg extends LhMBase {
	private String filename="";
	public static LhMCacheimg New(String line){
		LhMCacheimg item=new LhMCacheimg();
		item.InitMe(line);
		return item;
	}
	public void setFilename(String val){ filename=val; }
	public String getFilename(){return filename;}
	//InitMe
	public void InitMe(String line){
		// Reset first, so an empty or null line leaves an empty name.
		filename="";
		ArrayList<String> lst=LhMFile.SplitToFileds(line,",");
		if(lst==null) return;
		if(lst.size()<1) return;
		filename=lst.get(0);
	}
	//EncodeToString
	public String EncodeToString(){
		return filename;
	}
}
