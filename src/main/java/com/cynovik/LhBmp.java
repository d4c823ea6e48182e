/*
 * Draws a plain image sprite. Its texture comes from the resource cache on the first draw or when
 * a rebuild is flagged, and drawing is skipped while no texture is available.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

// 普通图片在舞台上显示
public class LhBmp  extends LhSprite {

    public LhBmp(){
        type = TYPE_BMP;
    }

    @Override
    public void DrawMe(GL10 gl) {
        if (resourceitem==null || rebuildtextrue==true){
            if (resourceitem!=null){
                // The old cache reference is released before the cache is asked for a new one.
                LhResourceCache.ReleaseRef(getImg());
            }
            resourceitem = null;
            resourceitem = LhResourceCache.CreateImg(gl,getImg());
        }
        if (resourceitem!=null) {
            DrawTexture(gl);
        }
    }

}
