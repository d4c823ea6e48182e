/*
 * Draws the stage's child nodes with OpenGL ES and paces redraws from a separate thread. Init
 * turns a clamped fps into a frame interval, installs the inner renderer in when-dirty mode and
 * starts LhRequestRender. That thread calls requestRender each time the interval has passed, skips
 * while the renderer is mid-frame or the view is paused, and publishes a measured rate through
 * setFPS. Each frame passes the elapsed milliseconds to the stage, then draws every child while
 * holding the child list's lock. The GL10 of the render thread is cached in LhResourceCache.mgl,
 * which Pause and Destroy clear.
 */
package com.cynovik;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// opengl渲染类,由主类创建
public class LhOpenGLView extends GLSurfaceView {
	private LhStage m_Stage = null;
	private LhGLRenderer m_GLRenderer = null;// 渲染器
	private LhRequestRender m_LHRequestRender = null;// 重绘动画线程
	private long m_DesignTick = 17;// 间隔时间,1000/60=16.67 fps/s
	private float mCurrFPS = 0;// 当前的fps
	private boolean mPause = false; 
	/**
	 * The stage's own list, shared with other code; onDrawFrame holds its lock for the whole
	 * frame, so changes made under the same lock never interleave with drawing.
	 */
	private ArrayList<LhNode> m_ChildList=null;

	public LhOpenGLView(Context context) {
		super(context);
		// The hosting context must be an LhStage; any other context makes this cast throw
		// ClassCastException.
		m_Stage = (LhStage) context;
	}

	public LhOpenGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Stage = (LhStage) context;
	}

	/**
	 * Only the first call has any effect, because setRenderer may be called just once on a
	 * GLSurfaceView and the null check guards it.
	 */
	public void Init(int designw, int desigh,float fps) {
		if (m_GLRenderer==null) {
		    float dfps=fps;
			// Clamps to 1..60 before dividing: fps 30 gives 1000/30 = 33 ms, fps 0 becomes 1 and
			// gives 1000 ms, and fps 120 becomes 60 and gives 16 ms.
			if (dfps<1)dfps=1;
			if (dfps>60)dfps=60;
			m_DesignTick=(long)(1000/dfps);
			m_ChildList=m_Stage.ChildList;
			m_GLRenderer = new LhGLRenderer();
			setRenderer(m_GLRenderer);
			// In this mode a frame is drawn only after requestRender, so the request thread is
			// what keeps the animation running.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// surfaceCreated calls this as well; the null check inside prevents a second thread.
			CreateRequestThread();
		}
		
	}

	public void Destroy(){
		DeleteRequestThread();
		LhResourceCache.mgl=null;
	}
	
	public synchronized void Pause(){
		// Clearing the cache makes the next drawn frame store the current GL10 again; the request
		// thread stops requesting frames until Resume.
		LhResourceCache.mgl=null;
		mPause=true;
	}
	
	public synchronized void Resume(){
		mPause=false;
	}
	
	public synchronized boolean isPause(){
		return mPause;
	}
	
	public synchronized float getFPS(){
		return mCurrFPS;
	}
	
	public synchronized void setFPS(float fps){
	    mCurrFPS=fps;	
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// Restarts pacing after surfaceDestroyed has stopped the previous thread.
		CreateRequestThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		super.surfaceDestroyed(holder);
		DeleteRequestThread();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_Stage.TouchEvent(event);
	}

	/**
	 * Runs on the GL thread; m_RenderStatus tells the request thread whether a frame is still
	 * being drawn.
	 */
	class LhGLRenderer implements GLSurfaceView.Renderer {

		private boolean m_RenderStatus = false;// 当前渲染状态
		private long m_PrvTime = 0;

		public LhGLRenderer() {
		}

		public synchronized boolean getRendering() {
			return m_RenderStatus;
		}

		public synchronized void setRendering(boolean status) {
			m_RenderStatus = status;
		}

		@Override
		public void onDrawFrame(GL10 gl)// gl10,gl11,gl12...glx
		{
			// Marked busy before the stage update, so the update also counts as part of the frame.
			setRendering(true);
			// Runs before the null check, so the stage receives its time step even when there is
			// no child list.
			EnterFrameEvent();
				
			if (m_ChildList==null){
			  setRendering(false);
			  return;
			}
			
			try {
				long s1 = System.currentTimeMillis();
				long s2, s3, s4, s5;
				
				// The lock covers begin, draw and end, so no node can be added or removed while
				// the list is being iterated.
				synchronized (m_ChildList){//锁住子节点列表,防止出错
					s2 = System.currentTimeMillis();
					DrawBegin(gl);// 开始渲染
					s3 = System.currentTimeMillis();
					Draw(gl);// 画自定义内容
					s4 = System.currentTimeMillis();
					DrawEnd(gl);// 结束
					s5 = System.currentTimeMillis();
				}
				
				if (LhNode.debug1_mousehandle!=0)
				{
					LhNode.debug1_mousehandle=0;
				}
				

			} catch (Exception ex) {
				LhLog.v("LhGLRenderer::onDrawFrame() Exception,ERR="+ex.getMessage());
			}
			// Reached both normally and after a caught exception; if the flag stayed true, the
			// request thread would never request another frame.
			setRendering(false);
		}

		private void Draw(GL10 gl) {
			if (gl!=null){
			
			   // Stores the GL10 only when the cache is empty, that is, on the first frame and on
			   // the first frame after Pause or Destroy.
			   if (LhResourceCache.mgl==null) {
				  LhResourceCache.mgl=gl;//缓存，供慢速线程创建独立资源
			   }
			   
			   // The size is read once per frame under the lock; null entries are skipped.
			   int n=m_ChildList.size();
			   for (int i=0;i<n;i++ ){
				   LhNode node=m_ChildList.get(i);
				   if (node!=null){
					   node.Draw(gl);
				   }
			   }
			   
			}
		}

		protected final void DrawBegin(GL10 gl) {
			// 初始环境
			gl.glViewport(0, 0, LhStage.getSw(), LhStage.getSh());// 告诉OpenGL渲染的区域
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // 允许使用纹理坐标数组
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); // 允许使用顶点数组
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_BLEND);

			// 清除场景
			gl.glClearColor(0, 0, 0, 0);// 清除背景为透明
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			// Resets the current matrix, so transforms from the previous frame do not accumulate.
			gl.glLoadIdentity();
		}

		protected final void DrawEnd(GL10 gl) {
			// 结束
			gl.glDisable(GL10.GL_BLEND);
			// Also turns texturing off, so every frame starts with GL_TEXTURE_2D disabled.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		}

		// 进入帧事件,把距上一帧的时间间隔传给舞台
		private void EnterFrameEvent() {
			// The first frame reports dt = 0; frames drawn at 1000 ms and 1017 ms report 17.
			long currenttime = System.currentTimeMillis();
			if (m_PrvTime == 0)
				m_PrvTime = currenttime;
			long dt = currenttime - m_PrvTime;
			m_PrvTime = currenttime;
			m_Stage.EnterFrameEvent(dt);
		}

	}//class LhGLRenderer

	
	// 重绘封装类(由opengl管理器创建)
	class LhRequestRender extends Thread {
		/**
		 * Volatile, so a Break call from the UI thread is seen by the loop in run.
		 */
		private volatile boolean isRuning = false;
		private long mTick = 0;// 执行的次数统计
		private long mTimeStart = 0;// 开始
		private long mTimeEnd = 0;
		private long mPasstime = 0;// 累计消耗的时间

		private LhOpenGLView mOpenGLView = null;
		

		public LhRequestRender(LhOpenGLView openglView) {
			mOpenGLView = openglView;
		}
		
		public void Break(){
			isRuning=false;
		}

		@Override
		public void run() {
			isRuning = true;
			mTick = 0;
			mPasstime = 0;
			// Starts 100 ms in the past, so for any interval under 100 ms the first check passes
			// immediately.
			mTimeStart = System.currentTimeMillis()-100;
			while (isRuning) {

				DoSleep(1);// 睡一毫秒
				mTimeEnd = System.currentTimeMillis();
				long dt = mTimeEnd - mTimeStart;

				// Strictly greater: with a 16 ms interval, a request goes out once at least 17 ms
				// have passed.
				if (dt > m_DesignTick) {
					if (mOpenGLView.isPause()){//暂停状态
						DoSleep(10);
						// Restarting the clock means that after Resume, a full interval passes
						// before the next request.
						mTimeStart=System.currentTimeMillis();
						continue;
					}
					// 渲染模式为脏模式,有变化时才提交请求
					// 所以，要不停的请求重绘
					if (!m_GLRenderer.getRendering()) {
						
						UpdateRender();// 更新整屏，而非做增量更新
						// If the renderer was busy, mTimeStart is left unchanged, so the next 1 ms
						// poll retries. Otherwise the time after the request becomes the new
						// start.
						mTimeEnd = System.currentTimeMillis();
						CalculateFps();// 计算当前的fps
						mTimeStart = mTimeEnd;
					}
				}
			}
			isRuning = false;
		}

		private void DoSleep(long times) {
			try {
				
				Thread.sleep(times);
			} catch (Exception ex) {
				LhLog.v("LhRequestRender::DoSleep() ERR="+ex.getMessage());
			}
		}

		/**
		 * Counts requests, not drawn frames, over at least 500 ms and rounds down to one decimal:
		 * 30 requests in 510 ms give 300000/510 = 588, shown as 58.8.
		 */
		private void CalculateFps() {
			// 计算本次fps
			mTick++;
			mPasstime += (mTimeEnd - mTimeStart);
			if (mPasstime >= 500) {
				float fps = mTick * 10000 / mPasstime / 10.0f;
				mOpenGLView.setFPS(fps);
				mTick = 0;
				mPasstime = 0;
			}
		}

		/**
		 * Always returns true; any exception from requestRender is only logged.
		 */
		private boolean UpdateRender() {
			try{
				mOpenGLView.requestRender();
			}catch(Exception ex){
				LhLog.v("LhRequestRender::Update() ERR="+ex.getMessage());
			}

			return true;
		}
	}

	private void CreateRequestThread() {
		
		// Keeps at most one pacing thread per view, even though both Init and surfaceCreated call
		// this.
		if (m_LHRequestRender == null) {
			m_LHRequestRender = new LhRequestRender(this);
			if (m_LHRequestRender!=null) {
			  m_LHRequestRender.start();
			}else{
			  LhLog.v("LhOpenGLView::CreateRequestThread() error: m_LHRequestRender=null");
			}
		}
	}

	private void DeleteRequestThread() {
		if (m_LHRequestRender != null) {
			// Break only sets a flag; the 100 ms sleep outlasts the loop's 1 ms and 10 ms sleeps,
			// so run can return before the reference is dropped and a new thread may be created.
			m_LHRequestRender.Break();
			try{
			  Thread.sleep(100);//等待线程运行完毕
			}catch(Exception ex){
				LhLog.v("LhOpenGLView::DeleteThread() ERR="+ex.getMessage());
			}
		  m_LHRequestRender = null;
		}
	}

}
