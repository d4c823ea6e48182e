/*
 * A sprite that draws itself as one coloured quad. It builds vertex, index and colour buffers
 * through inherited methods and draws indexed triangles with per-vertex colours, back-face culling
 * and alpha blending, then turns culling, the colour array and blending off again.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

// 矩形类
public class LhRect extends LhSprite {
	
    public LhRect(){
    	type=TYPE_RECT;
    }
    
    @Override
    public void DrawMe(GL10 gl) {
    	DrawRect(gl);
    }
    
    protected void DrawRect(GL10 gl){
      try{
		CreateVerticleBuffer();// 创建顶点数据缓存
		CreateIndexBuffer();// 创建索引数据	
		CreateColorBuffer();//创建颜色缓存
		// 画当前Sprite
	    //设置表面剔除
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY); 
		// Counter-clockwise triangles are front faces; triangles wound the other way are culled.
		gl.glFrontFace(GL10.GL_CCW); 
		gl.glCullFace(GL10.GL_BACK); 
		
    	
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);
		
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticleBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
			
		// Six unsigned-short indices give two triangles, which together form the rectangle.
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		  
		gl.glDisable(GL10.GL_CULL_FACE); 
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		
      }catch(Exception ex){
    	LhLog.v("LhRect::DrawMe() err="+ex.getMessage()); 
      }
		
	}
   
}
