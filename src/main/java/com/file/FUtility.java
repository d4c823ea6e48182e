/*
 * Finds files under an "images" directory next to the app's files directory, and turns packaged
 * assets into plain files by XOR-ing each byte with a repeating 8-byte key. Init must run first:
 * it stores the context that DecodeFile and DbIsExist use, and it computes imgfullpath, which
 * open, ImgIsExist and DecodeImgFile put before their names. DecodeImgFile and DbHelper's database
 * setup both call DecodeFile with an asset name of "d" plus the target name.
 */
package com.file;

import android.content.Context;

import com.cynovik.LhLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FUtility {
	private static String imgfullpath="";
	private static Context appContext=null;
	public static boolean Init(Context app){	
		appContext=app;
		imgfullpath=appContext.getApplicationContext().getFilesDir().getAbsolutePath();
		int f=0;
		// The loop removes everything up to each separator and leaves the last path segment;
		// cutting that length off leaves the parent with its trailing separator. For
		// "/data/data/app/files", imgfile becomes "files", n = 20-5 = 15, giving "/data/data/app/"
		// and then "/data/data/app/images/".
		String imgfile=imgfullpath;
		f=imgfile.indexOf(File.separator);
		while(f>=0){
			imgfile=imgfile.substring(f+1,imgfile.length());
			f=imgfile.indexOf(File.separator);
		}
		int n=imgfullpath.length()-imgfile.length();
		imgfullpath=imgfullpath.substring(0,n);
		imgfullpath=imgfullpath+"images"+File.separator;
		return CheckImgesDir();
	}
	/**
	 * True only when this call creates the directory; if it already exists the result is false, so
	 * Init also returns false then.
	 */
	private static boolean CheckImgesDir(){
		boolean bcreate=false;
		File myFile = new File(imgfullpath);
        if (!myFile.exists()) {
        	bcreate=myFile.mkdir();
        }
		return bcreate;
	}
    /**
     * Returns null when the file can't be opened; the caller closes the stream.
     */
    public static InputStream open(String imgfile){
        InputStream inputStream=null;
        String strFile=imgfullpath+imgfile;
		try{
			inputStream=new FileInputStream(strFile);
		}
		catch(Exception ex){
			LhLog.v("DecodeThis() err:"+ex.getMessage());
		}
        return inputStream;
    }
    
	public static boolean FileIsExist(String Filename){
		File f = new File(Filename);
		return f.exists();
	}    
    
	public static boolean ImgIsExist(String imgfile){
		String StrFile=imgfullpath+imgfile;
		File f = new File(StrFile);
		return f.exists();
	}
	public static boolean DbIsExist(String dbname){
		String StrFile=appContext.getApplicationContext().getDatabasePath(dbname).getAbsolutePath();
		File f = new File(StrFile);
		return f.exists();
	}	
	public static int DecodeImgFile(String imgfile){
		int ret;
		String destfile=imgfullpath+imgfile;
		String encodefile="d"+imgfile;	
		// An existing target returns 0 without decoding, so an image that is already decoded is
		// never rewritten.
		if(FileIsExist(destfile)) return 0;	
		ret=DecodeFile(encodefile,destfile);
		return ret;
	}
	/**
	 * Returns -1 when the asset can't be opened, -2 when reading or writing fails, and 0 on
	 * success.
	 */
	public static int DecodeFile(String encodefile,String destfile){  
		//xor key, cycled over the whole file
		byte[] bxor = { (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
						(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};  	
		InputStream inputStream=null;
		try{
			inputStream=appContext.getAssets().open(encodefile);
		}
		catch(Exception ex){
			inputStream=null;
			LhLog.v("DecodeThis() err:"+ex.getMessage());
		}
		if(inputStream==null){
			return -1;
		}	
		OutputStream cachefile = null;
		try{
			cachefile=new FileOutputStream(destfile);
			byte[] data=new byte[1024];
			int n=0;			
			int i=0;
			int j=0;
			n=inputStream.read(data);
			// read returns -1 at end of stream, which ends the loop.
			while(n>0){
				for(i=0;i<n;i++){
					data[i]=(byte)(bxor[j]^data[i]);
					// j carries over from one buffer to the next, so byte k of the file always
					// uses key byte k mod 8, even when read returns a short chunk.
					j=j+1; if(j>7) j=0;
				}
				cachefile.write(data,0,n);
				n=inputStream.read(data);
			}
			cachefile.flush();
			cachefile.close();
			inputStream.close();			
		}
		catch(Exception ex){
			LhLog.v("DecodeThis() err:"+ex.getMessage());
			try{
				inputStream.close();
				if(cachefile!=null) cachefile.close();
			}
			catch(Exception ex2){
			}
			return -2;
		}
		return 0;
	}
}
