/*
 * A single-image button that gives press feedback by scaling: a press scales the face by downzoom
 * (default 1.1), and release resets it to 1.0. The focus image is shown on both press and release,
 * and Focus(false) hides it. Both children are inset by the given offsets from the sprite's size.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

public class LhUiZoomButton extends LhSprite 
{
	private LhBmp Face = null;
	private LhBmp Focus = null;
	private float downzoom = 1.1f;

	public LhUiZoomButton()
	{
		Face = new LhBmp();
		Focus = new LhBmp();
		
		Face.setName("undefine_zoombtn_face");
		Focus.setName("undefine_zoombtn_focus");
		
		AddChild(Focus);
		AddChild(Face);
		
	}
	
	public void setDownzoom(float v)
	{
		downzoom = v;
	}
	
	public void SetFace(String img,int offx,int offy)
	{
		Face.setName("button_"+this.getName()+"_faceup");
		Focus.setName("button_"+this.getName()+"_focus");

		Face.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Face.setImg(img);
	}
	
	public void SetFocus(String img,int offx,int offy)
	{
		Focus.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Focus.setImg(img);
		// Focus starts hidden until the first press or a call to Focus(true).
		Focus.setVisible(false);
	}
	
	public void Focus(boolean bfocus)
	{
		Focus.setVisible(bfocus);
	}
	
	protected void ShowAsMouseDown() 
	{
		Focus(true);
		Face.setScale(downzoom);
	}

	protected void ShowAsMouseUp()
	{
		Focus(true);
		Face.setScale(1.0f);
	}
	
	protected void DeleteSub(GL10 gl) 
	{
		Face = null;
		Focus = null;
	}
	
	public void DrawMe(GL10 gl) 
	{
		
	}
}
