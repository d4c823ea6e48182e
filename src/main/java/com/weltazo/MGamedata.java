/*
 * Holds the game's loaded data in static lists shared across the app and drives its load and
 * update cycle. LoadData must run first: it obtains the user, then loads guanka for that user's
 * id, the daojun list and the msort list, and only then builds the image cache, since the cache
 * takes file names from the loaded daojun and guanka. UpdateData then advances the user's blocks
 * from the current guanka list on each call and needs a non-null user.
 */
package com.weltazo;

import java.util.ArrayList;

//
// all data
//
public class MGamedata {
	public static ArrayList<LhMGuanka> guanka = new ArrayList<LhMGuanka>(); // 关卡列表
	public static ArrayList<LhMDaojun> daojun = new ArrayList<LhMDaojun>(); // 全局炮车
	public static ArrayList<LhMCacheimg> cacheimg = new ArrayList<LhMCacheimg>(); // 缓存图片控制
	public static ArrayList<LhMMsort> mslist = new ArrayList<LhMMsort>(); // 管理提示的列表

	/**
	 * Stays null if LoadUser fails, in which case the lists keep their earlier contents.
	 */
	public static LhMUser user = null; // 当前user对象

	//----- 读取数据 ------------

	public static void LoadData(boolean bres) {
		user = LhMUser.LoadUser();
		if (null != user) {

			LhMGuanka.LoadList(guanka, user.getUserid()); // 读取关卡
			LhMDaojun.LoadDaojun(daojun); // 读取炮车
			LhMMsort.LoadList(mslist); // 读取提示列表

			LoadCacheimg(bres); // 把CACHE图片load一遍
		}
	}

	//------ 更新积木和元宝 ----------

	public static void UpdateData() {
		// Throws if LoadData has not produced a user.
		user.IncBlocks(guanka);
	}

	//----- 加载缓存图片 ------------
	private static void LoadCacheimg(boolean bar) {
		// Cleared first so repeated loads rebuild rather than append; fixed names come first, then
		// one image per daojun and two per guanka.
		cacheimg.clear();
		//----- 添加底层图片 -----------
		cacheimg.add(LhMCacheimg.New("01home7.png"));
		cacheimg.add(LhMCacheimg.New("02itemtitle.png"));
		cacheimg.add(LhMCacheimg.New("02pageroot.png"));
		cacheimg.add(LhMCacheimg.New("02pageup.png"));
		cacheimg.add(LhMCacheimg.New("03work1.png"));
		cacheimg.add(LhMCacheimg.New("07factory08.png"));
		for (int i = 1; i <= 2; i++) {
			cacheimg.add(LhMCacheimg.New("1000" + i + ".png"));
		}
		for (int i = 1; i <= 4; i++) {
			cacheimg.add(LhMCacheimg.New("1010" + i + ".png"));
		}
		for (int i = 0; i <= 9; i++) {
			cacheimg.add(LhMCacheimg.New("2010" + i + ".png"));
		}
		for (int i = 10; i <= 27; i++) {
			cacheimg.add(LhMCacheimg.New("201" + i + ".png"));
		}

		cacheimg.add(LhMCacheimg.New("30101.png"));
		for (int i = 0; i <= 3; i++) {
			cacheimg.add(LhMCacheimg.New("4010" + i + ".png"));
		}
		for (int i = 1; i <= 6; i++) {
			cacheimg.add(LhMCacheimg.New("5010" + i + ".png"));
		}

		//------ map其他图片
		cacheimg.add(LhMCacheimg.New("80000.png"));
		cacheimg.add(LhMCacheimg.New("80124.png"));
		cacheimg.add(LhMCacheimg.New("80800.png"));

		//----- 车辆方面的图片 -----
		int i, n;
		n = daojun.size();
		for (i = 0; i < n; i++) {
			LhMDaojun dj = daojun.get(i);
			cacheimg.add(LhMCacheimg.New(dj.getDjimg()));
		}

		//----- 背景方面的图片 -----
		n = guanka.size();
		for (i = 0; i < n; i++) {
			LhMGuanka gk = guanka.get(i);
			cacheimg.add(LhMCacheimg.New(gk.getBkimg()));
			cacheimg.add(LhMCacheimg.New(gk.getGkimg()));
		}

		cacheimg.size();
	}
}
