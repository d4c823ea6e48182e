/*
 * Holds one queued click callback: a target node plus a key and a data id, which DoEvent hands to
 * the node's MouseClickEvent.
 */
package com.cynovik;

// 鼠标事件
public class LhMouseEvent {
    public LhNode observer; //触发事件的对象
    public String enventkey; //事件关键字
    public String eventdataid; //事件数据id 与关键字组成
    public LhMouseEvent(){
        Clear();
    }

    public void Clear() {
        observer = null;
        enventkey = null;
        eventdataid = null;
    }

    /**
     * Returns true without calling the node when any field is null, as after Clear.
     */
    public boolean DoEvent() {
        boolean result = true;
        if (observer != null && enventkey != null && eventdataid != null) {
            result = observer.MouseClickEvent(enventkey, eventdataid);
        }
        return result;
    }
}
