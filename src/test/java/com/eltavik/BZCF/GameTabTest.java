/*
 * Drives the running game through Player to check production over time, the furnace boost, the tab
 * bar, drag scrolling of the Game tab and the floor rows with their buy and unlock dialogs. Scene
 * and player values are read inside Player.read, between two frames, and most changes are compared
 * with what GameData.stored finds in the database, so each must be saved as it happens. Floor rows
 * are found by their order among UiPlant nodes, and the open dialog as the first UiDailogAdd
 * found.
 */
package com.eltavik.BZCF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynovik.LhNode;
import com.cynovik.LhUiCheckImg;
import com.weltazo.GameData;
import com.weltazo.LhMGuanka;
import com.weltazo.MGamedata;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Production, the furnace, the tab bar, scrolling and the Game tab's floors. */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {
  @Rule public final Player player = new Player();

  /**
   * Player.all walks the stage depth first, so index 0 is the first UiPlant it reaches, the row of
   * floor 01.
   */
  private UiPlant row(int i) {
    return player.all(UiPlant.class).get(i);
  }

  private void tapAdd(int row) {
    player.tap(player.read(() -> row(row).FindNode(UiPlant.ADDBUTTON)));
  }

  private UiDailogAdd dialog() {
    List<UiDailogAdd> open = player.all(UiDailogAdd.class);
    // Null means no add dialog is open, which the tests use to see that a button closed it.
    return open.isEmpty() ? null : open.get(0);
  }

  private int tabY() {
    return player.read(() -> player.all(UiTabGame.class).get(0).getY());
  }

  @Test
  public void bricksGrowAtTheFloorsRateAndAreSaved() {
    long b0 = player.user.getBlockscur();
    Player.sleep(3000);
    String[] shown =
        player.read(
            () -> {
              assertEquals(player.user.getBlockscur(), GameData.stored("select blockscur from user where userid=?"));
              return new String[] {
                "" + player.user.getBlockscur(),
                player.node("title1").getText(),
                player.node("title2").getText()
              };
            });
    long grown = Long.parseLong(shown[0]) - b0;
    // Three seconds at 3 bricks a second is 9; the window 6 to 12 leaves room for a tick landing
    // on either side of the sleep.
    assertTrue("grew " + grown, grown >= 6 && grown <= 12); // 1 * 3 * 1 a second
    assertEquals("亲!您有砖" + shown[0] + "块", shown[1]);
    // The rate shows two decimals, as FormatD gives, and the share beaten one decimal, as FormatP
    // gives.
    assertTrue(shown[2], shown[2].matches("致富速度3\\.00砖/秒,战胜\\d+\\.\\d%同类人"));
  }

  @Test
  public void tappingTheFurnaceBoostsTheNextTick() {
    player.waitUntil(() -> player.user.getRate() > 0); // a tap boosts the rate of the tick before
    long b0 = player.user.getBlockscur();
    player.tap("hostanimate1");
    // The checks expect a rate of at least 90, thirty times the base 3, and at least 45 new
    // bricks, half a second at that rate.
    player.waitUntil(() -> player.user.getRate() > 3);
    long[] now = player.read(() -> new long[] {(long) player.user.getRate(), player.user.getBlockscur()});
    assertTrue(now[0] >= 3 * 30);
    assertTrue(now[1] - b0 >= 3 * 30 / 2);
  }

  @Test
  public void theTabBarShowsOneTabAndChecksItsButton() {
    String[] buttons = {"menutabbutton1", "menutabbutton2", "menutabbutton3"};
    // Tapping the second, third and then first button covers leaving the first tab and coming
    // back; after each tap only the tapped tab is visible and only its button checked.
    for (int tapped : new int[] {1, 2, 0}) {
      player.tap(buttons[tapped]);
      boolean[][] state =
          player.read(
              () -> {
                boolean[][] s = new boolean[2][3];
                LhNode[] tabs = {
                  player.all(UiTabGame.class).get(0),
                  player.all(UiTabShop.class).get(0),
                  player.all(UiTabNews.class).get(0)
                };
                for (int i = 0; i < 3; i++) {
                  s[0][i] = tabs[i].getVisible();
                  s[1][i] = ((LhUiCheckImg) player.stage.FindNode(buttons[i])).getCheck();
                }
                return s;
              });
      for (int i = 0; i < 3; i++) {
        assertEquals(i == tapped, state[0][i]);
        assertEquals(i == tapped, state[1][i]);
      }
    }
  }

  @Test
  public void aDragScrollsTheTabAndTheReleaseFlingsOrSnapsBack() {
    assertEquals(100, tabY());
    player.drag(100, 500, 300, false);
    assertTrue(tabY() < 100);
    player.settle(this::tabY);
    // The drag goes 200 px up (500 to 300), moving the tab from 100 to -100, and the release
    // flings it 400 px more to -500; row 0 stays 560 px below the tab.
    assertEquals(100 - 200 - 400, tabY()); // the drag, then a 400 px fling
    assertEquals(tabY() + 560, Player.pos(row(0))[1]); // its rows with it

    // An 800 px downward drag pulls the tab past its top; once settled it is back at 100.
    player.drag(100, 300, 1100, false);
    assertTrue(tabY() > 100); // pulled past the top
    player.settle(this::tabY);
    assertEquals(100, tabY()); // and back inside the range
  }

  @Test
  public void floorRowsShowTheirCountSpeedAndTools() {
    List<String> first = player.shown(row(0));
    assertTrue(first.toString(), first.contains("扁担:1") && first.contains("3.00块/秒"));
    assertTrue(first.contains("06floor01.png"));
    // One 70101.png stands for the single tool floor 01 starts with; after a purchase there are
    // two.
    assertEquals(1, first.stream().filter("70101.png"::equals).count());
    assertTrue(first.stream().anyMatch(s -> s.startsWith("5010"))); // the worker
    for (int i = 1; i < 8; i++) {
      List<String> locked = player.shown(row(i));
      // Floors 02 to 08 start locked: locked text and stars, the factory image, and no worker or
      // tool images.
      assertTrue(locked.toString(), locked.contains("未解锁") && locked.contains("*****"));
      assertTrue(locked.contains("07factory08.png"));
      assertTrue(locked.stream().noneMatch(s -> s.startsWith("5010") || s.startsWith("7010")));
    }
  }

  @Test
  public void buyingAToolWithBricksOrWood() {
    LhMGuanka gk = MGamedata.guanka.get(0);
    // The price is read before buying, so the bricks paid can be checked as blocksused going up by
    // exactly that amount.
    long price = gk.BlocksValue();
    tapAdd(0);
    assertTrue(dialog() != null);
    long used = player.user.getBlocksused();
    player.tap("dailog_btnOkBlocks");
    assertEquals(2, gk.getTrucks());
    assertEquals(used + price, player.user.getBlocksused());
    assertEquals(2, GameData.stored("select trucks from gkdata where gkid='01' and userid=?"));
    assertEquals(used + price, GameData.stored("select blocksused from user where userid=?"));
    // Three frames let the row redraw before its images are counted.
    player.frames(3);
    List<String> shown = player.shown(row(0));
    assertEquals(2, shown.stream().filter("70101.png"::equals).count());
    assertTrue(shown.stream().anyMatch(s -> s.startsWith("5010"))); // the worker stays

    // The dialog is still open, so its wood button buys a third tool, taking pricetrucks from the
    // 28 wood a new player starts with.
    player.tap("dailog_btnOkYuanbao");
    assertEquals(3, gk.getTrucks());
    assertEquals(28 - gk.getPricetrucks(), player.user.getYuanbaocur());
    assertEquals(28 - gk.getPricetrucks(), GameData.stored("select yuanbaocur from user where userid=?"));

    // With 10 bricks the purchase is refused, the count stays at 3 and the dialog shows the
    // shortage text.
    player.set(() -> player.user.setBlockscur(10));
    player.tap("dailog_btnOkBlocks");
    assertEquals(3, gk.getTrucks());
    assertTrue(player.shown(dialog()).contains("亲!当前砖头不够!"));

    // At 999 tools the wood purchase is refused with the limit text.
    player.set(() -> gk.setTrucks(999));
    player.tap("dailog_btnOkYuanbao");
    assertEquals(999, gk.getTrucks());
    assertTrue(player.shown(dialog()).contains("已经超过最大数量限制(999)了！"));

    player.tap("dailog_btnClose");
    assertEquals(null, dialog());
  }

  @Test
  public void unlockingAFloorTakesItsUnlockPrice() {
    LhMGuanka gk = MGamedata.guanka.get(1);
    // Distinct prices make sure the dialog shows the unlock price and not the tool price.
    assertTrue(gk.getPriceunlock() != gk.getPricetrucks());
    // One wood short, the unlock fails with a shortage text, the floor stays locked and the wood
    // is not touched.
    player.set(() -> player.user.setYuanbaocur(gk.getPriceunlock() - 1));
    tapAdd(1);
    assertTrue(player.shown(dialog()).contains("解锁需要木材: " + gk.getPriceunlock()));
    player.tap("dailog_btnOkUnlock");
    assertTrue(player.shown(dialog()).contains("亲!当前木材不够!"));
    assertTrue(gk.getLocked());
    assertEquals(gk.getPriceunlock() - 1, player.user.getYuanbaocur());

    // With 28 wood the unlock closes the dialog, leaves one tool, takes priceunlock and stores
    // locked as 0.
    player.set(() -> player.user.setYuanbaocur(28));
    player.tap("dailog_btnOkUnlock");
    assertEquals(null, dialog());
    assertFalse(gk.getLocked());
    assertEquals(1, gk.getTrucks());
    assertEquals(28 - gk.getPriceunlock(), player.user.getYuanbaocur());
    assertEquals(0, GameData.stored("select locked from gkdata where gkid='02' and userid=?"));
    assertEquals(1, GameData.stored("select trucks from gkdata where gkid='02' and userid=?"));
    player.frames(3);
    List<String> shown = player.shown(row(1));
    assertTrue(shown.toString(), shown.contains("手推车:1") && shown.contains("06floor02.png"));
  }

  @Test
  public void aFloorAfterALockedOneCannotBeUnlocked() {
    // Floor 03 comes after the still locked floor 02, so its dialog only offers a button that
    // closes it, and the floor stays locked.
    tapAdd(2);
    assertTrue(player.shown(dialog()).contains("待解锁的楼层"));
    player.tap("dailog_btnOkUnable");
    assertEquals(null, dialog());
    assertTrue(MGamedata.guanka.get(2).getLocked());
  }

  @Test
  public void aPressedButtonScrolledAwayDoesNotTakeAnotherRowsTap() {
    // Held past 1.3 s, the 300 px drag moves the tab from 100 to -200 with no fling; the taps that
    // follow must reach the row now under the finger, floor 03 and then, scrolled back, floor 02
    // with its unlock button.
    player.drag(100, 900, 600, true); // held: no fling, floor 03 now stands where floor 02 stood
    assertEquals(-200, tabY());
    tapAdd(2);
    player.tap("dailog_btnOkUnable");
    player.drag(100, 600, 900, true);
    assertEquals(100, tabY());
    tapAdd(1);
    assertTrue(player.node("dailog_btnOkUnlock") != null);
  }
}
