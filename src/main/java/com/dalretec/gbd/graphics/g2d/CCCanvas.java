/*
 * Manages a multi-layer 2D drawing surface. Each canvas layer owns a sprite manager, a text
 * manager, a draw listener and a depth count, while a single shared CCSpriteBatch draws every
 * layer. initCanvas must run first, because until then the per-layer arrays, the batch and the
 * action cache are null; initMap is optional. Each frame, updateViewport builds or resizes the
 * static cameras, begin resets the managers, and onDraw walks layers and depths in order,
 * finishing with the action cache. Most sprite and text calls forward to the manager at
 * mCurCanvasLayer, so setCurCanvasLayer decides which layer later calls affect.
 */
package com.dalretec.gbd.graphics.g2d;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.camera.OrthographicCamera;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.CCPicture.Format;
import com.dalretec.gbd.graphics.action.CCActionCache;
import com.dalretec.gbd.graphics.action.CCActionType;
import com.dalretec.gbd.graphics.action.OnActionCompleted;
import com.dalretec.gbd.graphics.font.CCBitmapFontCache;
import com.dalretec.gbd.graphics.particle.CCParticleSystem;
import com.dalretec.gbd.graphics.texture.CCTexture;
import com.dalretec.gbd.graphics.tile.CCIsoMapData;
import com.dalretec.gbd.graphics.tile.CCMapManager;
import com.dalretec.gbd.math.Rectangle;
import com.dalretec.gbd.math.collision.CCShapeCollision;
import com.dalretec.gbd.utils.CCTimer;

/**
 * 画布类
 * 
 * 每个CCCanvas支持多个画布层(画布层之间具有前后顺序),在每个画布层上可以进行图片(Sprite)，文字(Text)和地图(Gridmap)等绘制
 * <p>
 * 
 * <pre>
 * 1.调用CCCanvas.initCanvas(...)初始化画布
 * 
 * 2.如果使用地图调用CCCanvas.initMap(...)初始化地图
 * 
 * 3.设置当前画布层CCCanvas.setCurCanvasLayer
 * 
 * 4.绑定绘制监听器CCCanvas.setDrawListenner
 * 
 * 5.进入画布update循环
 * 			1.在CCCanvas.updateViewport()中进行视口调整
 * 			2.CCCanvas.begin()
 * 			3.CCCanvas.onDraw()中进行画布的绘制
 * 
 * </pre>
 */
public class CCCanvas {

    /**
     * Written only by setViewRect: x and y come from its left and top, and width and height are
     * the app size plus the given deltas.
     */
    public Rectangle mViewRc = new Rectangle();

    /**
     * 绘制缓存，实现文字，图像的绘制
     */
    public CCSpriteBatch cSpriteBatch = null;

    /**
     * Z buffer深度因子
     */
    public static final float DepthFactor = 0.001f;

    /**
     * ActionCache Text
     */
    public CCTextManager mActionText;

    /**
     * DrawScreen画面支持的最大层数（画面特效：Z方向独立层渲染）
     */
    public int mCanvasLayerTotal;
    /**
     * Index into every per-layer array and the static camera array. It must stay in
     * 0..mCanvasLayerTotal-1. Only SetZBufferDepth, setDrawListenner and getMapY check the upper
     * bound; the other accessors index directly and throw ArrayIndexOutOfBoundsException when the
     * value is out of range.
     */
    public int mCurCanvasLayer;

    /**
     * Number of depth passes per layer. onDraw runs j from 0 up to this value exclusive, so the
     * default of 8 set in initCanvas gives passes 0 through 7.
     */
    public int mZBufferDepth[];

    /**
     * These four offsets are static, so they are shared by every CCCanvas instance. The
     * constructor zeroes them, so creating a second canvas also resets the offsets seen by the
     * first.
     */
    public static int mTextOffsetX; // 此变量，调整文字的坐标位置
    public static int mTextOffsetY; // 此变量，调整文字的坐标位置

    public static int mSpriteOffsetX; // 此变量，调整活动块的坐标位置
    public static int mSpriteOffsetY; // 此变量，调整活动块的坐标位置

    /**
     * Static and shared across instances; begin sets it back to null at the start of every frame.
     */
    public static CCTexture mLastTexture = null;

    /**
     * Sprite文件管理
     */
    public CCSpriteManager[] mSpriteMgr;
    /**
     * 文件管理
     */
    public CCTextManager[] mTextMgr;

    /**
     * 地图数据
     */
    public CCMapManager[] mMapMgr = null;

    /**
     * 地图背景层
     */
    public int mMapLayerTotal;

    /**
     * 深度默认值(0到7)
     */
    public int mZBufferDepthMax = 8;

    /**
     * 显示用摄像机
     */
    public static OrthographicCamera[] mOrthoCamera = null;

    public static final int blendSrcFunc = 770; // GL_SRC_ALPHA
    public static final int blendDstFunc = 771; // GL_ONE_MINUS_SRC_ALPHA

    /**
     * One listener slot per canvas layer, filled for the current layer by setDrawListenner. onDraw
     * calls it once per depth pass, between text and font drawing.
     */
    public CanvasDrawListenner[] cDrawListenner;

    /**
     * Stays null until initCanvas creates it. updateViewport, onDraw and every action method
     * dereference it, so they need initCanvas to have run.
     */
    public CCActionCache mActionCache;

    /*
     * 缺省构造
     */
    public CCCanvas() {

        // Until initCanvas runs, the per-layer arrays and the batch also remain null.
        mActionCache = null;

        // Screen画布偏移设置，默认偏移为0
        mTextOffsetX = 0;
        mTextOffsetY = 0;

        mSpriteOffsetX = 0;
        mSpriteOffsetY = 0;

        mZBufferDepthMax = 8;
        // 画面最大层（文字和图片同层）
        mCanvasLayerTotal = 0;
        mCurCanvasLayer = 0;

    }

    /**
     * 初始化单层画布，绘制队列深度为Sprite最大个数的两倍
     * 
     * @param textNum
     *            int，文字显示最大个数
     * @param spriteNum
     *            int，Sprite显示最大个数
     */
    public final void initCanvas(int textNum, int spriteNum) {
        // Creates a single layer whose draw queue is twice the sprite count; for example, 100
        // sprites gives a batch size of 200.
        initCanvas(1, textNum, spriteNum, spriteNum * 2);
    }

    /**
     * 初始化单层画布
     * 
     * @param textNum
     *            int，文字显示最大个数
     * @param spriteNum
     *            int，Sprite显示最大个数
     * @param batchSize
     *            int, 绘制队列最大深度
     */
    public final void initCanvas(int textNum, int spriteNum, int batchSize) {
        // Single-layer form that takes an explicit batch size instead of deriving it from the
        // sprite count.
        initCanvas(1, textNum, spriteNum, batchSize);
    }

    /**
     * 初始化画布
     * 
     * @param layerTotal
     *            int, 画面最大层(文字和图片共用同一层)
     * @param textNum
     *            int, 文字显示最大个数
     * @param spriteNum
     *            int, Sprite显示最大个数
     * @param batchSize
     *            int, 绘制队列最大深度
     */
    public final void initCanvas(int layerTotal, int textNum, int spriteNum,
            int batchSize) {

        // The layer count sizes the listener, sprite, text and depth arrays alike. A value of 0
        // gives empty arrays, so onDraw then only draws the action cache.
        mCanvasLayerTotal = layerTotal;
        // Every listener slot starts as null, and onDraw skips null slots.
        cDrawListenner = new CanvasDrawListenner[mCanvasLayerTotal];

        // One batch is shared by all layers; onDraw opens and closes it once per layer. Calling
        // initCanvas again replaces the batch and all managers.
        cSpriteBatch = new CCSpriteBatch(batchSize);

        mSpriteMgr = new CCSpriteManager[mCanvasLayerTotal];

        mTextMgr = new CCTextManager[mCanvasLayerTotal];
        // A separate text manager, outside the per-layer arrays; initText is not called on it
        // here.
        mActionText = new CCTextManager();
        mZBufferDepth = new int[mCanvasLayerTotal];

        for (int i = 0; i < mCanvasLayerTotal; ++i) {
            mSpriteMgr[i] = new CCSpriteManager();
            mSpriteMgr[i].initSprite(spriteNum);

            mTextMgr[i] = new CCTextManager();
            mTextMgr[i].initText(textNum);
            // Every layer starts with 8 depth passes, whatever value mZBufferDepthMax holds.
            mZBufferDepth[i] = 8;
        }

        mActionCache = new CCActionCache();

    }

    /**
     * 初始化地图
     * 
     * @param maxLayerTotal
     *            int，地图层最大个数
     * @param mapNum
     *            int，每层地图最大个数
     */
    public final void initMap(int maxLayerTotal, int mapNum) {

        // Map layers line up with canvas layers by index. onDraw draws map manager i only while
        // processing canvas layer i, so map layers at or above mCanvasLayerTotal are never drawn
        // there.
        mMapLayerTotal = maxLayerTotal;
        mMapMgr = new CCMapManager[maxLayerTotal];

        for (int i = 0; i < maxLayerTotal; ++i) {
            mMapMgr[i] = new CCMapManager();
            // Each manager gets the per-layer map capacity, its own index and 0 as its third
            // argument.
            mMapMgr[i].initMap(mapNum, i, 0);
        }
    }

    /**
     * 设置当前画布层,每次调用时，其后的Text等操作都是针对此画布层的操作.
     * <p>
     * 每个画布加载上去的文字，Sprite等都是单独属于本画布的对象
     * 
     * @param currentLayer
     *            int, 画布层，取值范围从0到(画布最大层-1)
     */
    public final void setCurCanvasLayer(int currentLayer) {
        // Not range-checked here. The font cache and particle system are moved to the same layer,
        // so their later calls also target it.
        mCurCanvasLayer = currentLayer;
        Gbd.fontCache.setCurCanvasLayer(mCurCanvasLayer);
        Gbd.particle.setCurCanvasLayer(mCurCanvasLayer);
    }

    /**
     * 获取当前画布层
     * 
     * @return int, 画布层
     */
    public final int getCurCanvasLayer() {
        return mCurCanvasLayer;
    }

    /**
     * 获取当前画布层的摄像机
     * 
     * @return OrthographicCamera
     */
    public final OrthographicCamera getCurCamera() {
        // mOrthoCamera is null until updateViewport has run once, so this needs that call first.
        return mOrthoCamera[mCurCanvasLayer];
    }

    /**
     * 获取指定画布层的摄像机
     * 
     * @param Layer
     *            int
     * @return OrthographicCamera
     */
    public final OrthographicCamera getCurCamera(int Layer) {
        // Checks against this canvas's layer count rather than the array length, because the
        // static array may have been built longer by another canvas. Negative values are not
        // checked.
        if (Layer < mCanvasLayerTotal) {
            return mOrthoCamera[Layer];
        } else {
            return null;
        }
    }

    /**
     * 0.获取背景图文件路径
     * 
     * @param fileName
     */
    public static final String getBgFileFullName(String fileName) {
        // Plain string prefixing, for example "a.png" becomes "bg//a.png".
        return "bg//" + fileName;
    }

    /*
     * 1. 获取图文件路径
     */
    public static final String getSpriteFullName(String actName) {
        // For example "hero" becomes "image//hero".
        return "image//" + actName;
    }

    // 设定Z buffer深度为depth
    public final void SetZBufferDepth(int depth) {
        // An out-of-range current layer makes the call do nothing.
        if (mCurCanvasLayer < mCanvasLayerTotal) {
            mZBufferDepth[mCurCanvasLayer] = depth;
        }
    }

    public final int getZBufferDepth() {
        // No bound check on the current layer.
        return mZBufferDepth[mCurCanvasLayer];
    }

    /**
     * Writes the static offsets, so the change applies to every canvas instance.
     */
    public void setTextOffset(int x, int y) {
        mTextOffsetX = x;
        mTextOffsetY = y;
    }

    /**
     * Also static, so it is shared across instances like the text offset.
     */
    public void setSpriteOffset(int x, int y) {
        mSpriteOffsetX = x;
        mSpriteOffsetY = y;
    }

    /**
     * 针对所有画布层的摄像机以及Action缓存进行视口的更新和相应调整
     */
    public void updateViewport() {

        // Both camera paths below and the action cache use the current application size.
        int screenWidth = Gbd.graphics.getAppWidth();
        int screenHeight = Gbd.graphics.getAppHeight();

        // mOrthoCamera is static, so the cameras are built on the first call, and again when a
        // later canvas has more layers than the array holds.
        if (mOrthoCamera == null || mOrthoCamera.length < mCanvasLayerTotal) {
            /*摄像机在首次或层数增加时初始化*/
            mOrthoCamera = new OrthographicCamera[mCanvasLayerTotal];
            // Creates one camera per layer of this canvas, sized to the app.
            for (int i = 0; i < mCanvasLayerTotal; ++i) {
                /*创建2D的投影矩阵*/
                mOrthoCamera[i] = new OrthographicCamera(screenWidth, screenHeight);
                // Centring the camera makes the view span 0..width by 0..height. For example,
                // 800x480 puts it at (400, 240); integer division makes an odd width such as 801
                // give 400.
                mOrthoCamera[i].position.set(screenWidth / 2, screenHeight / 2, 0f);
            }
        } else {
            // Reuses the existing cameras and only updates the first mCanvasLayerTotal of them;
            // any extra cameras built for a larger canvas are left unchanged.
            for (int i = 0; i < mCanvasLayerTotal; ++i) {
                /*更新2D的投影矩阵*/
                mOrthoCamera[i].updateViewport(screenWidth, screenHeight);
                // The centre is reset on every call, so any scrolling applied to a camera's
                // position is lost when the viewport is updated.
                mOrthoCamera[i].position.set(screenWidth / 2, screenHeight / 2, 0f);
            }
        }

        //更新Action动作缓存
        mActionCache.updateViewport(screenWidth, screenHeight);
    }

    /**
     * 恢复绘制视口为窗口大小
     */
    public void resetViewPort() {
        // 重新设置画布视口
        cSpriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gbd.graphics.getAppWidth(),
                Gbd.graphics.getAppHeight(), 0.0f, 100.0f);
    }

    /**
     * 获取2D绘制缓存
     * 
     * @return CCSpriteBatch
     */
    public final CCSpriteBatch getSpriteBatch() {
        // The batch is null before initCanvas.
        return cSpriteBatch;
    }

    /**
     * 开始函数调用,在Draw之前调用此函数
     */
    public void begin() {

        // Clears the shared last-texture reference so that no texture carries over from the
        // previous frame.
        mLastTexture = null;

        // Resets every layer's sprite manager, not only the current one.
        for (int i = 0; i < mCanvasLayerTotal; ++i) {
            //开始每一层的Sprite分类管理
            mSpriteMgr[i].begin();
        }

        // Called once for all layers, not once per layer.
        Gbd.fontCache.begin();

        //开始地图取景
        if (mMapMgr != null) {
            // Skipped when initMap was never called, because mMapMgr stays null.
            for (CCMapManager r : mMapMgr) {
                r.begin();
            }
        }
    }

    public final void setDrawListenner(CanvasDrawListenner listenner) {
        // A listener is stored only while the current layer is valid. It replaces any earlier one
        // for that layer, and passing null removes it.
        if (mCurCanvasLayer < mCanvasLayerTotal) {
            cDrawListenner[mCurCanvasLayer] = listenner;
        }
    }

    /**
     * 逐画布层、逐深度绘制地图，文字，绘制监听器，字体，Sprite和粒子，最后绘制Action缓存
     */
    public final void onDraw() {

        // The globals are read once and then used for every layer and depth.
        CCBitmapFontCache fontCache = Gbd.fontCache;
        CCParticleSystem particle = Gbd.particle;
        // The font cache and particle system may hold fewer layers than this canvas, so their
        // drawing below is guarded by these totals.
        int fontLayerTotal = fontCache.getCanvasLayerTotal();
        int particleLayerTotal = particle.getCanvasLayerTotal();
        // Layers are drawn in index order, each in its own batch begin/end, so layer 1 appears
        // over layer 0.
        for (int i = 0; i < mCanvasLayerTotal; ++i) {

            // 地图,文字,Sprite,缓存绘制区
            mOrthoCamera[i].update();
            // Each layer uses its own camera's matrix, so layers can be positioned independently.
            // This requires updateViewport to have created the cameras.
            cSpriteBatch.setProjectionMatrix(mOrthoCamera[i].combined);

            cSpriteBatch.begin();

            // Unless the user drives particle updates, each layer's particles advance by the
            // timer's delta here, once per layer per frame.
            if (!particle.isUserUpdate()) {
                //内部逻辑更新
                particle.update(i, CCTimer.getDeltaTime());
            }

            // Within a layer, depth 0 is drawn first. At each depth the order is map, text,
            // listener, font, sprite, particle, so at the same depth a sprite covers text drawn at
            // that depth.
            for (int j = 0; j < mZBufferDepth[i]; ++j) {

                //1.绘制地图

                if (mMapMgr != null && i < mMapLayerTotal) {
                    // Map layer i is drawn with canvas layer i's camera, for each depth pass.
                    mMapMgr[i].draw(mOrthoCamera[i], cSpriteBatch, j);
                }

                //2.绘制文字
                mTextMgr[i].onDraw(cSpriteBatch, j);

                //3.绘制监听器回调
                if (cDrawListenner[i] != null) {
                    // The listener receives the depth index, so it can draw its own items
                    // interleaved with the managed ones.
                    cDrawListenner[i].onDraw(j);
                }

                // Font drawing is skipped for canvas layers the font cache does not have.
                if (i < fontLayerTotal) {
                    //4.绘制字体
                    fontCache.draw(i, cSpriteBatch, j);
                }

                //5.绘制Sprite
                mSpriteMgr[i].onDraw(cSpriteBatch, j);

                // Particle drawing is skipped in the same way for layers beyond the particle
                // system's count.
                if (i < particleLayerTotal) {
                    //6.绘制粒子
                    particle.draw(i, cSpriteBatch, j);
                }
            }

            // Ending the batch here flushes this layer before the next layer changes the
            // projection matrix.
            cSpriteBatch.end();

        }

        // Runs after every layer's batch has ended, so it is drawn last. At this point the batch's
        // projection matrix is still the one from the last layer's camera.
        mActionCache.onDraw(cSpriteBatch);
    }

    /**
     * 刷新绘制队列
     */
    public final void flush() {
        // Sends the queued draws now instead of waiting for the batch to end.
        cSpriteBatch.flush();
    }

    /**
     * 改变当前画布对应的绘制视口
     * 
     * @param left
     *            x坐标
     * @param top
     *            y坐标
     * @param widthDelta
     *            width调整量
     * @param heightDelta
     *            Height调整量
     */
    public final void setViewRect(int left, int top, int widthDelta, int heightDelta) {

        mViewRc.x = left;
        mViewRc.y = top;
        // Width is the app width plus the delta; for example, an app width of 800 with widthDelta
        // -100 gives 700.
        mViewRc.width = Gbd.graphics.getAppWidth() + widthDelta;
        // Height follows the same rule using heightDelta.
        mViewRc.height = Gbd.graphics.getAppHeight() + heightDelta;

    }

    /**
     * 初始化Action系统
     */
    public final void initAction() {
        // The action methods below all delegate to the action cache created in initCanvas.
        mActionCache.init();
    }

    /**
     * Action过程更新
     * 
     * @param deltaTime float，渲染帧间隔
     */
    public final void actionUpdate(float deltaTime) {
        // The caller supplies the frame interval; this method does not read CCTimer itself.
        mActionCache.update(deltaTime);
    }

    /**
     * 获取ActionCache默认同步循环间隔
     * 
     * @return int
     */
    public final int getActionSyncTimerType() {
        return mActionCache.getActionSyncTimerType();
    }

    /**
     * Action是否初始化
     * 
     * @return boolean, 即初始化，true，反之,false
     */
    public final boolean isActionEnable() {
        return mActionCache.isActionEnable();
    }

    /**
     * 设置MaskFade过程播放速率
     * 
     * @param fadeSpeed
     */
    public final void setFadeSpeed(float fadeSpeed) {
        mActionCache.setFadeSpeed(fadeSpeed);
    }

    /**
     * 开始播放Action
     * 
     * @param actType
     *            Type,Action类型
     * @param times
     *            int，播放次数
     */
    public final void startAction(CCActionType actType, int times) {
        // Uses the cache's own sync interval; the three-argument form passes one explicitly.
        mActionCache.startAction(actType, times);
    }

    /**
     * 开始播放Action
     * 
     * @param actType
     *            Type,Action类型
     * @param times
     *            int，播放次数
     * @param sync
     *            float, 同步定时器循环间隔
     */
    public void startAction(CCActionType actType, int times, float sync) {
        mActionCache.startAction(actType, times, sync);
    }

    /**
     * Action完成事件监听
     * 
     * @param onCompleteListener
     */
    public final void setCompletionListener(OnActionCompleted onCompleteListener) {
        // The listener is handed to the action cache, which decides when to call it.
        mActionCache.setCompletionListener(onCompleteListener);
    }

    /*----------------------------------碰撞函数-------------------*/

    /**
     * sprite对sprite碰撞（原点坐标系）
     * 
     * @param spriteNO1
     *            int，sprite 1号
     * @param x1
     *            x坐标
     * @param y1
     *            y坐标
     * @param spriteNO2
     *            int，sprite 2号
     * @param x2
     *            x坐标
     * @param y2
     *            y坐标
     * @return
     */
    public final boolean collideSpriteonSprite(int spriteNO1, int x1, int y1, int spriteNO2,
            int x2, int y2) {
        // Both sprites are looked up in the current layer's manager. A negative number for either
        // sprite returns false without any lookup.
        boolean isArrive = false;

        if (spriteNO1 >= 0 && spriteNO2 >= 0) {
            CCSprite act0 = mSpriteMgr[mCurCanvasLayer].getSprite(spriteNO1);
            CCSprite act1 = mSpriteMgr[mCurCanvasLayer].getSprite(spriteNO2);

            // Each sprite's horizontal extent is its position minus XHitL up to its position plus
            // XHitR. For example, x1=0 with L=R=10 gives [-10, 10], and x2=15 with L=R=10 gives
            // [5, 25]. These two ranges go to the segment test.
            if (CCShapeCollision.collideSegmentonSegment(x1 - act0.getXHitL(), x1 + act0.getXHitR(),
                    x2 - act1.getXHitL(), x2 + act1.getXHitR())) {
                // The vertical test runs only when the horizontal test passes. U extends toward
                // smaller y and D toward larger y from each position.
                if (CCShapeCollision.collideSegmentonSegment(y1 - act0.getYHitU(),
                        y1 + act0.getYHitD(), y2 - act1.getYHitU(), y2 + act1.getYHitD())) {
                    isArrive = true;
                }
            }
        }

        return isArrive;
    }

    /**
     * Rect对sprite碰撞（原点坐标系）
     * 
     * @param box_x
     *            box中心x坐标
     * @param box_y
     *            box中心y坐标
     * @param box_l
     *            box左侧宽度
     * @param box_r
     *            box右侧宽度
     * @param box_u
     *            box上侧高度
     * @param box_d
     *            box下侧高度
     * @param spriteNO1
     *            int，sprite 1号
     * @param x1
     *            x坐标
     * @param y1
     *            y坐标
     * @return
     */
    public final boolean collideRectonSprite(int box_x, int box_y, int box_l, int box_r,
            int box_u, int box_d, int spriteNO1, int x1, int y1) {

        // The box is given as a centre plus separate extents on each side, rather than as min and
        // max coordinates.
        boolean isArrive = false;

        if (spriteNO1 >= 0) {
            CCSprite act0 = mSpriteMgr[mCurCanvasLayer].getSprite(spriteNO1);

            // For example, box_x=50 with box_l=5 and box_r=20 gives [45, 70], which is compared
            // with the sprite's horizontal hit extent.
            if (CCShapeCollision.collideSegmentonSegment(box_x - box_l, box_x + box_r,
                    x1 - act0.getXHitL(), x1 + act0.getXHitR())) {
                if (CCShapeCollision.collideSegmentonSegment(box_y - box_u, box_y + box_d,
                        y1 - act0.getYHitU(), y1 + act0.getYHitD())) {
                    isArrive = true;
                }
            }
        }

        return isArrive;
    }

    /**
     * Rect对sprite碰撞（原点坐标系）
     * 
     * @param rect_minX
     *            rect最小x坐标
     * @param rect_minY
     *            rect最小y坐标
     * @param rect_maxX
     *            rect最大x坐标
     * @param rect_maxY
     *            rect最大y坐标
     * @param spriteNO1
     *            int，sprite 1号
     * @param x1
     *            x坐标
     * @param y1
     *            y坐标
     * @return
     */
    public final boolean collideRectonSprite(int rect_minX, int rect_minY, int rect_maxX,
            int rect_maxY, int spriteNO1, int x1, int y1) {

        // This variant takes the rectangle's edges directly, so no centre arithmetic is applied to
        // the box.
        boolean isArrive = false;

        if (spriteNO1 >= 0) {
            CCSprite act0 = mSpriteMgr[mCurCanvasLayer].getSprite(spriteNO1);

            // The rectangle's min and max go to the segment test unchanged; only the sprite's
            // extent is built from its hit values.
            if (CCShapeCollision.collideSegmentonSegment(rect_minX, rect_maxX,
                    x1 - act0.getXHitL(), x1 + act0.getXHitR())) {
                if (CCShapeCollision.collideSegmentonSegment(rect_minY, rect_maxY,
                        y1 - act0.getYHitU(), y1 + act0.getYHitD())) {
                    isArrive = true;
                }
            }
        }

        return isArrive;
    }

    /*------------------------------------Sprite函数---------------------------*/

    public final void loadACTBegin(String fileName) {
        // From here on, each sprite method forwards to the current layer's sprite manager, so
        // setCurCanvasLayer must be called first to choose the target layer.
        mSpriteMgr[mCurCanvasLayer].loadACTBegin(fileName);
    }

    public final void loadACTEnd() {
        mSpriteMgr[mCurCanvasLayer].loadACTEnd();
    }

    /**
     * Returns whatever the manager reports for loading this number.
     */
    public final boolean loadACT(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].loadACT(actNO);
    }

    public final void initACT(int actNO) {
        mSpriteMgr[mCurCanvasLayer].initACT(actNO);
    }

    public final void initACT(String path, int actNO) {
        mSpriteMgr[mCurCanvasLayer].initACT(path, actNO);
    }

    /**
     * Affects only the current layer's manager; other layers keep their sprites.
     */
    public final void freeACT(int actNO) {
        mSpriteMgr[mCurCanvasLayer].freeACT(actNO);
    }

    /**
     * Despite the name, it frees only the current layer's sprites.
     */
    public final void freeAll() {
        mSpriteMgr[mCurCanvasLayer].freeAll();
    }

    /**
     * The depth argument is passed to the manager; onDraw later asks each manager to draw depth j
     * for j from 0 to the layer's depth count minus one.
     */
    public final void writeSprite(int actNO, int x, int y, int depth) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth);
    }

    public final void writeSprite(int actNO, float x, float y, int depth) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth);
    }

    public final void writeSprite(int actNO, int x, int y, int depth, float red, float green,
                                  float blue, float alpha, float scaleX, float scaleY, float rotation,
                                  boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, red, green, blue,
                alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public final void writeSprite(int actNO, float x, float y, int depth, float red, float green,
                                  float blue, float alpha, float scaleX, float scaleY, float rotation, boolean flipH,
                                  boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, red, green, blue,
                alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    /**
     * Identical to the colour form, but also forwards an explicit rotation and scale origin.
     */
    public final void writeSprite(int actNO, int x, int y, int depth, int originX, int originY,
                                  float red, float green, float blue, float alpha, float scaleX,
                                  float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, originX, originY, red, green,
                blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public final void writeSprite(int actNO, float x, float y, int depth, int originX, int originY,
                                  float red, float green, float blue, float alpha, float scaleX,
                                  float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, originX, originY, red, green,
                blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    /**
     * The float origin is truncated toward zero, so 2.9 becomes 2.
     */
    public final void writeSprite(int actNO, float x, float y, int depth, float originX, float originY,
                                  float red, float green, float blue, float alpha, float scaleX,
                                  float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, (int) originX, (int) originY,
                red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    /**
     * Draws a sub-rectangle of the sprite's image, given by srcX, srcY, srcWidth and srcHeight.
     */
    public void writeSprite(int actNO, int x, int y, int depth, int srcX, int srcY,
                            int srcWidth, int srcHeight, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, srcX, srcY, srcWidth, srcHeight,
                red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public void writeSprite(int actNO, float x, float y, int depth, int srcX, int srcY,
                            int srcWidth, int srcHeight, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, srcX, srcY, srcWidth, srcHeight,
                red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public void writeSprite(int actNO, float x, float y, int depth, float srcX, float srcY,
                            float srcWidth, float srcHeight, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        // The float source rectangle is truncated toward zero before forwarding; for example, 10.7
        // becomes 10 and -1.5 becomes -1.
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, (int) srcX, (int) srcY,
                (int) srcWidth, (int) srcHeight, red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public void writeSprite(int actNO, int x, int y, int depth, int originX, int originY, int srcX,
                            int srcY, int srcWidth, int srcHeight, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, originX, originY, srcX, srcY,
                srcWidth, srcHeight, red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public void writeSprite(int actNO, float x, float y, int depth, int originX, int originY, int srcX,
                            int srcY, int srcWidth, int srcHeight, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, originX, originY, srcX, srcY,
                srcWidth, srcHeight, red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public void writeSprite(int actNO, float x, float y, int depth, float originX, float originY,
                            float srcX, float srcY, float srcWidth, int srcHeight, float red, float green,
                            float blue, float alpha, float scaleX, float scaleY, float rotation,
                            boolean flipH, boolean flipV) {
        // The origin and the source rectangle are truncated to int before forwarding; srcHeight
        // is an int already.
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, (int) originX, (int) originY,
                (int) srcX, (int) srcY, (int) srcWidth, srcHeight, red, green, blue, alpha, scaleX,
                scaleY, rotation, flipH, flipV);
    }

    /**
     * Forwards four corner coordinates, x0,y0 through x3,y3, unchanged as floats, together with
     * the usual colour and transform values.
     */
    public void writeSprite(int actNO, int x, int y, int depth, float x0, float y0,
                            float x1, float y1, float x2, float y2, float x3, float y3, float red,
                            float green, float blue, float alpha, float scaleX, float scaleY, float rotation,
                            boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, x0, y0, x1, y1,
                x2, y2, x3, y3, red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    public void writeSprite(int actNO, float x, float y, int depth, float x0, float y0,
                            float x1, float y1, float x2, float y2, float x3, float y3, float red,
                            float green, float blue, float alpha, float scaleX, float scaleY, float rotation,
                            boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, x0, y0, x1, y1,
                x2, y2, x3, y3, red, green, blue, alpha, scaleX, scaleY, rotation, flipH, flipV);
    }

    /**
     * Same as the corner form above, with an added integer origin.
     */
    public void writeSprite(int actNO, int x, int y, int depth, int originX, int originY,
                            float x0, float y0, float x1, float y1, float x2,
                            float y2, float x3, float y3, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, originX, originY, x0, y0,
                x1, y1, x2, y2, x3, y3, red, green, blue, alpha, scaleX, scaleY, rotation,
                flipH, flipV);
    }

    public void writeSprite(int actNO, float x, float y, int depth, int originX, int originY,
                            float x0, float y0, float x1, float y1, float x2,
                            float y2, float x3, float y3, float red, float green, float blue,
                            float alpha, float scaleX, float scaleY, float rotation, boolean flipH, boolean flipV) {
        mSpriteMgr[mCurCanvasLayer].writeSprite(actNO, x, y, depth, originX, originY, x0, y0,
                x1, y1, x2, y2, x3, y3, red, green, blue, alpha, scaleX, scaleY, rotation,
                flipH, flipV);
    }

    /**
     * These hit extents are the same values the collision methods use to build each sprite's
     * intervals.
     */
    public final int getXHitL(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getXHitL(actNO);
    }

    public final int getXHitR(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getXHitR(actNO);
    }

    public final int getYHitU(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getYHitU(actNO);
    }

    public final int getYHitD(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getYHitD(actNO);
    }

    /**
     * The depth-direction extents are exposed here, but the collision methods above use only the X
     * and Y extents.
     */
    public final int getZHitF(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getZHitF(actNO);
    }

    public final int getZHitB(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getZHitB(actNO);
    }

    /**
     * Returns the sprite object from the current layer's manager.
     */
    public final CCSprite getSprite(int actNO) {
        return mSpriteMgr[mCurCanvasLayer].getSprite(actNO);
    }

    /*-----------------------------------Text方法---------------------*/

    /**
     * 获取当前画布层的文字总数
     * 
     * @return
     */
    public final int getTextTotal() {
        // Reads the manager's field directly rather than through a method.
        return mTextMgr[mCurCanvasLayer].mTextTotal;
    }

    /**
     * 此方法为 loadText(fileName, index, depth, 0, 0);
     * 
     * @param fileName
     *            String 文字路径
     * @param index
     *            int 文字编号
     * @param depth
     *            int 深度
     */
    public final void loadText(String fileName, int index, int depth) {
        loadText(fileName, index, depth, 0, 0);
    }

    /**
     * 加载一个文字文件,当前画布层编号乘以65536作为层标记
     * 
     * @param fileName
     *            String,文件路径
     * @param index
     *            int,文字编号
     * @param depth
     *            int,深度
     * @param left
     *            int
     * @param top
     *            int
     */
    public final void loadText(String fileName, int index, int depth, int left, int top) {
        // The tag is the current layer times 65536; for example, layer 2 gives 131072. closeText
        // and closeTextAll pass the same tag.
        mTextMgr[mCurCanvasLayer].loadText(fileName, index, mCurCanvasLayer * 65536,
                depth, left, top);
    }

    /**
     * 创建一个纯色图片文字，并加载
     * 
     * @param width
     *            int
     * @param height
     *            int
     * @param index
     *            int
     * @param depth
     *            深度
     * @param left
     *            int
     * @param top
     *            int
     * @param textFormat
     *            Format
     */
    public final void loadText(int width, int height, int index, int depth, int left, int top,
                                  Format textFormat) {
        // Same tagging as the file-based load, but the text's image is created at the given size
        // and format instead of being read from a file.
        mTextMgr[mCurCanvasLayer]
                .loadText(width, height, index, mCurCanvasLayer * 65536, depth, left, top,
                        textFormat);
    }

    /**
     * 加载供Action使用的文字，层标记取画布层总数乘以65536
     * 
     * @param width
     *            int
     * @param height
     *            int
     * @param depth
     *            int
     */
    public final void loadTextForAction(int width, int height, int depth) {
        // The tag is the layer count times 65536; with 3 layers that is 196608. Since regular tags
        // reach at most (count-1)*65536, this tag never equals a regular layer's tag.
        mTextMgr[mCurCanvasLayer].loadTextForAction(width, height, depth,
                mCanvasLayerTotal * 65536);
    }

    /**
     * 关闭指定的Text
     * 
     * @param index
     *            int
     */
    public final void closeText(int index) {
        // Uses the same layer tag as loadText, so it targets texts loaded on the current layer.
        mTextMgr[mCurCanvasLayer].closeText(index, mCurCanvasLayer * 65536);
    }

    /**
     * 删除本层级所有Text
     */
    public final void closeTextAll() {
        // Only texts under the current layer's tag are affected.
        mTextMgr[mCurCanvasLayer].closeTextAll(mCurCanvasLayer * 65536);
    }

    /**
     * 更新Text的纹理
     * 
     * @param index
     *            int
     * @param src
     *            CCPicture
     * @param left
     *            int
     * @param top
     *            int
     */
    public final void updateTexture(int index, CCPicture src, int left, int top) {
        // Takes its pixels from the given picture at left, top; the six-argument form below also
        // passes a width and height.
        mTextMgr[mCurCanvasLayer].updateTexture(index, src, left, top);
    }

    /**
     * 更新Text的纹理
     * 
     * @param index
     *            int
     * @param src
     *            CCPicture
     * @param left
     *            int
     * @param top
     *            int
     * @param w
     *            int
     * @param h
     *            int
     */
    public final void updateTexture(int index, CCPicture src, int left, int top, int w, int h) {
        mTextMgr[mCurCanvasLayer].updateTexture(index, src, left, top, w, h);
    }

    /**
     * @param index
     *            int
     * @param visible
     *            boolean
     */
    public final void setTextVisible(int index, boolean visible) {
        // Each text accessor from here on works on the current layer's text manager, identified by
        // text index.
        mTextMgr[mCurCanvasLayer].setTextVisible(index, visible);
    }

    /**
     * @param index
     *            int
     * @return boolean
     */
    public final boolean getTextVisible(int index) {
        return mTextMgr[mCurCanvasLayer].getTextVisible(index);
    }

    /**
     * @param index
     *            int
     * @param x
     *            int
     */
    public final void setTextXVal(int index, int x) {
        mTextMgr[mCurCanvasLayer].setTextXVal(index, x);
    }

    /**
     * @param index
     *            int
     * @return int
     */
    public final int getTextXVal(int index) {
        return mTextMgr[mCurCanvasLayer].getTextXVal(index);
    }

    /**
     * @param index
     *            int
     * @param y
     *            int
     */
    public final void setTextYVal(int index, int y) {
        mTextMgr[mCurCanvasLayer].setTextYVal(index, y);
    }

    /**
     * @param index
     *            int
     * @return int
     */
    public final int getTextYVal(int index) {
        return mTextMgr[mCurCanvasLayer].getTextYVal(index);
    }

    /**
     * @param index
     *            int
     * @param red
     *            float
     * @param green
     *            float
     * @param blue
     *            float
     * @param alpha
     *            float
     */
    public final void setTextColor(int index, float red, float green, float blue, float alpha) {
        mTextMgr[mCurCanvasLayer].setTextColor(index, red, green, blue, alpha);
    }

    /**
     * @param index
     *            int
     * @param x
     *            float
     * @param y
     *            float
     */
    public final void setTextScale(int index, float x, float y) {
        mTextMgr[mCurCanvasLayer].setTextScale(index, x, y);
    }

    /**
     * @param index
     *            int
     * @return float
     */
    public final float getTextScaleX(int index) {
        return mTextMgr[mCurCanvasLayer].getTextScaleX(index);
    }

    /**
     * @param index
     *            int
     * @return float
     */
    public final float getTextScaleY(int index) {
        return mTextMgr[mCurCanvasLayer].getTextScaleY(index);
    }

    /**
     * @param index
     *            int
     * @param rotation
     *            float
     */
    public final void setTextRotation(int index, float rotation) {
        mTextMgr[mCurCanvasLayer].setTextRotation(index, rotation);
    }

    /**
     * @param index
     *            int
     * @return float
     */
    public final float getTextRotation(int index) {
        return mTextMgr[mCurCanvasLayer].getTextRotation(index);
    }

    /**
     * @param index
     *            int
     * @param flipX
     *            boolean
     */
    public final void setTextFlipX(int index, boolean flipX) {
        mTextMgr[mCurCanvasLayer].setTextFlipX(index, flipX);
    }

    /**
     * @param index
     *            int
     * @param flipY
     *            boolean
     */
    public final void setTextFlipY(int index, boolean flipY) {
        mTextMgr[mCurCanvasLayer].setTextFlipY(index, flipY);
    }

    /**
     * @param index
     *            int
     */
    public final int getTextWidth(int index) {
        return mTextMgr[mCurCanvasLayer].getTextWidth(index);
    }

    /**
     * @param index
     *            int
     */
    public final int getTextHeight(int index) {
        return mTextMgr[mCurCanvasLayer].getTextHeight(index);
    }

    /**
     * @param index
     *            int
     * @param depth
     *            int
     */
    public final void setTextDepth(int index, int depth) {
        mTextMgr[mCurCanvasLayer].setTextDepth(index, depth);
    }

    /**
     * @param index
     *            int
     * @return CCSprite
     */
    public final CCSprite getText(int index) {
        // Texts are returned as CCSprite objects.
        return mTextMgr[mCurCanvasLayer].getText(index);
    }

    /**
     * @param index
     *            int
     * @return CCTexture
     */
    public final CCTexture getTextTexture(int index) {
        return mTextMgr[mCurCanvasLayer].getTextTexture(index);
    }

    /**
     * @param index
     * @param assign
     */
    public final void setTextAssignOrigin(int index, boolean assign) {
        // Passes a flag for the given text, alongside the origin setters that follow.
        mTextMgr[mCurCanvasLayer].setTextAssignOrigin(index, assign);
    }

    /**
     * @param index
     * @param posX
     */
    public final void setTextOriginX(int index, int posX) {
        mTextMgr[mCurCanvasLayer].setTextOriginX(index, posX);
    }

    /**
     * @param index
     * @param posY
     */
    public final void setTextOriginY(int index, int posY) {
        mTextMgr[mCurCanvasLayer].setTextOriginY(index, posY);
    }

    /**
     * @param index
     * @param flip
     */
    public final void setTextFlipH(int index, boolean flip) {
        mTextMgr[mCurCanvasLayer].setTextFlipH(index, flip);
    }

    /**
     * @param index
     * @param flip
     */
    public final void setTextFlipV(int index, boolean flip) {
        mTextMgr[mCurCanvasLayer].setTextFlipV(index, flip);
    }

    /*--------------------------------------------地图系统函数------------------------*/

    /*
     * 以下地图接口除getMapY外均为空实现
     */

    public final void closeMap(int mapLayerTag) {
    }

    public void initMap(int mapID, int cellCol, int cellRow, int cellWidth,
                           int cellHeight, int mapLayerTag, int mapAlign, int[] attr) {

    }

    public final void closeMap(int mapLayerTag, int mLayerTotalTag) {
    }

    public final CCIsoMapData[][] getMapData(int layerType, int mapLayerTag) {
        // Always returns null, so callers must handle a null result.
        return null;
    }

    public final void writeMapSprite(int mapLayerTag, float posX, float posY, int actionId,
                                        int frame) {
    }

    public final void writeMapSprite(int mapLayerTag, float posX, float posY, int frm,
                                        float degrees, float scaleX, float scaleY, float R, float G,
                                        float B, float A, boolean flipH, boolean flipV, int mode) {
    }

    public final void writeMapSprite(int mapLayerTag, float posX, float posY, int frm, int anim,
                                        int actionId, float R, float G, float B, float A, float degrees, float scaleX, float scaleY,
                                        boolean flipH, boolean flipV, int mode) {
    }

    public final void writeMapSprite(int mapLayerTag, float posX, float posY, int frm,
                                        float degrees, float origX, float origY, float scaleX, float scaleY,
                                        float deltaX, float deltaY, float R, float G, float B, float A,
                                        boolean flipH, boolean flipV, int mode) {
    }

    public final void writeMapSprite(int mapLayerTag, float posX, float posY, int unitID,
                                        int actionID, int frame, float delX, float delY, float offY, int rate,
                                        float R, float G, float B, float A, float degrees, float scaleX, float scaleY,
                                        boolean flipH, boolean flipV, int mode) {
    }

    public final void updateMapCoord(int posID, int posX, int posY) {
    }

    public final int getMapX(int layerID) {
        // Always returns 0, unlike getMapY.
        return 0;
    }

    /**
     * 获取当前画布层对应地图的Y坐标
     */
    public final int getMapY(int layerID) {

        // The guard compares against the canvas layer count, not mMapLayerTotal.
        if (mCurCanvasLayer >= mCanvasLayerTotal) {
            return 0;
        }
        // Map manager i is chosen by the current canvas layer, matching how onDraw pairs map layer
        // i with canvas layer i; it needs initMap to have run.
        return mMapMgr[mCurCanvasLayer].getMapY(layerID);
    }

    public final int getMapWidth(int mapID) {
        return 0;
    }

    public final int getMapHeight(int mapID) {
        return 0;
    }

    public final void setDispDepth(int depth) {
    }

    public final void setTerrainVisible(int layerId, boolean flag) {
    }

    public final int getAttr(int layerType, int x, int y) {
        // Returns -1 for any input.
        return -1;
    }

    public final void updateAttr(int layerType, int x, int y, int newVal) {
    }

    public final void setAttr(int layerType, int x, int y, int newVal) {
    }

    public final void updateTerrain(int layerType, int x, int y, int newVal) {
    }

    public final void setTerrain(int layerType, int x, int y, int newVal) {
    }

    /**
     * 获取地图行列信息
     * 
     * @return int[],长度为2的数组
     */
    public int[] getCellAndRow(int layerType, int x, int y) {
        // Returns a new two-element array holding zeros on every call.
        return new int[2];

    }
}
