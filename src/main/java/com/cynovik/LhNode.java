/*
 * Keeps a tree of drawable nodes for an OpenGL ES 1.x scene, each with a position relative to its
 * parent, a size, scale, color, image or text, and a list of children it owns. Setters mark the
 * rebuildsize, rebuildcolor and rebuildtextrue flags only when a value really changes, and Draw
 * runs DrawMe, clears the flags, then draws the children, so the Create*Buffer helpers can rebuild
 * GL buffers lazily. Mouse down and up are hit-tested against a box joined from the node and its
 * visible descendants, and a finished click is handed up to the first ancestor whose
 * MouseClickEvent returns true. DoFrameEvent visits children first, then steps the node's effect,
 * then calls OnFrame.
 */
package com.cynovik;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * DrawMe, DeleteSub, SetFontrect, ShowAsMouseDown, ShowAsMouseUp and OnFrame are empty here and
 * MouseClickEvent returns false, so this class draws nothing by itself.
 */
public class LhNode
{

    /**
     * Shared by all nodes; each call to OnMouseUp, OnMouseMove or OnMouseDown adds one, and
     * nothing in this class resets it.
     */
    public static int debug1_mousehandle = 0;

    /**
     * FreshViewSize counts every type value of TYPE_RECT or above as having its own box, so a
     * TYPE_STAGE node adds to a box only through its children.
     */
    public static final int TYPE_STAGE = 0;
    public static final int TYPE_RECT = 1;
    public static final int TYPE_BMP = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_SPRITE = 4;

    /**
     * The constructor increments this before copying it, so the first node gets tag 1 and each
     * later node the next number.
     */
    protected static long NODTAG = 0;
    private long tag = 0;
    /**
     * Both key and name start as the tag in decimal; key has no setter here and DeleteMe uses it
     * to release text resources.
     */
    private String key = "";
    private String name = "unname";


    /**
     * Relative to father; getVx and getVy add up the x and y values of the whole father chain.
     */
    private int x, y;
    private int w = 1, h = 1;
    /**
     * Set by getVx and getVy to the unzoomed sum, then replaced in CreateVerticleBuffer by zoomed,
     * scale-centred screen pixels, which FreshViewSize reads.
     */
    private int vx, vy;
    private int vw, vh;
    /**
     * Hit box filled by FreshViewSize; tests treat both x edges as exclusive but the top y edge as
     * inclusive.
     */
    protected int vsx1, vsy1, vsx2, vsy2;
            private float scale = 1.0f;
    /**
     * Global multipliers applied to the screen position and size of every node when vertices are
     * built.
     */
    public static float zoomw = 1.0f;
    public static float zoomh = 1.0f;
    /**
     * Starts true so the first draw builds the vertex and texture coordinate buffers.
     */
    protected boolean rebuildsize = true;

    private int color = 0;
    private float alpha = 1.0f;
    protected boolean rebuildcolor = true;

    private String img = "";
    private String text = "";
    /**
     * setImg and setText share this flag, so whichever of them ran last decides its value.
     */
    protected boolean isemptyvalue = true;
    protected boolean rebuildtextrue = true;


    protected LhResourceItem resourceitem = null;
    private boolean mouseable = true;
    private boolean clickenable = false;
    /**
     * 1 after a hit in OnMouseDown and 0 after OnMouseUp; this blocks a second down and ignores an
     * up with no down before it.
     */
    private int mousestatus = 0;
    protected int type = 0;
    private boolean visible = true;

    /**
     * Set by AddChild and AddChildAt, cleared by RemoveChildAt, RemoveChild and DeleteMe; Draw
     * does nothing for a node whose father is null, its children included.
     */
    public LhNode father = null;
    public LhNode observer = null;
    protected LhEffect effect = null;
    private ArrayList<LhNode> ChildList = new ArrayList<LhNode>();

    /**
     * Direct buffers in native byte order, the form the GL10 pointer calls take.
     */
    protected FloatBuffer verticleBuffer = null;
    protected FloatBuffer coordBuffer = null;
    protected FloatBuffer colorBuffer = null;
    protected ShortBuffer indexBuffer = null;

    protected long createtime = 0;
    private String EventDataID = "";
    private boolean closed = false;

    /**
     * Last GL10 passed to Draw, kept so DeleteMe(null) can still hand a context to DeleteSub.
     */
    private GL10 curgl = null;

    /**
     * Init(0, 0, 0, 0) replaces the field defaults of 1 for w and h with 0, and calls SetFontrect.
     */
    public LhNode()
    {
        NODTAG += 1;
        tag = NODTAG;
        name = "" + tag;
        key = "" + tag;
        SetRebuild(true);
        createtime = System.currentTimeMillis();

        Init(0, 0, 0, 0);
    }

    public void Init(int x0, int y0, int w0, int h0)
    {
        this.x = x0;
        this.y = y0;
        this.w = w0;
        this.h = h0;
        SetRebuild(true);
        SetFontrect();
    }

    protected void SetRebuild(boolean build)
    {
        rebuildsize = build;
        rebuildcolor = build;
        rebuildtextrue = build;
    }

    /**
     * Returns true if the flag was already set or the value differs, so a flag stays set until
     * SetRebuild(false); for example, with rebuildsize false and x 10, setX(10) keeps it false but
     * setX(12) sets it.
     */
    private boolean CheckRebuild(boolean old, int old1, int new1)
    {
        boolean rt = true;
        if ((!old) && (old1 == new1))
        {
            rt = false;
        }
        return rt;
    }

    /**
     * Uses exact float equality, so even the smallest difference such as 1.0f against 1.0000001f
     * forces a rebuild.
     */
    private boolean CheckRebuild(boolean old, float old1, float new1)
    {
        boolean rt = true;
        if ((!old) && (old1 == new1))
        {
            rt = false;
        }
        return rt;
    }

    public void setCreatetime(long tag)
    {
        createtime = tag;
    }

    public long getCreatetime()
    {
        return createtime;
    }




    public long getTag()
    {
        return tag;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name0)
    {
        name = name0;
    }

    public void Close()
    {
        closed = true;
    }

    public boolean getClose()
    {
        return closed;
    }

    /**
     * Applies the value to every descendant; because setVisible calls this, showing a node also
     * makes children mouseable again, even ones set false before.
     */
    public void setMouseable(boolean value)
    {
        mouseable = value;

        if (ChildList != null)
        {
            LhNode tempnode;
            int tempcount = ChildList.size();
            for (int i = 0; i < tempcount; i++)
            {
                tempnode = ChildList.get(i);
                if (tempnode != null)
                {
                    tempnode.setMouseable(value);
                }
            }
        }
    }

    public boolean getMouseable()
    {
        return mouseable;
    }

    public boolean getClickenable()
    {
        return clickenable;
    }

    public void setClickenable(boolean value)
    {
        clickenable = value;
    }

    public boolean getVisible()
    {
        return visible;
    }

    public void setVisible(boolean isv)
    {
        visible = isv;
        setMouseable(isv);
    }

    public void setX(int x0)
    {
        rebuildsize = CheckRebuild(rebuildsize, this.x, x0);
        this.x = x0;
    }

    public int getX()
    {
        return this.x;
    }

    public void setY(int y0)
    {
        rebuildsize = CheckRebuild(rebuildsize, this.y, y0);
        this.y = y0;
    }

    public int getY()
    {
        return this.y;
    }

    /**
     * SetFontrect runs after the new width is stored, so an override sees the new size; setH does
     * the same.
     */
    public void setW(int w0)
    {
        rebuildsize = CheckRebuild(rebuildsize, this.w, w0);
        this.w = w0;
        SetFontrect();
    }

    public int getW()
    {
        return this.w;
    }

    public void setH(int h0)
    {
        rebuildsize = CheckRebuild(rebuildsize, this.h, h0);
        this.h = h0;
        SetFontrect();
    }

    public int getH()
    {
        return this.h;
    }

    public void setScale(float scale0)
    {
        rebuildsize = CheckRebuild(rebuildsize, this.scale, scale0);
        this.scale = scale0;
    }

    public float getScale()
    {
        return scale;
    }

    /**
     * Adds the x of each ancestor to this x, for example 5 under a parent at 20 under a root at
     * 100 gives 125, and sets rebuildsize if that differs from the value left in vx.
     */
    protected int getVx()
    {
        int vx0 = x;
        LhNode tempnod = father;
        while (tempnod != null)
        {
            vx0 += tempnod.getX();
            tempnod = tempnod.father;
        }

        rebuildsize = CheckRebuild(rebuildsize, vx, vx0);
        vx = vx0;
        return vx0;
    }

    protected int getVy()
    {
        int vy0 = y;
        LhNode tempnod = father;
        while (tempnod != null)
        {
            vy0 += tempnod.getY();
            tempnod = tempnod.father;
        }

        rebuildsize = CheckRebuild(rebuildsize, vy, vy0);
        vy = vy0;
        return vy0;
    }

    public void setColor(int color0)
    {
        rebuildcolor = CheckRebuild(rebuildcolor, this.color, color0);
        this.color = color0;
    }

    public int getColor()
    {
        return color;
    }

    public void setAlpha(float alpha0)
    {
        rebuildcolor = CheckRebuild(rebuildcolor, this.alpha, alpha0);
        this.alpha = alpha0;
    }

    public float getAlpha()
    {
        return alpha;
    }

    /**
     * The flag is only set when the path changes, so setting the same file again keeps the
     * texture; a null argument throws NullPointerException from equals.
     */
    public void setImg(String file)
    {
        if (!file.equals(img))
        {
            rebuildtextrue = true;
            img = file;
        }

        if (img.length() < 1)
        {
            isemptyvalue = true;
        } else
        {
            isemptyvalue = false;
        }
    }

    public String getImg()
    {
        return img;
    }

    protected void SetFontrect()
    {

    }

    /**
     * Same rules as setImg, and the same shared isemptyvalue flag.
     */
    public void setText(String ptext)
    {
        if (!ptext.equals(text))
        {
            rebuildtextrue = true;
            text = ptext;
        }

        if (text.length() < 1)
        {
            isemptyvalue = true;
        } else
        {
            isemptyvalue = false;
        }
    }

    public String getText()
    {
        return text;
    }

    public void setEventDataID(String id)
    {
        EventDataID = id;
    }

    public String getEventDataID()
    {
        return EventDataID;
    }

    public boolean MouseClickEvent(String eventkey, String eventdaaid)
    {
        return false;
    }

    /**
     * Needs an earlier down; mousestatus is reset and ShowAsMouseUp runs even when the release is
     * outside the box, but only a release inside returns true and starts the click. The walk
     * starts at father, not this node, and passes this node's name and EventDataID; the result is
     * true inside the box whether or not an ancestor took the click.
     */
    public boolean OnMouseUp(int x0, int y0)
    {
        boolean rt = false;
        debug1_mousehandle += 1;

        if (visible && clickenable && (mousestatus != 0))
        {
            ShowAsMouseUp();
            mousestatus = 0;
            FreshViewSize();

            if ((x0 > vsx1) && (x0 < vsx2) && (y0 >= vsy1) && (y0 < vsy2))
            {
                // let the nearest ancestor that handles the click consume it
                boolean doevent = false;
                LhNode fathernode = father;
                while ((fathernode != null))
                {
                    doevent = fathernode.MouseClickEvent(name, EventDataID);
                    if (doevent)
                    {
                        break;
                    }
                    fathernode = fathernode.father;
                }

                if (!doevent)
                {
                    LhLog.v("LhNode::OnMouseUp() 未处理鼠标up事件,name=" + name + ",EventDataID="
                            + EventDataID);

                }
                rt = true;
            }
        }

        return rt;
    }

    /**
     * Only adds to the counter and always returns false.
     */
    public boolean OnMouseMove(int x0, int y0, int dx, int dy, int pd)
    {
        boolean rt = false;
        debug1_mousehandle += 1;



        return rt;
    }

    /**
     * Unlike OnMouseUp this also needs mouseable; the box is rebuilt first so it reflects the
     * latest geometry.
     */
    public boolean OnMouseDown(int x0, int y0)
    {
        boolean rt = false;
        debug1_mousehandle += 1;


        if (clickenable && visible && mouseable && (mousestatus != 1))
        {
            FreshViewSize();
            if ((x0 > vsx1) && (x0 < vsx2) && (y0 >= vsy1) && (y0 < vsy2))
            {
                LhLog.v("LhNode::OnMouseDown() vsx1=" + vsx1 + ",vsy1=" + vsy1 + ",vsx2=" + vsx2
                        + ",vsy2=" + vsy2 + ",name=" + name);
                mousestatus = 1;
                ShowAsMouseDown();
                rt = true;
            }
        }

        return rt;
    }

    /**
     * Edges start inverted at plus and minus 65535 so the first box sets each edge; if no visible
     * node with vw above 0 adds one, no point can pass the hit test and getVsWidth gives -65535 -
     * 65535 = -131070.
     */
    public void FreshViewSize()
    {
        this.vsx1 = 65535;
        this.vsy1 = 65535;
        this.vsx2 = -65535;
        this.vsy2 = -65535;
        FreshViewSize(this);
    }

    public int getVsWidth()
    {
         return vsx2-vsx1;
    }

    /**
     * Checks this node's visible, not the target's, so a hidden node cuts off its whole subtree;
     * it joins boxes, for example self 10..60 and child 40..100 give 10..100. It reads vx, vy, vw
     * and vh from the last CreateVerticleBuffer run.
     */
    private void FreshViewSize(LhNode target)
    {
        if (target != null && visible)
        {
            if ((this.type>=TYPE_RECT) && (this.vw > 0))
            {
                if(this.name.equals("goodsitem"))
                {
                    this.vx=this.vx+0;
                }

                if (target.vsx1 > this.vx)
                {
                    target.vsx1 = this.vx;
                }
                if (target.vsy1 > this.vy)
                {
                    target.vsy1 = this.vy;
                }
                if (target.vsx2 < this.vx + this.vw)
                {
                    target.vsx2 = this.vx + this.vw;
                }
                if (target.vsy2 < this.vy + this.vh)
                {
                    target.vsy2 = this.vy + this.vh;
                }
            }

            if (ChildList != null)
            {
                LhNode tempnode;
                int tempcount = ChildList.size();
                for (int i = 0; i < tempcount; i++)
                {
                    tempnode = ChildList.get(i);
                    if (tempnode != null)
                    {
                        tempnode.FreshViewSize(target);
                    }
                }
            }
        }
    }

    /**
     * Children are stepped before this node, and the effect advances before OnFrame, so OnFrame
     * sees the node after this tick's effect step.
     */
    public final void DoFrameEvent(long curtime)
    {
        if (ChildList != null)
        {
            LhNode tempnode;
            int tempcount = ChildList.size();
            for (int i = 0; i < tempcount; i++)
            {
                tempnode = ChildList.get(i);
                if (tempnode != null)
                {
                    tempnode.DoFrameEvent(curtime);
                }
            }
        }

        EffectNextStep(curtime);

        OnFrame(curtime);
    }

    public void OnFrame(long curtimer)
    {
    }

    protected void ShowAsMouseDown()
    {
    }

    protected void ShowAsMouseUp()
    {
    }


    /**
     * Only RECT, BMP and TEXT get vertices, and BMP and TEXT also need resourceitem. getVy and
     * getVx run first to refresh vx and vy and may set rebuildsize.
     */
    protected void CreateVerticleBuffer()
    {
        if ((resourceitem != null) || (type == LhNode.TYPE_RECT))
        {
            if (!((type == LhNode.TYPE_RECT) || (type == LhNode.TYPE_BMP) || (type == LhNode.TYPE_TEXT)))
            {
                return;
            }

            getVy();
            getVx();

            if ((verticleBuffer == null) || rebuildsize)
            {
                if (verticleBuffer != null) verticleBuffer.clear();
                verticleBuffer = null;

                // Placeholder values; all eight are replaced below.
                float[] vertices =
                {
                    -1.0f, 1.0f,
                    1.0f, 1.0f,
                    -1.0f, -1.0f,
                    1.0f, -1.0f
                };

                int vx1;
                int vy1;
                int vx2;
                int vy2;

                // vx/vy are kept in zoomed screen pixels for hit testing
                vx = (int) (vx * zoomw);
                vy = (int) (vy * zoomh);
                if ((type == LhNode.TYPE_RECT))
                {
                    // Shifts left and up by half the growth so scaling keeps the centre: w 100,
                    // scale 1.5, zoom 1 and vx 200 give vx 175 and vw 150, spanning 175..325
                    // around the old centre 250.
                    vx = vx - (int) (((w * zoomw) * (scale - 1.0f)) / 2);
                    vy = vy - (int) (((h * zoomh) * (scale - 1.0f)) / 2);
                    vx1 = vx;
                    vy1 = vy;
                    vw = (int) (w * scale * zoomw);
                    vh = (int) (h * scale * zoomh);
                    vx2 = vx1 + vw;
                    vy2 = vy1 + vh;
                } else
                {
                    // Bitmaps and text take their size from the resource image, not from w and h.
                    vx = vx - (int) ((resourceitem.ImgWidth * zoomw) * (scale - 1.0f) / 2);
                    vy = vy - (int) ((resourceitem.ImgHeight * zoomh) * (scale - 1.0f) / 2);
                    vx1 = vx;
                    vy1 = vy;

                    vw = (int) (resourceitem.ImgWidth * scale * zoomw);
                    vh = (int) (resourceitem.ImgHeight * scale * zoomh);
                    vx2 = vx1 + vw;
                    vy2 = vy1 + vh;
                }


                // Corner order is top-left, top-right, bottom-left, bottom-right, which the
                // triangle strip, the texture coordinates and the index buffer all rely on.
                vertices[0] = ToGlX(vx1);
                vertices[1] = ToGlY(vy1);
                vertices[2] = ToGlX(vx2);
                vertices[3] = ToGlY(vy1);
                vertices[4] = ToGlX(vx1);
                vertices[5] = ToGlY(vy2);
                vertices[6] = ToGlX(vx2);
                vertices[7] = ToGlY(vy2);

                // Four bytes per float.
                ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
                vbb.order(ByteOrder.nativeOrder());
                verticleBuffer = vbb.asFloatBuffer();
                verticleBuffer.put(vertices);
                verticleBuffer.position(0);
            }
        }
    }

    /**
     * Maps the corners to 0..ImgMaxU and 0..ImgMaxV in the vertex corner order; it is rebuilt with
     * rebuildsize, not rebuildtextrue.
     */
    protected void CreateCoordBuffer()
    {

        if ((resourceitem != null) && ((type == LhNode.TYPE_BMP) || (type == LhNode.TYPE_TEXT)))
        {
            if ((coordBuffer == null) || rebuildsize)
            {
                if (coordBuffer != null) coordBuffer.clear();
                coordBuffer = null;

                float[] coords =
                {
                    0.0f, 0.0f,
                    resourceitem.ImgMaxU, 0.0f,
                    0.0f, resourceitem.ImgMaxV,
                    resourceitem.ImgMaxU, resourceitem.ImgMaxV,
                };

                ByteBuffer cbb = ByteBuffer.allocateDirect(coords.length * 4);
                cbb.order(ByteOrder.nativeOrder());
                coordBuffer = cbb.asFloatBuffer();
                coordBuffer.put(coords);
                coordBuffer.position(0);
            }
        }
    }

    /**
     * Only rectangles get per-vertex color, all four corners alike; the vertex alpha comes from
     * the top byte of color.
     */
    protected void CreateColorBuffer()
    {
        if (type != LhNode.TYPE_RECT)
        {
            return;
        }

        if ((colorBuffer == null) || rebuildcolor)
        {
            if (colorBuffer != null) colorBuffer.clear();
            colorBuffer = null;

            float[] colors =
            {
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f
            };

            ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
            cbb.order(ByteOrder.nativeOrder());
            colorBuffer = cbb.asFloatBuffer();

            SetColor(color, 0, colors);
            SetColor(color, 1, colors);
            SetColor(color, 2, colors);
            SetColor(color, 3, colors);

            colorBuffer.put(colors);
            colorBuffer.position(0);
        }
    }

    /**
     * Unpacks an ARGB int into RGBA floats from 0 to 1, for example 0x80FF0000 gives 1, 0, 0 and
     * about 0.502; the 0xff mask drops the sign bits that the shift carries in.
     */
    private void SetColor(int color, int vertex, float[] colors)
    {
        if (vertex < 0)
        {
            return;
        }
        if (vertex > 3)
        {
            return;
        }

        // ARGB int to normalized RGBA floats
        int i = vertex * 4;
        float c = 1.0f / 255.0f;
        colors[i + 0] = (color >> 16) & 0xff;
        colors[i + 1] = (color >> 8) & 0xff;
        colors[i + 2] = color & 0xff;
        colors[i + 3] = (color >> 24) & 0xff;
        colors[i + 0] = colors[i + 0] * c;
        colors[i + 1] = colors[i + 1] * c;
        colors[i + 2] = colors[i + 2] * c;
        colors[i + 3] = colors[i + 3] * c;
    }

    /**
     * Built once, since the indices never change: triangles 0,2,3 and 0,3,1 cover the quad in the
     * top-left, top-right, bottom-left, bottom-right order.
     */
    protected void CreateIndexBuffer()
    {
        if ((type == LhNode.TYPE_RECT))
        {
            if (indexBuffer == null)
            {
                if (indexBuffer != null)
                {
                    indexBuffer.clear();
                }
                indexBuffer = null;

                short[] indices = {
                        0, 2, 3,
                        0, 3, 1
                };

                ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
                ibb.order(ByteOrder.nativeOrder());
                indexBuffer = ibb.asShortBuffer();
                indexBuffer.put(indices);
                indexBuffer.position(0);
            }
        }
    }

    /**
     * Maps pixels 0..sw to -1..1, for example with sw 800, x 0 gives -1, 400 gives 0 and 800 gives
     * 1.
     */
    protected float ToGlX(int x)
    {
        int size = LhStage.getSw();
        return (((x * 1.0f) - (size / 2.0f)) / size) * 2;
    }

    /**
     * Flips y so screen pixel 0 at the top gives 1 and sh gives -1.
     */
    protected float ToGlY(int y)
    {
        int size = LhStage.getSh();
        return (((size - y * 1.0f) - (size / 2.0f)) / size) * 2;
    }

    /**
     * Does nothing without a texture id; blending and texturing are switched on only for this
     * draw, and an exception is logged with the image path for bitmaps or the text for other
     * types.
     */
    protected void DrawTexture(GL10 gl)
    {
        if ((resourceitem == null) || (resourceitem.TextureId == 0))
        {
            return;
        }

        CreateVerticleBuffer();
        CreateCoordBuffer();

        try
        {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glEnable(GL10.GL_BLEND);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, resourceitem.TextureId);

            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coordBuffer);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verticleBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);



            gl.glDisable(GL10.GL_BLEND);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        } catch (Exception err2)
        {
            if (type == LhNode.TYPE_BMP)
            {
                LhLog.v("LhNode::DrawTexture() err2: " + err2.getMessage() + ",file=" + getImg());
            } else
            {
                LhLog.v("LhNode::DrawTexture() err2: " + err2.getMessage() + ",text=" + getText());
            }
        }
    }

    /**
     * Returns null instead of throwing for an index out of range.
     */
    public LhNode GetChild(int index)
    {
        LhNode rt = null;
        if (ChildList != null)
        {
            int tempcount = ChildList.size();
            if ((index < 0) || (index >= tempcount))
            {
                return rt;
            }

            rt = ChildList.get(index);
        }

        return rt;
    }

    public int ChildCount()
    {
        if (ChildList == null)
        {
            return 0;
        } else
        {
            return ChildList.size();
        }
    }

    /**
     * Depth-first, this node before its children, returning the first match.
     */
    public LhNode FindNode(long tag)
    {
        LhNode rt = null;
        if (this.tag == tag)
        {
            rt = this;
            return rt;
        }

        if (ChildList == null)
        {
            return rt;
        }

        LhNode tempnode;
        int tempcount = ChildList.size();
        for (int i = 0; i < tempcount; i++)
        {
            tempnode = ChildList.get(i);
            if (tempnode != null)
            {
                rt = tempnode.FindNode(tag);

                if (rt != null)
                {
                    return rt;
                }
            }
        }

        return rt;
    }

    /**
     * Names can repeat, since setName allows it, so the first match in the same depth-first order
     * wins.
     */
    public LhNode FindNode(String name)
    {
        LhNode rt = null;
        if (this.name.equals(name))
        {
            rt = this;
            return rt;
        }

        if (ChildList == null)
        {
            return rt;
        }

        LhNode tempnode;
        int tempcount = ChildList.size();
        for (int i = 0; i < tempcount; i++)
        {
            tempnode = ChildList.get(i);
            if (tempnode != null)
            {
                rt = tempnode.FindNode(name);

                if (rt != null)
                {
                    return rt;
                }
            }
        }

        return rt;
    }

    /**
     * Returns the live list; adding to it directly skips setting father.
     */
    public ArrayList<LhNode> getChildList()
    {
        return ChildList;
    }

    /**
     * Sets father but does not take the node out of any earlier parent's list, and the same node
     * can be added twice.
     */
    public boolean AddChild(LhNode node)
    {
        boolean rt = false;
        if (ChildList != null && node != null)
        {
            node.father = this;
            rt = ChildList.add(node);
        }

        return rt;
    }

    /**
     * ArrayList throws for an index outside 0..size, and by then father has already been set.
     */
    public boolean AddChildAt(LhNode node, int index)
    {
        boolean rt = false;
        if (ChildList != null && node != null)
        {
            node.father = this;
            ChildList.add(index, node);
            rt = true;
        }

        return rt;
    }

    /**
     * Takes children from the front and calls DeleteMe on each, which tears down the whole
     * subtree, whereas RemoveChildAt and RemoveChild only detach.
     */
    public void RemoveAllChild()
    {
        LhNode node;
        if (ChildList == null)
        {
            return;
        }
        int count = ChildList.size();
        if (count < 1)
        {
            return;
        }

        for (int i = count; i > 0; i--)
        {
            node = ChildList.remove(0);
            if (node != null)
            {
                node.DeleteMe(null);
            }
        }
    }

    public LhNode RemoveChildAt(int index)
    {
        LhNode node = null;
        if (ChildList == null)
        {
            return node;
        }
        int count = ChildList.size();
        if (count < 1)
        {
            return node;
        }
        if (index < 0 || index >= count)
        {
            return node;
        }
        node = ChildList.remove(index);
        if (node != null)
        {
            node.father = null;
        }

        return node;
    }

    /**
     * Matches by tag, removes the first match and clears its father without deleting it.
     */
    public LhNode RemoveChild(LhNode child)
    {
        LhNode node = null;
        if (ChildList == null)
        {
            return node;
        }
        int count = ChildList.size();
        if (count < 1)
        {
            return node;
        }

        for (int i = 0; i < count; i++)
        {
            node = ChildList.get(i);
            if (node.getTag() == child.getTag())
            {
                ChildList.remove(i);
                node.father = null;
                return node;
            }
            node = null;
        }

        return node;
    }

    /**
     * Matches by tag; returns -1 when the list is empty or no child matches.
     */
    public int getChildIndex(LhNode child)
    {
        LhNode node = null;
        if (ChildList == null)
        {
            return -1;
        }
        int count = ChildList.size();
        if (count < 1)
        {
            return -1;
        }

        for (int i = 0; i < count; i++)
        {
            node = ChildList.get(i);
            if (node.getTag() == child.getTag())
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * With a null gl it uses the last context from Draw. Children are deleted first, then the text
     * resource is released by key or the bitmap by image path; this node stays in its father's
     * list.
     */
    public void DeleteMe(GL10 gl)
    {
        if (gl == null)
        {
            DeleteSub(curgl);
        } else
        {
            DeleteSub(gl);
        }

        RemoveAllChild();

        father = null;
        observer = null;

        if ((type == LhNode.TYPE_TEXT) && (resourceitem != null))
        {
            LhResourceCache.ReleaseSource(getKey());
        }

        if ((type == LhNode.TYPE_BMP) && (resourceitem != null))
        {
            LhResourceCache.ReleaseRef(getImg());
        }

        resourceitem = null;
        curgl = null;
    }

    protected void DeleteSub(GL10 gl)
    {

    }

    protected void DrawMe(GL10 gl)
    {
    }

    /**
     * A hidden node also hides its subtree. Flags are cleared after DrawMe, so any setter call
     * after this marks the node dirty for the next frame, and children are drawn after their
     * parent.
     */
    public void Draw(GL10 gl)
    {
        if (father == null)
        {
            return;
        }

        if (!visible)
        {
            return;
        }

        curgl = gl;

        DrawMe(gl);

        SetRebuild(false);

        DrawChild(gl);
    }

    protected void DrawChild(GL10 gl)
    {
        int count = ChildList.size();
        if (count < 1)
        {
            return;
        }

        for (int i = 0; i < count; i++)
        {
            LhNode item;
            item = ChildList.get(i);
            if (item != null)
            {
                item.Draw(gl);
            }
        }
    }

    private void FreeEffect()
    {
        if (effect != null)
        {
            effect.Free();
        }

        effect = null;
    }

    /**
     * The effect is freed once NextStep returns true.
     */
    private void EffectNextStep(long curtime)
    {
        if (effect != null)
        {
            boolean finished = effect.NextStep(curtime);

            if (finished)
            {
                FreeEffect();
            }
        }
    }

    /**
     * Frees any current effect before the new one takes its place, so a node runs at most one
     * effect.
     */
    public void AddEffect(LhEffect value)
    {
        FreeEffect();

        effect = value;
    }
}
