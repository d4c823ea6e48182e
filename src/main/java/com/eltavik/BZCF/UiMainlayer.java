/*
 * Main screen layer with a header showing the block total and rate, three tabs (game, shop, news)
 * picked by three check-image buttons at the bottom, and vertical scrolling of the visible tab.
 * Its children are built lazily on the eleventh frame after construction or initMe, and Inited
 * turns true at that point. A drag moves the active tab at once. On release, OnMouseMove starts a
 * decelerating fling or a snap-back, and OnFrame advances it each frame through DoMoveTab.
 * MoveTab, GetValidPath and GetBackPath share the per-tab limits in tabmoffset and act on the tab
 * chosen by tabindex.
 */
package com.eltavik.BZCF;

import android.graphics.Color;
import android.graphics.Typeface;

import com.weltazo.LhMMsort;
import com.weltazo.MGamedata;
import com.cynovik.LhLog;
import com.cynovik.LhMouseHandle;
import com.cynovik.LhNode;
import com.cynovik.LhSprite;
import com.cynovik.LhUiCheckImg;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiText;

public class UiMainlayer extends LhSprite {
	private int gInitSubMe = 0;//初始化子界面步骤，0为没有初始化，>0为初始化子界面执行的步骤

	private LhUiText title1 = null;
	private LhUiText title2 = null;
	
	
	private LhUiCheckImg cimg1 = null;
	private LhUiCheckImg cimg2 = null;
	private LhUiCheckImg cimg3 = null;
	private double dTotalBlock = 0.0;
	private double dSpeed = 1234567890.1;
	
	private UiTabGame tab1 = null;
	private UiTabShop tab2 = null;
	private UiTabNews tab3 = null;
	/**
	 * Holds the same objects as tab1 to tab3, indexed by tabindex so the scroll helpers can reach
	 * the active tab.
	 */
	private LhSprite[] tabs = new LhSprite[3];
	/**
	 * Scroll extent per tab. A tab rests between y = -offset and 100, and drags may carry it as
	 * far as -offset-100 and 200.
	 */
	private int[] tabmoffset = new int[3]; 
	/**
	 * Active tab, 0 to 2; it also selects the entry in tabmoffset.
	 */
	private int tabindex = 0;
	
	/**
	 * Distance still left in the running animation, in pixels. Its sign gives the direction, and 0
	 * means no animation runs.
	 */
	private int dy0 = 0;
	private double v0 = 10;//速度＝时间*加速度，时间单位＝秒，距离单位＝象素，加速度单位＝象素/ 时间单位平方
	private long t0 = 0;//手指离开屏幕时间，或者上次更新时间，单位为毫秒
	private double dt = 1.2;//动画计算时间，例如秒
	private double g0 = 0;//移动的加速速度，象素/秒/秒，... 时间单位=秒，距离单位=象素，负数表示加速度方向为负，正数表示方向为正
	private double s0 = 0;//总移动距离，象素
	private int totaly = 0;//当前鼠标移动的象素
	private long movest = 0;//pd为1时记录的时间，单位为毫秒
	private int backdy = 0;//非0时，滚动结束后做回位动画
	private long t2 = 0;//手指离开屏幕时间，或者上次更新时间，单位为毫秒


	private boolean Inited = false;
	
	public boolean getInited() {
		return Inited;
	}

	public void initMe() {//初始化本界面，显示loading信息
		gInitSubMe = 0;
	}

	@Override
	public void OnFrame(long gt) {
		DoMoveTab();
		// While the children are not built, the build is held back for ten frames and runs on the
		// eleventh; once title1 exists this block is skipped.
		if(title1 == null&&gInitSubMe<=10){
			gInitSubMe = gInitSubMe+1;
			if(gInitSubMe>10){
				initSubMe();
				Inited = true;
			}
		}
	}
	
	/**
	 * Tabs start at y 100, below the 100-pixel header image, with width and height 0. Only tab1 is
	 * shown and only cimg1 is checked, matching tabindex 0.
	 */
	public void initSubMe() {//创建本界面的功能块、控件等，但不在界面中显示
		tab1 = new UiTabGame();
		tab1.initMe();
		tab1.Init(0,100,0,0);//宽度和高度暂时为0
		tab2 = new UiTabShop();
		tab2.initMe();
		tab2.Init(0,100,0,0);//宽度和高度暂时为0
		tab3 = new UiTabNews();
		tab3.initMe();
		tab3.Init(0,100,0,0);//宽度和高度暂时为0
		
		tabs[0] = tab1;
		tabs[1] = tab2;
		tabs[2] = tab3;

		tabmoffset[0] = 1800;
		tabmoffset[1] = 490;
		tabmoffset[2] = 120;


		this.AddChild(tab1);
		this.AddChild(tab2);
		this.AddChild(tab3);
		tab1.setVisible(true);
		tab2.setVisible(false);
		tab3.setVisible(false);
		tabindex = 0;
		
		LhUiImg b1 = new LhUiImg();
		b1.setImg("02pageup.png");
		b1.Init(0,0,720,100);
		this.AddChild(b1);

		title1 = new LhUiText();
		title1.setText("");
		title1.Init(0,6,720,50);
		title1.setFontsize(32);
		title1.setFontface(Typeface.BOLD);
		title1.setFontname("宋体");
		title1.setName("title1");
		title1.setFontAlign("center");
		title1.setFontcolor(Color.WHITE);
		this.AddChild(title1);

		title2 = new LhUiText();
		title2.setText("");
		title2.Init(0,56,720,50);
		title2.setFontsize(24);
		title2.setFontface(Typeface.BOLD);
		title2.setFontname("宋体");
		title2.setName("title2");
		title2.setFontAlign("center");
		title2.setFontcolor(Color.WHITE);
		this.AddChild(title2);


		
		LhUiImg b3 = new LhUiImg();
		b3.setImg("02pageroot.png");
		b3.Init(0,1160,720,100);
		this.AddChild(b3);
		
		
		//按钮1-3
		cimg1 = new LhUiCheckImg();
		cimg1.setName("menutabbutton1");
		cimg1.Init(15, 1175, 220, 90);
		cimg1.SetFace("20101.png",  "20100.png", 0, 0);
		cimg1.setClickenable(true);
		cimg1.setCheck(true);
		this.AddChild(cimg1);
		
		cimg2 = new LhUiCheckImg();
		cimg2.setName("menutabbutton2");
		cimg2.Init(250, 1175, 220, 90);
		cimg2.SetFace("20103.png",  "20102.png", 0, 0);
		cimg2.setClickenable(true);
		cimg2.setCheck(false);
		this.AddChild(cimg2);
		
		cimg3 = new LhUiCheckImg();
		cimg3.setName("menutabbutton3");
		cimg3.Init(485, 1175, 220, 90);
		cimg3.SetFace("20105.png",  "20104.png", 0, 0);
		cimg3.setClickenable(true);
		cimg3.setCheck(false);
		this.AddChild(cimg3);
	}

	/**
	 * The title texts exist only after the deferred build, so both are null-checked.
	 */
	public void UpdateShow() {
		if(title1 != null){
			title1.setText(FormatTotal());
		}
		if(title2 != null){
			title2.setText(FormatSpeed());
		}
	}
	
	private String FormatTotal() {
//		返回格式：亲!您有砖00000000块
		dTotalBlock = MGamedata.user.getBlockscur();
		// The total is cast to long before formatting, which drops any fraction.
		return "亲!您有砖"+UiUtility.FormatL((long)dTotalBlock)+"块";
	}

	private String FormatSpeed() {
//		返回格式：致富速度*****砖/秒,提示信息
		dSpeed = MGamedata.user.getRate();
		return "致富速度"+UiUtility.FormatD(dSpeed)+"砖/秒,"+LhMMsort.prompty;
	}
	
	@Override
	public boolean MouseClickEvent(String enventkey,String eventdataid){//鼠标点击事件
		// A matching button name switches to its tab, leaving exactly one button checked and one
		// tab visible. Other keys are logged and return false.
		boolean result = false;
		if(enventkey.equals(cimg1.getName())){
			tabindex = 0;
			cimg1.setCheck(true);
			cimg2.setCheck(false);
			cimg3.setCheck(false);
			tab1.setVisible(true);
			tab2.setVisible(false);
			tab3.setVisible(false);
			tabindex = 0;
			result = true;
		}
		else if(enventkey.equals(cimg2.getName())){
			tabindex = 1;
			cimg1.setCheck(false);
			cimg2.setCheck(true);
			cimg3.setCheck(false);
			tab1.setVisible(false);
			tab2.setVisible(true);
			tab3.setVisible(false);
			result = true;
		}
		else if(enventkey.equals(cimg3.getName())){
			tabindex = 2;
			cimg1.setCheck(false);
			cimg2.setCheck(false);
			cimg3.setCheck(true);
			tab1.setVisible(false);
			tab2.setVisible(false);
			tab3.setVisible(true);
			result = true;
		}
		else{
			LhLog.v("UiMainlayer::MouseClickEvent() false,"+"enventkey="+enventkey+",eventdataid="+eventdataid);
		}
		return result;
	}

	@Override
	public boolean OnMouseMove(int mx, int my, int dx, int dy, int MoveType) {
		int dy1 = dy;
		debug1_mousehandle = debug1_mousehandle + 1;
		// Pointer positions above y 100 (the header) or below 1160 (the footer bar) give no
		// scroll.
		if((my<100)||(my>1160))
		{
			dy1 = 0;
		}
		MoveDy(dy1);
		// Any drag input stops a running animation at once.
		dy0 = 0;
		LhLog.v("UiMainlayer::onMouseMove() dy1="+dy1+",pd="+MoveType+",totaly="+totaly);
		totaly = totaly + dy1;
		if(MoveType==LhMouseHandle.MOUSE_MOVE)
		{
		}
		else if(MoveType==1)
		{
			// When MoveType is 1 the drag restarts: the running total and the press time are both
			// reset.
			totaly = dy1;
			movest = System.currentTimeMillis();
		}
		else
		{
			//按住超过1秒且无需回位时，不做滚动动画
			t0 = System.currentTimeMillis();
			// A press held for more than 1000 ms ends with no fling if the tab already rests in
			// range.
			if((t0-movest)>1000){
				if(GetBackPath()==0){
					LhLog.v("UiMainlayer::onMouseMove() t0-movest="+(t0-movest));
					return true;
				}
			}

			// The fling distance is fixed at 400 pixels in the drag's direction, and a total of 0
			// counts as downward. GetValidPath then trims it to the overshoot limits; for example,
			// 400 from y 100 is cut to 100.
			if(totaly<0){
				totaly = -400;
			}else{
				totaly = 400;
			}
			dy0 = GetValidPath(totaly);
			if(dy0==0){//已经不能移动了，把回位动画做起来
				dy0 = GetBackPath();
				CalVG(dy0);
				LhLog.v("UiMainlayer::onMouseMove() 1 dy0="+dy0+",g0="+(int)this.g0+",v0="+(int)this.v0);
			}else{
				CalVG(dy0);
				LhLog.v("UiMainlayer::onMouseMove() 2 dy0="+dy0+",g0="+(int)this.g0+",v0="+(int)this.v0);
				// This is set after CalVG because CalVG clears backdy. It makes DoMoveTab run a
				// snap-back once the fling ends.
				backdy = 100;
			}
		}
		return true;
	}
	
	/**
	 * Picks a deceleration g0 and a start speed v0 so that s = v0*t - g0*t*t/2 comes to rest at t
	 * = dt after covering |dy|. For dy 400 and dt 1.2, g0 = 800/1.44 ≈ 555.6 and v0 ≈ 666.7.
	 * Timing restarts from the current time.
	 */
	private void CalVG(int dy){
		t0 = System.currentTimeMillis();
		g0 = Math.abs(Math.abs(dy)*2)/dt/dt;//加速度
		v0 = g0*dt;//初速度
		s0 = 0;//已经移动的距离为0
		totaly = 0;
		backdy = 0;
		t2 = t0;
	}

	private void DoMoveTab() {
		if(dy0==0)
		{
			return;
		}
		long t3 = System.currentTimeMillis();
		long tt = t3 - t0;
		t2 = t3;

		// Position along the curve after tt ms. With v0 666.7, g0 555.6 and tt 16 it is about
		// 10.6, so the first step is 10 pixels. The fraction cut by the int cast is lost, so the
		// steps can add up to less than dy0.
		double s1 = v0*tt/1000.0 - g0*tt*tt/1000.0/1000.0/2.0;//s=v0*t-g*t*t/2
		int dy = (int) (s1 - s0);//本次滚动距离
		LhLog.v("UiMainlayer::DoMoveTab():\r\ns0="+s0+"\r\ns1="+s1+"\r\ndy="+dy);
		s0 = s1;//记住已经滚动的距离

		if(dy0>0){//向下翻动
			// A step under 1 pixel happens once the motion has slowed or, past t = dt, turned
			// negative. The clamp below keeps dy0 from crossing 0.
			if(dy<1){//超过100毫秒后直接移动剩余距离
				if(tt>100){
					dy = dy0;
				}
			}
			dy0 = dy0 - dy;
			if(dy0<0){
				dy0 = 0;
			}
		}
		else{
			// For upward motion the step is negated to match the negative dy0, and the checks
			// mirror the downward case.
			dy = 0 - dy;
			if(dy>-1){
				if(tt>100){
					dy = dy0;
				}
			}
			dy0 = dy0 - dy;
			if(dy0>0){
				dy0 = 0;
			}
		}
		MoveDy(dy);

		LhLog.v("v0="+v0+"\r\n"+"g0="+g0+"\r\n"+"tt="+tt+"\r\n"+"dy="+dy+"\r\n"+"dy0="+dy0);
		// After a fling, a snap-back starts once dy0 reaches 0. CalVG clears backdy, so only one
		// snap-back follows. If the tab is already in range, GetBackPath gives 0 and nothing more
		// moves.
		if(backdy>0){
			if(dy0==0){
				dy0 = GetBackPath();
				CalVG(dy0);
			}
		}

	}

	/**
	 * Routes a step to the active tab; an index outside 0 to 2 moves nothing.
	 */
	private void MoveDy(int dy){
		if(tabindex==0){
			MoveTab(tab1,dy,tabmoffset[tabindex]);
		}
		else if(tabindex==1){
			MoveTab(tab2,dy,tabmoffset[tabindex]);
		}
		else if(tabindex==2){
			MoveTab(tab3,dy,tabmoffset[tabindex]);
		}
	}
	
	/**
	 * Clamps the target y to [-offset-100, 200] and returns the delta actually allowed. For
	 * example, offset 490, y -500 and dy -400 give a target of -900, clamped to -590, so -90 is
	 * returned.
	 */
	private int GetValidPath(int dy){//根据本节点的状态值判断有效移动路径
		int ty = 0;
		final int moffset = tabmoffset[tabindex];
		final int y1 = tabs[tabindex].getY();
		int newy = y1 + dy;
		if(newy>=200){
			newy = 200;
		}
		if(newy<=-moffset-100){
			newy = -moffset-100;
		}
		ty = newy - y1;
		return ty;
	}

	/**
	 * Returns 0 inside [-offset, 100]. Above 100 it pulls up by at most 100 px. Below -offset it
	 * pushes down by at most 100 px. Example: offset 490, y=-520 gives 30.
	 */
	private int GetBackPath() {
		int ty = 0;
		//确定已经超过所谓的区域了，使之回到有效区域内
		final int moffset = tabmoffset[tabindex];
		final int my = tabs[tabindex].getY();
		if(my>100){
			ty = 100 - my;
			if(ty<-100){
				ty = -100;
			}
		}
		if(my<=-moffset){
			ty = -moffset - my;
			if(ty>100){
				ty = 100;
			}
		}
		return ty;
	}

	/**
	 * Applies the same [-offset-100, 200] clamp as GetValidPath directly to the node, so a drag
	 * never carries a tab past the overshoot band.
	 */
	private void MoveTab(LhNode frm,int dy,int moffset){
		if(dy==0){
			return;
		}
		final int spoffset = 100;
		int my = frm.getY() + dy;
		if(my>=200){
			my = spoffset+100;
		}
		if(my<-moffset-spoffset){
			my = -moffset-spoffset;
		}
		frm.setY(my);//改写坐标位置
	}

}
