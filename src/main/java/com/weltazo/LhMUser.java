/*
 * Holds the single player record of the game and keeps it in step with the SQLite user table.
 * LoadUser reads the first user row, or builds a fresh account with CreateDbUser (user, gkdata,
 * djdata and msdata rows keyed by the MD5 of RawID) and reads it back. During play, IncBlocks is
 * called repeatedly: it measures elapsed wall time, turns the summed production rate of the passed
 * guanka list plus any tap boost into whole blocks, accrues gem time, and writes the row with
 * SaveMe. UpgradeDj spends blocks or gems to raise a turret level, saving guanka, daojun and user
 * in that order and undoing earlier steps when a later save fails.
 */
package com.weltazo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.db.DbFactory;
import com.cynovik.LhLog;
import com.eltavik.BZCF.UiUtility;

import java.security.MessageDigest;
import java.util.ArrayList;

//
// 用户
//
public class LhMUser extends LhMBase {

	//----- 该变量设置用户唯一ID的 RawID.-- .---------------
	public static String RawID = "";

	//----- 站内变量 ----------------------
	private static long MAXBLOCKS = 9000000000000000000L; // max= 9*(10^18)

	//----- 数据库变量 ---------------------
	private String userid = "";
	private String username = "anybody";
	private String birth = "";

	/**
	 * These defaults become a new player's starting balance, because CreateDbUser inserts the
	 * fields as they stand; LoadUser then overwrites them from the stored row.
	 */
	private long blockscur = 60000;
	private long blocksused = 0;
	private long blockslost = 0;
	private long yuanbaocur = 28;
	private long yuanbaoused = 0;

	private String musicbk = "1"; // 音乐开关
	private String musiceffect = "1"; // 音效开关

	private long rand1 = 0L;
	private long rand2 = 0L;
	private long rand3 = 0L;
	private long rand4 = 0L;

	private String yuanbaouid = "";
	/**
	 * Milliseconds of play not yet turned into a gem; IncBlocks adds each tick's capped span and
	 * takes 1,800,000 off per gem.
	 */
	private double yuanbaoinc = 0.0; // 用于积累产生元宝的时间

	//---- 非数据表变量 --------------
	public long tprv = 0L;
	/**
	 * Derived in CurRate from the production rate, running from 1020 at a rate of 0.6 or less down
	 * to 20 at 1,000,000.6 or more.
	 */
	public long showrate = 20;

	/**
	 * Production rate per second last summed by CurRate, without the tap boost.
	 */
	private double currate = 0.0;
	/**
	 * Fractional blocks carried between ticks so slow rates still add up; IncBlocks moves the
	 * whole part out each tick and keeps only the fraction.
	 */
	private double newblocks = 0.0;

	/**
	 * Pending taps queued by AddManual; IncBlocks consumes one per accepted tick.
	 */
	private long manual = 0L; // 每次点击屏幕
	private double temprate = 0.0; // 每次点击增加的速度,和manual成对使用

	//----- function --------------------

	// 外部需要用的函数
	public double getRate() { // this value is only for showing,真正加积木的时候还要加上temprate
		// Includes the tap boost from the latest tick, so the value stays raised until the next
		// accepted tick and then falls back to currate.
		return currate + temprate;
	}

	public void AddManual() {
		manual += 1;
	}

	public void IncYuanbao() {
		// The change reaches the database only on the next SaveMe, such as the one at the end of
		// IncBlocks.
		yuanbaocur += 28;
	}

	public boolean IsSuperman() { // 是否“神仙”了.
		// The total ever earned is blocksused plus blockscur; a negative sum, as from the long
		// addition wrapping, is treated as over the cap too.
		if (blocksused + blockscur >= MAXBLOCKS // 超过上限
				|| blocksused + blockscur < 0) { // 异常,考虑到负数的可能性.
			return true;
		}
		return false;
	}

	// 设置出生时间
	private void SetBirthTime() {
		birth = UiUtility.CurrTime();
	}

	// 使用参数初始化
	public static LhMUser CursorToObj(Cursor cursor) {
		// The cursor must already sit on a row; SetMe reads only the current row.
		LhMUser ret = new LhMUser();
		ret.SetMe(cursor);
		return ret;
	}

	// 当前生产速度计算
	private double CurRate(ArrayList<LhMGuanka> guanka) {
		// 公式 速度=种子速度*(炮台威力总和)*炮车数量
		int n = guanka.size();
		// Each level contributes seedrate × (POWER1·djbase + POWER2·djmid + POWER3·djtop) ×
		// trucks, and the contributions are summed; an empty list yields a rate of 0 and a
		// showrate of 1020.
		double rate = 0.0, combrate = 0.0;

		for (int i = 0; i < n; i++) {
			LhMGuanka gk = guanka.get(i);

			// 计算
			combrate = gk.getSeedrate(); // 种子速度

			combrate *= LhMDaojun.POWER1 * gk.getDjbase()
					+ LhMDaojun.POWER2 * gk.getDjmid()
					+ LhMDaojun.POWER3 * gk.getDjtop();
			combrate *= gk.getTrucks();

			rate += combrate;
		}

		// --- 加一个修正,让显示速度无论如何不会变成负数 ----
		combrate = rate - 0.6;
		if (combrate < 0)
			combrate = 0;
		if (combrate > 1000000.0)
			combrate = 1000000.0;
		showrate = (long) (1020 - combrate / 1000.0);

		//----- 开始转换实际值 ---------
		currate = rate;// 总值
		return rate + temprate;
	}

	// 按实际时间差计算新增积木和元宝,最少间隔0.5秒
	public void IncBlocks(ArrayList<LhMGuanka> guanka) {

		// Uses wall-clock time, so ticks come from repeated calls; the first call only records
		// tprv and credits nothing.
		long tnow = System.currentTimeMillis();

		if (tprv == 0) {
			tprv = tnow;
			return;
		}

		// A clock set backwards resets the base instead of producing a negative span.
		if (tnow < tprv) { // 时间倒退了
			tprv = tnow; // 强制修改为tnow
			return;
		}

		long tspan = tnow - tprv; // tnow>=tprv已经确保的
		// tprv is not moved here, so short intervals accumulate until 500 ms have passed since the
		// last credited tick.
		if (tspan < 500) { // 判定是否超过0.5秒
			return; // 如果没有,不计数
		}

		//--------------------------------------
		if (tspan > 1500) {
			// A long pause, e.g. 10 s in the background, credits only 1.5 s, so neither production
			// nor gem time catches up on missed time.
			tspan = 1500; // 最多1.5s
		}
		// The base moves to now, so any time beyond the 1.5 s cap is dropped, not carried.
		tprv = tnow;

		//----- 是否增加宝石了呢?????? ---------
		yuanbaoinc += tspan;

		// 点击加速
		if (manual > 0) {
			// One tap boosts exactly one tick; extra taps wait in manual for later ticks.
			manual -= 1;

			// The multiplier is a whole number from 30 to 129, or 1 to 10 once currate exceeds
			// 1e9; currate here is from the previous tick and the product is truncated, e.g.
			// currate 2.5 with multiplier 40 gives a boost of 100 per second.
			temprate = 30 + (long) (Math.random() * 100);
			if (currate > 1000000000.0)
				temprate = 1 + (long) (Math.random() * 10);
			temprate = (long) (currate * temprate);// temprate这里用作临时值

		} else {
			temprate = 0.0;
		}

		// 计算新生产积木,根据实际时间差计算
		double rate = CurRate(guanka);
		// Example: rate 2.5 over 800 ms adds 2.0; rate 1.0 over 700 ms adds 0.7, giving 0 whole
		// blocks this tick and 1 block with 0.4 left after the next such tick.
		newblocks += rate * tspan / 1000;

		// 处理新增积木
		long cblock = (long) (newblocks);
		newblocks -= cblock;
		// 处理变化情况当前可用值持续增长
		blockscur = AddNewBlocks(cblock, blockscur);

		//------检查每30分钟宝石增长的状况------------------------
		double yuansec = 30 * 60 * 1000;// 30分钟
		long plustime = 1;
		yuansec = yuansec * plustime;
		// At most one gem is granted per call, but each call adds at most 1500 ms, so time never
		// backs up; the excess over 30 minutes is kept.
		if (yuanbaoinc > yuansec) {
			yuanbaoinc -= yuansec;
			yuanbaocur += 1 * plustime;
		}

		//----- 保存 ------------------------------
		SaveMe();
	}

	// 处理变化情况当前可用值持续增长的问题
	private long AddNewBlocks(long plusblocks, long oldvalue) {

		// 新增方块
		double total = oldvalue; // 处理超长的问题

		// The total is kept in a double so oldvalue plus plusblocks can be compared with the cap
		// without long overflow; negative increases are ignored.
		if (plusblocks > 0) {
			total += plusblocks;
		} else {
			plusblocks = 0;
		}

		// 超界判断 java的 LONG MAX= 9*(10^18),
		if (total > MAXBLOCKS) { // 超界,新增部分限制到上限
			// With the one caller passing blockscur as oldvalue, this is the room left below the
			// cap, e.g. 10 below MAXBLOCKS with 25 new gives plusblocks 10 and a result of exactly
			// MAXBLOCKS.
			plusblocks = MAXBLOCKS - blockscur;
		}
		if (plusblocks < 0)
			plusblocks = 0;

		long newvalue = oldvalue + plusblocks;
		if (newvalue > MAXBLOCKS) {// 超界判断,最大值
			newvalue = MAXBLOCKS;
		}
		return newvalue;
	}

	//------set和get函数重载----------------------//

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getBirth() {
		return birth;
	}

	public long getBlockscur() {
		return blockscur;
	}

	public void setBlockscur(long blockscur) {
		this.blockscur = blockscur;
	}

	public long getBlocksused() {
		return blocksused;
	}

	public void setBlocksused(long blocksused) {
		this.blocksused = blocksused;
	}

	public long getYuanbaocur() {
		return yuanbaocur;
	}

	public void setYuanbaocur(long yuanbaocur) {
		this.yuanbaocur = yuanbaocur;
	}

	public long getYuanbaoused() {
		return yuanbaoused;
	}

	public void setYuanbaoused(long yuanbaoused) {
		this.yuanbaoused = yuanbaoused;
	}

	public String getMusicbk() {
		return musicbk;
	}

	public void setMusicbk(String musicbk) {
		this.musicbk = musicbk;
	}

	public String getMusiceffect() {
		return musiceffect;
	}

	public void setMusiceffect(String musiceffect) {
		this.musiceffect = musiceffect;
	}

	public long getBlockslost() {
		return blockslost;
	}

	public void setBlockslost(long blockslost) {
		this.blockslost = blockslost;
	}

	public long getRand1() {
		return rand1;
	}

	public void setRand1(long rand1) {
		this.rand1 = rand1;
	}

	public long getRand2() {
		return rand2;
	}

	public void setRand2(long rand2) {
		this.rand2 = rand2;
	}

	public long getRand3() {
		return rand3;
	}

	public void setRand3(long rand3) {
		this.rand3 = rand3;
	}

	public long getRand4() {
		return rand4;
	}

	public void setRand4(long rand4) {
		this.rand4 = rand4;
	}

	public void setYuanbaouid(String yuanbaouid) {
		this.yuanbaouid = yuanbaouid;
	}

	public String getYuanbaouid() {
		return yuanbaouid;
	}

	public void setYuanbaoinc(double yuanbaoinc) {
		this.yuanbaoinc = yuanbaoinc;
	}

	public double getYuanbaoinc() {
		return yuanbaoinc;
	}

	//----- 抽象函数重建 -----------

	@Override
	public void SetMe(Cursor cursor) {
		// Column names must match the user table written by CreateDbUser and SaveMe; a loaded row
		// replaces every persistent field, including the defaults.
		userid = cursor.getString(cursor.getColumnIndex("userid"));
		username = cursor.getString(cursor.getColumnIndex("username"));
		birth = cursor.getString(cursor.getColumnIndex("birth"));
		blockscur = cursor.getLong(cursor.getColumnIndex("blockscur"));
		blocksused = cursor.getLong(cursor.getColumnIndex("blocksused"));
		blockslost = cursor.getLong(cursor.getColumnIndex("blockslost"));
		blocksused = cursor.getLong(cursor.getColumnIndex("blocksused"));
		yuanbaocur = cursor.getLong(cursor.getColumnIndex("yuanbaocur"));
		yuanbaoused = cursor.getLong(cursor.getColumnIndex("yuanbaoused"));
		musicbk = cursor.getString(cursor.getColumnIndex("musicbk"));
		musiceffect = cursor.getString(cursor.getColumnIndex("musiceffect"));
		rand1 = cursor.getLong(cursor.getColumnIndex("rand1"));
		rand2 = cursor.getLong(cursor.getColumnIndex("rand2"));
		rand3 = cursor.getLong(cursor.getColumnIndex("rand3"));
		rand4 = cursor.getLong(cursor.getColumnIndex("rand4"));
		yuanbaouid = cursor.getString(cursor.getColumnIndex("yuanbaouid"));
		yuanbaoinc = cursor.getDouble(cursor.getColumnIndex("yuanbaoinc"));
	}

	//----- 特殊函数 ----------------------------

	// read_user，
	public static LhMUser LoadUser() {
		// Takes the first row of the user table whatever its userid, so the table is treated as
		// holding one player.
		LhMUser user = null;

		String strSQL = "select * from user ";
		Cursor cursor = DbFactory.RawQuery(strSQL);
		if (cursor != null && cursor.moveToNext()) {
			user = LhMUser.CursorToObj(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}

		if (user != null) {
			LhLog.v("LhMUser::LoadUser() loaded old user!");
		} else {
			LhLog.v("LhMUser::LoadUser() create new user...");

			// The new object's defaults are written by CreateDbUser, then re-read so the returned
			// object matches what was stored; null means there is no database or the insert or
			// re-read failed.
			user = new LhMUser();
			if (user.CreateDbUser()) {
				cursor = DbFactory.RawQuery(strSQL);
				if (cursor != null && cursor.moveToNext()) {
					user.SetMe(cursor);
				} else {
					user = null;
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				user = null;
			}
		}
		return user;
	}

	@Override
	public void InitMe(String line) {
	}

	@Override
	public String EncodeToString() {
		return "";
	}

	// 计算字符串的MD5
	public final static String MD5(String s) {
		// Returns the 32-character uppercase hex digest of the string's bytes in the platform
		// default charset, or null on any exception, including a null input failing at getBytes.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The & 0xf is needed because the byte is sign-extended to int: for byte −1, >>> 4
				// gives 0x0FFFFFFF, masked to 15, so that byte becomes "FF".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//----- 开启游戏找不到用户的情况下，自动创建用户 --------------
	public boolean CreateDbUser() {
		// RawID must be set before this call, since the user id is its MD5 and every inserted row
		// is keyed by it.
		SQLiteDatabase db = DbFactory.GetDb();
		if (db == null)
			return false; // 路径不存在,肯定失败
		boolean bok = false;

		setUserid(MD5(RawID));
		SetBirthTime(); // 自动生成

		try {
			String gf = "insert into gkdata (userid,gkid,locked)   select ? as userid,gkid, defaultlocked as locked from guanka ";

			// Each table is cleared for this userid before inserting, so running creation again
			// for the same id does not duplicate rows.
			db.execSQL("delete from user where userid=?", new Object[] { getUserid() });

			db.execSQL(
					"insert into user (userid,username,birth,blockscur,blocksused,blockslost,yuanbaocur,yuanbaoused,musicbk,musiceffect,rand1,rand2,rand3,rand4,yuanbaouid,yuanbaoinc) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { getUserid(), getUsername(), getBirth(), getBlockscur(), getBlocksused(),
							getBlockslost(), getYuanbaocur(), getYuanbaoused(), getMusicbk(),
							getMusiceffect(), getRand1(), getRand2(), getRand3(), getRand4(), getYuanbaouid(),
							getYuanbaoinc() });

			//----- gkdata ----------------------------
			db.execSQL("delete from gkdata where userid=?", new Object[] { getUserid() });
			// Copies one gkdata row per guanka row, taking its locked flag from defaultlocked.
			db.execSQL(gf, new Object[] { getUserid() });

			// CurRate multiplies each level's turret power by trucks, so setting trucks and djbase
			// here gives level '01' a nonzero factor from the start.
			db.execSQL("update gkdata set trucks=1,djbase=1 where  gkid='01'"); // guanka的第1关

			//----- djdata ----------------------------
			db.execSQL("delete from djdata where userid=?", new Object[] { getUserid() });
			db.execSQL("insert into djdata (userid,djid)  select ? as userid,djid from daojun", new Object[] { getUserid() });

			//----- msdata ----------------------------
			db.execSQL("delete from msdata where userid=?", new Object[] { getUserid() });
			db.execSQL("insert into msdata (userid,msid)  select ? as userid,msid from msort", new Object[] { getUserid() });
			db.execSQL("update msdata set logtime=? where msid=1 and userid=?", new Object[] { getBirth(), getUserid() });

			bok = true;
		} catch (Exception ex) {
			LhLog.v("LhMUser::CreateDbUser() ERR1=" + ex.getMessage());
		}
		if (bok) {
			return true;
		}

		// 创建失败,清除已写入的数据
		try {
			// After any failed step, removes the user, gkdata and djdata rows for this userid;
			// errors here are only logged and the result is false either way.
			db.execSQL("delete from user where userid=?", new Object[] { getUserid() });
			db.execSQL("delete from gkdata where userid=?", new Object[] { getUserid() });
			db.execSQL("delete from djdata where userid=?", new Object[] { getUserid() });
		} catch (Exception ex) {
			LhLog.v("LhMUser::CreateDbUser() ERR2=" + ex.getMessage());
		}
		return false;
	}

	// 存用户
	@Override
	public boolean SaveMe() {
		SQLiteDatabase db = DbFactory.GetDb();
		if (db == null)
			return false; // 路径不存在,肯定失败
		boolean bok = false;
		try {
			// Writes every persistent field except userid, which is the key; returns false only
			// when no database is open or the statement throws.
			db.execSQL("update user set username=?,birth=?,blockscur=?,blocksused=?,"
					+ "blockslost=?,yuanbaocur=?,yuanbaoused=?,musicbk=?,musiceffect=?,"
					+ "rand1=?,rand2=?,rand3=?,rand4=?,yuanbaouid=?,yuanbaoinc=? "
					+ "where userid=?",
					new Object[] { getUsername(), getBirth(), getBlockscur(), getBlocksused(),
							getBlockslost(), getYuanbaocur(), getYuanbaoused(), getMusicbk(), getMusiceffect(),
							getRand1(), getRand2(), getRand3(), getRand4(),
							getYuanbaouid(), getYuanbaoinc(),
							getUserid() });
			bok = true;
		} catch (Exception ex) {
			LhLog.v("ERR1=" + ex.getMessage());
		}
		return bok;
	}

	//----- 升级炮台 -------------------------------------
	// 任一步保存失败时回滚之前的修改
	public boolean UpgradeDj(LhMDaojun dj, long needbrick) {

		boolean b = false;
		// power picks the branch: POWER1 spends blocks and counts fromblock, POWER2 spends gems on
		// djmid, any other value spends gems on djtop, and both gem branches count fromyuanbao.
		int power = dj.getPower(); // 威力
		LhMGuanka gk = dj.GetParentGK(); // 对应的guanka对象

		long level, count;

		if (power == LhMDaojun.POWER1) { //------------------ 基础********************
			level = gk.getDjbase() + 1;
			gk.setDjbase(level); // 炮台基础等级+1

			count = dj.getFromblock() + 1;
			dj.setFromblock(count); // 积木数量+1

			// Each failure restores the in-memory values and re-saves only the objects already
			// saved, so memory and database end unchanged when those rollback saves succeed.
			b = gk.SaveMe();
			if (b == false) {
				level -= 1;
				gk.setDjbase(level);
				count -= 1;
				dj.setFromblock(count); // 积木数量-1
				return false;
			}

			b = dj.SaveMe();
			if (b == false) {
				level -= 1;
				gk.setDjbase(level);
				gk.SaveMe(); // 反向回滚
				count -= 1;
				dj.setFromblock(count); // 积木数量-1
				return false;
			}

			// needbrick is the block cost in this branch; the other branches deduct the same
			// parameter from gems.
			blockscur -= needbrick;
			blocksused += needbrick;
			b = SaveMe();
			if (b == false) {
				blockscur += needbrick;
				blocksused -= needbrick;
				level -= 1;
				gk.setDjbase(level);
				gk.SaveMe(); // 反向回滚
				count -= 1;
				dj.setFromblock(count); // 积木数量-1
				dj.SaveMe();
				return false;
			}
		} else if (power == LhMDaojun.POWER2) { //------------ MID****** MID**** *****************

			level = gk.getDjmid() + 1;
			gk.setDjmid(level); // 等级+1

			count = dj.getFromyuanbao() + 1;
			dj.setFromyuanbao(count); // 宝石数量+1

			b = gk.SaveMe();
			if (b == false) {
				level -= 1;
				gk.setDjmid(level);
				count -= 1;
				dj.setFromyuanbao(count); // 宝石数量-1
				return false;
			}

			b = dj.SaveMe();
			if (b == false) {
				level -= 1;
				gk.setDjmid(level);
				gk.SaveMe(); // 反向回滚
				count -= 1;
				dj.setFromyuanbao(count); // 宝石数量-1
				return false;
			}
			// Here needbrick is a gem cost.
			yuanbaocur -= needbrick;
			yuanbaoused += needbrick;
			b = SaveMe();
			if (b == false) {
				yuanbaocur += needbrick;
				yuanbaoused -= needbrick;
				level -= 1;
				gk.setDjmid(level);
				gk.SaveMe(); // 反向回滚
				count -= 1;
				dj.setFromyuanbao(count); // 宝石数量-1
				dj.SaveMe();
				return false;
			}

		} else { // -------------------- TOP！！！！！ TOP！！！！！TOP！！！------------------------

			level = gk.getDjtop() + 1;
			gk.setDjtop(level); // 等级+1

			count = dj.getFromyuanbao() + 1;
			dj.setFromyuanbao(count); // 宝石数量+1

			b = gk.SaveMe();
			if (b == false) {
				level -= 1;
				gk.setDjtop(level);
				count -= 1;
				dj.setFromyuanbao(count); // 宝石数量-1
				return false;
			}

			b = dj.SaveMe();
			if (b == false) {
				level -= 1;
				gk.setDjtop(level);
				gk.SaveMe(); // 反向回滚
				count -= 1;
				dj.setFromyuanbao(count); // 宝石数量-1
				return false;
			}
			yuanbaocur -= needbrick;
			yuanbaoused += needbrick;
			b = SaveMe();
			if (b == false) {
				yuanbaocur += needbrick;
				yuanbaoused -= needbrick;
				level -= 1;
				gk.setDjtop(level);
				gk.SaveMe(); // 反向回滚
				count -= 1;
				dj.setFromyuanbao(count); // 宝石数量-1
				dj.SaveMe();
				return false;
			}
		}

		// Reached only after all three saves in the chosen branch succeed.
		return true;
	}
}
