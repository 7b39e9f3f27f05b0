package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.utils.CCDisposable;

/** 粒子系统，可以在初始化时确定画布层数*/
public class CCParticleSystem implements CCDisposable {
    /** 当前画布层*/
    private int mCurCanvasLayer = 0;
    /** 画布层数*/
    private int mCanvasLayerTotal = 0;
    /** 是否主动更新*/
    private boolean mIsUserUpdate = false;
    /** 暂停*/
    private boolean mIsPause = false;
    /** 场景粒子管理组*/
    private CCParticleManager[] cMgr = null;

    /** 场景放大缩小因子 */
    private float m_fScaleFactor = 1.0f;
    /** 更新因子 */
    private boolean mIsUpdateScaleFactor = false;

    /** 是否主动更新 */
    public void setUserUpdate(boolean isUpdate) {
        mIsUserUpdate = isUpdate;
    }

    /** 是否启用主动更新 */
    public boolean isUserUpdate() {
        return mIsUserUpdate;
    }

    /** 设置当前画布层 */
    public final void setCurCanvasLayer(int nLayer) {
        // No range check here. While the layer is out of range, the layer-scoped calls below
        // return 0 or null, or do nothing.
        mCurCanvasLayer = nLayer;
    }

    /** 获取当前画布层*/
    public final int getCurCanvasLayer() {
        return mCurCanvasLayer;
    }

    /** 获取画布层数 */
    public final int getCanvasLayerTotal() {
        return mCanvasLayerTotal;
    }
    
    /**
     * 初始化粒子系统,会根据游戏的层数来开辟指定的内存空间.
     * @param uParticleTotal 设置粒子数量
     * @param uSubParticleTotal 设置子粒子控制量
     */
    public void initParticle(int uParticleTotal, int uSubParticleTotal) {
        // Single-layer setup, so everything lives on layer 0.
        initParticle(1, uParticleTotal, uSubParticleTotal);
    }

    /**
     * 初始化粒子系统,会根据游戏的层数来开辟指定的内存空间.
     * @param uLayerTotal 粒子系统层级
     * @param uParticleTotal 设置粒子数量
     * @param uSubParticleTotal 设置子粒子控制量
     */
    public void initParticle(int uLayerTotal, int uParticleTotal, int uSubParticleTotal) {
        this.mCanvasLayerTotal = uLayerTotal;
        // Each layer gets its own manager with the same capacity. For example, 3 layers, 10
        // effects and 50 sub-particles give 30 effects and 1500 sub-particles.
        cMgr = new CCParticleManager[mCanvasLayerTotal];
        for (int i = 0; i < cMgr.length; i++) {
            cMgr[i] = new CCParticleManager();
            cMgr[i].initParticle(uParticleTotal, uSubParticleTotal);
        }
    }

    /** 获取设置的画布放大缩放因子*/
    public float getScaleFactor() {
        return m_fScaleFactor;
    }

    /** 设置画布放大缩放因子 */
    public void setScaleFactor(float fScale) {
        this.m_fScaleFactor = fScale;
        // Nothing here clears this flag, so every later update passes the factor down.
        mIsUpdateScaleFactor = true;
    }

    /** 获取设置的粒子总数量*/
    public int getParticleTotal() {
        // Acts on mCurCanvasLayer. Before initParticle the layer total is 0, so this returns 0
        // instead of touching cMgr.
        return mCurCanvasLayer < mCanvasLayerTotal ? cMgr[mCurCanvasLayer].getParticleTotal() : 0;
    }

    /** 获取粒子效果基类*/
    public CCParticleBase[] getParticleBase() {
        return mCurCanvasLayer < mCanvasLayerTotal ? cMgr[mCurCanvasLayer].getParticleBase() : null;
    }

    /** 获取所有可用粒子效果*/
    public CCParticleBase getParticle(int index) {
        return mCurCanvasLayer < mCanvasLayerTotal ? cMgr[mCurCanvasLayer].getParticle(index)
                : null;
    }

    /**
     * 激活启动粒子
     * @param cEffect 粒子效果
     * @param fPositionX 粒子X位置
     * @param fPositionY 粒子Y位置
     * @param nSubTextureId 子纹理编号
     * @return 返回当前启动粒子的编号
     */
    public int activeParticle(CCParticleEffect cEffect, float fPositionX, float fPositionY,
            int nSubTextureId) {
        // A return of 0 is the same for a start in slot 0, a full layer and an out-of-range layer.
        return mCurCanvasLayer < mCanvasLayerTotal ? cMgr[mCurCanvasLayer].activeParticle(cEffect,
                fPositionX, fPositionY, nSubTextureId) : 0;
    }

    /**
     * 激活粒子
     * @param cFile
     *            粒子特效文件路径
     * @param nSubTextureId 子纹理ID
     * @param fPositionX
     *            粒子位置x
     * @param fPositionY
     *            粒子位置y
     * @param nMaxParticles
     *            粒子数量
     * @return 返回当前启动粒子的编号
     */
    public int activeParticle(FileHandle cFile, int nSubTextureId, float fPositionX,
            float fPositionY, int nMaxParticles) {
        return mCurCanvasLayer < mCanvasLayerTotal ? cMgr[mCurCanvasLayer].activeParticle(cFile,
                nSubTextureId, fPositionX, fPositionY, nMaxParticles) : 0;
    }

    /**
     * 激活粒子
     * @param cParticle 粒子特效资源
     * @param fPositionX 粒子位置x
     * @param fPositionY 粒子位置y
     * @return 返回当前启动粒子的编号
     */
    public int activeParticle(CCParticleBase cParticle, float fPositionX, float fPositionY) {
        return mCurCanvasLayer < mCanvasLayerTotal ? 
                cMgr[mCurCanvasLayer].activeParticle(cParticle, fPositionX, fPositionY) : 0;
    }

    /** 暂停当前正在播放的所有粒子*/
    public void pauseAll() {
        // Pause only zeroes the elapsed time in update. draw never checks the flag, so paused
        // particles stay visible.
        mIsPause = true;
    }

    /** 继续播放所有已暂停的粒子*/
    public void resumeAll() {
        mIsPause = false;
    }

    /** 停止某个粒子播放*/
    public void stop(int index) {
        if (mCurCanvasLayer < mCanvasLayerTotal) {
            cMgr[mCurCanvasLayer].stop(index);
        }
    }

    /** 停止所有粒子播放*/
    public void stopAll() {
        if (mCurCanvasLayer < mCanvasLayerTotal) {
            cMgr[mCurCanvasLayer].stopAll();
        }
    }
    
    /** 重置某个粒子（粒子回到第一帧 这个时候需要立即调用update或draw函数）*/
    public void reset(int index) {
        if (mCurCanvasLayer < mCanvasLayerTotal) {
            cMgr[mCurCanvasLayer].reset(index);
        }
    }
    
    /** 重置所有粒子（粒子回到第一帧 这个时候需要立即调用update或draw函数）*/
    public void resetAll() {
        if (mCurCanvasLayer < mCanvasLayerTotal) {
            cMgr[mCurCanvasLayer].resetAll();
        }
    }

    /**
     * 在指定的层绘制所有播放的粒子
     * @param nLayer 当前层数，超出层数时不绘制
     * @param cBatch 画布
     */
    public void draw(int nLayer, CCSpriteBatch cBatch, int ZValue) {
        // Uses the given layer and ignores mCurCanvasLayer. A layer at or beyond the total draws
        // nothing.
        if (nLayer < mCanvasLayerTotal) {
            cMgr[nLayer].draw(cBatch, ZValue);
        }
    }

    /**
     * 主动更新第0层的所有播放的粒子
     * @param fElapsed 主动更新时间
     */
    public void update(float fElapsed) {
        // Always layer 0, whatever mCurCanvasLayer is.
        update(0, fElapsed);
    }

    /**
     * 在指定的层主动更新当前播放的粒子
     * @param nLayer 指定的粒子层
     * @param fElapsed 主动更新时间
     */
    public void update(int nLayer, float fElapsed) {
        // 是否暂停
        if (mIsPause) {
            // Even while paused, update still runs with zero time, so active slots keep receiving
            // the scale factor.
            fElapsed = 0.0f;
        }

        if (nLayer < mCanvasLayerTotal) {
            if (!mIsUpdateScaleFactor) {
                cMgr[nLayer].update(fElapsed);
            } else {
                cMgr[nLayer].update(fElapsed, mIsUpdateScaleFactor, m_fScaleFactor);
            }
        }
    }
    
    public void dispose() {
        // Every canvas layer's particles are stopped.
        for (int i = 0; i < mCanvasLayerTotal; i++) {
            cMgr[i].stopAll();
        }
    }
}
