/*
 * An image toggle with two overlaid children; setCheck shows exactly one of them to match the
 * stored state. Each press flips the state, and release does nothing. SetFace sizes both images
 * from the sprite and then reapplies the current state.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

public class LhUiCheckImg extends LhSprite 
{
	private LhBmp ImgNormal = null;
	private LhBmp ImgChecked = null;

	private boolean checked = false;
	
	public LhUiCheckImg()
	{
		ImgNormal = new LhBmp();
		ImgChecked = new LhBmp();
		
		ImgNormal.setName("undefine_checkimg_normal");
		ImgChecked.setName("undefine_checkimg_checked");
		
		AddChild(ImgNormal);
		AddChild(ImgChecked);
	}
	
	public void setCheck(boolean v)
	{
		checked  = v;
		if(checked)
		{
			ImgChecked.setVisible(true);
			ImgNormal.setVisible(false);
		}
		else
		{
			ImgNormal.setVisible(true);
			ImgChecked.setVisible(false);
		}
	}
	
	public boolean getCheck()
	{
		return checked;
	}
	
	public void SetFace(String imgnormal,String imgcheck,int offx,int offy)
	{
		ImgNormal.setName("img_"+this.getName()+"_normal");
		ImgChecked.setName("img_"+this.getName()+"_check");
		
		ImgNormal.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		ImgNormal.setImg(imgnormal);
		ImgChecked.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		ImgChecked.setImg(imgcheck);
	
		// Reapplies the stored state so the new images get the right visibility.
		setCheck(checked);
	}
	
	protected void ShowAsMouseDown() 
	{
		if(checked)
		{
			setCheck(false);
		}
		else
		{
			setCheck(true);
		}
	}

	protected void ShowAsMouseUp()
	{
		
	}
	
	protected void DeleteSub(GL10 gl) 
	{
		ImgNormal = null;
		ImgChecked = null;
	}
	
	public void DrawMe(GL10 gl) 
	{
		
	}
}
