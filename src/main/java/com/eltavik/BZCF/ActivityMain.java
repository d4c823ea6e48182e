/*
 * Runs the game's start-up sequence. On creation it sets up the file, database and data layers,
 * builds a device-derived RawID, loads game data and shows a splash image with a progress label.
 * Each frame then decodes and registers one cached image until all are done, and after that builds
 * the main menu layer and an optional system-info bar. Once the menu layer reports it is
 * initialised, the splash is closed and its resource released. Later frames refresh game data and
 * the menu display.
 */
package com.eltavik.BZCF;

import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;

import com.db.DbFactory;
import com.file.FUtility;
import com.weltazo.LhMCacheimg;
import com.weltazo.LhMFile;
import com.weltazo.LhMUser;
import com.weltazo.MGamedata;
import com.cynovik.LhLog;
import com.cynovik.LhResourceCache;
import com.cynovik.LhStage;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiText;

import javax.microedition.khronos.opengles.GL10;

public class ActivityMain extends LhStage {
	private LhUiText title0 = null;
	private int updatedelay = 0;
	private UiSysteminfo sysinfo = null;
	private UiMainlayer menulayer = null;
	private LhUiImg homeimg = null;
	/**
	 * When false, no info bar is created and UpdateSysinfo does nothing, so game data and the menu
	 * are not refreshed each frame either.
	 */
	private boolean showSysinfo = true;
	
	/**
	 * Progress counters for the start-up image cache; the count only advances once an image has
	 * been handed to the GL cache.
	 */
	private int cachefiletotal = 0;
	private int cachefilecount = 0;
	
	private String homefile = "01home7.png";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FUtility.Init(this);
		
		DbFactory.InitHelp(this);
		
		UiTabNews.SetActivity(this);
		
		//初始化RAW_ID
		InitRawID();
		
		LhMFile.SetMainactivity(this);

		MGamedata.LoadData(true);
	    
		// Read after LoadData so the loading loop in OnEnterFrame knows how many images to cache.
		cachefiletotal = MGamedata.cacheimg.size();
	    //首先切换到启动画面.
	    ShowHome();
	}

	/**
	 * 通过若干个参数来构造RAW_ID
	 */
	private void InitRawID() {
		String s0 = "";
		String s1 = "";
		String s2 = "";
		try {
			 s0 = Settings.Secure.getString(this.getContentResolver(),
				     Settings.Secure.ANDROID_ID);
		} catch (SQLiteException e) {
			
		}
		
		try {
			 s1 = Settings.System.getString(this.getContentResolver(),
				     Settings.System.ANDROID_ID);
		} catch (SQLiteException e) {
			
		}
		
		// Missing IDs are replaced by random numbers, so RawID is never empty; s2 starts empty and
		// is therefore always random, and s3 adds one more random part.
		if (s0 == null || s0.length()<1) {
			s0 = "" + Math.random()*1000000;
		}
		if (s1 == null || s1.length()<1) {
			s1 = "" + Math.random()*1000000;
		}
		if (s2.length()<1) {
			s2 = "" + Math.random()*1000000;
		}
		
		String s3 = "" + Math.random()*1000000;
		
		LhMUser.RawID = s0+s1+s2+s3;
	}

	@Override
	public boolean OnTouchEvent(MotionEvent event) {
	    // Every touch action is consumed by returning true, and none of them does anything.
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_UP:
	        	break;
            case MotionEvent.ACTION_MOVE:
    			break;
            case MotionEvent.ACTION_DOWN:
            	break;
	    }
	    return true;
	}

	@Override
	public void OnEnterFrame(float millis) {
		// Before the menu exists, each frame caches one image; once the count reaches the total,
		// the game view is built.
		if (menulayer==null) {
			if (cachefilecount < cachefiletotal) {
				CacheImg();
			} else {
				ShowGame();
			}
		} else {
			//进入游戏以后,更新数据
			UpdateSysinfo();
		}
		
		// The splash stays up until the menu layer reports it is initialised; only then is the
		// view closed and its cached image freed.
		if (homeimg != null) {
			if (menulayer != null) {
				if (menulayer.getInited()) {
					CloseView(homeimg);
					homeimg = null;
					LhResourceCache.ReleaseSource(homefile);
				}
			}
		}
	}
	
	private void CacheImg() {
		LhMCacheimg cacheimg = MGamedata.cacheimg.get(cachefilecount);
		if (cacheimg!=null) {
			String f = cacheimg.getFilename();
			int ret = FUtility.DecodeImgFile(f);
			if (ret < 0) {
				LhLog.v("CacheImg() decode err,file:" + f);
			}
			GL10 gl = LhResourceCache.mgl;
			// Without a GL context the counter is left unchanged, so the same file is retried next
			// frame. Progress is an integer percent, e.g. 3 of 12 files gives 3*100/12 = 25%.
			if (gl != null) {
				cachefilecount++;
				title0.setText("启动中["+(cachefilecount*100/cachefiletotal)+"%]");
				LhResourceCache.CreateImg(gl, f);
			}
		}
	}
	
	/**
	 * 更新系统信息和界面数据
	 */
	private void UpdateSysinfo() {
		if (showSysinfo) {
			if (sysinfo != null) {
				// updatedelay cycles through 0..10, so the info text is reset once every 11 calls.
				if (updatedelay == 0) {
					if (sysinfo != null) {
						sysinfo.setInfo("");
					}
				}
				updatedelay++;
				if (updatedelay > 10) {
					updatedelay = 0;
				}
				if (menulayer != null) {
					MGamedata.UpdateData();
					menulayer.UpdateShow();
				}
			}
		}
	}
	
	/**
	 * 显示启动画面
	 */
	private void ShowHome() {
		homeimg = new LhUiImg();
	    homeimg.setImg(homefile);
	    homeimg.Init(0, 0, 720, 1280);
	    homeimg.setName("homeimg");
	    homeimg.setClickenable(false);
	    ShowWindow(homeimg);
	    
	    title0 = new LhUiText();
	    title0.setText("启动中[0%]");
	    title0.Init(0, 1200, 720, 50);
        title0.setFontsize(38);
        title0.setFontface(Typeface.BOLD);
        title0.setFontname("宋体");
        title0.setName("title0");
        title0.setFontAlign("center");
        title0.setFontcolor(Color.WHITE);
	    homeimg.AddChild(title0);

	    
	}
	private void ShowGame() {
		
		// Guarded so the layer and info bar are built only once, even though OnEnterFrame keeps
		// calling this while the load counter is complete.
		if (menulayer==null) {
			menulayer = new UiMainlayer();
			menulayer.Init(0, 0, getSw(), getSh());
			menulayer.initMe();
			ShowWindow(menulayer);
			
			if (showSysinfo) {
				if (sysinfo == null) {
					sysinfo = new UiSysteminfo();
					sysinfo.initMe();
					sysinfo.Init(0, 0, 700, 34);
					ShowSysinfo(sysinfo);
				}
			}
		}
	}
	

}
