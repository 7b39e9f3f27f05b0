/*
 * Holds the tunable settings of one particle emitter and fills them from a property-list text
 * whose dict pairs <key> names with <real> or <integer> values. initWithFile reads the whole file
 * into a string, cuts out the span from the first <dict> to the first </dict>, records the sprite
 * frame size, then hands the span to parseInfoArguments. That method walks the text key by key
 * through three small tag readers, which share the startIndex and endIndex fields to tell the loop
 * where each consumed tag ends. Gravity-mode settings live in modeA and radius-mode settings in
 * modeB, and the getters and setters read and write fields directly.
 */
package com.dalretec.gbd.graphics.particle;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.files.FileHandle;
import com.dalretec.gbd.graphics.Color;
import com.dalretec.gbd.graphics.g2d.CCSprite;
import com.dalretec.gbd.utils.CCPoint;

import java.io.IOException;
import java.io.InputStream;

/**此效果描述用于Particle系统内部的保存，目的为方便读取编辑器编写的特效文件，此效果不包含贴图信息。
 */
public class CCParticleEffect
{
    /**
     * Set by each tag reader to the index just past the opening tag it matched, within the string
     * that reader was given.
     */
    private int startIndex;
    /**
     * Left by each tag reader just past the closing tag, so the caller can drop everything up to
     * and including that tag with substring(endIndex).
     */
    private int endIndex;

    /**
     * Position type codes stored in m_ePositionType; the parser copies the file's positionType
     * integer in unchanged, so the file has to use these same numbers.
     */
    public final static int ePositionTypeFree  = 0;
    public final static int ePositionTypeRelative = 1;
    public final static int ePositionTypeGrouped = 2;

    public final static int eParticleDurationInfinity = -1;
    public final static int eParticleStartSizeEqualToEndSize = -1;
    public final static int eParticleStartRadiusEqualToEndRadius = -1;

    /**
     * Emitter mode codes; parseInfoArguments compares m_nEmitterMode with these to decide whether
     * mode-specific keys go into modeA or modeB.
     */
    public final static int eParticleModeGravity = 0;
    public final static int eParticleModeRadius = 1;

    /**
     * Pair of integer blend factor codes, one applied to the particle (source) and one to what is
     * already drawn (destination); both start at 0 here and CCParticleEffect's constructor
     * overwrites them.
     */
    public class BlendFunc
    {
        public int src;// 源操作因子   微粒颜色*src因子
        public int dst;// 目标操作因子  微粒颜色*dst因子
               /*
                                 源颜色 (Rs, Gs, Bs, As)
                                 目标颜色 (Rd, Gd, Bd, Ad)
                             Sourse:
                                                          R = Rs * src + Rd * dst
                                                          G = Gs * src + Gd * dst
                                                          B = Bs * src + Bd * dst
                                                          A = As * src + Ad * dst
                                   关系即为 最终的颜色BmpTargetMEM_R=分层颜色R*GL_SRC_ALPHA+画布颜色R*GL_ONE_MINUS_SRC_ALPHA
               */
        public BlendFunc()
        {
            this.dst = 0;
            this.src = 0;
        }
    }

    /* 【基础粒子控制量】 */
    public BlendFunc m_tBlendFunc = new BlendFunc();/// Particle模式下的混合算法。
    /**
     * Written by setIsBlendAdditive and by the parser's blendAdditive key, but getIsBlendAdditive
     * ignores this flag and inspects m_tBlendFunc instead, so the two can disagree after parsing.
     */
    public boolean m_bIsBlendAdditive = true;// Particle模式下的混合算法的取得。
    public int m_ePositionType = ePositionTypeFree;// 微粒的坐标类型，默认为自由的，可选自由、相对、和群组。
    public boolean m_bIsAutoRemoveOnFinish = false;// 微粒化完后是否自动移除
    public int m_nEmitterMode=eParticleModeGravity;// 微粒化模式，这里是指微粒化的时候是否分模式进行。
                                                            // eParticleModeGravity;这个模式微粒化的时候会有一个加速度的，按照当前角度进行加速度变化，一会儿爆炸就是这种模式。
                                                            // eParticleModeRadius;这个模式有点像螺旋式什么的，微粒化的时候带着转圈，看起来很美。

    public boolean m_bIsActive = true;            ///<是否处于激活中
    /**
     * Copied from the file's duration key by the parser; eParticleDurationInfinity is the named -1
     * value for this setting.
     */
    public float m_fDuration = 0;                ///<控制发射器存活周期个数
    public int m_uParticleCount = 0;            ///<当前存在微粒数目

    /* 【基础粒子效果量】 */
        /*基础效果 注释：微粒发射效果的初始效果*/
    public CCPoint m_tPosition = new CCPoint();            ///<微粒发射器的中心位置
    /**
     * Separate from m_tPosition: the parser's sourcePositionx and sourcePositiony keys write
     * m_tPosition, so this field keeps its initial point unless setSourcePosition is called.
     */
    public CCPoint m_tSourcePosition = new CCPoint();    ///<微粒系统发射器的动态位置
    /**
     * Filled from sourcePositionVariancex and sourcePositionVariancey; setPosVar replaces the
     * object, so a point passed in is shared rather than copied.
     */
    public CCPoint m_tPosVar = new CCPoint();            ///< 粒子出生位置差
    /* 库函数导入粒子效果量 程序无变化 */
        /*基础效果 注释：颗粒的初始颜色*/
    public Color m_tStartColor = new Color();            ///<粒子开始时候的颜色
    /**
     * The four Color fields get r, g, b and a one channel at a time from the file, so a channel
     * whose key is missing keeps what new Color() gave it; the setters below replace the whole
     * object by reference.
     */
    public Color m_tStartColorVar = new Color();        ///<粒子开始时候的变化颜色
    public Color m_tEndColor = new Color();            ///<粒子死亡时候的颜色
    public Color m_tEndColorVar = new Color();        ///<粒子死亡时候的变化颜色

    /* 【步进量】 */
        /*基础效果 一个粒子的信息*/
    public float m_fLife = 0;                    ///<粒子的生命时间
    public float m_fLifeVar = 0;                ///<粒子的生命时间的差额
        /*基础效果 粒子发射的信息*/
    public float m_fAngle = 0;                    ///<发射角度
    public float m_fAngleVar = 0;                ///<发射角度的范围
    public float m_fStartSize = 0;                ///<点的开始Size
    public float m_fStartSizeVar= 0;            ///<点的开始Size变化范围
    public float m_fEndSize = 0;                ///<点的结束Size
    public float m_fEndSizeVar = 0;            ///<点的结束Size变化范围
    public float m_fStartSpin = 0;                ///<存在时间的开始角度
    public float m_fStartSpinVar = 0;            ///<存在时间的开始角度的变化范围
    public float m_fEndSpin = 0;                ///<存在时间的结束角度
    public float m_fEndSpinVar = 0;            ///<存在时间的结束角度的变化范围
        /*基础效果 发射器的信息*/
    public float m_fEmissionRate = 0;            ///<粒子发射速度 每秒数量。
    /**
     * Read from the file's maxParticles real and truncated, so 150.7 becomes 150; it is also the
     * numerator of the emission rate computed after parsing.
     */
    public int m_uTotalParticles = 0;            ///<最大粒子数量
        //精灵帧编号
    public int m_nSpriteFrame;

    /**
     * Width and height of the sprite frame as computed by setSprite: the larger of the sprite's
     * own size and its summed hit extents; they stay 0 until a lookup there returns a frame.
     */
    public float m_fSpriteFrameW = 0;
    public float m_fSpriteFrameH = 0;

    /**
     * Starts with the 1/771 pair, which matches neither branch of setIsBlendAdditive, so
     * getIsBlendAdditive returns false on a new object even though m_bIsBlendAdditive starts true.
     */
    public CCParticleEffect()
    {
        this.m_tBlendFunc.src=1;// GL_ONE
        this.m_tBlendFunc.dst=771;// GL_ONE_MINUS_SRC_ALPHA
    }

    /**
     * Settings the parser fills only while the emitter is in gravity mode: gravity, speed, radial
     * and tangential acceleration, each with a variance; as a non-static inner class each instance
     * belongs to one CCParticleEffect.
     */
    public class ModeA {
        public CCPoint gravity;                ///<表示重力方向  因为量就一个，所以CCPoint就够用了
        public float tangentialAccel = 0;            ///<粒子的切向加速度
        public float tangentialAccelVar = 0;    ///<粒子的切向加速度（范围）

        public float radialAccel = 0;                ///<粒子的径向加速度
        public float radialAccelVar = 0;            ///<粒子的径向加速度（范围）
        public float speed = 0;   // 大小
        public float speedVar = 0;

        public ModeA()
        {
            // Created here so setGravity(x, y) and the parser's gravityx and gravityy keys can
            // write into it without first assigning a point.
            this.gravity = new CCPoint();
        }
    }

    /**
     * Settings the parser fills only in radius mode; it maps the file's maxRadius to startRadius
     * and minRadius to endRadius, and has no key that feeds endRadiusVar.
     */
    public class ModeB {

        public float endRadius = 0;            ///<每个粒子结束时候的半径
        public float endRadiusVar = 0;        ///<每个粒子结束时候的半径差

        public float startRadius = 0;            ///<每个粒子开始时候的半径
        public float startRadiusVar = 0;        ///<每个粒子开始时候的半径差

        public float rotatePerSecond = 0;        ///<粒子每秒旋转的角度数 注释：粒子绕着中心店旋转的角速度
        public float rotatePerSecondVar = 0;    ///<角速度的范围
    }

    public ModeA modeA = new ModeA();
    public ModeB modeB = new ModeB();

    /**
     * Both branches use 770 as the source factor and only the destination changes, 1 for additive
     * and 771 otherwise, so getIsBlendAdditive agrees with the argument right after this call.
     */
    public void setIsBlendAdditive(boolean blend) {
        m_bIsBlendAdditive = blend;
        if( blend ) {
            m_tBlendFunc.src=770;// GL_SRC_ALPHA
            m_tBlendFunc.dst=1;// GL_ONE
        } else{
            m_tBlendFunc.src=770;// GL_SRC_ALPHA
            m_tBlendFunc.dst=771;// GL_ONE_MINUS_SRC_ALPHA
        }
    }

    /**
     * True only for the exact pair src 770 and dst 1; the constructor's 1/771 pair or a file
     * giving 770/771 both return false, whatever m_bIsBlendAdditive holds.
     */
    public boolean  getIsBlendAdditive() {
        return (m_tBlendFunc.src==770) &&
                m_tBlendFunc.dst==1;
    }

    /**
     * The modeA and modeB accessors from here on write in any emitter mode; unlike the parser they
     * do not check m_nEmitterMode first.
     */
    public void setTangentialAccel(float fTangentialAccel) {
        modeA.tangentialAccel = fTangentialAccel;
    }

    public float getTangentialAccel() {
        return modeA.tangentialAccel;
    }

    public void setTangentialAccelVar(float fTangentialAccelVar) {
        modeA.tangentialAccelVar = fTangentialAccelVar;
    }

    public float getTangentialAccelVar() {
        return modeA.tangentialAccelVar;
    }

    public void setRadialAccel(float fRadialAccel) {
        modeA.radialAccel = fRadialAccel;
    }

    public float getRadialAccel() {
        return modeA.radialAccel;
    }

    public void setRadialAccelVar(float fRadialAccelVar) {
        modeA.radialAccelVar = fRadialAccelVar;
    }

    public float getRadialAccelVar() {
        return modeA.radialAccelVar;
    }

    /**
     * Stores the caller's point itself, so later setGravity(x, y) calls or parser writes to
     * gravity change the caller's object too.
     */
    public void setGravity(CCPoint gravity) {
        modeA.gravity = gravity;
    }

    /**
     * Writes into the current gravity object in place; if setGravity(CCPoint) stored null, this
     * throws NullPointerException.
     */
    public void setGravity(float x,float y) {
        modeA.gravity.x = x;
        modeA.gravity.y = y;
    }

    public CCPoint getGravity() {
        return modeA.gravity;
    }

    public void setSpeed(float speed) {
        modeA.speed = speed;
    }

    public float getSpeed() {
        return modeA.speed;
    }

    public void setSpeedVar(float speedVar) {
        modeA.speedVar = speedVar;
    }

    public float getSpeedVar() {
        return modeA.speedVar;
    }

    /**
     * Radius-mode start radius; the parser fills it from the file's maxRadius key.
     */
    public void setStartRadius(float startRadius) {
        modeB.startRadius = startRadius;
    }

    public float getStartRadius() {
        return modeB.startRadius;
    }

    public void setStartRadiusVar(float startRadiusVar) {
        modeB.startRadiusVar = startRadiusVar;
    }

    public float getStartRadiusVar() {
        return modeB.startRadiusVar;
    }

    /**
     * The parser fills this from minRadius and at the same time resets endRadiusVar to 0.
     */
    public void setEndRadius(float endRadius) {
        modeB.endRadius = endRadius;
    }

    public float getEndRadius() {
        return modeB.endRadius;
    }

    public void setEndRadiusVar(float endRadiusVar) {
        modeB.endRadiusVar = endRadiusVar;
    }

    public float getEndRadiusVar() {
        return modeB.endRadiusVar;
    }

    public void setRotatePerSecond(float rotatePerSecond) {
        modeB.rotatePerSecond = rotatePerSecond;
    }

    public float getRotatePerSecond() {
        return modeB.rotatePerSecond;
    }

    public void setRotatePerSecondVar(float rotatePerSecondVar) {
        modeB.rotatePerSecondVar = rotatePerSecondVar;
    }

    public float getRotatePerSecondVar() {
        return modeB.rotatePerSecondVar;
    }

    public boolean getIsActive(){// 是否还活着
        return m_bIsActive;
    }

    public int getParticleCount(){// 粒子数量
        return m_uParticleCount;
    }
    /** lifetime of the particle emitter */

    public float getDuration() {
        return m_fDuration;
    }

    public void setDuration(float durationValue) {
        this.m_fDuration = durationValue;
    }

    public CCPoint getSourcePosition(){
        return m_tSourcePosition;
    }

    /**
     * Shares the given point, so setSourcePosition(x, y) afterwards mutates the caller's object.
     */
    public void setSourcePosition(CCPoint v){
        m_tSourcePosition = v;
    }

    public void setSourcePosition(float x,float y){
        m_tSourcePosition.x = x;
        m_tSourcePosition.y = y;
    }
    /** Variation in pixels of the emitter position.*/
    public CCPoint getPosVar(){
        return m_tPosVar;
    }
    public void setPosVar(CCPoint pt) {
        m_tPosVar = pt;
    }
    /** Start particle emitter life span */

    public float getLife() {
        return m_fLife;
    }

    public void setLife(float life){
        m_fLife = life;
    }
    /** Start particle emitter life span variance */
    public float getLifeVar() {
        return m_fLifeVar;
    }

    public void setLifeVar(float lifeVar) {
        m_fLifeVar = lifeVar;
    }
    /** Emission angle */
    public float getAngle() {
        return m_fAngle;
    }

    public void setAngle(float angle) {
        this.m_fAngle = angle;
    }
    /** Variance of the emission angle */
    public float getAngleVar() {
        return m_fAngleVar;
    }

    public void setAngleVar(float angleVar) {
        m_fAngleVar = angleVar;
    }
    /** Start size of the particles */
    public float getStartSize() {
        return m_fStartSize;
    }

    public void setStartSize(float startSize) {
        this.m_fStartSize = startSize;
    }
    /** Variance of the start size of the particles */
    public float getStartSizeVar() {
        return m_fStartSizeVar;
    }

    public void setStartSizeVar(float var) {
        m_fStartSizeVar = var;
    }
    /** End size of the particles */
    public float getEndSize() {
        return m_fEndSize;
    }

    public void setEndSize(float endSize) {
        this.m_fEndSize = endSize;
    }
    /** Variance of the end size of the particles */
    public float getEndSizeVar() {
        return m_fEndSizeVar;
    }

    public void setEndSizeVar(float var) {
        m_fEndSizeVar = var;
    }
    /** Start color of the particles */
    public Color getStartColor() {
        return m_tStartColor;
    }

    /**
     * Replaces the whole Color by reference; later parser writes to startColor channels would then
     * change the caller's object.
     */
    public void setStartColor(Color startColor) {
        this.m_tStartColor = startColor;
    }

    public Color getStartColorVar() {
        return m_tStartColorVar;
    }

    /** Variance of the start color of the particles */
    public void setStartColorVar(Color var) {
        m_tStartColorVar = var;
    }
    /** Ending color of the particles */
    public Color getEndColor() {
        return m_tEndColor;
    }

    public void setEndColor(Color color) {
        m_tEndColor = color;
    }
    /** Variance of the ending color of the particles */
    public Color getEndColorVar() {
        return m_tEndColorVar;
    }

    public void setEndColorVar(Color varColor) {
        m_tEndColorVar = varColor;
    }
    /** Initial angle of each particle */
    public float getStartSpin() {
        return m_fStartSpin;
    }

    public void setStartSpin(float startSpin) {
        this.m_fStartSpin = startSpin;
    }
    /** Variance of the starting angle of each particle */
    public float getStartSpinVar() {
        return m_fStartSpinVar;
    }

    public void setStartSpinVar(float var) {
        m_fStartSpinVar = var;
    }
    /** Ending angle of each particle */
    public float getEndSpin() {
        return m_fEndSpin;
    }

    public void setEndSpin(float endSpin) {
        this.m_fEndSpin = endSpin;
    }
    /** Variance of the ending angle of each particle */
    public float getEndSpinVar() {
        return m_fEndSpinVar;
    }

    public void setEndSpinVar(float endSpinVar) {
        this.m_fEndSpinVar = endSpinVar;
    }
    /** Emission rate of the particles */
    public float getEmissionRate() {
        return m_fEmissionRate;
    }

    public void setEmissionRate(float rate) {
        m_fEmissionRate = rate;
    }
    /** maximum particles of the system */
    public int getTotalParticles() {
        return m_uTotalParticles;
    }

    /**
     * Changing this does not update m_fEmissionRate; only parseInfoArguments derives the rate from
     * the particle count.
     */
    public void setTotalParticles(int tp) {
        m_uTotalParticles = tp;
    }

    public BlendFunc getBlendFunc() {
        return m_tBlendFunc;
    }

    /**
     * The pair is kept by reference, so later blendFuncSource or blendFuncDestination parsing and
     * setIsBlendAdditive calls write into the caller's object.
     */
    public void setBlendFunc(BlendFunc blendFunc) {
        m_tBlendFunc = blendFunc;
    }
    /** position type of the particles: free, relative or grouped */
    public int getPositionType() {
        return m_ePositionType;
    }

    public void setPositionType(int type) {
        m_ePositionType = type;
    }

    public boolean getIsAutoRemoveOnFinish() {
        return m_bIsAutoRemoveOnFinish;
    }

    public void setIsAutoRemoveOnFinish(boolean onFinish) {
        m_bIsAutoRemoveOnFinish = onFinish;
    }
    /** switch between different kind of emitter modes:
         - eParticleModeGravity: uses gravity, speed, radial and tangential acceleration
         - eParticleModeRadius: uses radius movement + rotation
         */
    public int getEmitterMode() {
        return m_nEmitterMode;
    }

    /**
     * The value in place when the parser meets a mode-specific key decides whether modeA or modeB
     * receives it; the parser itself changes this when it reads emitterType.
     */
    public void setEmitterMode(int mode) {
        m_nEmitterMode = mode;
    }

    /**
     * Stores the point by reference; the parser's sourcePositionx and sourcePositiony keys and
     * setPosition(x, y) then write into it.
     */
    public void setPosition(CCPoint pt){
        m_tPosition=pt;
    }

    public void setPosition(float x,float y){
        m_tPosition.x = x;
        m_tPosition.y = y;
    }

    public CCPoint getPosition(){
        return m_tPosition;
    }

    public int getSpriteFrame()
    {
        return m_nSpriteFrame;
    }

    /**
     * Records the frame index, then looks it up through Gbd.canvas, so canvas must be set before
     * this call; when the lookup returns null only m_nSpriteFrame changes and the stored frame
     * size keeps its previous values.
     */
    public void setSprite(int spriteFrame){
        m_nSpriteFrame = spriteFrame;

        CCSprite frame = Gbd.canvas.getSprite(m_nSpriteFrame);
        if(frame != null)
        {
            // Hit extents are summed per axis and used as a floor: with width 20, getXHitL 8 and
            // getXHitR 16, xHit is 24 and m_fSpriteFrameW ends at 24; with width 30 it stays 30.
            int xHit = frame.getXHitL() + frame.getXHitR();
            int yHit = frame.getYHitD() + frame.getYHitU();
            m_fSpriteFrameW = frame.getWidth();
            m_fSpriteFrameH = frame.getHeight();

            if(m_fSpriteFrameW < xHit){
                m_fSpriteFrameW = xHit;
            }
            if(m_fSpriteFrameH < yHit){
                m_fSpriteFrameH = yHit;
            }
        }
    }

    /**
     * Returns the text between the first <key> and the first </key>; for
     * "<key>angle</key><real>90</real>" it returns angle with startIndex 5 and endIndex 16. If
     * either tag is missing, indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    private String parseKeywordArguments(String source){
        startIndex = source.indexOf("<key>") + "<key>".length();
        endIndex = source.indexOf("</key>");
        String arguments = source.substring(startIndex, endIndex );
        endIndex += "</key>".length();
        return arguments;
    }

    /**
     * Same scheme for the first <real> value, parsed as a double and narrowed to float; a
     * malformed number throws NumberFormatException, which nothing in this class catches. The
     * indexes are relative to source, so the caller must slice that same string.
     */
    private float parseFloatArguments(String source){
        startIndex = source.indexOf("<real>") + "<real>".length();
        endIndex = source.indexOf("</real>");
        String arguments = source.substring(startIndex, endIndex );
        endIndex += "</real>".length();
        return (float) Double.parseDouble(arguments);
    }

    /**
     * Same scheme for <integer>; Integer.parseInt rejects a decimal point, so a value written as
     * 1.0 here would throw NumberFormatException, whereas emitterType and maxParticles are read as
     * reals and cast.
     */
    private int parseIntegerArguments(String source){
        startIndex = source.indexOf("<integer>") + "<integer>".length();
        endIndex = source.indexOf("</integer>");
        String arguments = source.substring(startIndex, endIndex );
        endIndex += "</integer>".length();
        return Integer.parseInt(arguments);
    }


    /**
     * Expects the text from <dict> onward; each pass reads a key, cuts source past it, and for a
     * recognised key reads the following value and cuts past that too. Fields are assigned in
     * place, so fields whose keys never appear keep their previous values.
     */
    public void parseInfoArguments(String source) {
        String key;

        // The loop ends when no <key> is left ahead, so trailing whitespace or an unknown last key
        // ends it too.
        while( source.contains("<key>") ){
            key = parseKeywordArguments(source);

            // Drops the key so the value readers see its value tag next; an unrecognised key
            // leaves its value in source, and the next pass's indexOf("<key>") skips over it.
            source = source.substring(endIndex, source.length());

            // contentEquals needs an exact, case-sensitive match, so a key such as sourcePositionX
            // would fall through to the unrecognised path.
            if( key.contentEquals("angle") ){
                m_fAngle = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("angleVariance") ){
                m_fAngleVar = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("blendAdditive") ){
                // Any nonzero real counts as true and 0 as false; only the flag changes here, so
                // m_tBlendFunc comes solely from the blendFunc keys.
                m_bIsBlendAdditive = (parseFloatArguments(source) != 0);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("blendFuncSource") ){
                // blendFuncSource and blendFuncDestination must be <integer> tags; their values
                // replace the constructor's 1/771 pair directly.
                m_tBlendFunc.src = parseIntegerArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("blendFuncDestination") ){
                m_tBlendFunc.dst = parseIntegerArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorRed") ){
                m_tStartColor.r = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorGreen") ){
                m_tStartColor.g = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorBlue") ){
                m_tStartColor.b = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorAlpha") ){
                m_tStartColor.a = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorVarianceRed") ){
                m_tStartColorVar.r = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorVarianceGreen") ){
                m_tStartColorVar.g = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorVarianceBlue") ){
                m_tStartColorVar.b = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startColorVarianceAlpha") ){
                m_tStartColorVar.a = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorRed") ){
                m_tEndColor.r = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorGreen") ){
                m_tEndColor.g = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorBlue") ){
                m_tEndColor.b = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorAlpha") ){
                m_tEndColor.a = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorVarianceRed") ){
                m_tEndColorVar.r = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorVarianceGreen") ){
                m_tEndColorVar.g = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorVarianceBlue") ){
                m_tEndColorVar.b = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishColorVarianceAlpha") ){
                m_tEndColorVar.a = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startParticleSize") ){
                m_fStartSize = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("startParticleSizeVariance") ){
                m_fStartSizeVar = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishParticleSize") ){
                m_fEndSize = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("finishParticleSizeVariance") ){
                m_fEndSizeVar = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("sourcePositionx") ){
                // Written to m_tPosition, the emitter centre, not to m_tSourcePosition.
                m_tPosition.x = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("sourcePositiony") ){
                m_tPosition.y = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("sourcePositionVariancex") ){
                m_tPosVar.x = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("sourcePositionVariancey") ){
                m_tPosVar.y = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("rotationStart") ){
                m_fStartSpin = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("rotationStartVariance") ){
                m_fStartSpinVar = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("rotationEnd") ){
                m_fEndSpin = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("rotationEndVariance") ){
                m_fEndSpinVar = parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("emitterType") ){
                // Read as a real and truncated, so 0.0 selects gravity mode and 1.0 radius mode;
                // mode-specific keys test m_nEmitterMode when they are met, so they reach the
                // intended block only if emitterType comes earlier in the file.
                m_nEmitterMode = (int) parseFloatArguments(source);
                source = source.substring(endIndex, source.length());
            } else if( key.contentEquals("positionType") ){
                // positionType is read as an <integer> and stored without any range check.
                m_ePositionType = parseIntegerArguments(source);
                source = source.substring(endIndex, source.length());
            } else {
                // Only keys not matched above reach this block; a key belonging to the mode not
                // currently selected is ignored, and its value is skipped on the next pass.
                if (m_nEmitterMode == eParticleModeGravity)
                {
                    if( key.contentEquals("gravityx") ){
                        modeA.gravity.x = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("gravityy") ){
                        // The file's gravityy, speed and speedVariance are stored with the sign
                        // flipped, so a speed of 120 becomes -120, while gravityx keeps its sign.
                        modeA.gravity.y = -parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("speed") ){
                        modeA.speed = -parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("speedVariance") ){
                        modeA.speedVar = -parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("radialAcceleration") ){
                        modeA.radialAccel = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("radialAccelVariance") ){
                        modeA.radialAccelVar = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("tangentialAcceleration") ){
                        modeA.tangentialAccel = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("tangentialAccelVariance") ){
                        modeA.tangentialAccelVar = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    }
                } else if (m_nEmitterMode == eParticleModeRadius)
                {
                    if( key.contentEquals("maxRadius") ){
                        modeB.startRadius = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("maxRadiusVariance") ){
                        modeB.startRadiusVar = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("minRadius") ){
                        modeB.endRadius = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                        // Set to 0 here because no file key feeds endRadiusVar.
                        modeB.endRadiusVar = 0;
                    } else if( key.contentEquals("rotatePerSecond") ){
                        modeB.rotatePerSecond = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    } else if( key.contentEquals("rotatePerSecondVariance") ){
                        modeB.rotatePerSecondVar = parseFloatArguments(source);
                        source = source.substring(endIndex, source.length());
                    }
                }

                // This chain runs after the mode block for every key that reached the else branch,
                // so a mode key consumed above finds no match here and no further value is read.
                if( key.contentEquals("particleLifespan") ){
                    m_fLife = parseFloatArguments(source);
                    source = source.substring(endIndex, source.length());
                } else if( key.contentEquals("particleLifespanVariance") ){
                    m_fLifeVar = parseFloatArguments(source);
                    source = source.substring(endIndex, source.length());
                } else if( key.contentEquals("maxParticles") ){
                    // The real is cast to int, which truncates toward zero.
                    m_uTotalParticles = (int) parseFloatArguments(source);
                    source = source.substring(endIndex, source.length());
                } else if( key.contentEquals("duration") ){
                    m_fDuration = parseFloatArguments(source);
                    source = source.substring(endIndex, source.length());
                } else if( key.contentEquals("textureImageData") ){
                    // Emptying source ends the loop at once, so the image data is never scanned
                    // and any keys after textureImageData are not read.
                    source="";
                }
            }
        }

        // Float division: maxParticles 100 with particleLifespan 2 gives 50 per second; a lifespan
        // of 0 gives Infinity, or NaN if the particle count is also 0.
        m_fEmissionRate = m_uTotalParticles / m_fLife;

        return;
    }


    /**
     * Returns true only when the stream had bytes, a dict tag was found and parsing finished; an
     * IOException is printed and yields false, while exceptions from parsing propagate to the
     * caller.
     */
    public boolean initWithFile(FileHandle plistFile,int spriteFrame)
    {
        final InputStream plistStream = plistFile.read();
        String plistString;

        try {
            // The buffer is sized by available() and filled by a single read call, and the bytes
            // are decoded with the platform default charset.
            int bytesAvailable = plistStream.available();
            if(bytesAvailable > 0)
            {
                byte[] inBuffer = new byte[bytesAvailable];
                plistStream.read(inBuffer);
                plistString = new String(inBuffer);

                // startIndex and endIndex are reused here for the dict bounds before the tag
                // readers overwrite them.
                startIndex = plistString.indexOf( "<dict>" );
                endIndex = plistString.indexOf( "</dict>" );

                // Returns false only when both tags are absent; if just one is missing, substring
                // below receives -1 and throws StringIndexOutOfBoundsException.
                if( startIndex == endIndex && startIndex == -1 ){
                    return false;
                }

                // setSprite runs before parsing, so the frame size is recorded even if no key is
                // recognised; the span passed on starts at <dict> and stops before the first
                // </dict>.
                setSprite(spriteFrame);
                parseInfoArguments(plistString.substring(startIndex, endIndex));
                return true;
            }
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }

        return false;
    }
}
