/*
 * Launches the game through Player and checks the first run's stored player: one user row, eight
 * floor rows, one tool on floor 01 and 28 wood, then that a second launch loads the same user id
 * instead of adding a row. A second test pauses and resumes the activity, and checks that leaving
 * stops frames, empties the stage and drops a screen texture from the cache.
 */
package com.eltavik.BZCF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynovik.LhResourceCache;
import com.weltazo.GameData;
import com.weltazo.MGamedata;
import host.ShadowGLSurfaceView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, the first-run player, pause, resume and leave. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Rule public final Player player = new Player();

  @Test
  public void firstLaunchMakesThePlayerAndTheSecondLoadsIt() {
    assertNull(player.node("homeimg")); // the splash closed on the main screen
    String top = player.read(() -> player.node("title1").getText());
    // The title must read 600 and two more digits, so the count lies between 60000 and 60099 at
    // this point.
    assertTrue(top, top.matches("亲!您有砖600\\d\\d块"));
    String id = MGamedata.user.getUserid();
    assertEquals(1, GameData.stored("select count(*) from user where userid=?"));
    assertEquals(8, GameData.stored("select count(*) from gkdata where userid=?"));
    assertEquals(1, GameData.stored("select trucks from gkdata where gkid='01' and userid=?"));
    assertEquals(28, MGamedata.user.getYuanbaocur());
    player.leave();

    player.launch();
    assertEquals(id, MGamedata.user.getUserid());
    assertEquals(1, GameData.stored("select count(*) from user where userid=?"));
  }

  @Test
  public void pauseStopsFramesAndLeavingFreesTheScene() {
    player.app.pause();
    Player.sleep(200);
    // The counts are taken 200 ms into the pause and must stay the same over the next 2.5 s.
    long frames = ShadowGLSurfaceView.frames;
    long bricks = MGamedata.user.getBlockscur();
    Player.sleep(2500);
    assertEquals(frames, ShadowGLSurfaceView.frames);
    assertEquals(bricks, MGamedata.user.getBlockscur());

    player.app.resume();
    player.frames(5);
    player.waitUntil(() -> MGamedata.user.getBlockscur() > bricks);
    // the pause is credited as one capped tick: 1.5 s at 3 bricks a second, at most
    assertTrue(MGamedata.user.getBlockscur() - bricks <= 5);

    player.leave();
    frames = ShadowGLSurfaceView.frames;
    Player.sleep(300);
    assertEquals(frames, ShadowGLSurfaceView.frames);
    // After leaving, frames no longer advance, the stage has no children and a texture the screen
    // used is gone from the cache.
    assertTrue(player.stage.ChildList.isEmpty());
    assertNull(LhResourceCache.Find("02pageup.png", false));
  }
}
