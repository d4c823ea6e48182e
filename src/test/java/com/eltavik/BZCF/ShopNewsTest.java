/*
 * Opens the Shop and Info tabs by their buttons and checks what they show, the wood dialog's
 * buttons, item upgrades paid in bricks or wood, the one-time tier reward and the share intent.
 * Items are opened by tapping their icon in the shop grid, and the UiDailogPower's warning and
 * description texts are read from its fields. Paid changes are compared with the database through
 * GameData.stored.
 */
package com.eltavik.BZCF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.weltazo.GameData;
import com.weltazo.LhMGuanka;
import com.weltazo.MGamedata;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Shop and Info tabs, their dialogs and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShopNewsTest {
  @Rule public final Player player = new Player();

  private UiTabShop shop() {
    player.tap("menutabbutton2");
    return player.all(UiTabShop.class).get(0);
  }

  /** Taps item i of the grid where its icon is drawn: a 256 px image at half scale. */
  private UiDailogPower openItem(int i) {
    // Item i's icon is child 8 + 2i of the shop, so item 0 is child 8 and item 3 child 14; the tap
    // lands 128 px right and down from that child's position.
    int[] p = Player.pos(player.read(() -> player.all(UiTabShop.class).get(0).GetChild(8 + 2 * i)));
    player.tap(p[0] + 128, p[1] + 128);
    return player.all(UiDailogPower.class).get(0);
  }

  private boolean dialogOpen(Class<?> type) {
    return !player.all(type).isEmpty();
  }

  @Test
  public void theShopShowsWoodAndItemLevels() {
    List<String> shown = player.shown(shop());
    assertTrue(shown.contains("木材数量:28"));
    int first = shown.indexOf("60101.png");
    // Floor 01's three items show levels 1, 0 and 0 after their icons; the next 21 entries are
    // lock icons, three for each of the seven locked floors.
    assertEquals(List.of("60101.png", "1", "60102.png", "0", "60103.png", "0"), shown.subList(first, first + 6));
    // locked floors: the lock icon, and no levels
    assertEquals(Collections.nCopies(21, "80124.png"), shown.subList(first + 6, first + 27));
  }

  @Test
  public void theWoodDialogClosesWithOkAndClose() {
    shop();
    // Each button is tried on a freshly opened wood dialog.
    for (String button : new String[] {"dlg_bay_btnOk", "dlg_bay_btnClose"}) {
      player.tap("buybutton");
      assertTrue(dialogOpen(UiDailogYuanbao.class));
      player.tap(button);
      assertTrue(!dialogOpen(UiDailogYuanbao.class));
    }
  }

  @Test
  public void upgradingItemsPaysInBricksOrWood() {
    shop();
    LhMGuanka gk = MGamedata.guanka.get(0);
    // The first item is paid in bricks: floor 01's base level goes from 1 to 2, one purchase is
    // counted from bricks, and blocksused rises by its BlocksValue.
    long price = MGamedata.daojun.get(0).BlocksValue();
    long used = player.user.getBlocksused();
    UiDailogPower dlg = openItem(0);
    player.tap("addpower_btnOk");
    assertEquals(2, gk.getDjbase());
    assertEquals(used + price, player.user.getBlocksused());
    assertEquals(2, GameData.stored("select djbase from gkdata where gkid='01' and userid=?"));
    assertEquals(1, GameData.stored("select fromblock from djdata where djid='01' and userid=?"));
    assertEquals(used + price, GameData.stored("select blocksused from user where userid=?"));
    // With no bricks the upgrade is refused with a warning and the level stays at 2; at level 100
    // it is refused with the limit text.
    player.set(() -> player.user.setBlockscur(0));
    player.tap("addpower_btnOk");
    assertEquals("亲!块砖数不够消耗哦！", dlg.warnText.getText());
    assertEquals(2, gk.getDjbase());
    player.set(() -> gk.setDjbase(100));
    player.tap("addpower_btnOk");
    assertEquals("已经超过最大数量限制(100)了！", dlg.warnText.getText());
    player.tap("addpower_btnCancel");
    assertTrue(!dialogOpen(UiDailogPower.class));

    // Item 1 costs 5 wood: 28 becomes 23 and the mid level goes from 0 to 1; with 4 wood left it
    // is refused.
    dlg = openItem(1);
    player.tap("addpower_btnOk");
    assertEquals(1, gk.getDjmid());
    assertEquals(28 - 5, player.user.getYuanbaocur());
    assertEquals(1, GameData.stored("select fromyuanbao from djdata where djid='02' and userid=?"));
    assertEquals(23, GameData.stored("select yuanbaocur from user where userid=?"));
    player.set(() -> player.user.setYuanbaocur(4));
    player.tap("addpower_btnOk");
    assertEquals("亲!木材数不够消耗哦！", dlg.warnText.getText());
    assertEquals(1, gk.getDjmid());
    player.tap("addpower_btnClose");
    assertTrue(!dialogOpen(UiDailogPower.class));

    // Item 3 is the first of a locked floor's items, so its dialog says the floor is locked and OK
    // only closes it.
    dlg = openItem(3);
    assertEquals("本楼未解锁,解锁后道具才可用!", dlg.descText.getText());
    player.tap("addpower_btnOk");
    assertTrue(!dialogOpen(UiDailogPower.class));
  }

  @Test
  public void theInfoTabRatesThePlayerAndRewardsANewTierOnce() {
    player.tap("menutabbutton3");
    UiTabNews news = player.all(UiTabNews.class).get(0);
    List<String> shown = player.shown(news);
    assertTrue(shown.contains("[ID:" + player.user.getUserid() + "]"));
    assertTrue(shown.contains("已用砖块: 0"));
    assertTrue(shown.contains("下一目标: 总计砖块达到10万块"));
    assertTrue(shown.stream().anyMatch(s -> s.startsWith("财富评估: 搬砖新手,战胜")));

    // From 99998 the next ticks pass 100000, entering the second tier, which pays 28 wood once (28
    // + 28) and stamps its log line; sixty frames let the Info tab refresh first.
    player.set(() -> player.user.setBlockscur(99_998));
    player.waitUntil(() -> player.user.getBlockscur() > 100_000);
    player.frames(60);
    assertEquals(28 + 28, player.user.getYuanbaocur());
    shown = player.shown(news);
    assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("财富评估: 搬砖能手,战胜")));
    assertTrue(shown.stream().anyMatch(s -> s.startsWith("总计砖块: 10000")));
    assertTrue(shown.contains("下一目标: 总计砖块达到100万块"));
    String stamp = MGamedata.mslist.get(1).getLogtime();
    assertEquals(1, GameData.stored("select count(*) from msdata where msid=2 and length(logtime)>4 and userid=?"));
    assertTrue(shown.contains(stamp + "  突破10万块砖,荣升搬砖能手"));
  }

  @Test
  public void sharingSendsTheWealthText() {
    // Waiting for a rate makes the shared speed read 3.00.
    player.waitUntil(() -> player.user.getRate() > 0);
    player.tap("menutabbutton3");
    player.tap("userinfo_share");
    Intent chooser = shadowOf(player.stage).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The total line ends in CR LF; (?s) lets .* span lines, and the total is 6 and four more
    // digits.
    assertTrue(text, text.matches("(?s).*总计砖块: 6\\d{4}\r\n.*"));
    assertTrue(text, text.contains("搬砖速度: 3.00砖/秒"));
    assertTrue(text, text.contains("财富评估: 搬砖新手,战胜"));
    assertTrue(text, text.contains("下一目标: 总计砖块达到10万块"));
  }
}
