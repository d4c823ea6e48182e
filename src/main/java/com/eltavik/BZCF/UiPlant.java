/*
 * One row of the game tab for a single LhMGuanka. It holds a background that shows a lock image
 * until the entry unlocks, a title bar with name, count and rate, an add button whose event data
 * is the row index, and three depth layers for tool images and a walker. initMe must run first,
 * since every other method reads gk. UpdateInfo, called from outside, refreshes the titles and
 * rebuilds the tool images, while OnFrame moves the walker as long as the row is unlocked.
 */
package com.eltavik.BZCF;

import android.graphics.Color;
import android.graphics.Typeface;

import com.weltazo.LhMGuanka;
import com.cynovik.LhNode;
import com.cynovik.LhSprite;
import com.cynovik.LhUiButton;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiText;

import java.util.ArrayList;

public class UiPlant extends LhSprite {
	public final static String ADDBUTTON = "plantaddbutton";
	
	private LhUiText title1 = null;
	private LhUiText title2 = null;
	private LhUiButton btnAdd = null;
	
	private LhSprite layer0 = null;
	private LhSprite layer1 = null;
	private LhSprite layer2 = null;
	
	private LhMGuanka gk = null;
	private boolean locked = false;
	/**
	 * These start at -1 so the first UpdateInfo with a real count always writes the titles.
	 */
	private long trucks = -1;
	private double speed = -1;
	private String lockimg = "07factory08.png";//未解锁
	
	private UiWalkmanAi walkman = null;
	private LhUiImg bkimg = null;
	
	/**
	 * Every tool image currently placed in the layers, kept so RemoveList can detach them all.
	 */
	private ArrayList<LhNode> listtools = new ArrayList<LhNode>();


	/**
	 * Replaces any old background and inserts the new one at child index 0, ahead of the layers
	 * and titles.
	 */
	private void ShowBkImg(){
		if(bkimg!=null){
			RemoveChild(bkimg);
			bkimg.DeleteMe(null);
			bkimg = null;
		}
		bkimg = new LhUiImg();
		if(gk.getLocked()){//锁住状态
			bkimg.setImg(lockimg);
		}
		else{//解锁状态
			bkimg.setImg(gk.getBkimg());
		}
		bkimg.Init(0, 50, 720, 250);
		AddChildAt(bkimg,0);
	}

	public void initMe(String plantindex,LhMGuanka guanka) {
		gk = guanka;
		this.locked = gk.getLocked();

		ShowBkImg();
		// The layers are 4-pixel-high baselines at y 130, 200 and 270 (far, middle, near), and
		// tools are placed above them at negative y.
		this.layer2 = new LhSprite();//远
		this.layer2.Init(0, 130, 720,4);
		this.AddChild(this.layer2);
		this.layer1 = new LhSprite();//中
		this.layer1.Init(0, 200, 720,4);
		this.AddChild(this.layer1);
		this.layer0 = new LhSprite();//近
		this.layer0.Init(0, 270, 720,4);
		this.AddChild(this.layer0);

		LhUiImg b1 = new LhUiImg();
		b1.setImg("02itemtitle.png");
		b1.Init(0, 0, 720, 100);
		b1.setClickenable(true);
		this.AddChild(b1);

		title1 = new LhUiText();
		title1.setText("");
		title1.Init(0, 6, 280, 50);
		title1.setFontsize(30);
		title1.setFontface(Typeface.BOLD);
		title1.setFontname("宋体");
		title1.setFontAlign("left");
		title1.setFontcolor(Color.WHITE);
		this.AddChild(title1);

		title2 = new LhUiText();
		title2.setText("");
		title2.Init(300, 6, 720-300, 50);
		title2.setFontsize(30);
		title2.setFontface(Typeface.BOLD);
		title2.setFontname("宋体");
		title2.setFontAlign("right");
		title2.setFontcolor(Color.WHITE);
		this.AddChild(title2);

		btnAdd = new LhUiButton();
		btnAdd.setName(ADDBUTTON);
		btnAdd.setEventDataID(plantindex);
		btnAdd.Init(720-128-10, 50+10,128, 128);
		btnAdd.SetFace("40101.png", "40100.png", 0, 0);
		btnAdd.setClickenable(true);
		this.AddChild(btnAdd);
		
		walkman = new UiWalkmanAi();
		walkman.SetWalkLayer(layer0, layer1, layer2);
	}

	private void RemoveList(ArrayList<LhNode> list){
		if(list==null){
			return;
		}
		int n = list.size();
		while(n>0){
			// Only the tools leave their layers; the worker walking there stays.
			LhNode node = list.remove(0);
			if(node!=null){
				node.father.RemoveChild(node);
				node.DeleteMe(null);
			}
			n = n - 1;
		}
		list.clear();
	}

	private void UpdateTitle(long toolscount,double speed){
		String info = gk.getGkname()+":"+UiUtility.FormatL(toolscount);//机器工位数
		if(title1!=null){
			if(gk.getLocked()){
				info = "未解锁";
			}
			title1.setText(info);
		}
		
		info = UiUtility.FormatD(speed)+"块/秒";
		if(title2!=null){
			if(gk.getLocked()){
				info = "*****";
			}
			title2.setText(info);
		}
		
	}
	
	public void UpdateInfo(long trucks0,double speed0) {
		// The background switches only once, on the change from locked to unlocked.
		if(locked&&gk.getLocked()==false){
			locked = false;
			ShowBkImg();
		}
		// A speed change of 0.01 or less, up or down, does not refresh the titles unless the count
		// also changed.
		if(trucks!=trucks0||Math.abs(speed0-speed)>0.01){
			trucks = trucks0;
			this.speed = speed0;
			UpdateTitle(trucks0,speed0);
		}
		// Images are rebuilt from scratch only when the count exceeds what is drawn and fewer than
		// 38 are drawn; 38 is the sum of the layer caps 18 + 12 + 8. The near layer fills first: a
		// count of 25 gives 8 near, 12 middle (25-8, clamped) and 5 far (25-20).
		if(trucks0>listtools.size()&&listtools.size()<38){//有变化，有更新的机械
			RemoveList(listtools);
			float z1 = 0.6f;
			float z2 = 0.5f;
			float z3 = 0.4f;
			long count = trucks0;
			long m;
			int sx, sp;
			m = count - 20;
			if(m<0){
				m = 0;
			}
			if(m>18){
				m = 18;
			}
			sx = -100;
			sp = 40;
			AddToLayer(layer2,m,z3,sx,sp);

			m = count - 8;
			if(m<0){
				m = 0;
			}
			if(m>12){
				m = 12;
			}
			sx = -70;
			sp = 56;
			AddToLayer(layer1,m,z2,sx,sp);

			m = count;
			if(m<0){
				m = 0;
			}
			if(m>8){
				m = 8;
			}
			sx = -40;
			sp = 81;
			AddToLayer(layer0,m,z1,sx,sp);
		}
	}

	private void AddToLayer(LhSprite layer,long count,float zoom,int sx,int sp){
		for(int i=0;i<count;i++){
			// This is a layer-local x. For example, the near layer (sx -40, sp 81) places its
			// eight tools at -40, 41 and so on up to 527.
			int x1 = i*sp+sx;
			AddOneTools(layer,x1,zoom);
		}
	}
	
	private LhUiImg AddOneTools(LhSprite layer,int x1,float zoom) {
		final int size = 256;//设置为偶数
		// The image top is set at minus its scaled height so it stands on the layer line; zoom 0.6
		// gives y -153.
		int y1 = 0-(int) (size*zoom);
		LhUiImg img = new LhUiImg();
		img.setImg(gk.getGkimg());
		img.Init(x1, y1, size, size);
		img.setScale(zoom);
		layer.AddChild(img);
		listtools.add(img);
		return img;
	}

	/**
	 * The locked flag here is the row's own copy, which UpdateInfo clears when the entry unlocks.
	 */
	public void WalkAI() {
		if(locked==false){
			if(walkman!=null){
				walkman.WalkAi();
			}
		}
	}
	
	@Override
	public void OnFrame(long gt) {
		WalkAI();
	}

}
