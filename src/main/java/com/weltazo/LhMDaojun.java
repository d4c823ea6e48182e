/*
 * Models a row of the daojun table joined with the current user's djdata row. LoadDaojun fills a
 * list from that join, SetMe copies the cursor columns by name, and SaveMe writes back only
 * status, fromblock and fromyuanbao. CurrCount and BlocksValue find the MGamedata.guanka entry
 * whose id equals gkid and read the count for this record's power tier.
 */
package com.weltazo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.DbFactory;
import com.cynovik.LhLog;

import java.util.ArrayList;

public class LhMDaojun extends LhMBase {
	private String djid="";
	private String djname="";
	private String djimg="";
	private String gkid="";
	private int luckvalue=0;
	private int power=0;
	private int pricea=0;
	private int priceb=0;
	private String desc="";
	//djdata
	private String userid="";
	private long status=0;
	private long fromblock=0;
	private long fromyuanbao=0;	
	public static long POWER1=3;
	public static long POWER2=25;
	public static long POWER3=99;
	/**
	 * Upper bound for BlocksValue, so the double-to-long cast stays in range.
	 */
	private static long MAXBLOCKS=900000000000000L;
	public static LhMDaojun CreateMe(Cursor csr){
		LhMDaojun dj=new LhMDaojun();
		dj.SetMe(csr);
		return dj;
	}
	/**
	 * Linear search; gk is reset after each miss, so the result is null when no id matches.
	 */
	public LhMGuanka GetParentGK(){
		LhMGuanka gk=null;
		int n=MGamedata.guanka.size();
		int i=0;
		for(i=0;i<n;i++){
			gk=MGamedata.guanka.get(i);
			if(gk.getGkid().equals(gkid))break;
			gk=null;
		}
		return gk;
	}
	public long CurrCount(){
		LhMGuanka gk=GetParentGK();
		long count=0;
		// power is checked against POWER3, then POWER2; every other value, POWER1 included, uses
		// the base count.
		if(power==POWER3){
			count=gk.getDjtop();
		}
		else if(power==POWER2){
			count=gk.getDjmid();
		}
		else {
			count=gk.getDjbase();
		}			
		return count;
	}	
	/**
	 * Computes (blocks * 5^(blocks/3) * 10 + 20) * tier, where tier is 3, 2 or 1. For the base
	 * tier with blocks 3: 5^1 = 5, then 3*5*10+20 = 170. For the top tier with blocks 6:
	 * 6*25*10+20 = 1520, then *3 = 4560.
	 */
	public long BlocksValue(){
		LhMGuanka gk=null;
		double dj=1;
		double blocks=0;
		int n=MGamedata.guanka.size();
		int i=0;
		for(i=0;i<n;i++){
			gk=MGamedata.guanka.get(i);
			if(gk.getGkid().equals(gkid))break;
			gk=null;
		}
		if(power==POWER3){
			dj=3;
			blocks=gk.getDjtop();
		}
		else if(power==POWER2){
			dj=2;
			blocks=gk.getDjmid();
		}
		else {
			dj=1;
			blocks=gk.getDjbase();
		}	
		double rt=0;
		rt=blocks/3.0;
		rt=Math.pow(5.0, rt);
		rt=blocks*rt*10+20;
		rt=rt*dj;
		if(rt>MAXBLOCKS) rt=MAXBLOCKS;
		if(rt<0) rt=0;	
		return  (long)rt;
	}


	public void setDjid(String val){ djid=val; }
	public String getDjid(){return djid;}
	public void setDjname(String val){ djname=val; }
	public String getDjname(){return djname;}	
	public void setDjmg(String val){ djimg=val; }
	public String getDjimg(){return djimg;}		
	public void setGkid(String val){ gkid=val; }
	public String getGkid(){return gkid;}	
	public void setLockvalue(int val){ luckvalue=val; }
	public int getLockvalue(){return luckvalue;}		
	public void setPower(int val){ power=val; }
	public int getPower(){return power;}			
	public void setPricea(int val){ pricea=val; }
	public int getPricea(){return pricea;}				
	public void setPriceb(int val){ priceb=val; }
	public int getPriceb(){return priceb;}					
	public void setDesc(String val){ desc=val; }
	public String getDesc(){return desc;}	
	public void setUserid(String val){ userid=val; }
	public String getUserid(){return userid;}	
	public void setStatus(long val){ status=val; }
	public long getStatus(){return status;}		
	public void setFromblock(long val){ fromblock=val; }
	public long getFromblock(){return fromblock;}	
	public void setFromyuanbao(long val){ fromyuanbao=val; }
	public long getFromyuanbao(){return fromyuanbao;}

	//InitMe
	public void InitMe(String line){
	}
	//EncodeToString
	public String EncodeToString(){
		return "";
	}
	//SetMe
	public void SetMe(Cursor csr){
		// Columns are looked up by name; t1.* supplies the daojun columns, and the join adds
		// userid, status, fromblock and fromyuanbao.
		djid=csr.getString(csr.getColumnIndex("djid"));
		djname=csr.getString(csr.getColumnIndex("djname"));
		djimg=csr.getString(csr.getColumnIndex("djimg"));
		gkid=csr.getString(csr.getColumnIndex("gkid"));
		power=csr.getInt(csr.getColumnIndex("power"));
		luckvalue=csr.getInt(csr.getColumnIndex("luckvalue"));
		pricea=csr.getInt(csr.getColumnIndex("pricea"));
		priceb=csr.getInt(csr.getColumnIndex("priceb"));
		desc=csr.getString(csr.getColumnIndex("desc"));
		hash=csr.getString(csr.getColumnIndex("hash"));
		//djdata
		userid=csr.getString(csr.getColumnIndex("userid"));
		status=csr.getLong(csr.getColumnIndex("status"));
		fromblock=csr.getLong(csr.getColumnIndex("fromblock"));
		fromyuanbao=csr.getLong(csr.getColumnIndex("fromyuanbao"));
	}
	//LoadDaojun()
	public static void LoadDaojun(ArrayList<LhMDaojun> daojuns){
		// The list is cleared first, so it stays empty when the query returns no cursor.
		daojuns.clear();
		String sql="select t1.*,t2.userid,t2.status,t2.fromblock,t2.fromyuanbao ";
		sql=sql+" from daojun t1 left join djdata t2 on t1.djid=t2.djid";
		// Filtering on t2.userid keeps only daojun rows that have a djdata row for this user.
		sql=sql+" where t2.userid=?";
		sql=sql+" order by djid";
		Cursor csr=DbFactory.RawQuery(sql,new String[]{MGamedata.user.getUserid()});
		if(csr==null) return;
		while (csr.moveToNext()){
			LhMDaojun newdj=LhMDaojun.CreateMe(csr);
			daojuns.add(newdj);
		}
		csr.close();
	}
	//SaveMe()
	public boolean SaveMe(){
		boolean ret=false;
		SQLiteDatabase db=DbFactory.GetDb();
		if(db==null) return ret;
		try{
			// Only changes a djdata row whose djid and userid both match; no row is inserted.
			String sql="update djdata set status=?,fromblock=?,fromyuanbao=? where djid=? and userid=?";
			Object objs[]=new Object[5];
			objs[0]=this.getStatus();
			objs[1]=this.getFromblock();
			objs[2]=this.getFromyuanbao();
			objs[3]=this.getDjid();
			objs[4]=this.getUserid();
			db.execSQL(sql,objs);
			ret=true;
		}	
		catch(Exception ex){
			// Any SQL error is logged and SaveMe returns false.
			LhLog.v("ERR1="+ex.getMessage());
		}    
		return ret;
	}
}
