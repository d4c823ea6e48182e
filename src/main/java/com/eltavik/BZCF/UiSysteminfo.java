package com.eltavik.BZCF;

import com.cynovik.LhSprite;
import com.cynovik.LhUiText;

public class UiSysteminfo extends LhSprite {
	
	private LhUiText fpstext = null;
	
	/**
	 * Text set through setInfo before initMe is dropped.
	 */
	public void initMe(){
        fpstext = new LhUiText();
        fpstext.setText("H2o Engine");
        fpstext.Init(0,0,700,34);
        fpstext.setFontsize(30);
        fpstext.setFontface(1);
        fpstext.setFontname("宋体");
        fpstext.setName("fpstext");
        fpstext.setFontAlign("left");
        fpstext.setFontcolor(0xffff0000);
        fpstext.setClickenable(false);
        this.AddChild(fpstext);
	}
	public void setInfo(String v){
		if(fpstext!=null){
			fpstext.setText(v);
		}
	}
}
