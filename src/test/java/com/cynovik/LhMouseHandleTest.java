/*
 * Queues finger presses, moves and releases in an LhMouseHandle and runs its per-frame handler,
 * recording what the one sprite on the stage receives. The sprite's handlers return the result of
 * adding to the list, so each reports the event as taken. Events are queued ahead of frames so the
 * checks show how several moves in one frame fold into one, and how a release after a drag is
 * delivered.
 */
package com.cynovik;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gesture folding: what a node is handed, frame by frame, for what the finger did. */
@RunWith(RobolectricTestRunner.class)
public class LhMouseHandleTest {
  private final List<String> seen = new ArrayList<>();
  private final LhMouseHandle handle = new LhMouseHandle();

  @Before
  public void stage() {
    LhStage stage = new LhStage();
    stage.ChildList.add(
        new LhSprite() {
          @Override
          public boolean OnMouseDown(int x, int y) {
            return seen.add("down");
          }

          @Override
          public boolean OnMouseMove(int x, int y, int dx, int dy, int pd) {
            return seen.add("move " + dy + " " + pd);
          }

          @Override
          public boolean OnMouseUp(int x, int y) {
            return seen.add("up");
          }
        });
    handle.Init(stage);
  }

  private void finger(int type, int... ys) {
    for (int y : ys) {
      handle.PushMouseMessage(100, y, type);
    }
  }

  private void frames(int n) {
    for (int i = 0; i < n; i++) {
      handle.HandleMouseEvent();
    }
  }

  @Test
  public void aDragStartsWithPeriodOneAndItsReleaseComesAsAMoveFirst() {
    finger(LhMouseHandle.MOUSE_DOWN, 500);
    frames(2); // the lone move at the press point carries nothing
    finger(LhMouseHandle.MOUSE_MOVE, 500, 490, 480);
    frames(1);
    finger(LhMouseHandle.MOUSE_MOVE, 480, 470);
    frames(1);
    finger(LhMouseHandle.MOUSE_UP, 470);
    frames(3);
    // Three moves in one frame fold into one of dy -20 (500 to 480), and the next frame's two into
    // -10; the release then arrives first as a move of dy 0 with 3 as its last argument, and only
    // then as an up.
    assertEquals(List.of("down", "move -20 1", "move -10 2", "move 0 3", "up"), seen);
  }

  @Test
  public void tenPixelsAreNoDragSoTheReleaseComesStraight() {
    finger(LhMouseHandle.MOUSE_DOWN, 500);
    frames(2);
    finger(LhMouseHandle.MOUSE_MOVE, 500, 490);
    frames(1);
    finger(LhMouseHandle.MOUSE_UP, 490);
    frames(3);
    // A 10 px travel is reported as one move with 2 as its last argument, and the up follows with
    // no zero move before it.
    assertEquals(List.of("down", "move -10 2", "up"), seen);
  }
}
