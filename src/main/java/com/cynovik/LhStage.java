/*
 * An Android activity that hosts the OpenGL view and a stack of six full-screen sprite layers.
 * onCreate goes full screen, takes the screen size and the scale against the 720x1280 design size,
 * sets up the touch queue and the GL view, then builds the layers. The static Show* and CloseView
 * methods work through the single stored instance to add a sprite to a layer or remove one by tag.
 * Each frame, while not paused, queued touch messages are handled first, then every layer runs its
 * frame event, then the OnEnterFrame hook runs.
 */
package com.cynovik;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class LhStage extends Activity
{
	/**
	 * These values match each layer's index in ChildList, because CreateLayer adds window, menu,
	 * dialog, tips and wait in that order.
	 */
	protected final static int LAYER_WINOW    = 0x00;	
	protected final static int LAYER_MENU     = 0x01;	
	protected final static int LAYER_DIALOG   = 0x02;	
	protected final static int LAYER_TIPS     = 0x03;	
	protected final static int LAYER_WAIT     = 0x04;	
	/**
	 * Set in onCreate; while it is null, every static Show* and CloseView call returns false.
	 */
	private static LhStage instance = null;
	private static int sw = 720;
	private static int sh = 1280;
	private static int designw = 720;
	private static int designh = 1280;
	private static float zoomw  = 1.0f;//if sw != dw, set zoom for scale world size
	private static float zoomh  = 1.0f;
	public static AssetManager assetManager = null;
	
	private LhMouseHandle mousehandle = null;
	private LhNode stageNode = null;
	private LhSprite layerwindow = null;
	private LhSprite layermenu = null;
	private LhSprite layerdialog = null;
	private LhSprite layertips = null;
	private LhSprite layerwait = null;
	private LhSprite layersysinfo = null;//for debug ,system load
	/**
	 * Holds the layers in the order they were added, so a later layer sits above an earlier one.
	 */
	public ArrayList<LhNode> ChildList = new ArrayList<LhNode>();
	
	public LhOpenGLView lhOpenGlView =null;
	/**
	 * Starts true, so EnterFrameEvent does nothing until onResume clears it.
	 */
	private boolean pause = true;	
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        
    	//get the asset manger
    	LhStage.assetManager = getAssets(); 
    	// Resource loading needs the asset manager, so it is handed over before any layer or GL
    	// view exists.
    	LhResourceItem.InitAssetManager(LhStage.assetManager);
    	
    	//init full screen, scale layer
        FullScreen();
        //init mouse event
    	mousehandle = new LhMouseHandle();
    	mousehandle.Init(this);
    	
    	//create opengl view
    	lhOpenGlView = new LhOpenGLView(this);
    	// Sized with the real screen values that FullScreen has just measured.
    	lhOpenGlView.Init(sw,sh,60.0f);
    	setContentView(lhOpenGlView);
    	
    	// Layers are built last, so they get the measured screen size.
    	CreateLayer();
    }
    
    private void FullScreen()
    {
    	//full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;  
        Window myWindow = this.getWindow();          
        myWindow.setFlags(flag, flag);
        
        //get the screen size
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Width and height come from the default display, in pixels.
        sw = display.getWidth();
        sh = display.getHeight();
        
        //scale gl matrix
        zoomw = 1.0f*sw/designw;
        zoomh = 1.0f*sh/designh;
        LhNode.zoomw = zoomw;
        LhNode.zoomh = zoomh;
    }
    
    private void CreateLayer()
    {
        //create layer
		stageNode = new LhNode();
		// stageNode is not in ChildList; it only serves as the father that AddChild gives to each
		// layer.
		stageNode.Init(0, 0, sw, sh);
		
		layerwindow = new LhLayerWindow();
		layerwindow.Init(0, 0, sw, sh);
		if(layerwindow != null)
		{
			AddChild(layerwindow);
		}
		layermenu = new LhLayerMenu();
		layermenu.Init(0, 0, sw, sh);//base layer
		if(layermenu != null)
		{
			AddChild(layermenu);
		}
		layerdialog = new LhLayerDialog();
		layerdialog.Init(0, 0, sw, sh);//base layer
		if(layerdialog != null)
		{
			AddChild(layerdialog);
		}
		layertips = new LhLayerTips();
		layertips.Init(0, 0, sw, sh);//base layer
		if(layertips != null)
		{
			AddChild(layertips);
		}
		layerwait = new LhLayerWait();
		layerwait.Init(0, 0, sw, sh);//base layer
		if(layerwait != null)
		{
			AddChild(layerwait);
		}
		layersysinfo = new LhSprite();
		layersysinfo.Init(0, 0, sw, sh);//system info
		if(layersysinfo != null)
		{
			AddChild(layersysinfo);
		}
    }
    
    @Override protected void onDestroy() 
    {
    	super.onDestroy(); 
    	// Setting pause stops EnterFrameEvent from touching layers while they are freed below.
    	pause = true;
    	
    	FreeAllChild();
    	
    	//free static data
    	LhResourceCache.ReleaseFlush();
    	LhResourceCache.Free();
        //release all resource
    	lhOpenGlView.Destroy();
    	
    }
    
    @Override protected void onPause() 
    {
    	super.onPause();
    	lhOpenGlView.Pause();
    	
    	pause = true;
    }
    
    @Override protected void onResume() 
    {
    	super.onResume();
    	lhOpenGlView.Resume();
    	
    	pause = false;
    }
    
    private void FreeAllChild()
    {
		if(ChildList != null)
		{
			synchronized(ChildList)
			{
				int n = ChildList.size();
	    		// Takes the head of the list n times, which empties it, and strips each layer's
	    		// children.
	    		for(int i=n;i>0;i--)
	    		{
	    			LhNode layer = ChildList.remove(0);
	    			if(layer != null)
	    			{
	    				layer.RemoveAllChild();
	    			}
	    		}//end of for
			}
		}
    }
    
    /**
     * Searches the layers in order, using each layer's own FindNode, and returns the first match,
     * or null if no layer has one.
     */
    public LhNode FindNode(long node_id)
    {
    	LhNode FindItem = null;
		if(ChildList != null)
		{
			synchronized(ChildList)
			{
			      int n = ChildList.size();
		    	  for(int i=0;i<n;i++)
		    	  {
		    		  LhNode item = ChildList.get(i);
		    		  if(item != null)
		    		  {
		    			  FindItem = item.FindNode(node_id);
		    			  if(FindItem != null)
		    			  {
		    				  return FindItem;
		    			  }
		    		  }
		    		  
		    	  }//end of for
			}
		}
    	
    	return FindItem;
    }
    
    /**
     * Same search as the id version, but matched by name; the first layer with a hit wins.
     */
    public LhNode FindNode(String name)
    {
    	LhNode FindItem = null;
		if(ChildList != null)
		{
			synchronized(ChildList)
			{
			      int n = ChildList.size();
		    	  for(int i=0;i<n;i++)
		    	  {
		    		  LhNode item = ChildList.get(i);
		    		  if(item != null)
		    		  {
		    			  FindItem = item.FindNode(name);
		    			  if(FindItem != null)
		    			  {
		    				  return FindItem;
		    			  }
		    		  }
		    		  
		    	  }//end of for
			}
		}
    	
    	return FindItem;
    }
    
    //handle mouse message
    public final boolean TouchEvent(MotionEvent event)
    {
		final int action = event.getAction();
		int x1 = (int)event.getX();
		int y1 = (int)event.getY();
		// Coordinates are truncated to int. Only down, move and up are queued; multi-touch pointer
		// actions and cancel fall to default. The queue is drained later in EnterFrameEvent on the
		// frame path.
		switch(action)
		{
			case MotionEvent.ACTION_DOWN://down
				LhLog.v("LhStage::TouchEvent() ACTION_DOWN,x1="+x1+",y1="+y1);
				mousehandle.PushMouseMessage(x1, y1, LhMouseHandle.MOUSE_DOWN);
				break;
			case MotionEvent.ACTION_MOVE://move
				mousehandle.PushMouseMessage(x1, y1, LhMouseHandle.MOUSE_MOVE);
				break;
			case MotionEvent.ACTION_UP://up
				LhLog.v("LhStage::TouchEvent() ACTION_UP,x1="+x1+",y1="+y1);
				mousehandle.PushMouseMessage(x1, y1, LhMouseHandle.MOUSE_UP);
				break;
			default://other
				break;
		}
		
		return OnTouchEvent(event);
    }
    
    /**
     * Hook for subclasses; its return value becomes the result of TouchEvent.
     */
    public boolean OnTouchEvent(MotionEvent event)
    {
    	return true;
    }
    
    //handle frame message
    public final void EnterFrameEvent(float delta_timer)
    {
    	// The millisecond wall clock goes to the nodes, while delta_timer goes only to
    	// OnEnterFrame; any exception is logged so the frame loop keeps running.
    	if(pause == false)
    	{
        	try
        	{
        		mousehandle.HandleMouseEvent();
        		
        		long currenttime = System.currentTimeMillis();
        		DoNodeFrameEvent(currenttime);
        		OnEnterFrame(delta_timer);
        	}
        	catch(Exception ex)
        	{
    			LhLog.v("LhGLRenderer::DoFrameEvent() Exception,ERR="+ex.getMessage());
        	}
        	
    	}
    	
    }
    
    /**
     * Empty hook, called once per unpaused frame after all layers.
     */
    public void OnEnterFrame(float delta_timer)
    {
    	
    }
    
    public static int getSw()
	{
		return sw;
	}
    
    public static int getSh()
	{
		return sh;
	}
	//////////////////////////////////////////////////////////////
    public float getFps()
    {
    	return lhOpenGlView.getFPS();
    }
	//stage view operation
    private boolean AddChild(LhNode childnode)
	{
		// Returns false for a null node; otherwise the result of the list add.
		boolean result = false;
		if(ChildList != null && childnode != null)
		{
			//set father
			childnode.father = this.stageNode;
			//set to top
			result = ChildList.add(childnode);
		}
		return result;
	}
    
    private static boolean AddViewItem(LhSprite layer,LhSprite item)
    {
    	
		// Reports success whenever both arguments are non-null; it does not check the layer's
		// AddChild outcome.
		boolean result = false;
		if(layer != null && item != null)
		{
			layer.AddChild(item);
			result = true;
		}
		
		return result;
    }
    
	private static boolean DelViewItem(LhSprite layer,long itemid)
	{
		// Looks only at the layer's direct children and takes the first whose tag equals itemid.
		// The break after removal keeps the index loop from reading past the shortened list. The
		// node is detached from its father and observer before DeleteMe(null).
		boolean result = false;
		if(layer == null)
		{
			return result;
		}
		
		ArrayList<LhNode> ChildList = layer.getChildList();
		if(ChildList != null)
		{
			  int n = ChildList.size();
		      for(int i=0;i<n;i++)
		      {
		    	  LhNode item = ChildList.get(i);
		    	  if(item != null && item.getTag() == itemid)
		    	  {
		    		  //remove form container
		    		  item = ChildList.remove(i);

	    		      //free it
	    		      item.father = null;
	    		      item.observer = null;
	    		      item.DeleteMe(null);
	    		      
	    		      result = true;
	    			  break;
		    	  }
		    	  
		      }//end of for
		}
		
		return result;
	}
	
    public static boolean ShowWindow(LhSprite view)
    {
    	// All six Show* methods follow this pattern and differ only in the target layer.
    	boolean result = false;
    	if(instance != null)
    	{
    		result = AddViewItem(instance.layerwindow,view);
    	}
    	
    	return result;
    }
    
    public static boolean ShowMenu(LhSprite view)
    {
    	boolean result = false;
    	if(instance != null)
    	{
    		result = AddViewItem(instance.layermenu,view);
    	}
    	
    	return result;
    }
    
    public static boolean ShowDialog(LhSprite view)
    {
    	boolean result = false;
    	if(instance != null)
    	{
    		result = AddViewItem(instance.layerdialog,view);
    	}
    	
    	return result;
    }
    
    public static boolean ShowTips(LhSprite view)
    {
    	boolean result = false;
    	if(instance != null)
    	{
    		result = AddViewItem(instance.layertips,view);
    	}
    	
    	return result;
    }
    
    public static boolean ShowWait(LhSprite view)
    {
    	boolean result = false;
    	if(instance != null)
    	{
    		result = AddViewItem(instance.layerwait,view);
    	}
    	
    	return result;
    }
    
    public static boolean ShowSysinfo(LhSprite view)
    {
    	boolean result = false;
    	if(instance != null)
    	{
    		result = AddViewItem(instance.layersysinfo,view);
    	}
    	
    	return result;
    }
    
    public static boolean CloseView(LhSprite view)
    {
    	// A null view counts as already closed; otherwise the view's tag is used for the lookup.
    	boolean result = false;
    	if(view == null)
    	{
    		result = true;
    	}
    	else
    	{
	    	if(instance != null)
	    	{
	    		long itemid = view.getTag();
	    		result = CloseView(itemid);
	    	}
    	}
    	
    	return result;
    }
    
    public static boolean CloseView(long viewid)
    {
    	boolean result = false;
    	if(instance == null)
    	{
    		return result;
    	}
    	
    	// Layers are tried in creation order, and the search stops at the first layer that held
    	// the tag.
    	if(DelViewItem(instance.layerwindow,viewid))
    	{
    		result = true;
    	}
    	else if(DelViewItem(instance.layermenu,viewid))
    	{
    		result = true;
    	}
    	else if(DelViewItem(instance.layerdialog,viewid))
    	{
    		result = true;
    	}
    	else if(DelViewItem(instance.layertips,viewid))
    	{
    		result = true;
    	}
    	else if(DelViewItem(instance.layerwait,viewid))
    	{
    		result = true;
    	}
    	else if(DelViewItem(instance.layersysinfo,viewid))
    	{
    		result = true;
    	}
    	
    	return result;
    }
    
    private void DoNodeFrameEvent(long frametime)
    {
		if(ChildList != null)
		{	
		        int n = ChildList.size();
		    	try
		    	{
			    	// An exception from one layer skips the layers after it for this frame and is
			    	// only logged.
			    	for(int i=0;i<n;i++)
			    	{
			    		LhNode item = ChildList.get(i);
			    		if(item != null)
			    		{
			    			item.DoFrameEvent(frametime);
			    		}
			    	}//end of for
		    	}
		    	catch(Exception ex)
		    	{
		    		LhLog.v("LhGLRenderer::DoFrameEvent() Exception,ERR="+ex.getMessage());
		    	}
		}
    }

}
