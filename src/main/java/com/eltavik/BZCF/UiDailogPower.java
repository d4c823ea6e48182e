/*
 * Builds a modal panel for raising the level of one LhMDaojun item and handles its buttons. initMe
 * must run first. It reads the locked state from the given LhMGuanka and builds one of two
 * layouts: upgrade details when unlocked, or only a notice naming floor gkindex+1 when locked.
 * Showpromty rewrites the level and price lines at the end of initMe and on every frame, so they
 * follow the shared MGamedata.user totals. OK runs UpdateToNextLevel, which checks the level cap
 * and the user's blocks or wood before calling UpgradeDj.
 */
package com.eltavik.BZCF;

import android.graphics.Color;
import android.graphics.Typeface;

import com.weltazo.LhMDaojun;
import com.weltazo.LhMGuanka;
import com.weltazo.MGamedata;
import com.cynovik.LhLog;
import com.cynovik.LhMouseHandle;
import com.cynovik.LhSprite;
import com.cynovik.LhStage;
import com.cynovik.LhUiButton;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiRect;
import com.cynovik.LhUiText;

public class UiDailogPower extends LhSprite
{
	//=====private===========================================
	private static long MAXITEMS = 100;//道具最多可以升级的等级
	
	private LhUiButton btnOk=null;
	private LhUiButton btnCancel=null;
	private LhUiButton btnClose=null;
	
	LhUiText tnumber=null;//等级
	LhUiText descText=null;
	LhUiText priceText=null;
	LhUiText woodText=null;//剩余木材
	LhUiText warnText=null;
	LhMDaojun daojun=null;
	/**
	 * Set once in initMe. While it is true, tnumber, priceText, woodText and warnText are never
	 * created, so each method that touches them tests this flag first.
	 */
	boolean gklocked=false;
	//=====public===========================================
	public UiDailogPower(){
	}
	public void initMe(LhMDaojun dj,LhMGuanka gk,int gkindex)
	{
		int x1=10;
		int y1=340;
		this.daojun=dj;
		this.gklocked=gk.getLocked();
		
		// Full-screen 720x1280 rectangle in translucent black, added first so the panel and
		// buttons are drawn above it.
		LhUiRect r=new LhUiRect();	//线框
		r.Init(0,0,720,1280);
		r.setColor(0x88000000);
		r.setClickenable(true);
		AddChild(r);
		
		LhUiImg b2=new LhUiImg();	//背景板
		b2.setImg("30101.png");
		b2.Init(x1,y1,700,600);
		AddChild(b2);
		if (!gklocked){
			LhUiImg	tools1=new LhUiImg();
			tools1.setImg(dj.getDjimg());
			tools1.Init(x1-44,y1-52,256,256);
			tools1.setScale(0.5f);
			AddChild(tools1);
			
			LhUiText t1=new LhUiText();
			t1.setText("道具名称："+daojun.getDjname());
			t1.Init(190,370,400,40);
			t1.setFontsize(32);
			t1.setFontface(Typeface.BOLD);
			t1.setFontname("宋体");
			t1.setFontAlign("left");
			t1.setFontcolor(Color.BLACK);
			AddChild(t1);
			
			tnumber=new LhUiText();
			tnumber.setText("");
			tnumber.Init(190,420,400,34);
			tnumber.setFontsize(32);
			tnumber.setFontface(Typeface.BOLD);
			tnumber.setFontname("宋体");
			tnumber.setFontAlign("left");
			tnumber.setFontcolor(Color.BLACK);
			AddChild(tnumber);
			
			descText=new LhUiText();
			descText.setText(dj.getDesc());
			descText.Init(37,540,600,80);
			descText.setFontsize(32);
			descText.setFontface(Typeface.BOLD);
			descText.setFontname("宋体");
			descText.setFontAlign("left");
			descText.setFontcolor(Color.BLACK);
			descText.setWrap(true);
			AddChild(descText);
			
			priceText=new LhUiText();
			priceText.setText("");
			priceText.Init(37,640,650,40);
			priceText.setFontsize(32);
			priceText.setFontface(Typeface.BOLD);
			priceText.setFontname("宋体");
			priceText.setFontAlign("left");
			priceText.setFontcolor(Color.BLACK);
			AddChild(priceText);
			
			woodText=new LhUiText();
			woodText.setText("");
			woodText.Init(37,700,650,40);
			woodText.setFontsize(32);
			woodText.setFontface(Typeface.BOLD);
			woodText.setFontname("宋体");
			woodText.setFontAlign("left");
			woodText.setFontcolor(Color.BLACK);
			AddChild(woodText);
			
			warnText=new LhUiText();
			warnText.setText("");
			warnText.Init(37,760,650,40);
			warnText.setFontsize(32);
			warnText.setFontface(Typeface.BOLD);
			warnText.setFontname("宋体");
			warnText.setFontAlign("left");
			warnText.setFontcolor(Color.RED);
			AddChild(warnText);
			
			btnOk=new LhUiButton();
			btnOk.setName("addpower_btnOk");
			btnOk.Init(90,820,220,90);
			btnOk.SetFace("20118.png","20117.png",0,0);
			btnOk.setClickenable(true);
			AddChild(btnOk);
			
			btnCancel=new LhUiButton();
			btnCancel.setName("addpower_btnCancel");
			btnCancel.Init(390,820,220,90);
			btnCancel.SetFace("20126.png","20127.png",0,0);
			btnCancel.setClickenable(true);
			AddChild(btnCancel);
		}else{
			// Locked layout has only a notice and one centred OK button, which MouseClickEvent
			// treats like Close.
			LhUiText t1=new LhUiText();
			t1.setText("本道具用于加强第"+(gkindex+1)+"楼搬砖工具");
			t1.Init(110,390,500,40);
			t1.setFontsize(32);
			t1.setFontface(Typeface.BOLD);
			t1.setFontname("宋体");
			t1.setFontAlign("left");
			t1.setFontcolor(Color.BLACK);
			AddChild(t1);
			
			descText=new LhUiText();
			descText.setText("本楼未解锁,解锁后道具才可用!");
			descText.Init(110,540,600,40);
			descText.setFontsize(32);
			descText.setFontface(Typeface.BOLD);
			descText.setFontname("宋体");
			descText.setFontAlign("left");
			descText.setFontcolor(Color.BLACK);
			descText.setWrap(true);
			AddChild(descText);
			
			btnOk=new LhUiButton();
			btnOk.setName("addpower_btnOk");
			btnOk.Init(250,820,220,90);
			btnOk.SetFace("20118.png","20117.png",0,0);
			btnOk.setClickenable(true);
			AddChild(btnOk);
		}
		// Added in both layouts at the panel's top-right corner: x 646 plus width 64 reaches 710,
		// the right edge of the 700-wide panel placed at x 10.
		btnClose=new LhUiButton();
		btnClose.setName("addpower_btnClose");
		btnClose.Init(646,y1,64,64);
		btnClose.SetFace("40102.png","40103.png",0,0);
		btnClose.setClickenable(true);
		AddChild(btnClose);

		Showpromty();
	}
	/**
	 * Does nothing on a locked floor, because the texts it writes do not exist then.
	 */
	private void Showpromty(){
		if (!gklocked){
			tnumber.setText("道具等级："+daojun.CurrCount());
			// A wood price below 1 means the item is paid in blocks, formatted by
			// UiUtility.FormatM. Otherwise the wood price and the user's remaining wood are shown,
			// and woodText is left untouched in the blocks case.
			if (daojun.getPriceb()<1){
				priceText.setText("用砖头强化需: "+UiUtility.FormatM(daojun.BlocksValue()));
			}else{
				priceText.setText("用木材强化需: "+daojun.getPriceb());
				woodText.setText("当前剩余木材: "+MGamedata.user.getYuanbaocur());
			}
		}
	}
	/**
	 * Clears the warning, checks the cap, then checks affordability in the currency chosen by the
	 * wood price. Only when both checks pass is the cost charged through UpgradeDj and the text
	 * refreshed.
	 */
	private void UpdateToNextLevel(){
		if (!gklocked){
			long yuanbao1=MGamedata.user.getYuanbaocur();
			long yuanbao2=daojun.getPriceb();
			long blocks1=MGamedata.user.getBlockscur();
			long blocks2=daojun.BlocksValue();
			warnText.setText("");
			// At level 99 the test is 100>100, which is false, so the upgrade proceeds. At level
			// 100 it is 101>100, so the warning is shown.
			if (daojun.CurrCount()+1>MAXITEMS){
				warnText.setText("已经超过最大数量限制("+MAXITEMS+")了！");
				return;
			}
			if (yuanbao2<1){
				if (blocks2>blocks1){
					warnText.setText("亲!块砖数不够消耗哦！");
					return;
				}
				MGamedata.user.UpgradeDj(daojun,blocks2);
			}else{
				if (yuanbao2>yuanbao1){
					warnText.setText("亲!木材数不够消耗哦！");
					return;
				}
				MGamedata.user.UpgradeDj(daojun,yuanbao2);
			}
			Showpromty();
		}
	}
	@Override
	public void OnFrame(long time)			
	{
		Showpromty();
		super.OnFrame(time);
	}
	@Override
	public boolean MouseClickEvent(String enventkey,String eventdataid)	//处理点击事件
	{
		LhLog.v("UiDailogPower::MouseClickEvent(),enventkey="+enventkey);
		// In the locked layout every key, OK included, takes this path. It is pushed to the
		// observer when one is set, otherwise the dialog closes itself.
		if (enventkey.equals("addpower_btnClose") || gklocked){
			if (observer!=null){
				LhMouseHandle.PushMouseEvent(observer,enventkey,eventdataid);
			}else{
				LhStage.CloseView(this);
			}
		}else{
			if (enventkey.equals("addpower_btnCancel")){
				LhStage.CloseView(this);
			}else if (enventkey.equals("addpower_btnOk")){
				UpdateToNextLevel();
			}else{
				// Unhandled keys report false. Every handled key reaches the true below.
				return false;
			}
		}
		return true;
	}
}
