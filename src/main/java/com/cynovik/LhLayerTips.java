/*
 * Tips layer sprite whose click callback returns true for every event.
 */
package com.cynovik;

public class LhLayerTips  extends LhSprite {
    @Override
    public boolean MouseClickEvent(String enventkey, String eventdataid) {
        return true;
    }
}
