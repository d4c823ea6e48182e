/*
 * Dialog layer sprite whose click callback returns true for every event.
 */
package com.cynovik;

// 对话层
public class LhLayerDialog extends LhSprite {
    @Override
    public boolean MouseClickEvent(String enventkey, String eventdataid) {
        return true;
    }
}
