/*
 * Moves a node in a straight line from its position at Init to a target over a duration in
 * seconds, advancing once per NextStep call.
 */
package com.cynovik;

// 元件移动效果
public class LhEftMovTo extends LhEffect {
    private int mFromx = 0;
    private int mFromy = 0;
    private int mTox = 0;
    private int mToy = 0;
    private double mDuration = 0;
    private double mStarttime = 0;
    private boolean mStarted = false;

    /**
     * The start point is read from the node here, so the node jumps back to it on the first
     * interpolated step.
     */
    public void Init(LhNode pnode, int x, int y, float duration) {
        Init(pnode);
        if (pnode != null){
            mStarted = false;
            mFromx = pnode.getX();
            mFromy = pnode.getY();
            mTox = x;
            mToy = y;
            mDuration = duration;
            mStarttime = 0;
        }
    }

    @Override
    public boolean NextStep(long worldtime) {
        boolean end = false;
        // worldtime is treated as milliseconds and turned into seconds, the unit of duration.
        double dt = 1.0D*worldtime/1000D;
        double rate;
        int tx;
        int ty;
        // The first call only records the start time and moves nothing.
        if (!mStarted) {
            mStarttime = dt;
            mStarted = true;
            return false;
        }
        dt=dt-mStarttime;
        // Durations up to 0.001 s push dt past the duration, so the node lands on the target at
        // once.
        if (mDuration <= 0.001f){ //时长过短时直接到位
            dt = mDuration + 1;
        }
        if (actionnode == null) {
            end = true;
        }else {
            if (dt>mDuration){
                end = true;
                rate=1.0D;
            }else{
                rate = dt / mDuration;
            }
            // Example: moving from x 0 to 100 over 2 s, at dt 0.5 the rate is 0.25 and tx is 25;
            // the int cast truncates.
            tx= (int) ((mTox - mFromx) * rate);
            ty= (int) ((mToy - mFromy) * rate);
            if(end){ //移动完成后，修正坐标
                actionnode.setX(mTox);
                actionnode.setY(mToy);
            }else{
                actionnode.setX((tx + mFromx));
                actionnode.setY((ty + mFromy));
            }
        }
        return end;
    }
}
