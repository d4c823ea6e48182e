/*
 * Shares GL textures by key with reference counts. CreateImg and CreateText return a cached item
 * with its count raised, or build a new one that is stored only if creation succeeds.
 * ReleaseSource lowers the count and drops the entry once its texture is freed. ReleaseRef only
 * lowers it, leaving ReleaseFlush to remove every unreferenced entry later. Free forces every
 * count to zero and removes everything.
 */
package com.cynovik;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class LhResourceCache {
	 /**
	  * Holds the GL10 stored by LhOpenGLView's draw pass; it is null until a frame draws, and
	  * again after Pause or Destroy.
	  */
	 public static GL10 mgl=null;
	 private static Map<String,LhResourceItem> ResourcMap=new HashMap<String,LhResourceItem>();
	 
	 /**
	  * Returns null for an unknown key; the count is raised only when retain is true.
	  */
	 public static LhResourceItem Find(String key,boolean retain){
		 LhResourceItem rectItem=ResourcMap.get(key);
		 if (rectItem!=null) {
			if (retain==true) rectItem.Retain();
		 }
		return rectItem;
	 }
	 
	 public static LhResourceItem CreateImg(GL10 gl,String file){
		LhResourceItem item = null;
		if (file==null) return null;
		if (file.isEmpty()) return null;

		item=ResourcMap.get(file);
		if (item!=null) {
			item.Retain();
		}else{
			item=new LhResourceItem(file);
     		// A failed item is never stored, so the next call with the same file tries to create
     		// it again.
     		if (item.CreateResources(gl)==false) {
     			item=null;
     		}else {
     			// The creator's reference is counted before the item is stored, so a new entry
     			// starts at count 1.
     			item.Retain();//must exec me
     			ResourcMap.put(file, item);
     		}
		}
		return item;	 
	}
	 
	 public static LhResourceItem CreateText(GL10 gl,String key,String textvalue,LhFont Font){
	     LhResourceItem item = null;
		 //先查找是否有相同的字体文件
		 if (key==null||key.isEmpty()) {
			 return null;
		 }
		 
		 if (textvalue==null||textvalue.isEmpty()){
			 return null;
		 }
		 
		 if (Font==null){
			 return null;//now you must have font 
		 }
		 
		 // The lookup uses only the key, so an existing entry is returned even if textvalue or
		 // Font differ from those it was built with.
		 item=ResourcMap.get(key);
	     if (item!=null) {
			item.Retain();//if has,refcount++
		 }else{
			item=new LhResourceItem(key,textvalue,Font);
     		if (item.CreateResources(gl)==false) {
        		item=null;
        	}else {
        		item.Retain();
        		ResourcMap.put(key, item);
        	}
		 }
		 return item;
	 }
	 
	 public static void ReleaseSource(String file){
		 LhResourceItem item=ResourcMap.get(file);
		 if (item!=null) {
		  item.Release();//引用计数--
		  if (item.FreeResources()){
			  ResourcMap.remove(file);
		  }
		 }
	 }
	 
	 public static void ReleaseRef(String file){
		 LhResourceItem item=ResourcMap.get(file);
		 if (item!=null) {
		  item.Release();//引用计数--		
		 }
	 }
	 
	 
	 public static void ReleaseFlush(){
		 Iterator<String> iters= ResourcMap.keySet().iterator();
		 while (iters.hasNext()){
			 String key=iters.next();
			 LhResourceItem item=ResourcMap.get(key);
			 // 释放已无引用的资源
			 if (item.FreeResources()){
				 iters.remove();
			 }
		 }
	 }
	 
	 public static void Free(){
		 Iterator<String> iters= ResourcMap.keySet().iterator();
		 while (iters.hasNext()){
			 String key=iters.next();
			 LhResourceItem item=ResourcMap.get(key);
			 if (item!=null){
				 // Release stops at 0 and returns the remaining count, so this loop drains the
				 // item to 0 before its texture is deleted.
				 while (item.Release()>0) {
					 //释放掉；
				 };
				 item.FreeResources();
				 iters.remove();
			 }
		 }
	 }
}
