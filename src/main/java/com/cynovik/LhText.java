/*
 * A sprite whose content is text drawn into a texture from the resource cache. Each font setter
 * sets the rebuild flag only when the value changes. DrawMe rebuilds the texture when it is
 * missing or flagged, then draws it.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

public class LhText extends LhSprite 
{
	private LhFont font = new LhFont();
	
	public LhText()
	{
		type = TYPE_TEXT;
	}
	
	protected void SetFontrect() 
	{
		// Copies the sprite's current width and height into the font's layout rectangle.
		if(font != null)
		{
			font.rectw = getW();
			font.recth = getH();
		}
	}
	
	public void setFontname(String v) 
	{
		// v must not be null, since equals is called on it; setFontAlign has the same requirement.
		if(v.equals(font.name) == false)
		{
			rebuildtextrue = true;
			font.name = v;
		}
	}
	
	public void setFontsize(int v) 
	{
		if(font.size != v)
		{
			rebuildtextrue = true;
			font.size = v;
		}
	}
	
	public void setFontface(int v) 
	{
		if(font.face != v)
		{
			rebuildtextrue = true;
			font.face = v;
		}
	}
	
	public void setFontAlign(String v) 
	{
		if(v.equals(font.align) == false)
		{
			rebuildtextrue = true;
			font.align = v;
		}
	}
	
	public void setFontcolor(int v) 
	{
		if(font.color != v)
		{
			rebuildtextrue = true;
			font.color = v;
		}
	}
	
	public void setWrap(boolean v) 
	{
		if(font.wrap != v)
		{
			rebuildtextrue = true;
			font.wrap = v;
		}
	}
	
	public void setRowsp(int v) 
	{
		if(font.rowsp != v)
		{
			rebuildtextrue = true;
			font.rowsp = v;
		}
	}
	
	public void DrawMe(GL10 gl)
	{
  		if(resourceitem == null || rebuildtextrue == true)
  		{
			//clean the old texture
  			if(resourceitem != null)
  			{
  	  			//release resource
  				LhResourceCache.ReleaseSource(getKey());
  			}
  			//init texture
		  	resourceitem = null;
		  	resourceitem = LhResourceCache.CreateText(gl,getKey(),getText(),font);
  		}
		
		if(resourceitem != null)
		{
		  	DrawTexture(gl);
		}
	}
}
