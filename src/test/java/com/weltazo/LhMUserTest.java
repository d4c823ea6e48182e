/*
 * Calls LhMUser.IncBlocks directly after moving tprv, the time of the last tick, back by a chosen
 * span, so a tick behaves as if that span had passed without waiting. Floor 01 with one tool
 * yields 3 bricks a second. The checks cover the first tick, the half-second minimum, the 1.5 s
 * cap with its carried fraction, wood for play time, the brick cap, and UpgradeDj paying bricks or
 * wood and rolling back when the save fails.
 */
package com.weltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db.DbFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Production ticks and paid upgrades: floor 01 with one tool gives 3 bricks a second. */
@RunWith(RobolectricTestRunner.class)
public class LhMUserTest {
  private LhMUser user;

  @Before
  public void load() {
    user = GameData.load();
  }

  private void tickAfter(long ms) {
    user.tprv = System.currentTimeMillis() - ms;
    user.IncBlocks(MGamedata.guanka);
  }

  @Test
  public void ticksStartTheClockWaitHalfASecondCapAtOneAndAHalfAndCarryFractions() {
    long b0 = user.getBlockscur();
    // With tprv at 0 the tick only starts the clock and adds no bricks.
    user.tprv = 0;
    user.IncBlocks(MGamedata.guanka);
    assertTrue(user.tprv > 0);
    assertEquals(b0, user.getBlockscur());

    // 400 ms is under the half-second minimum, so nothing is added.
    tickAfter(400);
    assertEquals(b0, user.getBlockscur());

    tickAfter(60_000); // 1.5 s at most: 4.5 bricks, 0.5 carried
    assertEquals(b0 + 4, user.getBlockscur());
    // The second capped tick gives 4.5 plus the carried 0.5, so 5 more for 9 in all, and the total
    // is saved.
    tickAfter(60_000);
    assertEquals(b0 + 9, user.getBlockscur());
    assertEquals(b0 + 9, GameData.stored("select blockscur from user where userid=?"));
  }

  @Test
  public void halfAnHourOfPlayGivesOneWood() {
    // One second short of thirty minutes, a 1.5 s tick crosses it: wood goes from 28 to 29 and 500
    // ms is kept, so the next tick adds no wood.
    user.setYuanbaoinc(30 * 60 * 1000 - 1000);
    tickAfter(1500);
    assertEquals(29, user.getYuanbaocur());
    assertEquals(500.0, user.getYuanbaoinc(), 0.0);
    tickAfter(1500);
    assertEquals(29, user.getYuanbaocur());
  }

  @Test
  public void bricksStopAtTheCap() {
    // Two bricks below the cap, the 4.5 a tick would add stop at exactly 9e18.
    user.setBlockscur(9_000_000_000_000_000_000L - 2);
    tickAfter(1500);
    assertEquals(9_000_000_000_000_000_000L, user.getBlockscur());
  }

  @Test
  public void baseItemsArePaidInBricksTheOthersInWood() {
    LhMGuanka gk = MGamedata.guanka.get(0);
    long bricks = user.getBlockscur();
    // The base item is paid in bricks: 37 leaves blockscur and enters blocksused, and the wood
    // stays at 28.
    assertTrue(user.UpgradeDj(MGamedata.daojun.get(0), 37));
    assertEquals(2, gk.getDjbase());
    assertEquals(1, MGamedata.daojun.get(0).getFromblock());
    assertEquals(bricks - 37, user.getBlockscur());
    assertEquals(37, user.getBlocksused());
    assertEquals(28, user.getYuanbaocur());
    assertEquals(2, GameData.stored("select djbase from gkdata where gkid='01' and userid=?"));

    // The mid and top items cost 5 and 10 wood, so 28 - 15 = 13 remains and bricks are unchanged.
    assertTrue(user.UpgradeDj(MGamedata.daojun.get(1), 5));
    assertTrue(user.UpgradeDj(MGamedata.daojun.get(2), 10));
    assertEquals(1, gk.getDjmid());
    assertEquals(1, gk.getDjtop());
    assertEquals(1, MGamedata.daojun.get(2).getFromyuanbao());
    assertEquals(28 - 15, user.getYuanbaocur());
    assertEquals(15, user.getYuanbaoused());
    assertEquals(bricks - 37, user.getBlockscur());
    assertEquals(13, GameData.stored("select yuanbaocur from user where userid=?"));
  }

  @Test
  public void aFailedSaveRollsTheUpgradeBack() {
    LhMGuanka gk = MGamedata.guanka.get(0);
    long bricks = user.getBlockscur();
    // Renaming djdata makes the save fail, so UpgradeDj returns false and the level, purchase
    // count, bricks and stored level are all as before.
    DbFactory.GetDb().execSQL("alter table djdata rename to djdata_gone");
    assertFalse(user.UpgradeDj(MGamedata.daojun.get(0), 37));
    assertEquals(1, gk.getDjbase());
    assertEquals(0, MGamedata.daojun.get(0).getFromblock());
    assertEquals(bricks, user.getBlockscur());
    assertEquals(1, GameData.stored("select djbase from gkdata where gkid='01' and userid=?"));
  }
}
