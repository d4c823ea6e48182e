/*
 * A single red, left-aligned text line at the layer's origin whose text setInfo replaces; setInfo
 * calls made before initMe are ignored.
 */
package com.eltavik.BZCF;

import android.graphics.Color;
import android.graphics.Typeface;

import com.cynovik.LhSprite;
import com.cynovik.LhUiText;

public class UiSysteminfo extends LhSprite {
	
	private LhUiText fpstext = null;
	
	public void initMe(){
        fpstext = new LhUiText();
        fpstext.setText("H2o Engine");
        fpstext.Init(0,0,700,34);
        fpstext.setFontsize(30);
        fpstext.setFontface(Typeface.BOLD);
        fpstext.setFontname("宋体");
        fpstext.setName("fpstext");
        fpstext.setFontAlign("left");
        fpstext.setFontcolor(Color.RED);
        fpstext.setClickenable(false);
        this.AddChild(fpstext);
	}
	public void setInfo(String v){
		if(fpstext!=null){
			fpstext.setText(v);
		}
	}
}
