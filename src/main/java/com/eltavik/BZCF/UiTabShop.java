/*
 * Builds the shop tab: a wood-count header with a buy button, then an 8×3 grid of 24 item icons
 * with count labels below an item-section title. Icon k is tied to daojun entry k and to guanka
 * entry k/3. ShowLevelInfo is called at build time and again every frame. For each guanka entry it
 * either shows that entry's three item images and its base, mid and top counts, or a placeholder
 * image and blank labels when the entry is locked. Clicks open either the buy dialog or an item
 * dialog, and only one of the two is kept open at a time.
 */
package com.eltavik.BZCF;

import android.graphics.Color;

import com.weltazo.LhMDaojun;
import com.weltazo.LhMGuanka;
import com.weltazo.MGamedata;
import com.cynovik.LhFont;
import com.cynovik.LhLog;
import com.cynovik.LhSprite;
import com.cynovik.LhStage;
import com.cynovik.LhUiButton;
import com.cynovik.LhUiImg;
import com.cynovik.LhUiRect;
import com.cynovik.LhUiText;

import java.util.ArrayList;

public class UiTabShop  extends  LhSprite {
    /**
     * Created only when still null, so a second AddYuanbaoItem call adds no duplicate label.
     * OnFrame updates its text each frame.
     */
    LhUiText yuanbaotxt=null;

    /**
     * levelcounts and iconlist are filled in the same loop and are therefore index-aligned: entry
     * k of each belongs to item k of the grid.
     */
    private ArrayList<LhUiText> levelcounts = new ArrayList<LhUiText>();
    private ArrayList<LhUiImg>  iconlist = new ArrayList<LhUiImg>();


    private UiDailogYuanbao dlgyuanbao = null;
    private UiDailogPower  dlgpower = null;

    /**
     * Shared name of every grid icon; the icon's eventDataID, not its name, tells the items apart.
     */
    private String itemmainkey="goodsitem";



    @Override
    public void OnFrame(long time){
        yuanbaotxt.setText("木材数量:"+MGamedata.user.getYuanbaocur());

        ShowLevelInfo();

        super.OnFrame(time);
    }


    public void initMe() {
        int offx=0;
        int offy=0;
        LhUiRect r = new LhUiRect();
        r.Init(0, 0, 720, 1980);
        r.setColor(Color.GRAY);
        AddChild(r);
        AddYuanbaoItem(offx,offy);

        // The item section starts 160 pixels down, below the header and buy button.
        offy+=160;
        AddGoodsTitle(offx,offy);

        AddGoodsItem(offx,offy);
    }

    private void AddYuanbaoItem(int offx,int offy) {
        LhUiImg b1=new LhUiImg();
        b1.setImg("02itemtitle.png");
        b1.Init(0,offy+0,720,100);
        AddChild(b1);
        LhUiText title1 = new LhUiText();
        title1.setText("拥有木材");
        title1.Init(6,offy+6,220,50);
        LhFont.SetFont(title1, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(title1);

        LhUiImg b11=new LhUiImg();
        b11.setImg("80800.png");
        b11.Init(offx + 20,offy +70,64,64);
        AddChild(b11);

        if (yuanbaotxt == null) {
            yuanbaotxt = new LhUiText();
            yuanbaotxt.setText("木材数量:" + 0);
            yuanbaotxt.Init(offx + 96, offy + 80, 420, 50);
            LhFont.SetFont(yuanbaotxt, LhFont.F30_WIHTE_BOLD, "left");
            AddChild(yuanbaotxt);
        }



        LhUiButton btnbuy = new LhUiButton();
        btnbuy.setName("buybutton");
        btnbuy.Init(480, offy + 60, 220, 90);
        btnbuy.SetFace("20120.png", "20121.png",0,0);
        btnbuy.setClickenable(true);
        AddChild(btnbuy);
    }

    private void AddGoodsTitle(int offx,int offy) {
        LhUiImg b1=new LhUiImg();
        b1.setImg("02itemtitle.png");
        b1.Init(0,offy+0,720,100);
        AddChild(b1);
        LhUiText title1 = new LhUiText();
        title1.setText("增强道具");
        title1.Init(6,offy+6,220,50);
        LhFont.SetFont(title1, LhFont.F30_WIHTE_BOLD, "left");
        AddChild(title1);
    }

    private void AddGoodsItem(int offx,int offy) {
        // rsp is the column step and csp the row step. Icon (row i, col j) sits at x = 20 + j*184,
        // y = offy + 70 + i*168. Example: row 1, col 2 is at (388, 398) with offy 160.
        int rsp=184;
        int csp=168;
        int n=0;
        int x1,y1;

        for(int i=0;i<8;i++){
            y1=offy+70+i*csp;

            for(int j=0;j<3;j++){
                // Reads daojun entries 0..23 in row-major order, so daojun must hold at least 24
                // entries.
                String img=MGamedata.daojun.get(n).getDjimg();
                n++;

                x1=20+j*rsp;
                LhUiImg b1=new LhUiImg();
                b1.Init(x1,y1,128,128);
                b1.setImg(img);
                b1.setName(itemmainkey);
                // The event data is the item's flat index n-1 (row*3+col), which MouseClickEvent
                // parses back into an int.
                b1.setEventDataID(""+(n-1));
                b1.setClickenable(true);
                b1.setScale(0.5f);
                AddChild(b1);
                iconlist.add(b1);

                LhUiText item = new LhUiText();
                item.setText("0");
                // The count label is offset by 64 pixels from the icon's corner, which is half the
                // 128 size matching the 0.5 scale.
                item.Init(x1+64,y1+64,200,40);
                LhFont.SetFont(item, LhFont.F30_WIHTE_BOLD, "left");
                item.setFontcolor(0xFFFFDD00);
                AddChild(item);
                levelcounts.add(item);
            }
        }

        // Called here so the grid shows lock state and counts before the first frame.
        ShowLevelInfo();
    }


    private void ShowLevelInfo(){
        int j=0;
        LhMGuanka node=null;
        // Guanka entry i owns grid slots j..j+2 with j = 3*i. Eight entries cover all 24 slots, so
        // guanka must hold at least 8.
        for(int i=0;i<8;i++) {
            node=MGamedata.guanka.get(i);
            boolean locked=node.getLocked();
            levelcounts.get(j).setText(""+node.getDjbase());
            if (!locked){
                iconlist.get(j).setImg(MGamedata.daojun.get(j).getDjimg());
                iconlist.get(j+1).setImg(MGamedata.daojun.get(j+1).getDjimg());
                iconlist.get(j+2).setImg(MGamedata.daojun.get(j+2).getDjimg());

                levelcounts.get(j).setText("" + node.getDjbase());
                levelcounts.get(j+1).setText("" + node.getDjmid());
                levelcounts.get(j+2).setText("" + node.getDjtop());
            }
            else{
                iconlist.get(j).setImg("80124.png");
                iconlist.get(j+1).setImg("80124.png");
                iconlist.get(j+2).setImg("80124.png");

                levelcounts.get(j).setText("");
                levelcounts.get(j+1).setText("");
                levelcounts.get(j + 2).setText("");
            }
            j+=3;
        }
    }

    @Override
    public boolean MouseClickEvent(String enventkey,String eventdataid) {
        LhLog.v("UiTabShop::MouseClickEvent(),enventkey=" + enventkey);
        if (enventkey.equals("buybutton")){

            // The item dialog is closed and cleared before the buy dialog opens, so the two are
            // never open together.
            LhStage.CloseView(dlgpower);
            dlgpower=null;

            dlgyuanbao = new UiDailogYuanbao();
            dlgyuanbao.setName("baydlg");
            dlgyuanbao.Init(0,0,LhStage.getSw(),LhStage.getSh());
            dlgyuanbao.initMe();
            dlgyuanbao.setClickenable(true);

            // If the stage refuses the dialog, it is deleted and the field reset so later branches
            // don't close a dialog that was never shown.
            if (!LhStage.ShowDialog(dlgyuanbao)) {
                dlgyuanbao.DeleteMe(null);
                dlgyuanbao=null;
            }


        }
        else if (enventkey.equals("dlg_bay_btnOk")){
            LhStage.CloseView(dlgyuanbao);
            dlgyuanbao=null;
        }
        else if (enventkey.equals("dlg_bay_btnClose")) {
            LhStage.CloseView(dlgyuanbao);
            dlgyuanbao=null;
        }


        else if (enventkey.equals("addpower_btnOk")){
            LhStage.CloseView(dlgpower);
            dlgpower=null;
        }
        else if (enventkey.equals("addpower_btnClose")) {
            LhStage.CloseView(dlgpower);
            dlgpower=null;
        }

        else{
            int imgidx = Integer.parseInt(eventdataid);

            LhMDaojun dj=MGamedata.daojun.get(imgidx);
            LhMGuanka gk=MGamedata.guanka.get(imgidx/3);

            dlgpower = new UiDailogPower();
            // The dialog is given a reference back to this tab before initMe runs.
            dlgpower.observer = this;
            dlgpower.setName("baydlg");
            dlgpower.Init(0,0,LhStage.getSw(),LhStage.getSh());
            dlgpower.initMe(dj,gk,imgidx/3);
            dlgpower.setClickenable(true);

            if (!LhStage.ShowDialog(dlgpower)) {
                dlgpower.DeleteMe(null);
                dlgpower=null;
            }

        }

        // Every event, matched or not, reports true.
        return true;
    }

}
