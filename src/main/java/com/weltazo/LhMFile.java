/*
 * Reads and writes line-based text files in one of three places picked by a constant: packaged
 * assets, the app's private files, or a fixed folder on external storage. ReadCsv and SaveCsv
 * create a throwaway instance and pass the work to private open and save helpers. Asset and
 * private access go through the activity set by SetMainactivity, so that must be set first or they
 * yield nothing. Failures are logged and become empty lists or false; they are never thrown.
 */
package com.weltazo;

import android.app.Activity;
import android.os.Environment;

import com.cynovik.LhLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LhMFile {
	public static final int DISK_ASSET=0;
	public static final int DISK_PRIVATE=1;
	public static final int DISK_SDC=2;
	public static final String SDC_PATH="/hcbzzfxiaomi/";
	private static Activity mainactivity=null;
	public static void SetMainactivity(Activity mine){
		mainactivity=mine;
	}
	/**
	 * split takes a regex, so separators such as "." or "|" need escaping, and trailing empty
	 * fields are dropped: "a,,b," gives ["a","","b"]. Null or empty content gives an empty list.
	 */
	public static ArrayList<String> SplitToFileds(String content,String spe){
		ArrayList<String> vals=new ArrayList<String>();
		if(content==null) return vals;
		if(content.length()<1) return vals;
		String[]a=content.split(spe);
		int n=a.length;
		int i=0;
		String val="";
		for(i=0;i<n;i++){
			val=a[i];
			vals.add(val);
		}
		return vals;
	}
	//静态方法
	public static ArrayList<String> ReadCsv(String filename,int from){
		LhMFile fl=new LhMFile();
		InputStream stm=null;
		// Any source other than DISK_ASSET or DISK_PRIVATE reads from external storage.
		if(from==DISK_ASSET){
			stm=fl.OpenAsset(filename);
		}
		else if(from==DISK_PRIVATE){
			stm=fl.OpenPrivate(filename);
		}
		else{
			stm=fl.OpenSdc(filename);
		}
		// A null stream gives an empty list.
		ArrayList<String> lines=fl.ReadAsLines(stm);
		fl.CloseStream(stm);
		return lines;		
	}
	public static boolean SaveCsv(String filename,String stsavecontent,int to){
		boolean ret=false;
		LhMFile fl=new LhMFile();
		// There is no branch for DISK_ASSET or other targets, so they return false.
		if(to==DISK_PRIVATE){
			ret=fl.SaveToPrivate(filename,stsavecontent);
		}
		if(to==DISK_SDC){
			ret=fl.SaveToSdc(filename,stsavecontent);
		}
		return ret;		
	}
	//实例方法
	private InputStream OpenAsset(String filename){
		InputStream iStream=null;
		if(mainactivity==null) return iStream;		
	        try {  
	        	iStream=mainactivity.getAssets().open(filename);  
	        }  
	        catch (IOException e){  
	        	iStream=null;
				LhLog.v("LhMFile::OpenAsset( "+filename+"),err:"+e.getMessage());        
	        }
	    return iStream;
	}
	private InputStream OpenPrivate(String filename){
		InputStream iStream=null;
		if(mainactivity==null) return iStream;		
	        try {  
	        	iStream=mainactivity.openFileInput(filename);  
	        }  
	        catch (IOException e){  
	        	iStream=null;
				LhLog.v("LhMFile::OpenPrivate( "+filename+"),err:"+e.getMessage());        
	        }
	    return iStream;
	}
	private InputStream OpenSdc(String filename){
		InputStream iStream=null;
		String state = Environment.getExternalStorageState();
	    // When storage isn't mounted the stream stays null and ReadCsv returns an empty list.
	    if(state.equals(Environment.MEDIA_MOUNTED)){
	    	try {
				File sdcardDir =Environment.getExternalStorageDirectory();
				String sdcard = sdcardDir.getCanonicalPath();
				String strFileName=sdcard+SDC_PATH +filename;
				iStream=new FileInputStream(strFileName);	
	        }  
	        catch (IOException e){  
	        	iStream=null;
				LhLog.v("LhMFile::OpenSdcFile( "+filename+"),err:"+e.getMessage());        
	        }
	    }    	
		return iStream;
	}
	private void CloseStream(InputStream iStream){
		if(iStream==null) return;
		try{
			iStream.close();
		}
		catch(Exception ex){
			LhLog.v("LhMFile::CloseStream(),err:"+ex.getMessage());
		}
	}
	private ArrayList<String> ReadAsLines(InputStream iStream){
		ArrayList<String> lines=new ArrayList<String>();
		if(iStream==null) return lines;
		InputStreamReader inputReader = null;  
        BufferedReader bufReader = null;
        String line = "";  
        try {  
            // Uses the platform's default charset.
            inputReader = new InputStreamReader(iStream);  
            if(inputReader!=null){
            	bufReader = new BufferedReader(inputReader);  
            }
            if(bufReader!=null){
                while ((line = bufReader.readLine()) != null){
                	// Empty lines are skipped, so the list can be shorter than the file's line
                	// count.
                	if(line.length()>0){
                		lines.add(line);
                	}
            		LhLog.v("LhMFile::ReadAsLines(),line:"+line);
                }
            }           
        }  
        catch (Exception e){  
			LhLog.v("LhMFile::ReadAsLines(),err1:"+e.getMessage());               
        }
        try{
        	if(bufReader!=null){ bufReader.close(); }
        	if(inputReader!=null){ inputReader.close(); }
        }
        catch(Exception e){
			LhLog.v("LhMFile::ReadAsLines(),err2:"+e.getMessage());            	
        }
        return lines; 
    }
	private boolean SaveToPrivate(String filename,String stsavecontent){
		boolean ret=false;
		if(mainactivity==null) return ret;
		FileOutputStream fos=null;
		try{		 
			// MODE_PRIVATE replaces any existing file of that name.
			fos=mainactivity.openFileOutput(filename,Activity.MODE_PRIVATE);
			fos.write(stsavecontent.getBytes());  
			fos.close();
			// Clearing fos means the cleanup below runs only when the write failed before this
			// line.
			fos=null;
			ret=true;
		}
		catch(Exception ex){
			LhLog.v("LhMFile::SaveToPrivate( "+filename+"),err1:"+ex.getMessage());        				
		}
		if(fos!=null){
			try{
				fos.close();	
			}
			catch(Exception ex){
				LhLog.v("LhMFile::SaveToPrivate(),err2:"+ex.getMessage());        				
			}
		}
		return ret;
	}
	private boolean SaveToSdc(String filename,String stsavecontent){
		boolean ret=false;
		String state = Environment.getExternalStorageState();
	    if(state.equals(Environment.MEDIA_MOUNTED)==false){
	    	return ret;
	    }
        FileOutputStream fOut = null;  
        try {  
        	File sdcardDir =Environment.getExternalStorageDirectory();
            String sdcard = sdcardDir.getCanonicalPath();
            String strPath=sdcard+SDC_PATH;
            // The folder is created before the file is opened; if that fails, FileOutputStream
            // throws and the method returns false.
            createDirOnSDCard(strPath);
            File saveFile = new File(strPath +filename);            
            fOut = new FileOutputStream(saveFile); 
            fOut.write(stsavecontent.getBytes());  
            fOut.close();  
            ret=true;
        }  
        catch (Exception e){  
			LhLog.v("LhMFile::SaveToSdc( "+filename+"),err1:"+e.getMessage());        
        }
        if(fOut!=null){
        	try{
            	fOut.close(); 
        	}
        	catch(Exception e){
    			LhLog.v("LhMFile::SaveToSdc(),err2:"+e.getMessage());        					
        	}
        }
		return ret;
	}
	private void createDirOnSDCard(String sdCarddir){
		try{
            File dirFile = new File(sdCarddir);      
            // mkdirs creates missing parent folders too, and its result is ignored.
            dirFile.mkdirs();                           
		}
        catch(Exception e){
			LhLog.v("LhMFile::createDirOnSDCard(),err1:"+e.getMessage());        
        }		
	}
}
