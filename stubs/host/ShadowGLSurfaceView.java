// Stand-in for the GPU, which is a device and is not rebuilt here: a Robolectric shadow of
// GLSurfaceView with a GL10 that draws nothing. Each requestRender() (the project's own
// LhRequestRender thread makes them) runs the project's renderer on that thread once the view is
// attached to a window. Every GL call does nothing, except glGenTextures, which hands out fresh
// non-zero ids, so textures exist and nodes become hit-testable. A frame runs under this class's
// lock, so whoever holds it sees the scene between two frames.
package host;

import android.opengl.GLSurfaceView;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
  private static final AtomicInteger textureIds = new AtomicInteger();

  public static final GL10 gl =
      (GL10)
          Proxy.newProxyInstance(
              GL10.class.getClassLoader(),
              new Class<?>[] {GL10.class},
              (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) {
                  int[] ids = (int[]) args[1];
                  for (int i = 0; i < (Integer) args[0]; i++) {
                    ids[(Integer) args[2] + i] = textureIds.incrementAndGet();
                  }
                }
                return method.getReturnType() == int.class ? 0 : null;
              });

  /** Frames drawn so far, for whoever waits on the render thread. */
  public static volatile long frames;

  @RealObject private GLSurfaceView view;
  private GLSurfaceView.Renderer renderer;
  private boolean surfaceReady;

  @Implementation
  protected void setRenderer(GLSurfaceView.Renderer renderer) {
    this.renderer = renderer;
  }

  @Implementation
  protected void setRenderMode(int renderMode) {}

  @Implementation
  protected void requestRender() {
    if (renderer == null || !view.isAttachedToWindow()) {
      return;
    }
    synchronized (ShadowGLSurfaceView.class) {
      if (!surfaceReady) {
        surfaceReady = true;
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
      }
      renderer.onDrawFrame(gl);
      frames++;
    }
  }
}
