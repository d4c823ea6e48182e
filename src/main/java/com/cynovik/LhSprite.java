/*
 * The base node for sprites: it sets the type to TYPE_SPRITE and draws nothing itself, while
 * subclasses such as LhRect override DrawMe.
 */
package com.cynovik;

import javax.microedition.khronos.opengles.GL10;

//-----------------------------------------------------------------------------
public class LhSprite extends LhNode{
    public LhSprite(){
    	type=TYPE_SPRITE;
    }

    //API:画自己,由子类重写
    @Override
    public void DrawMe(GL10 gl){
    }
     

}
