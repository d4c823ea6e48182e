/*
 * Draws a factory background with a clickable animated figure. Once per MGamedata.user.showrate
 * milliseconds it sends a small image from near the figure to a random spot lower down. Sprites
 * are pooled: BlockSetMax sets the pool size, and once the pool is full the oldest sprite is moved
 * back to the start instead of a new one being created. Clicking the figure calls AddManual.
 */
package com.eltavik.BZCF;

import com.weltazo.MGamedata;
import com.cynovik.LhEftMovTo;
import com.cynovik.LhLog;
import com.cynovik.LhNode;
import com.cynovik.LhSprite;
import com.cynovik.LhUiAnimate;
import com.cynovik.LhUiImg;

import java.util.ArrayList;

public class UiFactorywin extends LhSprite
{
	//=====private===========================================
	private ArrayList<LhNode> showlist=new ArrayList<LhNode>();
	private long prvtime=0;
	private long currtime=0;
	private int maxitems=0;
	private LhSprite layer1=new LhSprite();
	//=====public===========================================
	public UiFactorywin(){
		
	}
	
	public void initMe()
	{
		layer1.Init(0,0,720,560);
		layer1.setName("factorybk1");
		layer1.setClickenable(false);
		AddChild(layer1);

		LhUiImg b2=new LhUiImg();
		b2.setImg("03work1.png");		//无按钮消息
		b2.Init(0,0,720,560);
		b2.setName("03work1");
		b2.setClickenable(false);
		layer1.AddChild(b2);
		
		LhUiAnimate a1=new LhUiAnimate();
		a1.setName("hostanimate1");
		a1.Init(226,0,267,300);
		ArrayList<String> imgs=new ArrayList<String>();
		imgs.add("10001.png");
		imgs.add("10002.png");
		a1.SetAnimation(imgs,10,0,0);
		a1.setClickenable(true);
		a1.setClickzoom(true);
		layer1.AddChild(a1);
	}
	public void BlockSetMax(int v){
		maxitems=v;
	}
	public void BlockHandle(){
		currtime=System.currentTimeMillis();
		AddSome();
	}
	@Override
	public void OnFrame(long time)			
	{
		BlockHandle();
	}
	private void AddSome(){
		if (maxitems<1)return;
		LhNode node;
		int n=showlist.size();
		long dt=currtime-prvtime;
		long rate=MGamedata.user.showrate;
		if (dt<rate)return;//不到时间不加载
		prvtime=currtime;
		int x1=310;
		int y1=240;
		// The start x is 360 minus currtime%100, so it falls between 261 and 360. For example, a
		// time ending in 37 gives 323.
		long x3=currtime%100;
		x1=x1+50-(int)x3;
		if (n>=maxitems){
			// The recycled sprite is removed from the layer before being repositioned and added
			// back below, which also moves it to the end of showlist.
			node=showlist.remove(0);
			layer1.RemoveChild(node);
			node.setX(x1);
			node.setY(y1);
			node.setCreatetime(currtime);
		}else{
			node=new LhUiImg();
			// The low two bits of the time pick one of four images.
			long idx=currtime&0x3;
			if (idx==0){
				((LhUiImg)node).setImg("10101.png");
			}else if (idx==1){
				((LhUiImg)node).setImg("10102.png");
			}else if (idx==2){
				((LhUiImg)node).setImg("10103.png");
			}else{
				((LhUiImg)node).setImg("10104.png");
			}
			node.Init(x1,y1,100,100);
			node.setClickenable(false);
			node.setScale(0.7f);
		}
		// The target is the start x plus an offset from -360 to 359. The target y is 370 to 589,
		// which is 130 to 349 below the start at 240.
		int x2=(int)(Math.random()*720);
		int y2=(int)(Math.random()*220);
		
		x2=x2-360;
		y2=y2-110;
		x2=x2+x1;
		y2=y2+y1+240;
		
		LhEftMovTo e1=new LhEftMovTo();
		e1.Init(node,x2,y2,0.3f);
		node.AddEffect(e1);
		layer1.AddChild(node);
		showlist.add(node);
	}
	@Override
	public boolean MouseClickEvent(String enventkey,String eventdataid){
		if (enventkey.equals("hostanimate1")){
			MGamedata.user.AddManual();
		}
		LhLog.v("UiFactorywin::MouseClickEvent(),enventkey="+enventkey+",eventdataid="+eventdataid);
		return true;
	}
}
