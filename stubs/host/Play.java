// The start command, the host's part (not a test of the game): it starts ActivityMain under
// Robolectric as Android would, lets it run, taps the screen and prints what the screen shows.
//   mvn -q test -Dtest=Play -Dseconds=6 -Dtaps='125,1220;600,120'
// seconds: how long it runs; taps: x,y screen pixels, sent about a second apart once the main
// screen is up. At the end it leaves the activity, so the render thread stops.
package host;

import android.view.MotionEvent;
import com.cynovik.LhBmp;
import com.cynovik.LhNode;
import com.cynovik.LhText;
import com.eltavik.BZCF.ActivityMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Play {
  private static final String[] LAYERS = {"window", "menu", "dialog", "tips", "wait", "sysinfo"};

  @Test
  public void play() throws Exception {
    long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 6);
    ActivityController<ActivityMain> app = Robolectric.buildActivity(ActivityMain.class).setup();
    ActivityMain stage = app.get();
    String taps = System.getProperty("taps", "").trim();
    if (!taps.isEmpty()) {
      while (splashShown(stage)) {
        Thread.sleep(50);
      }
      for (String tap : taps.split(";")) {
        String[] xy = tap.trim().split(",");
        tap(stage, Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
        Thread.sleep(1000);
      }
    }
    while (System.currentTimeMillis() < end) {
      Thread.sleep(50);
    }
    app.pause();
    Thread.sleep(100);
    System.out.println("==== the screen ====");
    for (int i = 0; i < stage.ChildList.size(); i++) {
      System.out.println("-- layer " + LAYERS[i]);
      print(stage.ChildList.get(i), 0, 0);
    }
    app.stop().destroy();
  }

  private static boolean splashShown(ActivityMain stage) {
    synchronized (ShadowGLSurfaceView.class) {
      return stage.FindNode("homeimg") != null;
    }
  }

  /** Down, a couple of frames, up: as a finger does it. */
  private static void tap(ActivityMain stage, int x, int y) throws InterruptedException {
    long t = System.currentTimeMillis();
    stage.lhOpenGlView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    waitFrames(2);
    stage.lhOpenGlView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    waitFrames(2);
  }

  private static void waitFrames(int n) throws InterruptedException {
    long target = ShadowGLSurfaceView.frames + n;
    while (ShadowGLSurfaceView.frames < target) {
      Thread.sleep(5);
    }
  }

  /** Each visible text with its position and each visible image, on screen, in drawing order. */
  private static void print(LhNode node, int fx, int fy) {
    if (!node.getVisible()) {
      return;
    }
    int x = fx + node.getX();
    int y = fy + node.getY();
    boolean onScreen = x < 720 && x + node.getW() > 0 && y < 1280 && y + node.getH() > 0;
    if (onScreen && node instanceof LhText && !node.getText().isEmpty()) {
      System.out.println("text  (" + x + "," + y + ") " + node.getText().replace("\r\n", " / "));
    } else if (onScreen && node instanceof LhBmp && !node.getImg().isEmpty()) {
      System.out.println("image (" + x + "," + y + ") " + node.getImg());
    }
    for (LhNode child : node.getChildList()) {
      print(child, x, y);
    }
  }
}
