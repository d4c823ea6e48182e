/*
 * Turns queued touch points into hit tests on the stage's node tree and then runs queued click
 * callbacks. PushMouseMessage queues points under a lock. Each HandleMouseEvent call pops at most
 * one merged point through PopMouseMsg, stores it in the mt/mx/my/dx/dy/pd fields, and walks the
 * tree with ClickOnList. It then drains the static click queue that nodes fill through
 * PushMouseEvent.
 */
package com.cynovik;

import java.util.ArrayList;

// 鼠标处理
public class LhMouseHandle {
    public static final int MOUSE_NO = 0;
    public static final int MOUSE_DOWN = 1;
    public static final int MOUSE_MOVE = 2;
    public static final int MOUSE_UP = 3;

    /**
     * Static and created in Init, so Init must run before PushMouseEvent, and all instances share
     * the list from the latest Init.
     */
    private static ArrayList<LhMouseEvent> mouseevent =null; //鼠标点击事件队列
    private  LhStage stage = null;
    private ArrayList<LhNode> ChildList = null;
    private ArrayList<LhMousePoint> mousemsg = null;
    private int mt=0;
    private int mx=0;
    private int my=0;
    private int dx=0;
    private int dy=0;
    private int pd=0;
    private boolean moving = false;
    private int period=0;

    public void Init(LhStage stage1){
        if (stage1!=null){
            stage = stage1;
            ChildList = stage1.ChildList;
            mousemsg = new ArrayList<LhMousePoint>();
            mouseevent =  new ArrayList<LhMouseEvent>();
        }
    }

    //============================处理鼠标事件相关API========================
    //将事件压入队列
    static public void PushMouseEvent(LhNode observer,String enventkey,String eventdataid){
        if (observer!=null && enventkey != null && eventdataid!= null){
            LhMouseEvent node=new LhMouseEvent();
            node.observer = observer;
            node.enventkey = enventkey;
            node.eventdataid = eventdataid;
            mouseevent.add(node);
        }
    }

    //添加触屏监听
    public void PushMouseMessage(int mox, int moy,int matype){
        if (mousemsg==null){
            LhLog.v("LhMouseHandle::PushMouseMessage() mousemsg="+"null");
        } else {
            synchronized (mousemsg) {
                // A press resets the drag state; period 0 means the first drag report of this
                // gesture has not yet been returned.
                if(matype==MOUSE_DOWN){
                    period=0;
                    moving = false;
                }
                LhMousePoint msg = new LhMousePoint(mox,moy,matype);
                mousemsg.add(msg);
                // 鼠标按下时，压入1个鼠标移动，以便进行方向检测
                if (matype == MOUSE_DOWN){
                    // This extra move at the press point becomes the base that later moves merge
                    // onto, so the first offset is measured from the press.
                    msg = new LhMousePoint(mox,moy,MOUSE_MOVE);
                    mousemsg.add(msg);
                }
            }
        }
    }

    //处理鼠标点击，滑动事件
    public void HandleMouseEvent(){
        LhMousePoint mp = null;
        long t=0;
        if (stage == null || ChildList == null){
            return;
        }

        //处理鼠标事件
        mp = PopMouseMsg();
        if (mp!=null){
            mt = mp.mt;
            mx=mp.mx;
            my=mp.my;
            dx=mp.dx;
            dy=mp.dy;
            pd=mp.period;
            t=System.currentTimeMillis();
            // Reset before the hit test so the timing log reports only this pass's value.
            LhNode.debug1_mousehandle = 0;
            //处理点击事件
            synchronized (ChildList) {
                ClickOnList(ChildList);
            }
            t = System.currentTimeMillis()-t;
            if (t>4) {
                LhLog.v("LhMouseHandle::HandleMouseEvent() Checkclick 1 t="+t+",debug1_mousehandle="+ LhNode.debug1_mousehandle);
            }

            //读取事件队列，对事件逐个进行回调
            if (mouseevent!=null) {
                // The count is fixed before the loop, so events pushed by these callbacks wait for
                // the next call; DoEvent results are ignored.
                for (int c = mouseevent.size(); c>0; c--){
                    LhMouseEvent node = mouseevent.remove(0);
                    node.DoEvent();
                    node.Clear();
                }
            }
        }
    }
    //从队列中取出记录，对方向进行合并检查
    private LhMousePoint PopMouseMsg() {
        // Moves are merged up to the first press or release: the first move keeps its position and
        // dx/dy become the offset to the latest one. For example, moves at (100,100), (105,100)
        // and (115,102) give dx 15 and dy 2, which passes IsMoved and sets moving.
        LhMousePoint msg = null, msg2 = null, msgup=null;
        int count=0,c;
        if (mousemsg==null){
            LhLog.v("LhMouseHandle::LhMousePoint() mousemsg="+"null");
        }else {
            synchronized (mousemsg) {
                count = mousemsg.size();
                for(c=count; c>0; c--){
                    msg = mousemsg.get(0);
                    if(msg.mt==LhMouseHandle.MOUSE_DOWN || msg.mt==LhMouseHandle.MOUSE_UP){
                        // A release during a drag stays queued. Moves popped before it are
                        // returned first; otherwise a move at the release point with period
                        // MOUSE_UP is returned and moving is cleared, so the release comes out on
                        // a later call.
                        if (moving && msg.mt==LhMouseHandle.MOUSE_UP){
                            if (msg2==null) {
                                moving = false;
                                msg2 = new LhMousePoint(msg.mx,msg.my,LhMouseHandle.MOUSE_MOVE);
                                msg2.period = msg.mt;
                            }

                        }else{
                            // Otherwise the press or release is removed and becomes the result,
                            // replacing any move popped before it.
                            msg2 = mousemsg.remove(0);
                            moving = false;
                        }
                        break;
                    }else if(msg.mt==LhMouseHandle.MOUSE_MOVE){
                        //连续的移动记录合并到第一个移动记录上
                        if (msg2 == null){
                            msg2 = mousemsg.remove(0);
                        }else{
                            msgup = mousemsg.remove(0);
                            msg2.MoveTo(msgup);

                            if (!moving && msg2.IsMoved()){
                                moving = true;
                            }
                        }
                    }else {
                        mousemsg.remove(0);
                    }
                }
                // The first report of a drag gets period 1. A move whose period is still
                // MOUSE_MOVE and whose offset is zero is dropped, while the release move with
                // period MOUSE_UP is kept.
                if (period == 0 && moving && msg2!=null) {
                    period=1;
                    msg2.period = period;
                }
                else if(msg2!=null && msg2.period==LhMouseHandle.MOUSE_MOVE && msg2.dx==0 && msg2.dy==0)
                    msg2=null;
            }
        }
        return msg2;
    }

    //对清单上的所有对象进行鼠标点击测试
    private boolean ClickOnList(ArrayList<LhNode> list) {
        boolean isclick = false;
        LhNode node;
        if (list != null) {
            int c = list.size();
            // Walks the list from the end, testing each visible node's children before the node
            // and stopping at the first node that accepts; an invisible node hides its whole
            // subtree.
            for (int s = c - 1; s >= 0; s--) {
                node = list.get(s);
                if (node!=null && node.getVisible()) {
                    isclick= ClickOnList(node.getChildList());
                    if (!isclick) { //深度优先判断成功直接退出
                        isclick = ClickOnNode (node);
                    }
                    if(isclick) {
                        break;
                    }
                }
            }
        }
        return isclick;
    }
    //判断单个对象是否被点击
    private boolean ClickOnNode(LhNode pnode) {
        if (pnode==null){
            return false;
        }else {
            // Only OnMouseMove receives pd: 1 for a drag start, MOUSE_MOVE for later moves, and
            // MOUSE_UP for the move before a release.
            if (mt==MOUSE_DOWN) {
                return pnode.OnMouseDown(mx,my);
            }else if(mt==MOUSE_MOVE) {
                return pnode.OnMouseMove(mx,my,dx,dy,pd);
            }else if(mt==MOUSE_UP) {
                return pnode.OnMouseUp(mx,my);
            }
            return false;
        }
    }

}
