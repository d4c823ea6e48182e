/*
 * Plain record of one touch point and its type; MoveTo sets the offset to another point, and
 * IsMoved tests that offset against 10 pixels.
 */
package com.cynovik;

// 鼠标数据处理
public class LhMousePoint {
    public int mx=0;
    public int my=0;
    public int mt=0;
    public int dx=0;
    public int dy=0;
    public int period=0;
    public LhMousePoint() {}

    public LhMousePoint(int mox, int moy, int matype){
        mx = mox;
        my = moy;
        mt = matype;
        dx = 0;
        dy = 0;
    	// period starts equal to the type, and PopMouseMsg later overwrites or compares it.
    	period = matype;
    }

    //取两点间的偏移
    public void MoveTo(LhMousePoint pmp){
    	dx = pmp.mx - mx;
    	dy = pmp.my - my;
    }
    //判断是否超越移动的阈值
    public boolean IsMoved(){
    	return Math.abs(dx)>10 || Math.abs(dy)>10;
    }
}
