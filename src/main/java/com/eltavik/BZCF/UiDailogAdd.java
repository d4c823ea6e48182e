/*
 * Shows a modal panel for one item: buying trucks with blocks or yuanbao, unlocking it with
 * yuanbao, or telling the player it cannot be unlocked yet. initMe chooses one of three layouts
 * from the item's lock flag and the previous item's lock flag, and ShowInfo refreshes the changing
 * texts every frame. Clicks arrive by button name in MouseClickEvent, which routes them to
 * HandleTrucks or HandleUnlock or closes the view. Both handlers update and save the item first
 * and then the user's balances. If the user save fails, they restore the item, save it again and
 * reset the balances in memory.
 */
package com.eltavik.BZCF;

import android.graphics.Color;
import android.graphics.Typeface;

import com.weltazo.LhMGuanka;
import com.weltazo.MGamedata;
import com.cynovik.LhLog;
import com.cynovik.LhSprite;
import com.cynovik.LhStage;
import com.cynovik.LhUiButton;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiRect;
import com.cynovik.LhUiText;

public class UiDailogAdd extends LhSprite {

	/**
	 * Upper limit on trucks one item may hold; HandleTrucks refuses a purchase that would go past
	 * it.
	 */
	private static long MAXITEMS = 999;
	
	private LhUiButton btnOkBlocks = null;
	private LhUiButton btnOkYuanbao = null;
	private LhUiButton btnClose = null;
	private LhUiText t2 = null;
	private LhUiText t3 = null;
	private LhUiText t4 = null;
	private LhUiText t5 = null;
	/**
	 * t2, t4, t5 and t6 stay null in the layout for a locked item whose predecessor is locked or
	 * absent; ShowInfo and the handlers only touch them in the other layouts.
	 */
	private LhUiText t6 = null;
	private LhMGuanka gk = null;
	private LhMGuanka prvgk = null;
	
	public void initMe(LhMGuanka guanka,LhMGuanka prvguanka) {
		
		this.prvgk = prvguanka;
		this.gk = guanka;
		LhUiRect rect0 = new LhUiRect();
		rect0.Init(0, 0, 720, 1280);
		// Half-transparent black layer dimming the whole 720x1280 stage behind the panel.
		rect0.setColor(0x88000000);
		rect0.setClickenable(true);
		AddChild(rect0);
		
		int basex = 10;
		int basey = 340;
		LhUiImg b2 = new LhUiImg();
		b2.setImg("30101.png");
		b2.Init(basex, basey, 700, 600);
		AddChild(b2);
		
		LhUiText tt = null;
		// Three layouts: an unlocked item offers two purchase buttons; a locked item with a
		// missing or locked predecessor gets a notice and a close-only button; otherwise it gets
		// an unlock button with its price.
		if (!gk.getLocked()) {
			

			LhUiImg gkimg = new LhUiImg();
			gkimg.setImg(gk.getGkimg());
			gkimg.Init(-34, 288, 256, 256);
			gkimg.setScale(0.6f);
			AddChild(gkimg);
			
			tt = new LhUiText();
			tt.setText("搬砖工具: "+gk.getGkname());
			tt.Init(190, 370, 400, 40);
			tt.setFontsize(32);
			tt.setFontface(Typeface.BOLD);
			tt.setFontname("宋体");
			tt.setFontAlign("left");
			tt.setFontcolor(Color.BLACK);
			AddChild(tt);
	
			t2 = new LhUiText();
			t2.setText("拥有数量: "+gk.getTrucks());
			t2.Init(190, 420, 400, 40);
			t2.setFontsize(32);
			t2.setFontface(Typeface.BOLD);
			t2.setFontname("宋体");
			t2.setFontAlign("left");
			t2.setFontcolor(Color.BLACK);
			AddChild(t2);
			
			t3 = new LhUiText();
			t3.setText(gk.getDesc());
			t3.Init(37, 530, 600, 80);
			t3.setFontsize(32);
			t3.setFontface(Typeface.BOLD);
			t3.setFontname("宋体");
			t3.setFontAlign("left");
			t3.setFontcolor(Color.BLACK);
			t3.setWrap(true);
			AddChild(t3);
			
			t4 = new LhUiText();
			t4.setText("消耗砖块需: "+gk.BlocksValue());
			t4.Init(37, 610, 650, 40);
			t4.setFontsize(32);
			t4.setFontface(Typeface.BOLD);
			t4.setFontname("宋体");
			t4.setFontAlign("left");
			t4.setFontcolor(Color.BLACK);
			AddChild(t4);
			
			t5 = new LhUiText();
			t5.setText("消耗木材需: "+gk.getPricetrucks());
			t5.Init(37, 670, 650, 40);
			t5.setFontsize(32);
			t5.setFontface(Typeface.BOLD);
			t5.setFontname("宋体");
			t5.setFontAlign("left");
			t5.setFontcolor(Color.BLACK);
			AddChild(t5);
			

			btnOkBlocks = new LhUiButton();
			// Button names are the event keys that MouseClickEvent dispatches on.
			btnOkBlocks.setName("dailog_btnOkBlocks");
			btnOkBlocks.Init(90, 790, 220, 90);
			btnOkBlocks.SetFace("20122.png", "20123.png", 0, 0);
			btnOkBlocks.setClickenable(true);
			AddChild(btnOkBlocks);
			
			btnOkYuanbao = new LhUiButton();
			btnOkYuanbao.setName("dailog_btnOkYuanbao");
			btnOkYuanbao.Init(390, 790, 220, 90);
			btnOkYuanbao.SetFace("20124.png", "20125.png", 0, 0);
			btnOkYuanbao.setClickenable(true);
			AddChild(btnOkYuanbao);
			
			t6 = new LhUiText();
			t6.setText("亲!当前砖头数量不够!");
			t6.Init(37, 720, 650, 40);
			t6.setFontsize(32);
			t6.setFontface(Typeface.BOLD);
			t6.setFontname("宋体");
			t6.setFontAlign("left");
			t6.setFontcolor(Color.RED);
			// The error line stays hidden until a handler reports a failure.
			t6.setVisible(false);
			AddChild(t6);
			
		} else {
			// A null predecessor is treated the same as a locked one.
			if (prvgk==null || prvgk.getLocked()) {
				tt = new LhUiText();
				tt.setText("待解锁的楼层");
				tt.Init(270, 400, 400, 40);
				tt.setFontsize(32);
				tt.setFontface(Typeface.BOLD);
				tt.setFontname("宋体");
				tt.setFontAlign("left");
				tt.setFontcolor(Color.BLACK);
				AddChild(tt);
				
				t3 = new LhUiText();
				t3.setText("本楼层前的楼层还没解锁，本楼不能解锁!");
				t3.Init(50, 530, 600, 80);
				t3.setFontsize(32);
				t3.setFontface(Typeface.BOLD);
				t3.setFontname("宋体");
				t3.setFontAlign("left");
				t3.setFontcolor(Color.BLACK);
				t3.setWrap(true);
				AddChild(t3);
				
				btnOkYuanbao = new LhUiButton();
				// Reuses the btnOkYuanbao field under a different name, so the click goes to the
				// branch that only closes the dialog.
				btnOkYuanbao.setName("dailog_btnOkUnable");
				btnOkYuanbao.Init(270, 790, 220, 90);
				btnOkYuanbao.SetFace("20118.png", "20119.png", 0, 0);
				btnOkYuanbao.setClickenable(true);
				AddChild(btnOkYuanbao);
				
				
				
			} else {
	
	
				LhUiImg gkimg = new LhUiImg();
				gkimg.setImg(gk.getGkimg());
				gkimg.Init(-34, 288, 256, 256);
				gkimg.setScale(0.6f);
				AddChild(gkimg);
				
				tt = new LhUiText();
				tt.setText("搬砖工具: "+gk.getGkname());
				tt.Init(190, 370, 400, 40);
				tt.setFontsize(32);
				tt.setFontface(Typeface.BOLD);
				tt.setFontname("宋体");
				tt.setFontAlign("left");
				tt.setFontcolor(Color.BLACK);
				AddChild(tt);
					
				t2 = new LhUiText();
				t2.setText("拥有数量: "+gk.getTrucks());
				t2.Init(190, 420, 400, 40);
				t2.setFontsize(32);
				t2.setFontface(Typeface.BOLD);
				t2.setFontname("宋体");
				t2.setFontAlign("left");
				t2.setFontcolor(Color.BLACK);
				AddChild(t2);
				
				t3 = new LhUiText();
				t3.setText(gk.getDesc());
				t3.Init(70, 530, 600, 80);
				t3.setFontsize(32);
				t3.setFontface(Typeface.BOLD);
				t3.setFontname("宋体");
				t3.setFontAlign("left");
				t3.setFontcolor(Color.BLACK);
				t3.setWrap(true);
				AddChild(t3);
				
				t4 = new LhUiText();
				t4.setText("解锁需要木材: "+gk.getPriceunlock());
				t4.Init(70, 610, 650, 40);
				t4.setFontsize(32);
				t4.setFontface(Typeface.BOLD);
				t4.setFontname("宋体");
				t4.setFontAlign("left");
				t4.setFontcolor(Color.BLACK);
				AddChild(t4);
				
				t5 = new LhUiText();
				t5.setText("当前剩余木材: "+MGamedata.user.getYuanbaocur());
				t5.Init(70, 680, 650, 40);
				t5.setFontsize(32);
				t5.setFontface(Typeface.BOLD);
				t5.setFontname("宋体");
				t5.setFontAlign("left");
				t5.setFontcolor(Color.BLACK);
				AddChild(t5);
				
				
				btnOkYuanbao = new LhUiButton();
				btnOkYuanbao.setName("dailog_btnOkUnlock");
				btnOkYuanbao.Init(270, 790, 220, 90);
				btnOkYuanbao.SetFace("20124.png", "20125.png", 0, 0);
				btnOkYuanbao.setClickenable(true);
				AddChild(btnOkYuanbao);
				
				t6 = new LhUiText();
				t6.setText("亲!当前砖头数量不够!");
				t6.Init(70, 750, 650, 40);
				t6.setFontsize(32);
				t6.setFontface(Typeface.BOLD);
				t6.setFontname("宋体");
				t6.setFontAlign("left");
				t6.setFontcolor(Color.RED);
				t6.setVisible(false);
				AddChild(t6);
				
			}
		}
		
		
		
		btnClose = new LhUiButton();
		btnClose.setName("dailog_btnClose");
		btnClose.Init(630, 356, 64, 64);
		btnClose.SetFace("40102.png", "40103.png", 0, 0);
		btnClose.setClickenable(true);
		AddChild(btnClose);
		
		
		// Fills in current values straight away, replacing the initial texts.
		ShowInfo();
	}
	
	private void ShowInfo() {
		// Only the purchase and unlock layouts are refreshed, since the blocked layout has no
		// changing fields. Here the blocks price goes through UiUtility.FormatM, unlike the raw
		// value set in initMe.
		if (!gk.getLocked()) {
			t2.setText("拥有数量: "+gk.getTrucks());
			t4.setText("消耗砖块需: "+UiUtility.FormatM(gk.BlocksValue()));
			t5.setText("消耗木材需: "+gk.getPricetrucks() + "   当前剩余木材:"+MGamedata.user.getYuanbaocur());
		} else {
			if (prvgk==null) {
				
			} else {
				if (prvgk.getLocked()) {
					
				} else {
					t4.setText("解锁需要木材: "+gk.getPriceunlock());
					t5.setText("当前剩余木材: "+MGamedata.user.getYuanbaocur());
				}
			}
		}
	}
	@Override
	public void OnFrame(long time) {
		// Refreshing every frame keeps counts and balances current after a purchase or a change
		// made elsewhere.
		ShowInfo();
		super.OnFrame(time);
	}

	/**
	 * actiontype 0 pays with blocks, and any other value pays with yuanbao.
	 */
	private void HandleTrucks(int actiontype) {
		
		if (!gk.getLocked()) {
			long balance;
			long price;
			long trucks;
			long djbase;
			long cur;
			long used;
			
			// Clears any earlier error before a new attempt.
			t6.setVisible(false);
			
			// Cap check: with 999 trucks, 999 + 1 = 1000 exceeds MAXITEMS and the purchase is
			// refused, while 998 is still allowed.
			if ((gk.getTrucks() + 1) > MAXITEMS) {
				t6.setText("已经超过最大数量限制(" + MAXITEMS + ")了！");
				t6.setVisible(true);
				return;
			}
			
			
			if (actiontype==0) {
				//使用砖块购买
				balance = MGamedata.user.getBlockscur();
				price = gk.BlocksValue();
				if (balance < price) {
					t6.setText("亲!当前砖头不够!");
					t6.setVisible(true);
					return;
				}
				
				trucks = gk.getTrucks();
				trucks++;
				gk.setTrucks(trucks);
				djbase = gk.getDjbase();
				// A first purchase lifts djbase to at least 1; the rollback paths below reset it
				// to 0 only in that case.
				if (djbase < 1) {
					gk.setDjbase(1);
				}
				// If the item cannot be saved, nothing has been charged yet, so undoing the
				// in-memory changes is enough.
				if (!gk.SaveMe()) {
					gk.setTrucks(trucks-1);
					if (djbase < 1) {
						gk.setDjbase(0);
					}
					return;
				}
				
				//扣除砖块,使用购买前的价格
				cur = balance - price;
				// Example: a balance of 500 and a price of 120 leave 380 current and add 120 to
				// the used total.
				used = MGamedata.user.getBlocksused() + price;
				MGamedata.user.setBlockscur(cur);
				MGamedata.user.setBlocksused(used);
				if (!MGamedata.user.SaveMe()) {
					gk.setTrucks(trucks-1);
					if (djbase < 1) {
						gk.setDjbase(0);
					}
					gk.SaveMe(); // 反向回滚
					// Restores the user to the pre-purchase values: cur + price equals balance and used -
					// price equals the old used total.
					MGamedata.user.setBlockscur(cur + price);
					MGamedata.user.setBlocksused(used - price);
					return;
				}
				
			} else {
				//使用元宝购买
				balance = MGamedata.user.getYuanbaocur();
				// Charges the item's truck price, not BlocksValue, and draws on the yuanbao
				// balance.
				price = gk.getPricetrucks();
				if (balance < price) {
					t6.setText("亲!当前木材不够!");
					t6.setVisible(true);
					return;
				}
				
				trucks = gk.getTrucks();
				trucks++;
				gk.setTrucks(trucks);
				djbase = gk.getDjbase();
				if (djbase < 1) {
					gk.setDjbase(1);
				}
				if (!gk.SaveMe()) {
					gk.setTrucks(trucks-1);
					if (djbase < 1) {
						gk.setDjbase(0);
					}
					return;
				}
				
				//扣除木材
				cur = balance - price;
				used = MGamedata.user.getYuanbaoused() + price;
				MGamedata.user.setYuanbaocur(cur);
				MGamedata.user.setYuanbaoused(used);
				if (!MGamedata.user.SaveMe()) {
					gk.setTrucks(trucks-1);
					if (djbase < 1) {
						gk.setDjbase(0);
					}
					gk.SaveMe(); // 反向回滚
					// Same restore as in the blocks branch: the old balance and the old used
					// total.
					MGamedata.user.setYuanbaocur(cur + price);
					MGamedata.user.setYuanbaoused(used - price);
					return;
				}
			}
			// Reached only after both saves succeed.
			ShowInfo();
		}
	}
	
	/**
	 * 解锁楼层
	 * @return 已解锁或解锁成功时返回true
	 */
	private boolean HandleUnlock() {
		// An already unlocked item counts as success, so the caller closes the dialog.
		if (!gk.getLocked()) {
			return true;
		}
		
		long balance;
		long price;
		long trucks;
		long djbase;
		long cur;
		long used;
		
		t6.setVisible(false);
		
		//使用元宝购买
		balance = MGamedata.user.getYuanbaocur();
		price = gk.getPriceunlock();
		if (balance < price) {
			t6.setText("亲!当前木材不够!");
			t6.setVisible(true);
			return false;
		}
		
		// Unlocking also grants one truck and raises djbase by one; both are saved together with
		// the cleared lock flag.
		trucks = gk.getTrucks();
		djbase = gk.getDjbase();
		trucks++;
		djbase++;
		gk.setTrucks(trucks);
		gk.setDjbase(djbase);
		//解锁标志
		gk.setLocked(false);
		// On a failed item save, the three fields are reverted in memory and no yuanbao is taken.
		if (!gk.SaveMe()) {
			gk.setTrucks(trucks-1);
			gk.setDjbase(djbase-1);
			//解锁标志
			gk.setLocked(true);
			return false;
		}
		
		//扣除木材
		cur = balance - price;
		used = MGamedata.user.getYuanbaoused() + price;
		MGamedata.user.setYuanbaocur(cur);
		MGamedata.user.setYuanbaoused(used);
		// If charging the user cannot be saved, the item is relocked and saved again, and the
		// balance and used total are reset in memory.
		if (!MGamedata.user.SaveMe()) {
			gk.setTrucks(trucks-1);
			gk.setDjbase(djbase-1);
			//解锁标志
			gk.setLocked(true);
			gk.SaveMe(); // 反向回滚
			
			MGamedata.user.setYuanbaocur(cur + price);
			MGamedata.user.setYuanbaoused(used - price);
			return false;
		}
			
		return true;
	}
	
	@Override
	public boolean MouseClickEvent(String enventkey, String eventdataid) {
		LhLog.v("UiDailogAdd::MouseClickEvent(),enventkey=" + enventkey);
		// Returns true for each key this dialog owns and false otherwise, which leaves other keys
		// to the caller.
		if (enventkey.equals("dailog_btnClose")) {
			LhStage.CloseView(this);
			return true;
		}
		if (enventkey.equals("dailog_btnOkBlocks")) {
			//使用砖块购买
			HandleTrucks(0);
			return true;
		}
		if (enventkey.equals("dailog_btnOkYuanbao")) {
			//使用木材购买
			HandleTrucks(1);
			return true;
		}
		if (enventkey.equals("dailog_btnOkUnlock")) {
			//解锁楼层
			if (HandleUnlock()) {
				LhStage.CloseView(this);
			}
			return true;
		}
		if (enventkey.equals("dailog_btnOkUnable")) {
			//无法解锁楼层
			LhStage.CloseView(this);
			return true;
		}
		
		return false;
	}
}
