package com.dalretec.gbd.graphics.particle;

import java.util.Random;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.g2d.CCSprite;
import com.dalretec.gbd.graphics.g2d.CCSpriteBatch;
import com.dalretec.gbd.math.MathUtils;

/**
 * One running effect: a pool of particles emitted and moved by the settings of a CCParticleEffect.
 * Positions are top-down screen coordinates like the canvas's writeSprite (the effect file's
 * speed and gravity y arrive negated for this); draw turns them into the y-up projection.
 */
public class CCParticleBase {
    /** 是否占用 (the slot is busy until a finished effect has no live particle) */
    public boolean m_bIsActive = false;

    /**
     * Per-particle state. Each delta is a per-second rate fixed at birth, so the value reaches its
     * end value just as timeToLive runs out.
     */
    private static class Particle {
        float x, y, dirX, dirY, radialAccel, tangentialAccel;
        float angle, radiansPerSecond, radius, deltaRadius;
        float r, g, b, a, deltaR, deltaG, deltaB, deltaA;
        float size, deltaSize, rotation, deltaRotation, timeToLive;
    }

    private static final Random random = new Random();

    /**
     * Pool of reused particle objects. Indices below m_uParticleCount are live, and the rest are
     * free.
     */
    private Particle[] m_cParticles = new Particle[0];
    private int m_uParticleCount;
    /**
     * The emission limit: the effect's total, capped by the pool size and, for file loads, by
     * nMaxParticles.
     */
    private int m_uTotalParticles;
    private CCParticleEffect m_cEffect;
    private int m_nSpriteFrame;
    private int m_nDepth;
    private boolean m_bIsEmitting;
    private float m_fElapsed;
    private float m_fEmitCounter;
    private float m_fEmitterX;
    private float m_fEmitterY;
    private float m_fScaleFactor = 1.0f;

    /**
     * Allocates the pool once. total is the most particles any effect run in this slot can have
     * live. The slot stays inactive until fire().
     */
    public void initWithTotalParticles(int total) {
        m_cParticles = new Particle[total];
        for (int i = 0; i < total; i++)
            m_cParticles[i] = new Particle();
        m_uParticleCount = 0;
        m_bIsActive = false;
    }

    public boolean getIsActive() {
        return m_bIsActive;
    }

    /** Takes the effect's settings; each particle is drawn with sprite frame spriteFrame. */
    public void initParticle(CCParticleEffect effect, int spriteFrame) {
        m_cEffect = effect;
        m_nSpriteFrame = spriteFrame;
        // Capped by the pool, so an effect with a larger total never indexes past m_cParticles.
        m_uTotalParticles = Math.min(effect.m_uTotalParticles, m_cParticles.length);
    }

    /** Runs the same effect and sprite frame as base, drawn at the given depth. */
    public void initParticle(CCParticleBase base, int depth) {
        initParticle(base.m_cEffect, base.m_nSpriteFrame);
        m_nDepth = depth;
    }

    public int getDepth() {
        return m_nDepth;
    }

    /** Loads the effect from a plist; at most nMaxParticles of its particles live at once. */
    public void initWithFile(FileHandle plistFile, int spriteFrame, int nMaxParticles) {
        CCParticleEffect effect = new CCParticleEffect();
        effect.initWithFile(plistFile, spriteFrame);
        initParticle(effect, spriteFrame);
        // Applied after initParticle, which sets the cap back to the effect's own total.
        m_uTotalParticles = Math.min(m_uTotalParticles, nMaxParticles);
    }

    /** Starts the effect afresh with its emitter at (x, y). */
    public void fire(float x, float y) {
        m_fEmitterX = x;
        m_fEmitterY = y;
        // The reset comes before the flag, so an active slot never shows particles left over from
        // the previous run.
        resetSystem();
        m_bIsActive = true;
    }

    /** Stops emitting; the live particles run out their lives. */
    public void stopSystem() {
        m_bIsEmitting = false;
        m_fEmitCounter = 0;
    }

    /** Kills every particle and starts emitting from time 0 again. */
    public void resetSystem() {
        m_bIsEmitting = true;
        m_fElapsed = 0;
        m_fEmitCounter = 0;
        m_uParticleCount = 0;
    }

    public void update(float dt) {
        CCParticleEffect e = m_cEffect;
        if (m_bIsEmitting) {
            // Seconds between emissions; e.g. 20 per second gives 0.05.
            float rate = 1.0f / e.m_fEmissionRate;
            // Time builds up only while there is room, so a full pool does not release a burst as
            // soon as particles die.
            if (m_uParticleCount < m_uTotalParticles)
                m_fEmitCounter += dt;
            // One update can emit several particles; e.g. dt 0.12 at an interval of 0.05 emits two
            // and carries 0.02 over.
            while (m_uParticleCount < m_uTotalParticles && m_fEmitCounter > rate) {
                addParticle(m_cParticles[m_uParticleCount++]);
                m_fEmitCounter -= rate;
            }
            m_fElapsed += dt;
            // Duration is checked only while emitting. Stopping leaves the live particles to
            // finish their lives.
            if (e.m_fDuration != CCParticleEffect.eParticleDurationInfinity && e.m_fDuration < m_fElapsed)
                stopSystem();
        }

        // i advances only past a live particle, because the particle swapped in from the end has
        // not been updated this frame yet.
        for (int i = 0; i < m_uParticleCount;) {
            Particle p = m_cParticles[i];
            p.timeToLive -= dt;
            if (p.timeToLive > 0) {
                move(p, dt);
                i++;
            } else {
                // the last live particle takes the dead one's place
                m_cParticles[i] = m_cParticles[--m_uParticleCount];
                // The dead object goes just past the live range, so it is reused rather than lost.
                m_cParticles[m_uParticleCount] = p;
            }
        }

        // The slot frees itself only once emission has stopped and the last particle has died.
        if (!m_bIsEmitting && m_uParticleCount == 0)
            m_bIsActive = false;
    }

    /**
     * Uniform in [-1, 1); each setting is spread by its variance times this.
     */
    private static float var() {
        return random.nextFloat() * 2 - 1;
    }

    private void addParticle(Particle p) {
        CCParticleEffect e = m_cEffect;
        p.x = m_fEmitterX + e.m_tPosVar.x * var();
        p.y = m_fEmitterY + e.m_tPosVar.y * var();
        // Never negative. The per-second deltas below spread each change over this life.
        p.timeToLive = Math.max(0, e.m_fLife + e.m_fLifeVar * var());
        float life = p.timeToLive;

        p.r = e.m_tStartColor.r + e.m_tStartColorVar.r * var();
        p.g = e.m_tStartColor.g + e.m_tStartColorVar.g * var();
        p.b = e.m_tStartColor.b + e.m_tStartColorVar.b * var();
        p.a = e.m_tStartColor.a + e.m_tStartColorVar.a * var();
        // The rate that brings the colour to its end value at death; e.g. alpha 1 to 0 over 2 s
        // gives -0.5 per second.
        p.deltaR = (e.m_tEndColor.r + e.m_tEndColorVar.r * var() - p.r) / life;
        p.deltaG = (e.m_tEndColor.g + e.m_tEndColorVar.g * var() - p.g) / life;
        p.deltaB = (e.m_tEndColor.b + e.m_tEndColorVar.b * var() - p.b) / life;
        p.deltaA = (e.m_tEndColor.a + e.m_tEndColorVar.a * var() - p.a) / life;

        p.size = Math.max(0, e.m_fStartSize + e.m_fStartSizeVar * var());
        // With this sentinel, the particle keeps its start size for its whole life.
        if (e.m_fEndSize == CCParticleEffect.eParticleStartSizeEqualToEndSize)
            p.deltaSize = 0;
        else
            p.deltaSize = (Math.max(0, e.m_fEndSize + e.m_fEndSizeVar * var()) - p.size) / life;

        p.rotation = e.m_fStartSpin + e.m_fStartSpinVar * var();
        p.deltaRotation = (e.m_fEndSpin + e.m_fEndSpinVar * var() - p.rotation) / life;

        // Degrees in the effect, radians from here on.
        float angle = (e.m_fAngle + e.m_fAngleVar * var()) * (float) Math.PI / 180;
        if (e.m_nEmitterMode == CCParticleEffect.eParticleModeGravity) {
            // the stored speed is negated, so this points up the screen for angle 90 and right for 0
            float speed = e.modeA.speed + e.modeA.speedVar * var();
            p.dirX = -MathUtils.cos(angle) * speed;
            p.dirY = MathUtils.sin(angle) * speed;
            p.radialAccel = e.modeA.radialAccel + e.modeA.radialAccelVar * var();
            p.tangentialAccel = e.modeA.tangentialAccel + e.modeA.tangentialAccelVar * var();
        } else {
            p.radius = e.modeB.startRadius + e.modeB.startRadiusVar * var();
            if (e.modeB.endRadius == CCParticleEffect.eParticleStartRadiusEqualToEndRadius)
                p.deltaRadius = 0;
            else
                p.deltaRadius = (e.modeB.endRadius + e.modeB.endRadiusVar * var() - p.radius) / life;
            p.angle = angle;
            p.radiansPerSecond = (e.modeB.rotatePerSecond + e.modeB.rotatePerSecondVar * var())
                    * (float) Math.PI / 180;
        }
    }

    private void move(Particle p, float dt) {
        CCParticleEffect e = m_cEffect;
        if (e.m_nEmitterMode == CCParticleEffect.eParticleModeGravity) {
            // Unit vector from the emitter to the particle. At the emitter itself it stays zero,
            // so only gravity acts there.
            float rx = p.x - m_fEmitterX;
            float ry = p.y - m_fEmitterY;
            float len = (float) Math.sqrt(rx * rx + ry * ry);
            if (len > 0) {
                rx /= len;
                ry /= len;
            }
            // tangential direction turned for the y-down screen
            float ax = rx * p.radialAccel + ry * p.tangentialAccel + e.modeA.gravity.x;
            float ay = ry * p.radialAccel - rx * p.tangentialAccel + e.modeA.gravity.y;
            p.dirX += ax * dt;
            p.dirY += ay * dt;
            p.x += p.dirX * dt;
            p.y += p.dirY * dt;
        } else {
            // Radius mode: the position is set from angle and radius about the emitter, not
            // integrated from a speed.
            p.angle += p.radiansPerSecond * dt;
            p.radius += p.deltaRadius * dt;
            p.x = m_fEmitterX - MathUtils.cos(p.angle) * p.radius;
            p.y = m_fEmitterY + MathUtils.sin(p.angle) * p.radius;
        }
        p.r += p.deltaR * dt;
        p.g += p.deltaG * dt;
        p.b += p.deltaB * dt;
        p.a += p.deltaA * dt;
        // Size never drops below 0, even when the step overshoots the end size.
        p.size = Math.max(0, p.size + p.deltaSize * dt);
        p.rotation += p.deltaRotation * dt;
    }

    /** Canvas zoom factor; the particles are drawn that much larger. */
    public void setScaleFactor(float scale) {
        m_fScaleFactor = scale;
    }

    /** Draws the live particles, centred on their positions, if depth is this effect's depth. */
    public void draw(CCSpriteBatch batch, int depth) {
        if (depth != m_nDepth)
            return;
        // Looked up on every draw; if the frame is missing, nothing is drawn.
        CCSprite sprite = Gbd.canvas.getSprite(m_nSpriteFrame);
        if (sprite == null)
            return;
        float w = sprite.getWidth();
        float h = sprite.getHeight();
        // Used to turn top-down y into the batch's y-up position.
        int screenHeight = Gbd.graphics.getAppHeight();
        for (int i = 0; i < m_uParticleCount; i++) {
            Particle p = m_cParticles[i];
            // Scales the frame so its width equals the particle size; e.g. size 32 on a 16-pixel
            // frame at zoom 1 gives 2.
            float scale = p.size * m_fScaleFactor / w;
            batch.setColor(p.r, p.g, p.b, p.a);
            // the effect's spin is clockwise on screen, the batch turns counter-clockwise
            batch.draw(sprite.getTexture(), p.x - w / 2, screenHeight - p.y - h / 2, w / 2, h / 2, w, h, scale,
                    scale, -p.rotation, (int) sprite.getSrcX(), (int) sprite.getSrcY(), (int) w, (int) h, false,
                    false);
        }
    }
}
