/*
 * Draws circular map-marker bitmaps whose color is derived from a signal strength in asu and a
 * network type.
 */
package com.beltarex.gsmfieldtest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;

public final class MarkerHelper {
	
	public static final int HUE_UNKNOWN = 240;
	
	/**
	 * The bitmap is twice the radius on each side; a full-radius circle in the darker rim color is
	 * overdrawn by a fill circle one pixel smaller, leaving a one-pixel rim.
	 */
	public static BitmapDrawable generateDrawable(int asu, int networkType, int radius) {
	   	Bitmap bitmap = Bitmap.createBitmap(radius + radius, 
	   										radius + radius, 
	   										Bitmap.Config.ARGB_8888);
	   	Canvas canvas = new Canvas(bitmap);
	   	Paint paint = new Paint();
	   	
	   	int rimColor = generateColor(asu,
	   								   networkType,
	   							   	   true);
	   	paint.setColor(rimColor);
	   	canvas.drawCircle(radius, radius, radius, paint);
	   	
	   	int fillColor = generateColor(asu,
				   					   networkType,
				   					   false);
	   	paint.setColor(fillColor);
	   	canvas.drawCircle(radius, radius, radius - 1, paint);
	   	return new BitmapDrawable(bitmap);
	}
	
	public static BitmapDrawable generateDefaultDrawable(int radius) {
		int networkType = TelephonyManager.NETWORK_TYPE_EDGE;
		int asu = 99;
		return generateDrawable(asu, networkType, radius);
	}
	
	/**
	 * Hue grows with asu, scaled by 1.2 for LTE and 4 otherwise: asu 31 on a non-LTE type gives
	 * hue 124, asu 97 on LTE gives 116.4, truncated to 116. Rim colors use value 0.8 against 1 for
	 * fill, at full saturation.
	 */
	public static int generateColor(int asu, int networkType, boolean lineColor) {
		float inc;
		if(networkType == TelephonyManager.NETWORK_TYPE_LTE) {
			inc = 1.2f;
		} else {
			inc = 4f;
		}
		float val;
		int hue, sat;
		if(lineColor) {
			val = 0.8f;
		} else {
			val = 1f;
		}
		sat = 1;
		/*asu 99 means the signal strength is unknown*/
		if(asu != 99) {
			hue = (int) (asu * inc);
		} else {
			hue = MarkerHelper.HUE_UNKNOWN;
		}
		return Color.HSVToColor(new float[]{hue, sat, val});
	}
}
