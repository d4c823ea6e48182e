/*
 * Sets the player's available and used bricks and calls LhMMsort.CheckSort, which picks the
 * current tier and the next and writes the comparison text to prompty. The checks cover a bound
 * shared by two tiers, the one-time wood and log stamp of a new tier, the last tier, and loading a
 * player with no tier rows.
 */
package com.weltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.db.DbFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wealth tiers of the database: 0..1e5, 1e5..1e6, ... up to 1e17..9e18. */
@RunWith(RobolectricTestRunner.class)
public class LhMMsortTest {
  private LhMUser user;

  @Before
  public void load() {
    user = GameData.load();
  }

  private void checkWith(long cur, long used) {
    user.setBlockscur(cur);
    user.setBlocksused(used);
    LhMMsort.CheckSort();
  }

  @Test
  public void aSharedBoundBelongsToTheLowerTier() {
    // 100000 is the top of tier 0 and the bottom of tier 1; it counts as tier 0, at 100.0%.
    checkWith(100_000, 0);
    assertEquals(0, LhMMsort.CurNode);
    assertEquals(1, LhMMsort.NextNode);
    assertEquals("战胜100.0%同类人", LhMMsort.prompty);
  }

  @Test
  public void aNewTierPaysWoodOnceAndIsStamped() {
    // 60000 + 40001 = 100001 passes the bound, so tier 1 pays 28 wood onto the starting 28, giving
    // 56; the second CheckSort pays nothing more.
    checkWith(60_000, 40_001); // available and used bricks count together
    assertEquals(1, LhMMsort.CurNode);
    assertEquals(56, user.getYuanbaocur());
    String stamp = MGamedata.mslist.get(1).getLogtime();
    assertTrue(stamp.length() > 4);
    LhMMsort.CheckSort();
    assertEquals(56, user.getYuanbaocur());
    assertEquals(1, GameData.stored("select count(*) from msdata where msid=2 and length(logtime)>4 and userid=?"));
  }

  @Test
  public void theLastTierIsItsOwnNextAndTheCapIsFirstOfTheUniverse() {
    // 5e18 lies in tier 9, whose next tier is itself; at the 9e18 cap the text becomes first of
    // the universe.
    checkWith(5_000_000_000_000_000_000L, 0);
    assertEquals(9, LhMMsort.CurNode);
    assertEquals(9, LhMMsort.NextNode);
    checkWith(9_000_000_000_000_000_000L, 0);
    assertEquals("宇宙第1人", LhMMsort.prompty);
  }

  @Test
  public void aPlayerWithNoTiersLoadsAnEmptyList() {
    // With the player's msdata rows deleted, LoadList leaves the list empty.
    DbFactory.GetDb().execSQL("delete from msdata where userid=?", new Object[] {user.getUserid()});
    LhMMsort.LoadList(MGamedata.mslist);
    assertTrue(MGamedata.mslist.isEmpty());
  }
}
