/*
 * Moves one walking figure among three sprite layers. SetWalkLayer must run first to store the
 * layers and build three two-frame animations: front, right and left. WalkAi is then called
 * repeatedly. Its first call places the figure at a random layer, facing and x. Each later call,
 * once the current move has had time to finish, detaches the figure and either moves it to another
 * layer facing front or walks it 150 pixels left or right. The effect timing and the figure's
 * position are carried across calls in its fields.
 */
package com.eltavik.BZCF;

import com.cynovik.LhEftMovTo;
import com.cynovik.LhNode;
import com.cynovik.LhSprite;
import com.cynovik.LhUiAnimate;

import java.util.ArrayList;

public class UiWalkmanAi {
    private LhSprite layer0=null;
    private LhSprite layer1=null;
    private LhSprite layer2=null;
    private LhUiAnimate walkmanfront=null;
    private LhUiAnimate walkmanright=null;
    private LhUiAnimate walkmanleft =null;

    /**
     * -1 means not yet placed, and WalkAi treats that as the signal to run BirthAi.
     */
    private int atlayer=-1;
    private int layerw=0;
    /**
     * 0 selects walkmanfront, 1 walkmanright, and any other value walkmanleft.
     */
    private int mantype=0;
    private long prvtime=0;
    /**
     * Start (offx1) and end (offx2) x of the current move effect; each step starts where the last
     * one ended.
     */
    private int offx1=0;
    private int offx2=0;
    /**
     * Duration in seconds of the current move, also used as the wait before the next step.
     */
    private float atime=1.0f;



    public void  SetWalkLayer(LhSprite ly0,LhSprite ly1,LhSprite ly2){
        layer0=ly0;
        layer1=ly1;
        layer2=ly2;

        if (layer0!=null) {
            layer0.FreshViewSize();
            // Set only when layer0 exists. With no layer0 it stays 0, so BirthAi always starts the
            // figure at x 0.
            layerw=720;
        }


        float zoom=1.0f;
        int offy=0;
        int w=112;
        int h=160;


        ArrayList<String> animimglist=new ArrayList<String>();

        walkmanfront=new LhUiAnimate();
        // All three figures share size and y, so swapping between them keeps the vertical
        // position.
        walkmanfront.Init(0,(int)(offy-100*zoom),w,h);
        animimglist.add("50105.png");
        animimglist.add("50106.png");
        walkmanfront.SetAnimation(animimglist,4.0f,0,0);
        walkmanfront.setScale(zoom);
        animimglist.clear();

        walkmanright=new LhUiAnimate();
        walkmanright.Init(0,(int)(offy-100*zoom),w,h);
        animimglist.add("50103.png");
        animimglist.add("50104.png");
        walkmanright.SetAnimation(animimglist,4.0f,0,0);
        walkmanright.setScale(zoom);
        animimglist.clear();

        walkmanleft=new LhUiAnimate();
        walkmanleft.Init(0,(int)(offy-100*zoom),w,h);
        animimglist.add("50101.png");
        animimglist.add("50102.png");
        walkmanleft.SetAnimation(animimglist,4.0f,0,0);
        walkmanleft.setScale(zoom);
    }


    public void  WalkAi(){
        if (atlayer==-1){
            BirthAi();
        }
        else {
            // Waits the move time plus 0.11 s: 1110 ms after a layer change, 3110 ms after a walk.
            long waittime = (long) ((atime+0.11f) * 1000);
            long t = System.currentTimeMillis();
            if (t - prvtime >= waittime) {
                prvtime = t;
                RemoveFromLayer(atlayer, mantype);

                int  x1 = offx2;
                int  x2 = offx2;


                if (Math.random() < 0.4) {
                    //walk random
                    double r = Math.random();
                    // From layer 0 or 2 the figure always goes to layer 1, and from layer 1 to 0
                    // or 1. So layer 2 is reached only through BirthAi.
                    if (atlayer == 2 || atlayer == 0) {
                        atlayer = 1;
                    } else {
                        if (r < 0.5)
                            atlayer = 0;
                        else
                            atlayer = 1;
                    }
                    // A layer change leaves x1 equal to x2, so the figure stands facing front
                    // without moving.
                    mantype=0;
                    atime=1.0f;
                }
                else{
                    atime=3.0f;
                    if (Math.random() < 0.5) {
                        // The clamp covers only the direction moved. Example: 600 moving right
                        // gives 750, clamped to 700. 100 moving left gives -50, clamped to 20.
                        x2 -= 150;
                        if (x2<20)
                            x2=20;
                        mantype=2;
                    }
                    else {
                        x2 += 150;
                        if (x2>=700)
                            x2=700;
                        mantype=1;
                    }
                }

                offx1=x1;
                offx2=x2;
                AddToLayer(atlayer, mantype);


            }
        }
    }


    private void AddToLayer(int layerindex,int mantype){
        LhNode node=null;
        if (mantype==0){
            node=walkmanfront;
        }
        else  if (mantype==1){
            node=walkmanright;
        }
        else{
            node=walkmanleft;
        }

        // The node is placed at the start x before it is attached, and the move effect then
        // carries it to offx2 over atime seconds.
        node.setX(offx1);

        if (layerindex==0)
            layer0.AddChild(node);
        else if (layerindex==1)
            layer1.AddChild(node);
        else
            layer2.AddChild(node);

        LhEftMovTo e1=new LhEftMovTo();
        e1.Init(node,offx2,node.getY(),atime);
        node.AddEffect(e1);
    }

    private  void RemoveFromLayer(int layerindex,int mantype){
        LhNode node=null;
        if (mantype==0){
            node=walkmanfront;
        }
        else  if (mantype==1){
            node=walkmanright;
        }
        else{
            node=walkmanleft;
        }

        if (layerindex==0)
            layer0.RemoveChild(node);
        else if (layerindex==1)
            layer1.RemoveChild(node);
        else
            layer2.RemoveChild(node);
    }

    private void  BirthAi(){
        prvtime=System.currentTimeMillis();
        atime=1.0f;
        // Both values are uniform over 0..2, covering all three facings and layers.
        mantype=(int) ((Math.random()*3));
        atlayer=(int) ((Math.random()*3));
        // The start x is drawn from 0 to 503 (random times 720*0.7), so the figure begins in the
        // left 70% of the layer.
        offx1=(int)(Math.random()*layerw*0.7);
        offx2=offx1;

        AddToLayer(atlayer, mantype);
    }








}
