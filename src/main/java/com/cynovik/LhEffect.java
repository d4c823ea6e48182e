/*
 * Base effect bound to one node; NextStep returns true when finished, and this version never
 * finishes.
 */
package com.cynovik;

public class LhEffect {
    protected LhNode actionnode = null;
    public void Init(LhNode pnode){
        actionnode = pnode;
    }
    public boolean NextStep(long worldtime) {return false;}

    public void Free() {
        actionnode = null;
    }
}
