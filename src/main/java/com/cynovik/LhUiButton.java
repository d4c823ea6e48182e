/*
 * A two-state push button made of four children, added in the order Focus, Facedown, Faceup,
 * Title. Pressing shows the down face and hides the up face; releasing reverses that. The focus
 * image is shown on both, and Focus(false) hides it. Each child is inset by the given offsets from
 * the button's current size, so size and name must be set before SetFace, SetFocus and SetTitle.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

public class LhUiButton extends LhSprite 
{
	private LhText Title = null;
	private LhBmp Faceup = null;
	private LhBmp Facedown = null;
	private LhBmp Focus = null;
	public LhUiButton()
	{
		Title = new LhText();
		Faceup = new LhBmp();
		Facedown = new LhBmp();
		Focus = new LhBmp();
		
		Title.setName("undefine_btn_tile");
		Faceup.setName("undefine_btn_faceup");
		Facedown.setName("undefine_btn_facedown");
		Focus.setName("undefine_btn_focus");
		
		AddChild(Focus);
		AddChild(Facedown);
		AddChild(Faceup);
		AddChild(Title);
		
	}
	
	public void SetTitle(String title,String fontname,int fontsize,int fontcolor,int fontface,int titleoffx,int titleoffy)
	{
		if(Title != null)
		{
			// The title is inset on both axes and drawn centered on one line with no wrapping.
			Title.Init(titleoffx, titleoffy, this.getW()-titleoffx, this.getH()-titleoffy);
			Title.setFontname(fontname);
			Title.setFontsize(fontsize);
			Title.setFontcolor(fontcolor);
			Title.setFontface(fontface);
			Title.setWrap(false);
			Title.setFontAlign("center");
			Title.setText(title);
		}
	}
	
	public void SetFace(String imgup,String imgdown,int offx,int offy)
	{
		// Child names are rebuilt from the button's own name, which must already be set.
		Title.setName("button_"+this.getName()+"_title");
		Faceup.setName("button_"+this.getName()+"_faceup");
		Facedown.setName("button_"+this.getName()+"_facedown");
		Focus.setName("button_"+this.getName()+"_focus");

		Faceup.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Faceup.setImg(imgup);
		Facedown.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Facedown.setImg(imgdown);
		// The down face starts hidden, so the button first appears in its up state.
		Facedown.setVisible(false);
	}
	
	public void SetFocus(String img,int offx,int offy)
	{
		Focus.Init(offx, offy, this.getW()-offx, this.getH()-offy);
		Focus.setImg(img);
		Focus.setVisible(false);
	}
	
	public void Focus(boolean bfocus)
	{
		Focus.setVisible(bfocus);
	}
	
	protected void ShowAsMouseDown() 
	{
		Focus(true);
		Facedown.setVisible(true);
		Faceup.setVisible(false);
	}

	/**
	 * Focus stays visible after release.
	 */
	protected void ShowAsMouseUp()
	{
		Focus(true);
		Faceup.setVisible(true);
		Facedown.setVisible(false);
	}
	
	protected void DeleteSub(GL10 gl) 
	{
		Title = null;
		Faceup = null;
		Facedown = null;
		Focus = null;
	}
	
	public void DrawMe(GL10 gl) 
	{
		
	}
}
