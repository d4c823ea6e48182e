/*
 * Holds one level's fixed definition from the guanka table together with one user's progress row
 * from gkdata, and derives a speed and a block value from that progress. LoadList runs a joined
 * query for a user and builds each object through CursorToObj and SetMe. SetMe copies only the
 * columns the cursor actually has. SaveMe writes the mutable progress fields (locked, trucks and
 * the three dj counts) back to the gkdata row keyed by gkid and userid. The locked flag travels as
 * the text "1" or "0" in both directions.
 */
package com.weltazo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.DbFactory;
import com.cynovik.LhLog;

import java.util.ArrayList;

public class LhMGuanka extends LhMBase{
	
	/**
	 * Upper bound for BlocksValue, which also keeps the final cast to long within range.
	 */
	private static long MAXBLOCKS = 900000000000000l;
	
	private String gkid = "";
	private String gkname = "";
	private String gkimg = "";
	private String bkimg = "";
	private double seedrate = 0.0;
	private long defaultlocked = 0l;
	private long pricetrucks = 0l;
	private long priceunlock = 0l;
	private String desc = "";
	
	//用户场景数据表
	private boolean locked = false;
	private long trucks = 0l;
	private long djbase = 0l;
	private long djmid = 0l;
	private long djtop = 0l;
	private String userid = ""; 
	
	/**
	 * Multiplies seed rate and trucks by a weighted sum of the three dj counts, using the weights
	 * from LhMDaojun, so the result is zero whenever seedrate or trucks is zero.
	 */
	public double GetSpeed(){
		return getSeedrate() * getTrucks() * ( 
				LhMDaojun.POWER1 * getDjbase() 
				+ LhMDaojun.POWER2 * getDjmid() 
				+ LhMDaojun.POWER3 * getDjtop());
	}
	
	public long BlocksValue(){
		long max = getTrucks();
		
		long h = 4;
		
		// The division is done in double, so fractional powers occur: trucks=3 gives 5^1*3*10+20 =
		// 170, then times 4 = 680; trucks=0 still gives (0+20)*4 = 80.
		double ret = Math.pow(5.0, max / 3.0) * max * 10.0 + 20.0;
		
		ret = ret * h;
		
		// Clamped to [0, MAXBLOCKS] before truncating to long, because the power term grows
		// quickly with trucks.
		if (ret > MAXBLOCKS){
			ret = MAXBLOCKS;
		}
		
		if (ret < 0.0){
			ret = 0.0;
		}
		return (long)ret;
	}
	
	public String getGkid() {
		return gkid;
	}
	public void setGkid(String gkid) {
		this.gkid = gkid;
	}
	public String getGkname() {
		return gkname;
	}
	public void setGkname(String gkname) {
		this.gkname = gkname;
	}
	public String getGkimg() {
		return gkimg;
	}
	public void setGkimg(String gkimg) {
		this.gkimg = gkimg;
	}
	public String getBkimg() {
		return bkimg;
	}
	public void setBkimg(String bkimg) {
		this.bkimg = bkimg;
	}
	public double getSeedrate() {
		return seedrate;
	}
	public void setSeedrate(double seedrate) {
		this.seedrate = seedrate;
	}
	public long getDefaultlocked() {
		return defaultlocked;
	}
	public void setDefaultlocked(long defaultlocked) {
		this.defaultlocked = defaultlocked;
	}
	public long getPricetrucks() {
		return pricetrucks;
	}
	public void setPricetrucks(long pricetrucks) {
		this.pricetrucks = pricetrucks;
	}
	public long getPriceunlock() {
		return priceunlock;
	}
	public void setPriceunlock(long priceunlock) {
		this.priceunlock = priceunlock;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public boolean getLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public long getTrucks() {
		return trucks;
	}
	public void setTrucks(long trucks) {
		this.trucks = trucks;
	}
	public long getDjbase() {
		return djbase;
	}
	public void setDjbase(long djbase) {
		this.djbase = djbase;
	}
	public long getDjmid() {
		return djmid;
	}
	public void setDjmid(long djmid) {
		this.djmid = djmid;
	}
	public long getDjtop() {
		return djtop;
	}
	public void setDjtop(long djtop) {
		this.djtop = djtop;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	@Override
	public String EncodeToString() {
		return "";
	}

	@Override
	public void SetMe(Cursor cursor) {
		// Each field is set only when its column exists in the cursor, so a narrower query leaves
		// the other fields at their current values.
		if (cursor.getColumnIndex("gkid") >= 0) setGkid(cursor.getString(cursor.getColumnIndex("gkid")));
		if (cursor.getColumnIndex("gkname") >= 0) setGkname(cursor.getString(cursor.getColumnIndex("gkname")));
		if (cursor.getColumnIndex("gkimg") >= 0) setGkimg(cursor.getString(cursor.getColumnIndex("gkimg")));
		if (cursor.getColumnIndex("bkimg") >= 0) setBkimg(cursor.getString(cursor.getColumnIndex("bkimg")));
		// Read as float and widened to double, so the stored value carries only float precision.
		if (cursor.getColumnIndex("seedrate") >= 0) setSeedrate(cursor.getFloat(cursor.getColumnIndex("seedrate")));
		if (cursor.getColumnIndex("defaultlocked") >= 0) setDefaultlocked(cursor.getLong(cursor.getColumnIndex("defaultlocked")));
		if (cursor.getColumnIndex("pricetrucks") >= 0) setPricetrucks(cursor.getLong(cursor.getColumnIndex("pricetrucks")));
		if (cursor.getColumnIndex("priceunlock") >= 0) setPriceunlock(cursor.getLong(cursor.getColumnIndex("priceunlock")));
		if (cursor.getColumnIndex("desc") >= 0) setDesc(cursor.getString(cursor.getColumnIndex("desc")));
		if (cursor.getColumnIndex("locked") >= 0){
			// Only the exact text "1" counts as locked; any other value clears the flag.
			if(cursor.getString(cursor.getColumnIndex("locked")).equals("1")){
				setLocked(true);
			}else{
				setLocked(false);
			}
		}
		if (cursor.getColumnIndex("trucks") >= 0) setTrucks(cursor.getLong(cursor.getColumnIndex("trucks")));
		if (cursor.getColumnIndex("djbase") >= 0) setDjbase(cursor.getLong(cursor.getColumnIndex("djbase")));
		if (cursor.getColumnIndex("djmid") >= 0) setDjmid(cursor.getLong(cursor.getColumnIndex("djmid")));
		if (cursor.getColumnIndex("djtop") >= 0) setDjtop(cursor.getLong(cursor.getColumnIndex("djtop")));
		if (cursor.getColumnIndex("userid") >= 0) setUserid(cursor.getString(cursor.getColumnIndex("userid")));
	}

	public static LhMGuanka CursorToObj(Cursor cursor){
		LhMGuanka mo = new LhMGuanka();
		mo.SetMe(cursor);
		return mo;
	}
	
	public static void LoadList(ArrayList<LhMGuanka> gkList, String userid){
		// Cleared first, so a null cursor leaves the caller with an empty list.
		gkList.clear();
		String strSQL = "select t1.*,t2.locked,t2.trucks,t2.djbase,t2.djmid,t2.djtop,t2.userid from ";
		strSQL += " guanka t1 left join gkdata t2 on t1.gkid=t2.gkid where ";
		// Because the where clause tests t2.userid, levels with no gkdata row for this user drop
		// out of the result despite the left join.
		strSQL += " t2.userid=? order by t1.gkid";
		Cursor cursor = DbFactory.RawQuery(strSQL, new String[] { String.valueOf(userid) });
		if (cursor != null){
			while(cursor.moveToNext()){
				gkList.add(CursorToObj(cursor));
			}
			cursor.close();
		}
	}
	
	@Override
	public boolean SaveMe() {
		boolean result = false;
		SQLiteDatabase mydb = DbFactory.GetDb();
		if (mydb == null) return result;
		String 
		strSQL = "update gkdata set locked=?,trucks=?,djbase=?,djmid=?,djtop=? ";
		strSQL += "where gkid=? and userid=?";
		try{
		    //写数据库
		    String sl = "0";
		    // Encoded as "1" or "0" to match what SetMe expects when reading the column back.
		    if (locked){
		    	sl = "1";
		    }
		    mydb.execSQL(strSQL,new Object[]{sl,
		    		trucks, 
		    		djbase, djmid, djtop,
		    		gkid, userid});
		    // True whenever execSQL throws nothing, even if no row matched gkid and userid.
		    result = true;
		}catch(Exception e){
		    // Failures are only logged; the caller sees them as a false return.
		    LhLog.v("ERR1=" + e.getMessage());
		}
		return result;
	}
}
