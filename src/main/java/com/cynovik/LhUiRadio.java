/*
 * A labelled toggle with normal and checked faces and a left-aligned title. setCheck shows the
 * face that matches the state. Each press flips the state, so pressing a checked radio clears it;
 * release does nothing. The faces are inset by the offsets from the sprite's size, and SetFace
 * reapplies the stored state afterward.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

public class LhUiRadio extends LhSprite 
{
	private LhText Title = null;
	private LhBmp Facenormal = null;
	private LhBmp Facechecked = null;
	
	private boolean checked = false;
	
	public LhUiRadio()
	{
		Title = new LhText();
		Facenormal = new LhBmp();
		Facechecked = new LhBmp();
		
		Title.setName("undefine_radio_tile");
		Facenormal.setName("undefine_radio_facenoarml");
		Facechecked.setName("undefine_radio_facechecked");
		
		AddChild(Facenormal);
		AddChild(Facechecked);
		AddChild(Title);
		
	}
	
	public void SetTitle(String title,String fontname,int fontsize,int fontcolor,int fontface,int titleoffx,int titleoffy)
	{
		if(Title != null)
		{
			// The title width is the full sprite width, while its height is reduced by titleoffy.
			Title.Init(titleoffx, titleoffy, this.getW(), this.getH()-titleoffy);
			Title.setFontname(fontname);
			Title.setFontsize(fontsize);
			Title.setFontcolor(fontcolor);
			Title.setFontface(fontface);
			Title.setWrap(false);
			Title.setFontAlign("left");
			Title.setText(title);
		}
	}
	
	public void SetFace(String imgnormal,String imgchecked,int offx,int offy)
	{
		// Child names are built from this sprite's name, which must be set first.
		Title.setName("radio_"+this.getName()+"_title");
		Facenormal.setName("radio_"+this.getName()+"_facenormal");
		Facechecked.setName("radio_"+this.getName()+"_facechecked");
		
		Facenormal.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Facenormal.setImg(imgnormal);
		Facechecked.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Facechecked.setImg(imgchecked);
	
		setCheck(checked);
	}
	
	public boolean getCheck()
	{
		return checked;
	}
	
	public void setCheck(boolean v)
	{
		checked  = v;
		if(checked)
		{
			Facechecked.setVisible(true);
			Facenormal.setVisible(false);
		}
		else
		{
			Facenormal.setVisible(true);
			Facechecked.setVisible(false);
		}
	}
	
	protected void ShowAsMouseDown() 
	{
		// Toggles on every press; nothing here clears other radios.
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
		Title = null;
		Facenormal = null;
		Facechecked = null;
	}
	
	public void DrawMe(GL10 gl) 
	{
		
	}
}
