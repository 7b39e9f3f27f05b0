/*
 * Keeps one screen-sized mask: a CCPicture filled opaque black, with the cells of a stamp shape
 * cut out to transparent, uploaded to the canvas text texture textId. init must run before the
 * other calls, as it creates both the texture and the picture. loadStamp redraws the whole mask
 * for one shape, fillRect cuts extra rectangles into it, and checkTouchValid reads the same
 * pixels.
 */
package com.game.JewelsStar2.Game;

import com.dalretec.gbd.Gbd;
import com.dalretec.gbd.graphics.CCPicture;
import com.dalretec.gbd.graphics.CCPicture.Blending;

public class CCMark
{

	private static int textId;
	private static CCPicture picture;

	/**
	 * Seven shapes of 0/1 cells; loadStamp takes the width from the first row, so shape must be 0
	 * to 6.
	 */
	private static int[][][] stampShapes =
		{
		{
		{1, 1, 1},{0, 1, 0}
		},
		{
		{0, 1, 0, 0},{1, 1, 1, 1}
		},
		{
		{1, 1, 1, 1, 1},{0, 0, 1, 0, 0}
		},
		{ {1} },
		{
		{1, 1, 1, 1}
		},
		{
		{1, 1, 1},{0, 1, 0}
		},
		{
		{1, 1, 1, 1}
		}
		};

     private static float textAlpha = 0.6F;		

	
	public static void setAlpha(float alpha)
	{
		// Scales the base alpha, e.g. setAlpha(0.5) gives 0.6 * 0.5 = 0.3.
		Gbd.canvas.setTextColor(textId, 1.0F, 1.0F, 1.0F, textAlpha*alpha);
	}

	public static void init(int index, int depth)
	{
		textId = index;
		// Texture and picture are made only once; later calls just hide the mask and refill it
		// black.
		if (picture == null)
		{
			Gbd.canvas.loadText(Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(), textId, depth, 0, 0, CCPicture.Format.RGBA8888);
			picture = new CCPicture(Gbd.graphics.getAppWidth(), Gbd.graphics.getAppHeight(), CCPicture.Format.RGBA8888);
		}
		Gbd.canvas.setTextVisible(textId, false);
		Gbd.canvas.setTextColor(textId, 1.0F, 1.0F, 1.0F, textAlpha);
		picture.setColor(0.0F, 0.0F, 0.0F, 1.0F);  
		picture.fill();
	}

	public static void dispose()
	{
		if (picture != null)
		{
			picture.dispose();
			picture = null;
		}
		Gbd.canvas.setTextVisible(textId, false);
	}

	public static void loadStamp(int shape,int startX,int startY,boolean newStamp)
	{
		int originX,originY;
		Blending blend;
		// Shifting by 28, half of a 56-pixel cell, treats startX/startY as the centre of the
		// shape's top-left cell.
		originX = startX -28;
		originY = startY -28;
		try
		{
			blend = CCPicture.getBlending();
			// With blending off, the (0,0,0,0) fill replaces pixels; with normal alpha blending an
			// alpha-0 colour would leave them unchanged.
			CCPicture.setBlending(Blending.None);
			picture.setColor(0, 0, 0, 1);
			// Refilling first erases any earlier stamp or fillRect cut.
			picture.fill();  
			 
			int rows = CCMark.stampShapes[shape].length ;
			int cols = CCMark.stampShapes[shape][0].length ; 
			picture.setColor(0, 0, 0, 0);  
			for (int row = 0; row < rows; row++)
			{
				for (int col = 0; col < cols; col++)
				{
					if (CCMark.stampShapes[shape][row][col] == 1)
						picture.fillRectangle(col * 56 + originX, row * 56 + originY, 56, 56);
				}
			}
			Gbd.canvas.updateTexture(textId, picture, 0, 0);
			// Without newStamp the texture is updated but its visibility is left as it was.
			if(newStamp)
			Gbd.canvas.setTextVisible(textId, true);
            CCPicture.setBlending(blend);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds one more cut without clearing earlier ones, with the same 28-pixel origin shift as
	 * loadStamp.
	 */
	public static void fillRect(int startX,int startY,int width,int height)
	{
		int originX,originY;
		Blending blend;
		originX = startX -28;
		originY = startY -28;
		 try
		{
			 blend = CCPicture.getBlending();
			 CCPicture.setBlending(Blending.None);
			 picture.setColor(0, 0, 0, 0);  
			 picture.fillRectangle(originX, originY, width, height);
			 Gbd.canvas.updateTexture(textId, picture, 0, 0);
			 CCPicture.setBlending(blend);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void setMarkDispDepth(int depth) { Gbd.canvas.setTextDepth(textId, depth); }

	public static void setVisible(boolean val) { Gbd.canvas.setTextVisible(textId, val); }

	public static boolean checkTouchValid(int x, int y)
	{
		// Valid only where the pixel's low byte is 0, as in cells written with (0,0,0,0); false
		// once dispose has released the picture.
		return (picture != null) && ((picture.getPixel(x, y) & 0xFF) == 0);
	}
}
