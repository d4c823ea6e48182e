/*
 * Decodes two images and registers the asset manager, then checks that LhResourceCache keeps one
 * LhResourceItem per file name and counts its holders. ReleaseSource frees the texture once the
 * count reaches zero, while ReleaseRef leaves the item cached with its texture until ReleaseFlush.
 * Free runs after each test so the next one starts from an empty cache.
 */
package com.cynovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.file.FUtility;
import host.ShadowGLSurfaceView;
import javax.microedition.khronos.opengles.GL10;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Textures are shared per file and counted: freed at zero, or kept until a flush. */
@RunWith(RobolectricTestRunner.class)
public class LhResourceCacheTest {
  private final GL10 gl = ShadowGLSurfaceView.gl;

  @Before
  public void images() {
    Context app = RuntimeEnvironment.getApplication();
    FUtility.Init(app);
    FUtility.DecodeImgFile("80800.png");
    FUtility.DecodeImgFile("80000.png");
    LhResourceItem.InitAssetManager(app.getAssets());
  }

  @After
  public void free() {
    LhResourceCache.Free();
  }

  @Test
  public void oneItemPerFileFreedWhenTheLastHolderReleases() {
    LhResourceItem item = LhResourceCache.CreateImg(gl, "80800.png");
    assertSame(item, LhResourceCache.CreateImg(gl, "80800.png"));
    // The second CreateImg for the same name returns the first item and raises its count to 2, so
    // one ReleaseSource leaves it findable, and only the second removes it and zeroes its
    // TextureId.
    assertEquals(2, item.getRefCount());
    assertEquals(64, item.ImgWidth);
    assertTrue(item.TextureId != 0);
    LhResourceCache.ReleaseSource("80800.png");
    assertSame(item, LhResourceCache.Find("80800.png", false));
    LhResourceCache.ReleaseSource("80800.png");
    assertNull(LhResourceCache.Find("80800.png", false));
    assertEquals(0, item.TextureId);
  }

  @Test
  public void releasedReferencesStayCachedUntilAFlush() {
    LhResourceItem item = LhResourceCache.CreateImg(gl, "80000.png");
    // With its only holder released through ReleaseRef, the item and its texture stay until
    // ReleaseFlush runs.
    LhResourceCache.ReleaseRef("80000.png");
    assertSame(item, LhResourceCache.Find("80000.png", false));
    assertTrue(item.TextureId != 0);
    LhResourceCache.ReleaseFlush();
    assertNull(LhResourceCache.Find("80000.png", false));
    assertEquals(0, item.TextureId);
  }
}
