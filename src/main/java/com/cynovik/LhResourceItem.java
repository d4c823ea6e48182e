/*
 * Holds one GL texture made either from an image file or from text drawn with an LhFont, plus a
 * reference count kept through LhResourceCache. CreateResources fills mBitmap by decoding the
 * stream FUtility.open gives for Resource, or by drawing wrapped and aligned text. It then copies
 * that bitmap into the top-left of a power-of-two ARGB bitmap, uploads it as a linear-filtered
 * texture and recycles the bitmap, so only the texture remains. FreeResources deletes the texture
 * through the GL10 given at creation, and only when the count is zero.
 */
package com.cynovik;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import com.file.FUtility;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

//============================资源============================
// 图片或文本生成的GL纹理资源,带引用计数

public  class LhResourceItem{
	/**
	 * 0 means no texture; FreeResources treats 0 as already freed.
	 */
	public int TextureId=0;// 当前图片的引用
	public int ImgWidth=1;
	public int ImgHeight=1;	
	public int ImgPow2Width=2;
	public int ImgPow2Height=2;
	public float ImgMaxU=1;
	public float ImgMaxV=1;
	/**
	 * The image path for file items, and the cache key for text items.
	 */
	public String Resource="";//资源路径
	/**
	 * Static and shared by all items; it is filled from LhStage.assetManager when unset, and
	 * CreateResources fails while it is still null.
	 */
	private static AssetManager assetManager =null;
	private Bitmap mBitmap = null;
	private LhFont Font=null;
	private String Text="";
	/**
	 * Never below zero, because Release stops at 0.
	 */
	private int RefCount=0;//引用计数
	/**
	 * The GL10 passed to the last CreateResources call; FreeResources deletes the texture through
	 * this object.
	 */
	private GL10 gl=null;
	
    public LhResourceItem(){
       Init("","",null);
    }
    
    public LhResourceItem(String imgfile){
    	Init(imgfile,null,null);
    }
    
    public LhResourceItem(String key,String text,LhFont font ){
    	Init(key,text,font);
    }
    
    /**
     * The font is not kept by reference: font.CopyMe fills a new LhFont owned by this item, and a
     * null font selects the image path.
     */
    private void Init(String resource,String text,LhFont font){
    	RefCount=0;//引用计数
        TextureId=0;
        ImgWidth=1;
     	ImgHeight=1;	
     	ImgPow2Width=2;
     	ImgPow2Height=2;
     	ImgMaxU=1;
     	ImgMaxV=1;
     	Resource=resource;
     	Text=text;
     	Font=null;
     	if (font!=null) {
     		Font=new LhFont();
     		font.CopyMe(Font);
     	} 
    }
    
    public static void InitAssetManager(AssetManager assetmanager){
    	assetManager=assetmanager;
    }
    
    /**
     * Resets everything Init does, including RefCount and TextureId, to the starting values.
     */
    public  void ReInit(String key,String text,LhFont font ){
    	Init(key,text,font);
    }
    
    public void Retain(){
    	RefCount++;
    }
    
    /**
     * Returns the count after the decrement; a count of 0 stays at 0.
     */
    public int Release(){
    	if (RefCount>0) {
    		RefCount--;
    	}
    	return RefCount;
    }
    
    public int getRefCount(){
    	return RefCount;
    }
    
    /**
     * Returns true whenever the count is zero, whether or not a texture existed.
     */
    public boolean  FreeResources(){
    	boolean freed=false;
    	if (RefCount<=0){//当前无引用才释放
    		if (TextureId==0){
    			freed=true;
    		}else {
    			int[] textures = new int[1];
    			textures[0] = TextureId;
    			gl.glDeleteTextures(1,textures,0);
    			TextureId=0;
    			freed=true;
    		}
    	}
    	
    	return freed;// 已释放返回true
    }

  	//------------------------------------------------------------------------------
    //API:创建资源,成功返回true,否则返回false
    public boolean CreateResources(GL10 glContext){
      boolean bSuccess=false;
      gl=glContext;
      if (assetManager==null) assetManager=LhStage.assetManager;
      if (assetManager==null) return false;//unable create
      if (gl==null) return false;
        
      // Checked for text items too, so a text item with an empty key cannot be created.
      if (Resource==null||Resource.isEmpty()) {
    	LhLog.v("LhResourceItem::CreateResources() err,resouces="+Resource);
    	return false;
      }
      //---------------------------------创建1帧绘图的资源纹理
      //-----------------载入1帧图片到图片资源
      if (Font!=null){
      	bSuccess=CreateTextImg();
      }else{
         bSuccess=LoadImg();
      }
         
      if (bSuccess==false) {
  	   DeleteImg();
  	   return false;
      }
      //将图片转为2的幂的尺寸
      bSuccess=BmpPow2();
      if (bSuccess==false) {
      	DeleteImg();
      	return false;
      }
     //------------------创建当前的GL图片
      bSuccess=CreateTexture();
      if (bSuccess==false){
      	// glGenTextures may already have assigned an id; for a new item the count is still 0, so
      	// FreeResources deletes that id.
      	DeleteImg();//创建纹理失败直接销毁内存图片
      	FreeResources();//释放
      	return false;
      }
       
      DeleteImg();//及时放掉内存
      bSuccess=true;
      
      	return bSuccess;
    }
    //================================CreateResources()============
    //API:销毁非GL资源
    private void  DeleteImg(){
    	if (mBitmap!=null){
			mBitmap.recycle();
		}
   		mBitmap=null;
    }
    
 	//------------------------------------------------------------------------------
    //API:创建1帧资源图片,成功返回true,否则返回false
    private boolean LoadImg(){
      boolean bSuccess =false;
   	  // The stream is closed automatically. decodeStream returns null rather than throwing on
   	  // undecodable data, so this still succeeds and BmpPow2 then fails on the null bitmap.
   	  try(InputStream in=FUtility.open(Resource)){
   		  mBitmap=BitmapFactory.decodeStream(in);
   		  bSuccess=true;
   	  }catch(Exception ex){
   		  LhLog.v("LhResourceItem::LoadImg() err:"+ex.getMessage()+",resouces="+Resource);
   	  }
      return bSuccess;
    }
    //返回不小于size的最小2的幂值
    private int pow2(int size) {
      // The floor of log2 is rounded up when too small: 100 gives 6 and 64 < 100, so the result is
      // 128; 64 gives 64. The comparison also covers a log that lands just below a whole number.
      int small = (int) (Math.log(size) / Math.log(2.0));
      return ((1 << small) >= size) ? (1 << small) : (1 << (small + 1));
    }	
    
    //API:将当前图片转为2的幂的图片
    private boolean  BmpPow2(){
 	  
	  boolean bSuccess=false;
  	  if (mBitmap==null) return bSuccess;
  	  
  	  Bitmap pow2Bmp=null;
  	  
  	  try{
  		    ImgWidth=mBitmap.getWidth();
  		    ImgHeight=mBitmap.getHeight();
  		    ImgPow2Width=pow2(ImgWidth);
  		    ImgPow2Height=pow2(ImgHeight);
            // ImgMaxU and ImgMaxV are the part of the padded texture the image covers. For example,
            // 100x50 padded to 128x64 gives 0.78125 for both.
  		    ImgMaxU=(float)ImgWidth/ImgPow2Width;
  		    ImgMaxV=(float)ImgHeight/ImgPow2Height;
            // New ARGB_8888 pixels start transparent, so the padding right of and below the image
            // stays transparent.
            pow2Bmp=Bitmap.createBitmap(ImgPow2Width,ImgPow2Height,Bitmap.Config.ARGB_8888); 	        
   	        Canvas canvas = new Canvas(pow2Bmp);//创建画布      
   	        canvas.drawBitmap(mBitmap,0,0,null);//画图片    	
   	        // The source bitmap is recycled and pow2Bmp is cleared, so the cleanup below does not
   	        // recycle the bitmap now held in mBitmap.
   	        mBitmap.recycle();
   	        mBitmap=null;
   	        mBitmap=pow2Bmp;
   	        pow2Bmp=null;
   	        bSuccess=true;     	
   	        
        }catch(Exception ex){
 	      LhLog.v("LhResourceItem::BmpPow2() tran powr2 error= "+ex.getMessage()+",resources="+Resource);   	
        }
  	  
  	    // Non-null only when an exception came after the padded bitmap was created; the half-built
  	    // bitmap is recycled here.
  	    if (pow2Bmp!=null){
	  	  pow2Bmp.recycle();
	  	}
  	    
        return bSuccess; 	
    }
    
 	//------------------------------------------------------------------------------
    //API:创建纹理资源
    private boolean  CreateTexture(){
 	  boolean bSuccess = false;
 	  if (mBitmap==null) return  bSuccess;
 	  if (gl==null) return bSuccess;
	  int[] textures = new int[1];
	  try{
	       gl.glGenTextures(1, textures, 0);//创建textureid
	       TextureId=textures[0];
	       // Typical Texture Generation Using Data From The Bitmap
	       gl.glBindTexture(GL10.GL_TEXTURE_2D,TextureId);
	       // 生成纹理
	       gl.glTexParameterf(GL10.GL_TEXTURE_2D,
	         GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
	       gl.glTexParameterf(GL10.GL_TEXTURE_2D,
	         GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
	       // Uploads mip level 0 using the bitmap's own pixel format.
	       GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,mBitmap,0);
	       bSuccess=true;
	  }catch(Exception ex){
		if (Font!=null) {
	      LhLog.v("LhResourceItem::CreateTexture() err: "+ex.getMessage()+",resources="+Resource);
		}else {
		  LhLog.v("LhResourceItem::CreateTexture() err: "+ex.getMessage()+",text="+Text);
		}
	  }
	  return bSuccess;
    }	
    
    //==============================CreateResurces
    //创建字体文本资源，成功返回true，否则返回false
    private boolean  CreateTextImg(){
   	   boolean bSuccess =false;
   	   if (Font==null) return false;
   	   
   	   try{
   		  //1-------创建画布
   		  int rw=Font.rectw;
   		  int rh=Font.recth;
   		  // The canvas is exactly the font rectangle; any text beyond rectw or recth is clipped.
   		  mBitmap=Bitmap.createBitmap(rw,rh ,Bitmap.Config.ARGB_8888);
   		  mBitmap.eraseColor(Font.bkcolor);
  	      Canvas canvas = new Canvas(mBitmap);//创建画布
  	      //2-------画自定义字体，先创建字体_font{颜色，大小，字体名称，显示内容，宽，高，行间距，对齐}
  	   	  String fontname=Font.name;
  	   	  int fontface=Font.face;//0 1 2 3
  	   	  // Font.face is passed as the Typeface style.
  	   	  Typeface typeface = Typeface.create(fontname,fontface);// 参2:Typeface.BOLD 
  	   	  //画笔
  	      Paint p = new Paint();
  	      p.setColor(Font.color); // 画笔颜色
  	      p.setAntiAlias(true);// 防锯齿
  	      p.setTypeface(typeface);
  	      p.setTextSize(Font.size);// 字体大小
  	      // 自由换行并且多行不要再换行
  	      bSuccess=DrawThisText(p,canvas,rw,rh);
   	   }catch(Exception ex){
   		  LhLog.v("LhResourceItem::CreateTextImg() err:"+ex.getMessage()+",text="+Text);
   	   }
   	   
   	   return bSuccess;
    }
    
    //在当前的指定面积内填充文本显示，填充成功返回true，否则返回false
 	private boolean DrawThisText(Paint p,Canvas canvas,int rw,int rh){
 		 // Each line moves the baseline down by the font size, draws, then adds rowsp: with size
 		 // 20 and rowsp 4 the baselines are 20, 44 and 68.
 		 int oy=0;
 		 int ox;//偏移,当前行的起始偏移，当前字符相对原点的y轴向下偏移
 		 int fh=Font.size;
 		 
 		 String textvalue=Text;
 		 // "\r\n" is replaced first so it becomes one newline; "a\r\nb" turns into "a\nb", not
 		 // "a\n\nb".
 		 textvalue= textvalue.replace("\r\n", "\n");//replace 是完全匹配,不能\r\n\n..
 		 textvalue= textvalue.replace("\n\r", "\n");
 		 textvalue= textvalue.replace("\r","\n");
 		 
 		 int nlen=textvalue.length();
 		 // Without wrapping, or for empty text, everything is drawn on one line with its newlines
 		 // removed.
 		 if (Font.wrap==false||nlen<1){
 			oy=oy+fh;
 			String line=textvalue;
 			line = line.replace("\n", "");//去除\n
 			ox=AlignText(line,rw,Font.align,p);
 			canvas.drawText(line,ox,oy,p);//画文本
 			oy=oy+Font.rowsp;
 			return true;//画完指定的文本
 		 }

 		 int pos1=0; 
 		 int pos2=0;
 		 // GetTextLine always returns an end beyond pos1, so each pass moves forward and the loop
 		 // ends at nlen.
 		 while(pos2<nlen){
 			pos2=GetTextLine(textvalue,nlen,pos1,rw,p);
 			oy=oy+fh;
 			String line=textvalue.substring(pos1,pos2);
 			line = line.replace("\n", "");
 			ox=AlignText(line,rw,Font.align,p);
 			canvas.drawText(line,ox,oy,p);//画文本
 			pos1=pos2;
 			oy=oy+Font.rowsp;
 		 }
 		 return true;
 	 }
   
    //找到一行字符的终点，返回该行的结束位置
 	private int GetTextLine(String textvalue,int nlen,int startpos,int rw,Paint p){
 	     // Grows the candidate line one character at a time and stops on a newline, an exact fit,
 	     // or the first overflow, which it backs off by one. With rw 100 and 30-wide characters,
 	     // three fit (90) and a fourth would need 120, so the result is start+3.
 	     int pos1=startpos; 
 		 int pos2;
 		 for (pos2=startpos;;pos2++){
 		     if (pos2>nlen) break;

 		     String temp=textvalue.substring(pos1,pos2);
 		     float strwidth=p.measureText(temp);//测量文本宽度
 			 // The newline stays inside the returned range, so the next line starts after it;
 			 // DrawThisText strips it before drawing.
 			 if (temp.indexOf("\n")>=0) break;//找到换行
 			 if (strwidth==rw)break;//当前行满
 			 if (strwidth>rw) {//不足一个字
 				 pos2=pos2-1;
 				 break;
 			 }
 		 }
 		 
 		 //当前字宽一个字度超过指定的宽度,直接跳过当前1
 		 if (pos2==pos1) {//单字宽度超宽
 			// A single character wider than rw is placed alone on its line, so the caller still
 			// moves forward.
 			pos2=pos2+1;//至少向下增加1
 		 }
 		 
 		 // Leaving the loop through pos2 > nlen leaves pos2 at nlen+1, which is clamped back to
 		 // the text length.
 		 if (pos2>nlen) pos2=nlen;

 		 return pos2;
 	 }
    
    //确定指定文本的对齐显示，文本x为正常为0，否则按x开始
 	private int AlignText(String text,int w,String align,Paint p){
 		// Any align value other than "center" or "right" gives 0. With w 200 and a text 120 wide,
 		// center gives 40 and right gives 80; a text wider than w gives a negative offset.
 		int ox=0;//文本显示的x偏移位置,正常为0
 		if (!align.equals("left") ){
 			float strwidth=p.measureText(text);//测量文本宽度
 			if (align.equals("center") ){
 				ox=(w-(int)strwidth)/2;
 			}
 			if (align.equals("right") ){
 				ox=w-(int)strwidth;
 			}
 		} 
 		return ox;
 	}
}
