/*
 * Static service fields that the engine's classes read as Gbd.graphics, Gbd.gl20 and so on;
 * CCAndroidApplication.initialize() fills app, graphics, files, audio, textureCache and gl20
 * before the GL view starts.
 */
package com.dalretec.gbd;

import com.dalretec.gbd.application.CCAndroidGraphics;
import com.dalretec.gbd.audio.CCAndroidAudio;
import com.dalretec.gbd.files.android.CCAndroidFiles;
import com.dalretec.gbd.graphics.font.CCBitmapFontCache;
import com.dalretec.gbd.graphics.g2d.CCCanvas;
import com.dalretec.gbd.graphics.particle.CCParticleSystem;
import com.dalretec.gbd.graphics.texture.CCTextureCache;
import com.dalretec.gbd.opengl.GL11;
import com.dalretec.gbd.opengl.GL20;

/**
 * The engine's services, set up by CCAndroidApplication and the game's start.
 */
public class Gbd {
	public static Object app;
	public static CCAndroidGraphics graphics;
	public static CCAndroidFiles files;
	public static CCAndroidAudio audio;
	/**
	 * Must be set before the first onSurfaceChanged, which calls updateViewport() on it.
	 */
	public static CCCanvas canvas;
	public static CCBitmapFontCache fontCache;
	public static CCParticleSystem particle;
	public static CCTextureCache textureCache;
	public static GL20 gl20;
	public static GL11 gl11;
}
