/*
 * Represents a ranking tier with an inclusive block range [v1, v2] and a per-user record time in
 * msdata, and ranks the current user against the loaded tiers. LoadList fills a list for the user
 * held in MGamedata.user. CheckSort then reads MGamedata.user and MGamedata.mslist, so the list
 * must be loaded before ranking. CheckSort publishes its result through static fields
 * (blockstotal, CurNode, NextNode, prompty) that all callers share, and stamps and saves a tier's
 * logtime the first time the user lands in it.
 */
package com.weltazo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.DbFactory;
import com.cynovik.LhLog;
import com.eltavik.BZCF.UiUtility;

import java.util.ArrayList;

public class LhMMsort extends LhMBase {
	/**
	 * Compared against the double blockstotal, so this long is promoted to double for the test.
	 */
	private static long MAXBLOCKS = 9000000000000000000l;
	public static long blockscur = 0;
	public static long blocksused = 0;
	public static double blockstotal = 0.0;
	/**
	 * Index into MGamedata.mslist of the tier CheckSort matched; stays 0 when no tier matches.
	 */
	public static int CurNode = 0;
	public static int NextNode = 0;
	public static String birth = "";

	public static String prompty = "";//提示信息
	/**
	 * Lower and upper bounds of the tier; CheckSort reads these fields directly rather than
	 * through the getters.
	 */
	public double v1 = 0.00;
	public double v2 = 0.00;
	private String message1 = "";
	private String message2 = "";
	private String message3 = "";
	private int msid = 0;
	private String userid = "";
	public String logtime = "";
	
	public double getV1() {
		return v1;
	}
	public void setV1(double v1) {
		this.v1 = v1;
	}
	public double getV2() {
		return v2;
	}
	public void setV2(double v2) {
		this.v2 = v2;
	}
	public String getMessage1() {
		return message1;
	}
	public void setMessage1(String message1) {
		this.message1 = message1;
	}
	public String getMessage2() {
		return message2;
	}
	public void setMessage2(String message2) {
		this.message2 = message2;
	}
	public String getMessage3() {
		return message3;
	}
	public void setMessage3(String message3) {
		this.message3 = message3;
	}
	public int getMsid() {
		return msid;
	}
	public void setMsid(int msid) {
		this.msid = msid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLogtime() {
		return logtime;
	}
	public void setLogtime(String logtime) {
		this.logtime = logtime;
	}
	@Override
	public void InitMe(String json) {
	}
	@Override
	public void SetMe(Cursor cursor) {
		if (cursor.getColumnIndex("v1") >= 0) setV1(cursor.getDouble(cursor.getColumnIndex("v1")));
		if (cursor.getColumnIndex("v2") >= 0) setV2(cursor.getDouble(cursor.getColumnIndex("v2")));
		if (cursor.getColumnIndex("message1") >= 0) setMessage1(cursor.getString(cursor.getColumnIndex("message1")));
		if (cursor.getColumnIndex("message2") >= 0) setMessage2(cursor.getString(cursor.getColumnIndex("message2")));
		if (cursor.getColumnIndex("message3") >= 0) setMessage3(cursor.getString(cursor.getColumnIndex("message3")));
		if (cursor.getColumnIndex("msid") >= 0) setMsid(cursor.getInt(cursor.getColumnIndex("msid")));
		if (cursor.getColumnIndex("userid") >= 0) setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		if (cursor.getColumnIndex("logtime") >= 0) setLogtime(cursor.getString(cursor.getColumnIndex("logtime")));
	}
	
	@Override
	public boolean SaveMe() {
		boolean result = false;
		
		SQLiteDatabase mydb = DbFactory.GetDb();
		if (mydb == null) return result;

		try {
			// Only logtime is written, on the row keyed by userid and msid; success is reported
			// even when no row matched.
			mydb.execSQL(
					"update msdata set logtime=? where userid=? and msid=? ", 
					new Object[] { 
						getLogtime(), getUserid(), getMsid() });
			result = true;
		} catch (Exception e) {
			LhLog.v("ERR1=" + e.getMessage());
		}
		
		return result;
	}
    
	/**
	 * Loads the current user's tiers in msid order. The first row's logtime is kept as birth; with
	 * no rows birth keeps its value.
	 */
	public static void LoadList(ArrayList<LhMMsort> mslist) {
		// Cleared first, so with a null cursor the list ends empty and birth is not touched.
		mslist.clear();
		String strSQL = "select t1.*,t2.userid,t2.logtime  from msort t1 ";
		strSQL += " left join msdata t2 on t1.msid=t2.msid where t2.userid=? order by msid";
		Cursor cursor = DbFactory.RawQuery(strSQL, new String[] { MGamedata.user.getUserid() });
		if (cursor != null){
			while(cursor.moveToNext()) {
				mslist.add(CreateMe(cursor));
			}
			cursor.close();
			//记住创世时间
			if (!mslist.isEmpty()) {
				LhMMsort.birth = mslist.get(0).getLogtime();
			}
		}
	}
	
	public static LhMMsort CreateMe(Cursor cursor){
		LhMMsort mo = new LhMMsort();
		mo.SetMe(cursor);
		return mo;
	}
	
	public static void CheckSort(){
		LhMMsort.blockscur = MGamedata.user.getBlockscur();
		LhMMsort.blocksused = MGamedata.user.getBlocksused();
		// The sum is done in double, so adding the two longs cannot wrap.
		LhMMsort.blockstotal = LhMMsort.blockscur + (double) LhMMsort.blocksused;
		LhMMsort.prompty = "";
		LhMMsort.CurNode = 0;
		LhMMsort.NextNode = 0;
		
		LhMMsort ms = null;
		int n = MGamedata.mslist.size();
		// Bounds are inclusive on both ends and the loop stops at the first match, so where ranges
		// overlap the lower index wins.
		for (int i = 0;i < n;i++){
			ms = MGamedata.mslist.get(i);
			if ((LhMMsort.blockstotal >= ms.v1 && LhMMsort.blockstotal <= ms.v2)){
				double b = ms.v2 - ms.v1;
				double ncb = LhMMsort.blockstotal - ms.v1;
				// Share of the range already covered: v1=100, v2=300, total=250 gives 150/200*100
				// = 75.
				b = (ncb / b) * 100;
				LhMMsort.prompty = "战胜" + UiUtility.FormatP(b) + "%同类人";
				LhMMsort.CurNode = i;
				LhMMsort.NextNode = i + 1;
				// On the last tier NextNode is pulled back to the last index, so it equals
				// CurNode.
				if (LhMMsort.NextNode >= n){
					LhMMsort.NextNode = n - 1;
				}
				
				// A logtime shorter than four characters marks a tier as never reached; the reward
				// is granted once, then the time is stamped and saved so later calls skip it.
				if (ms.logtime.length() < 4){
					MGamedata.user.IncYuanbao();//第一次增加源宝
					ms.logtime = UiUtility.CurrTime();
					ms.SaveMe();
				}
				
				break;
			}
		}
		// Overrides whatever prompt the loop set, including the case where no tier matched.
		if (LhMMsort.blockstotal >= LhMMsort.MAXBLOCKS){
			LhMMsort.prompty = "宇宙第1人";
		}
	}
	
	@Override
	public String EncodeToString() {
		return "";
	}
	
}
