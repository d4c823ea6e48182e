package com.eltavik.BZCF;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.cynovik.LhBmp;
import com.cynovik.LhNode;
import com.cynovik.LhText;
import com.weltazo.LhMUser;
import com.weltazo.MGamedata;
import host.ShadowGLSurfaceView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays ActivityMain as a player does: launch, frames, taps, drags, leave; around each test. */
class Player extends ExternalResource {
  ActivityController<ActivityMain> app;
  ActivityMain stage;
  LhMUser user;

  @Override
  protected void before() {
    launch();
  }

  @Override
  protected void after() {
    leave();
  }

  /** Starts the game and waits for the main screen, the splash closed. */
  void launch() {
    app = Robolectric.buildActivity(ActivityMain.class).setup();
    stage = app.get();
    waitUntil(() -> node("homeimg") == null && node("menutabbutton1") != null);
    frames(3);
    user = MGamedata.user;
  }

  void leave() {
    if (app != null) {
      app.pause().stop().destroy();
      app = null;
    }
  }

  /** Reads the scene between two frames. */
  <T> T read(Supplier<T> s) {
    synchronized (ShadowGLSurfaceView.class) {
      return s.get();
    }
  }

  /** Changes the game between two frames. */
  void set(Runnable change) {
    read(
        () -> {
          change.run();
          return null;
        });
  }

  LhNode node(String name) {
    return read(() -> stage.FindNode(name));
  }

  <T> List<T> all(Class<T> type) {
    List<T> found = new ArrayList<>();
    read(() -> collect(stage.ChildList, type, found));
    return found;
  }

  private static <T> boolean collect(List<LhNode> nodes, Class<T> type, List<T> found) {
    for (LhNode n : nodes) {
      if (type.isInstance(n)) {
        found.add(type.cast(n));
      }
      collect(n.getChildList(), type, found);
    }
    return true;
  }

  /** The texts and image files shown under a node, in drawing order. */
  List<String> shown(LhNode node) {
    List<String> out = new ArrayList<>();
    read(() -> shown(node, out));
    return out;
  }

  private static boolean shown(LhNode node, List<String> out) {
    if (node.getVisible()) {
      if (node instanceof LhText && !node.getText().isEmpty()) {
        out.add(node.getText());
      } else if (node instanceof LhBmp && !node.getImg().isEmpty()) {
        out.add(node.getImg());
      }
      for (LhNode child : node.getChildList()) {
        shown(child, out);
      }
    }
    return true;
  }

  /** Screen position of a node's layout box. */
  static int[] pos(LhNode node) {
    int x = 0;
    int y = 0;
    for (LhNode n = node; n != null; n = n.father) {
      x += n.getX();
      y += n.getY();
    }
    return new int[] {x, y};
  }

  void frames(int n) {
    long target = ShadowGLSurfaceView.frames + n;
    waitUntil(() -> ShadowGLSurfaceView.frames >= target);
  }

  void waitUntil(BooleanSupplier done) {
    long deadline = System.currentTimeMillis() + 60000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      sleep(5);
    }
  }

  static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  private void touch(int action, int x, int y) {
    long t = System.currentTimeMillis();
    stage.lhOpenGlView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  /** Down, a frame or two, up, and the frames that carry the click out. */
  void tap(int x, int y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    frames(2);
    touch(MotionEvent.ACTION_UP, x, y);
    frames(3);
  }

  /** Taps the middle of a node's layout box. */
  void tap(LhNode node) {
    int[] p = pos(node);
    tap(p[0] + node.getW() / 2, p[1] + node.getH() / 2);
  }

  void tap(String name) {
    tap(node(name));
  }

  /**
   * A finger drag: its moves come faster than frames, two to a frame, each pair starting where the
   * last ended. Held, it lasts over a second before the release, which then flings nothing.
   */
  void drag(int x, int y0, int y1, boolean hold) {
    long start = System.currentTimeMillis();
    touch(MotionEvent.ACTION_DOWN, x, y0);
    frames(2);
    int steps = Math.max(1, Math.abs(y1 - y0) / 25);
    for (int i = 0; i < steps; i++) {
      int from = y0 + (y1 - y0) * i / steps;
      int to = y0 + (y1 - y0) * (i + 1) / steps;
      set(() -> { // both in one frame
        touch(MotionEvent.ACTION_MOVE, x, from);
        touch(MotionEvent.ACTION_MOVE, x, to);
      });
      frames(1);
    }
    if (hold) {
      sleep(Math.max(0, start + 1300 - System.currentTimeMillis()));
    }
    touch(MotionEvent.ACTION_UP, x, y1);
    frames(3);
  }

  /** Waits until a value has stood still for 1.5 s: a fling or a snap-back has ended. */
  void settle(Supplier<Integer> value) {
    int last = read(value);
    long since = System.currentTimeMillis();
    while (System.currentTimeMillis() - since < 1500) {
      frames(1);
      int now = read(value);
      if (now != last) {
        last = now;
        since = System.currentTimeMillis();
      }
    }
  }
}
