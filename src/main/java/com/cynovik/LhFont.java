/*
 * Holds text styling as public fields with defaults. CopyMe copies them to another font, and
 * SetFont applies one of two numbered 30-point bold presets to a text object.
 */
package com.cynovik;

import android.graphics.Color;
import android.graphics.Typeface;

// 字体
public class LhFont {
    public String name = "宋体";
    public int size = 32;
    public int face = Typeface.BOLD;
    public int color = Color.BLACK;
    public String align = "left"; //[left] [center] [right] [justify] 默认为[left]
    public boolean wrap = true; //默认为[true]自动换行
    public int rowsp = 0; //默认为[0]行间距
    public int bkcolor = Color.TRANSPARENT; //默认为[透明色]
    public int rectw=0;
    public int recth=0;

    /**
     * Preset numbers understood by SetFont.
     */
    public static final int F30_WIHTE_BOLD =0;
    public static final int F30_BLACK_BOLD =1;

    public LhFont() {
    }

    /**
     * Copies this font's settings into desFont; a null target is ignored.
     */
    public void CopyMe(LhFont desFont) {
        // Every field is copied, so the target matches this font; strings are shared by reference.
        if (desFont != null) {
            desFont.name = name;
            desFont.size = size;
            desFont.face = face;
            desFont.color = color;
            desFont.align = align;
            desFont.wrap = wrap;
            desFont.rowsp = rowsp;
            desFont.bkcolor = bkcolor;
            desFont.rectw = rectw;
            desFont.recth = recth;
        }
    }
    /**
     * The presets differ only in colour: white for F30_WIHTE_BOLD and black for F30_BLACK_BOLD.
     * The alignment string is passed through, and any other number leaves the text unchanged.
     */
    public static void SetFont(LhText lhText,int fn,String al){
        switch (fn){
            case F30_WIHTE_BOLD:
                lhText.setFontsize(30);
                lhText.setFontface(Typeface.BOLD);
                lhText.setFontname("宋体");
                lhText.setFontAlign(al);
                lhText.setFontcolor(Color.WHITE);
                break;
            case F30_BLACK_BOLD:
                lhText.setFontsize(30);
                lhText.setFontface(Typeface.BOLD);
                lhText.setFontname("宋体");
                lhText.setFontAlign(al);
                lhText.setFontcolor(Color.BLACK);
                break;


        }


    }


}
