/*
 * Keeps a fixed pool of particle emitters that initParticle builds, each sized for the given
 * sub-particle count. The activeParticle overloads scan the pool for the first emitter whose
 * active flag is clear, configure it from an effect, a file or another emitter, fire it at the
 * given position and return its slot index. The update and draw methods touch only active
 * emitters, and one update overload also reads elapsed time from CCTimer and draws in the same
 * pass. stop and reset act on one slot by index or, in their All forms, on the whole pool. Every
 * method that walks the array needs initParticle to have run first.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.utils.CCDisposable;
import com.dalretec.gbd.utils.CCTimer;

/** 粒子发散总管理器*/
public class CCParticleManager implements CCDisposable {
    /** 粒子总数 */
    private int m_uParticleTotal = 0; 
    /** 粒子效果组*/
    private CCParticleBase[] m_cParticleBase = null;

    /**
     * Allocates nothing, so the pool stays null until initParticle is called.
     */
    public CCParticleManager() {
    }

    /**
     * 初始化粒子效果管理器
     * @param uParticleTotal 设置最大管理值
     * @param uSubParticleTotal 设置子粒子管理值
     */
    public void initParticle(int uParticleTotal, int uSubParticleTotal) {
        this.m_uParticleTotal = uParticleTotal;
        // The pool length equals uParticleTotal, and a second call replaces the whole array with
        // fresh emitters.
        m_cParticleBase = new CCParticleBase[m_uParticleTotal];
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            m_cParticleBase[i] = new CCParticleBase();
            m_cParticleBase[i].initWithTotalParticles(uSubParticleTotal);
        }
    }

    /** 获取设置的粒子总数量*/
    public int getParticleTotal() {
        return m_uParticleTotal;
    }
    
    /** 获取粒子效果基类*/
    public CCParticleBase[] getParticleBase() {
        return m_cParticleBase;
    }

    /** 获取可用粒子效果*/
    public CCParticleBase getParticle(int index) {
        // With a total of 8, index 8 or more returns null, as does a call made before
        // initParticle.
        if (m_cParticleBase != null && index < m_uParticleTotal)
            return m_cParticleBase[index];

        return null;
    }

    /** 激活启动粒子 */
    public int activeParticle(CCParticleEffect cEffect, float fPositionX, float fPositionY, int nSubTextureId) {
        // 找空闲的粒子
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            // The first free slot wins: with slots 0 and 1 active and slot 2 free, the effect
            // starts in slot 2 and 2 is returned.
            if (!m_cParticleBase[i].m_bIsActive) {
                m_cParticleBase[i].initParticle(cEffect, nSubTextureId);
                m_cParticleBase[i].fire(fPositionX, fPositionY);
                return i;
            }
        }

        return 0;
    }

    /** 激活粒子*/
    public int activeParticle(FileHandle cFile, int nSubTextureId, float fPositionX, float fPositionY,
            int nMaxParticles) {
        // 找空闲的粒子
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            if (!m_cParticleBase[i].m_bIsActive) {
                m_cParticleBase[i].initWithFile(cFile, nSubTextureId, nMaxParticles);
                m_cParticleBase[i].fire(fPositionX, fPositionY);
                return i;
            }
        }

        return 0;
    }

    /** 激活粒子*/
    public int activeParticle(CCParticleBase pBase, float fPositionX, float fPositionY) {
        // 找空闲的粒子
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            if (!m_cParticleBase[i].m_bIsActive) {
                // The new emitter copies its setup from another emitter and passes that emitter's
                // depth as the second argument.
                m_cParticleBase[i].initParticle(pBase, pBase.getDepth());
                m_cParticleBase[i].fire(fPositionX, fPositionY);
                return i;
            }
        }

        return 0;
    }

    /** 停止该粒子播放 */
    public void stop(int index) {
        if (m_cParticleBase != null && index < m_uParticleTotal) {
            m_cParticleBase[index].stopSystem();
        }
    }

    /** 停止所有粒子播放*/
    public void stopAll() {
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            // Each emitter is reset before it is stopped, so a later fire starts from its first
            // frame.
            m_cParticleBase[i].resetSystem();
            m_cParticleBase[i].stopSystem();
        }
    }
    
    /** 重置该粒子*/
    public void reset(int index) {
        if (m_cParticleBase != null && index < m_uParticleTotal) {
            m_cParticleBase[index].resetSystem();
        }
    }
    
    /** 重置所有粒子*/
    public void resetAll() {
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            m_cParticleBase[i].resetSystem();
        }
    }

    /** 主动更新粒子 */
    public void update(float fElapsed) {
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            // 判断是否激活
            if (m_cParticleBase[i].getIsActive()) {
                m_cParticleBase[i].update(fElapsed);
            }
        }
    }
    
    /** 主动更新粒子 */
    public void update(float fElapsed, boolean isSetScaleFactor, float fScaleFactor) {
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            // 判断是否激活
            if (m_cParticleBase[i].getIsActive()) {
                m_cParticleBase[i].update(fElapsed);
                // The factor is set after the update, and only on active emitters, so inactive
                // ones keep whatever factor they had before.
                if (isSetScaleFactor) { //是否使用画布放大缩小因子
                    m_cParticleBase[i].setScaleFactor(fScaleFactor);
                }
            }
        }
    }

    /** 主动更新粒子*/
    public void update(CCSpriteBatch cBatch, int nDepth) {
        // Elapsed time comes from CCTimer rather than from the caller, so one call both advances
        // and draws each active emitter.
        float fElapsed = CCTimer.getDeltaTime();
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            // 判断是否激活
            if (m_cParticleBase[i].getIsActive()) {
                m_cParticleBase[i].update(fElapsed);
                m_cParticleBase[i].draw(cBatch, nDepth);
            }
        }
    }

    public void draw(CCSpriteBatch cBatch, int nDepth) {
        // 画粒子
        for (int i = 0; i < m_cParticleBase.length; ++i) {
            // 判断是否激活
            if (m_cParticleBase[i].getIsActive()) {
                m_cParticleBase[i].draw(cBatch, nDepth);
            }
        }
    }

    @Override
    public void dispose() {
        // Disposal only stops the emitters through stopAll, and the array itself is kept.
        stopAll();
    }
}
