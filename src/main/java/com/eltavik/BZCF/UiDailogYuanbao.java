/*
 * Builds a fixed information panel saying wood can be exchanged for upgrade items and listing two
 * ways to earn it, with OK and Close buttons. initMe must be called to create the children, and
 * nothing is refreshed afterwards.
 */
package com.eltavik.BZCF;

import android.graphics.Color;
import android.graphics.Typeface;

import com.cynovik.LhLog;
import com.cynovik.LhSprite;
import com.cynovik.LhStage;
import com.cynovik.LhUiButton;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiRect;
import com.cynovik.LhUiText;

public class UiDailogYuanbao extends LhSprite
{
	//=====private===========================================
	private LhUiButton btnOk=null;
	private LhUiButton btnClose=null;
	
	LhUiText wayText1=null;
	LhUiText wayText2=null;
	LhUiText warnText=null;
	//=====public===========================================
	public UiDailogYuanbao(){
		
	}
	public void initMe()
	{
		// Translucent black overlay over the whole 720x1280 screen, added before the panel so it
		// lies beneath it.
		LhUiRect r=new LhUiRect();	//线框
		r.Init(0,0,720,1280);
		r.setColor(0x88000000);
		r.setClickenable(true);
		AddChild(r);
		
		int x1=10;
		int y1=340;
		
		// Same 700x600 background at (10,340) as the upgrade dialog. The coordinates below are
		// absolute screen positions, not offsets from x1 and y1.
		LhUiImg b2=new LhUiImg();	//背景板
		b2.setImg("30101.png");
		b2.Init(x1,y1,700,600);
		AddChild(b2);
		LhUiImg	tools1=new LhUiImg();
		tools1.setImg("80800.png");
		tools1.Init(50,390,64,64);
		tools1.setScale(1);
		AddChild(tools1);
		
		LhUiText t1=new LhUiText();
		t1.setText("木材可以用来置换强化道具");
		t1.Init(130,400,460,34);
		t1.setFontsize(32);
		t1.setFontface(Typeface.BOLD);
		t1.setFontname("宋体");
		t1.setFontAlign("left");
		t1.setFontcolor(Color.BLACK);
		AddChild(t1);
		
		// Both earning lines get 80-pixel-high boxes with wrapping, so a long sentence can break
		// onto a second row.
		wayText1=new LhUiText();
		wayText1.setText("获得途径1: 每实现一个搬砖目标奖励28木材;");
		wayText1.Init(37,530,650,80);
		wayText1.setFontsize(32);
		wayText1.setFontface(Typeface.BOLD);
		wayText1.setFontname("宋体");
		wayText1.setFontAlign("left");
		wayText1.setFontcolor(Color.BLACK);
		wayText1.setWrap(true);
		AddChild(wayText1);
		
		wayText2=new LhUiText();
		wayText2.setText("获得途径2: 每游戏累计30分钟奖励1个木材");
		wayText2.Init(37,625,650,80);
		wayText2.setFontsize(32);
		wayText2.setFontface(Typeface.BOLD);
		wayText2.setFontname("宋体");
		wayText2.setFontAlign("left");
		wayText2.setFontcolor(Color.BLACK);
		wayText2.setWrap(true);
		AddChild(wayText2);
		
		warnText=new LhUiText();
		warnText.setText("");
		warnText.Init(37,710,650,34);
		warnText.setFontsize(32);
		warnText.setFontface(Typeface.BOLD);
		warnText.setFontname("宋体");
		warnText.setFontAlign("left");
		warnText.setFontcolor(Color.RED);
		warnText.setVisible(false);
		AddChild(warnText);
		
		btnOk=new LhUiButton();
		btnOk.setName("dlg_bay_btnOk");
		btnOk.Init(250,790,220,90);
		btnOk.SetFace("20118.png","20119.png",0,0);
		btnOk.setClickenable(true);
		AddChild(btnOk);
		
		btnClose=new LhUiButton();
		btnClose.setName("dlg_bay_btnClose");
		btnClose.Init(630,356,64,64);
		btnClose.SetFace("40102.png","40103.png",0,0);
		btnClose.setClickenable(true);
		AddChild(btnClose);
	}
	@Override
	public boolean MouseClickEvent(String enventkey,String eventdataid)	//处理点击事件
	{
		LhLog.v("UiDailogYuanbao::MouseClickEvent(),enventkey="+enventkey);
		// Both buttons simply close the view. Any other key is still reported as handled, because
		// true is returned for every key.
		if (enventkey.equals("dlg_bay_btnClose")){
			LhStage.CloseView(this);
		}else if (enventkey.equals("dlg_bay_btnOk")){
			LhStage.CloseView(this);
		}
		return true;
	}
}
