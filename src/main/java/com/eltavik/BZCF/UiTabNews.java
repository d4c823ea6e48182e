/*
 * Shows the news tab: a help panel with the user's ID, and a wealth panel whose labels are
 * refreshed every frame from LhMMsort and MGamedata. initMe builds the layout once and creates the
 * t1–t5 labels plus one plist label per mslist entry, so it must run before OnFrame, which writes
 * into those labels. OnFrame calls LhMMsort.CheckSort() before reading the sort fields. The share
 * button's click builds a plain-text summary from the same fields and opens the system share
 * chooser. That step needs the Activity stored through SetActivity.
 */
package com.eltavik.BZCF;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.weltazo.LhMMsort;
import com.weltazo.MGamedata;
import com.cynovik.LhFont;
import com.cynovik.LhLog;
import com.cynovik.LhSprite;
import com.cynovik.LhUiButton;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiRect;
import com.cynovik.LhUiText;

import java.util.ArrayList;

public class UiTabNews  extends  LhSprite {
    /**
     * Static so SetActivity can be called before any instance exists; MouseClickEvent dereferences
     * it to start the share chooser, so it must be set before the share button is clicked.
     */
    private static Activity mainactivity=null;


    private  LhUiText t1=null;
    private  LhUiText t2=null;
    private  LhUiText t3=null;
    private  LhUiText t4=null;
    private  LhUiText t5=null;

    /**
     * One label per mslist entry, created in AddMymonyinfo; OnFrame fills them in order with the
     * entries that have a logged time.
     */
    private ArrayList<LhUiText>     plist = new ArrayList<LhUiText>();

    public static void SetActivity(Activity at){
        mainactivity=at;
    }


    @Override
    public void OnFrame(long time){
        // Runs before every read of LhMMsort below, so the labels show the values as they stand
        // after CheckSort.
        LhMMsort.CheckSort();

        t1.setText("可用砖块: "+UiUtility.FormatL(LhMMsort.blockscur));
        t2.setText("已用砖块: "+UiUtility.FormatL(LhMMsort.blocksused));
        t3.setText("总计砖块: "+UiUtility.FormatX(LhMMsort.blockstotal));
        t4.setText("财富评估: "+MGamedata.mslist.get(LhMMsort.CurNode).getMessage1()+","+LhMMsort.prompty);
        int n = MGamedata.mslist.size();

        // The final-achievement text appears only when CurNode is at or past the last index (n-1)
        // and the user also passes IsSuperman; otherwise the next-target message of the current
        // node is shown.
        if (LhMMsort.CurNode>=n-1&&MGamedata.user.IsSuperman()){
            t5.setText("终极成就: 您已经是宇宙第1人了!");
        }else{
            t5.setText("下一目标: "+MGamedata.mslist.get(LhMMsort.CurNode).getMessage2());
        }

        // j counts filled labels separately from i, so qualifying entries pack to the top. Index 0
        // is never listed. Example: if only entries 1 and 3 have a logtime longer than 4
        // characters, they go to plist labels 0 and 1. Labels past j keep their previous text.
        int j = 0;
        for(int i=1;i<n;i++){
            if (MGamedata.mslist.get(i).logtime.length()>4) {
                plist.get(j).setText(MGamedata.mslist.get(i).logtime+MGamedata.mslist.get(i).getMessage3());
                j++;
            }
        }

        // Forwarded last so the base sprite processes the frame after the texts have been updated.
        super.OnFrame(time);
    }



    public void initMe() {
        int offx=0;
        int offy=0;
        LhUiRect r = new LhUiRect();
        // Full-screen background (720x1280) added first so every later child draws over it.
        r.Init(0, 0, 720, 1280);
        r.setColor(Color.DKGRAY);
        AddChild(r);

        AddHelp(offx,offy);

        // The help panel takes the first 320 pixels. The wealth panel starts below it, so its rows
        // sit at y = 320 + 130, 180, and onward.
        offy+=320;
        AddMymonyinfo(offx,offy);
    }

    private void AddHelp(int offx,int offy) {
        LhUiImg b1=new LhUiImg();
        b1.setImg("02itemtitle.png");
        b1.Init(0,offy+0,720,100);
        AddChild(b1);
        LhUiText title1 = new LhUiText();
        title1.setText("游戏玩法");
        title1.Init(6,offy+6,220,50);
        LhFont.SetFont(title1, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(title1);

        String help=           "版本: 搬砖致富 V1.1.150717";
        help+="\r\n";
        help+="\r\n玩法: 增加各楼层属性以便提高持久搬砖速度！";
        help+="\r\n      触摸砖炉可临时快速增加搬砖速度！";
        help+="\r\n目标: 积累更多砖头成为拥有砖头最多的人！";
        help+="\r\n      奋斗吧！亲！";

        LhUiText title11 = new LhUiText();
        title11.setText(help);
        title11.Init(offx+20,offy+80,680,300);
        title11.setWrap(true);
        LhFont.SetFont(title11, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(title11);

        LhUiText title12 = new LhUiText();
        title12.setText("[ID:"+MGamedata.user.getUserid()+"]");
        // Placed at offy+280, inside the 300-high help text box that starts at offy+80, with a
        // smaller 24 font size.
        title12.Init(offx+20,offy+280,680,34);
        LhFont.SetFont(title12, LhFont.F30_WIHTE_BOLD,"left");
        title12.setFontsize(24);
        AddChild(title12);
    }

    private void AddMymonyinfo(int offx,int offy) {

        LhUiImg b1=new LhUiImg();
        b1.setImg("02itemtitle.png");
        b1.Init(0,offy+0,720,100);
        AddChild(b1);
        LhUiText title1 = new LhUiText();
        title1.setText("我的财富");
        title1.Init(6,offy+6,200,50);
        LhFont.SetFont(title1, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(title1);


        LhUiText title11 = new LhUiText();
        // Built once with the current LhMMsort.birth value; unlike t1–t5, OnFrame never refreshes
        // it.
        title11.setText("获得第1桶砖:"+LhMMsort.birth);
        title11.Init(offx +20,offy+80,660,50);
        LhFont.SetFont(title11, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(title11);



        // t1–t5 start empty and are given text only by OnFrame, 50 pixels apart.
        t1= new LhUiText();
        t1.setText("");
        t1.Init(offx+20,offy +130,660,50);
        t1.setWrap(true);
        LhFont.SetFont(t1, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(t1);

        t2= new LhUiText();
        t2.setText("");
        t2.Init(offx+20,offy +180,660,50);
        t2.setWrap(true);
        LhFont.SetFont(t2, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(t2);

        t3= new LhUiText();
        t3.setText("");
        t3.setWrap(true);
        t3.Init(offx+20,offy +230,660,50);
        LhFont.SetFont(t3, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(t3);

        t4= new LhUiText();
        t4.setText("");
        t4.Init(offx+20,offy +280,660,50);
        t4.setWrap(true);
        LhFont.SetFont(t4, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(t4);

        t5= new LhUiText();
        t5.setText("");
        t5.Init(offx+20,offy +330,660,50);
        t5.setWrap(true);
        LhFont.SetFont(t5, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(t5);

        // Label i sits at offy+330+(i+1)*50, directly below t5. With offy 320, label 0 is at 700
        // and label 1 at 750. The count follows mslist's size at build time.
        for(int i=0;i<MGamedata.mslist.size();i++) {
            LhUiText t6 = new LhUiText();
            t6.setText("");
            t6.Init(offx + 20, offy + 330+(i + 1) * 50, 660, 50);
            t6.setWrap(true);
            LhFont.SetFont(t6, LhFont.F30_WIHTE_BOLD, "left");
            AddChild(t6);
            plist.add(t6);
        }

        LhUiButton btnbuy = new LhUiButton();
        btnbuy.setName("userinfo_share");
        // The share button shares t5's row at x 480. Its name is the key that MouseClickEvent
        // matches.
        btnbuy.Init(480, offy +330, 220, 90);
        btnbuy.SetFace("20112.png", "20113.png",0,0);
        btnbuy.setClickenable(true);
        AddChild(btnbuy);

    }


    @Override
    public boolean MouseClickEvent(String enventkey,String eventdataid) {
        LhLog.v("UiTabNews::MouseClickEvent(),enventkey=" + enventkey);

        // Every other key falls through and still returns true.
        if (enventkey.equals("userinfo_share")) {
            // The summary repeats OnFrame's total, wealth and achievement/target lines and adds
            // the rate from getRate, each line ending in CRLF.
            String shareinfo="炫耀一下我的[搬砖致富]！\r\n";
            shareinfo += "总计砖块: "+ UiUtility.FormatX(LhMMsort.blockstotal)+"\r\n";
            shareinfo += "搬砖速度: "+UiUtility.FormatD(MGamedata.user.getRate())+"砖/秒\r\n";
            shareinfo += "财富评估: "+MGamedata.mslist.get(LhMMsort.CurNode).getMessage1()+","+LhMMsort.prompty+"\r\n";
            int n = MGamedata.mslist.size();
            if (LhMMsort.CurNode>=n-1&&MGamedata.user.IsSuperman()){
                shareinfo += "终极成就: 您已经是宇宙第1人了!"+"\r\n";
            }else{
                shareinfo += "下一目标: "+MGamedata.mslist.get(LhMMsort.CurNode).getMessage2()+"\r\n";
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "搬砖致富");
            intent.putExtra(Intent.EXTRA_TEXT, shareinfo);
            // NEW_TASK is set on the send intent, and the chooser is titled with the activity's
            // own title.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainactivity.startActivity(Intent.createChooser(intent, mainactivity.getTitle()));

        }

        return true;
    }

}
