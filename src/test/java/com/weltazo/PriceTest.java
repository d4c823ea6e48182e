/*
 * Checks brick prices after GameData.load(). One test sets the first floor's tool count and reads
 * the floor's BlocksValue. The other sets the floor's three item levels and reads BlocksValue of
 * the first three items. Setup runs before each test, and both large settings expect the same
 * value.
 */
package com.weltazo;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Brick prices of a floor's next tool and of an item's next level. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {
  private LhMGuanka gk;

  @Before
  public void load() {
    GameData.load();
    gk = MGamedata.guanka.get(0);
  }

  @Test
  public void aToolCostsMoreWithEveryToolUpToTheCap() {
    gk.setTrucks(3);
    assertEquals(680, gk.BlocksValue());
    gk.setTrucks(999);
    assertEquals(900_000_000_000_000L, gk.BlocksValue());
  }

  @Test
  public void anItemLevelCostsByItsPowerUpToTheCap() {
    gk.setDjbase(3);
    gk.setDjmid(3);
    gk.setDjtop(3);
    // With all three levels at 3, the prices step by 170 from item index 0 to 2.
    assertEquals(170, MGamedata.daojun.get(0).BlocksValue());
    assertEquals(340, MGamedata.daojun.get(1).BlocksValue());
    assertEquals(510, MGamedata.daojun.get(2).BlocksValue());
    gk.setDjtop(100);
    assertEquals(900_000_000_000_000L, MGamedata.daojun.get(2).BlocksValue());
  }
}
