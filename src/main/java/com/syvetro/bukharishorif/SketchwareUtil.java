/*
 * Static helpers for a short toast and a dip-to-pixel conversion by display density, so 8 dip is
 * 16 px at xhdpi.
 */
package com.syvetro.bukharishorif;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
	public static float getDip(Context _context, int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, _context.getResources().getDisplayMetrics());
	}
}
