/*
 * Game tab with a factory view on top and one UiPlant row per entry of MGamedata.guanka stacked
 * below it. Each frame it pushes tool counts and speeds from the game data into the first eight
 * rows. BlockHandle forwards to the factory's BlockHandle and to each row's WalkAI. An add-button
 * click opens a dialog for that entry and the entry before it.
 */
package com.eltavik.BZCF;

import com.weltazo.LhMGuanka;
import com.weltazo.MGamedata;
import com.cynovik.LhLog;
import com.cynovik.LhSprite;
import com.cynovik.LhStage;

public class UiTabGame extends LhSprite {

	private UiFactorywin factory = null;
	private UiDailogAdd dlg1 = null;
	
	private UiPlant[] plants = null;
	private int plantcount = 0;

	@Override
	public void OnFrame(long gt) {
		ShowPlantInfo();
		super.OnFrame(gt);
	}

	public void initMe() {
		factory = new UiFactorywin();
		factory.Init(0, 0, 720, 33+458+33+36);
		factory.initMe();
		factory.BlockSetMax(100);
		this.AddChild(factory);
		
		//创建机器工位实例
		plantcount = MGamedata.guanka.size();
		plants = new UiPlant[plantcount];
		final int itemh = 250;
		int offx = 0;
		// Rows start at y 560, below the factory (33+458+33+36 pixels), and each takes 250 pixels
		// plus a 50-pixel gap, so row 0 sits at 560 and row 1 at 860.
		int offy = 0 + 33+458+33+36;
		for(int i=0;i<plantcount;i++){
			LhMGuanka guanka = MGamedata.guanka.get(i);
			UiPlant item = new UiPlant();
			item.Init(offx, offy, 720, itemh);
			item.initMe(""+i,guanka);
			this.AddChild(item);
			plants[i] = item;
			offy = offy + itemh + 50;
		}
		
		ShowPlantInfo();
	}


	private void ShowPlantInfo() {
		final int shows = 8;//只显示前8个工位
		for(int i=0;i<shows;i++){
			LhMGuanka node = MGamedata.guanka.get(i);
			plants[i].UpdateInfo(node.getTrucks(),node.GetSpeed());
		}
	}

	public void BlockHandle() {
		if(factory!=null){
			factory.BlockHandle();
		}
		if(plants!=null){
			for(int i=0;i<plantcount;i++){
				if(plants[i]!=null){
					plants[i].WalkAI();
				}
			}
		}
	}

	@Override
	public boolean MouseClickEvent(String enventkey,String eventdataid){//鼠标点击事件
		LhLog.v("UiTabGame::MouseClickEvent(),enventkey="+enventkey);
		if(enventkey.equals(UiPlant.ADDBUTTON)){
			// The event data is the row index string that UiPlant set on its add button. Entry 0
			// has no previous entry, so null is passed for it.
			final int index = Integer.parseInt(eventdataid);
			final LhMGuanka guanka = MGamedata.guanka.get(index);
			LhMGuanka prvguanka = null;
			if(guanka!=null){
				if(index>0){
					prvguanka = MGamedata.guanka.get(index-1);
				}
				// Any open dialog is closed before the new one is shown.
				LhStage.CloseView(dlg1);
				dlg1 = new UiDailogAdd();
				dlg1.setName("baydlg");
				dlg1.Init(0, 0, LhStage.getSw(), LhStage.getSh());
				dlg1.initMe(guanka,prvguanka);
				dlg1.setClickenable(true);
				LhStage.ShowDialog(dlg1);
			}
		}
		return true;
	}

}
