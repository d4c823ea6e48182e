/*
 * A frame-by-frame animation: SetAnimation turns each image path into a hidden LhBmp child, and
 * setFrame shows only the current one. OnFrame advances a frame once at least 1000/fps
 * milliseconds have passed since the last step. With clickzoom on, a press sets a 1.1 scale that
 * the next setFrame applies to the shown frame.
 */
package com.cynovik;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class LhUiAnimate extends LhSprite 
{
	private float fps = 30.0f;
	private int currframe = 0;
	private long prvtime = 0;
	private float frametime = 40.0f;
	private boolean loopable = true;
	
	private float downzoom = 1.0f;
	private boolean  clickzoom = false;
	public void SetAnimation(ArrayList<String> imgs,float v,int offx,int offy)
	{
		// Old frames are cleared first. currframe is kept, so setFrame below clamps it: a stale 7
		// with three new frames becomes 0 if looping, or 2 if not.
		RemoveAllChild();
		
		fps = v;
		if(fps < 1.0f)
		{
			fps = 1.0f;
		}
		if(fps > 60.0f)
		{
			fps = 60.0f;
		}
		// For example, v = 25 gives 1000/25 = 40 ms per frame; fps is clamped to 1..60 first, so
		// frametime is between about 16.7 and 1000 ms.
		frametime = 1000.0f/fps;
		
		
		int n = imgs.size();
		if(n >= 1)
		{
			for(int i=0;i<n;i++)
			{
				String f = imgs.get(i);
				LhBmp frame = new LhBmp();
				frame.setImg(f);
				// Each frame is inset by the offsets, so the sprite's size must be set before this
				// call.
				frame.Init(offx, offy, this.getW()-offx, this.getH()-offy);
				frame.setName("animation_"+this.getName()+"_"+i);
				frame.setClickenable(false);
				frame.setVisible(false);
				AddChild(frame);
			}
			setFrame(currframe);
		}
	}
	
	public void setClickzoom(boolean v)
	{
		clickzoom = v;
	}
	
	public void setLoopablee(boolean v)
	{
		loopable = v;
	}
	
	public synchronized int getFrame()
	{
		return currframe;
	}
	
	public void setScale(float v) 
	{
		// Scales every frame child instead of the sprite itself.
		ArrayList<LhNode> ChildList = getChildList();
		if(ChildList != null)
		{
			int frames = ChildList.size();
			if(frames >= 1)
			{
				for(int i=0;i<frames;i++)
				{
					LhNode frame = ChildList.get(i);
					if(frame != null)
					{
						frame.setScale(v);
					}
				}
			}
		}
	}
	
	public synchronized void setFrame(int index)
	{
		ArrayList<LhNode> ChildList = getChildList();
		if(ChildList != null)
		{
			int frames = ChildList.size();
			if(frames >= 1)
			{
				currframe = index;
				// Running past the end wraps to 0 when looping and holds on the last frame
				// otherwise; negative indexes become 0.
				if(currframe >= frames)
				{
					if(loopable)
					{
						currframe = 0;
					}
					else
					{
						currframe = frames-1;
					}
				}
				if(currframe < 0)
				{
					currframe = 0;
				}
				for(int i=0;i<frames;i++)
				{
					LhNode frame = ChildList.get(i);
					if(frame != null)
					{
						if(i == currframe)
						{
							if(clickzoom)
							{
								// downzoom is applied only to the frame being shown, and only when
								// clickzoom is on.
								frame.setScale(downzoom);
							}
							frame.setVisible(true);
						}
						else
						{
							frame.setVisible(false);
						}
					}
				}
			}
		}
	}
	
	public void OnFrame(long currenttime)
	{
		// prvtime starts at 0, so the first call advances as long as currenttime is at least
		// frametime.
		float dt = currenttime - prvtime;
		if(dt < frametime)
		{
			return;
		}
		prvtime = currenttime;
		
		currframe ++;
		setFrame(currframe);
	}
	protected void ShowAsMouseDown() 
	{
		if(clickzoom)
		{
			downzoom = 1.1f;
		}
	}

	protected void ShowAsMouseUp()
	{
		if(clickzoom)
		{
			downzoom = 1.0f;
		}
	}
	
	protected void DeleteSub(GL10 gl){}
	public void DrawMe(GL10 gl) 
	{
		
	}
}
