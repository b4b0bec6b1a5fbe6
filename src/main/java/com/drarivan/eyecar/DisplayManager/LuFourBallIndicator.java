/*
 * Draws four circles evenly across the bounds, each pulsing between half and full size a quarter
 * cycle behind the one before. The static colours are shared by every instance.
 */
package com.drarivan.eyecar.DisplayManager;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

/** The live view's loading indicator: four balls in the four colours, pulsing one after another. */
public class LuFourBallIndicator extends Indicator {
    public static int ball1Color;
    public static int ball2Color;
    public static int ball3Color;
    public static int ball4Color;

    @Override
    public void draw(Canvas canvas, Paint paint, float progress) {
        int[] colors = {ball1Color, ball2Color, ball3Color, ball4Color};
        float width = getBounds().width();
        float radius = Math.min(width / 10, getBounds().height() / 2f);
        for (int i = 0; i < colors.length; i++) {
            // At progress 0, ball 0 has phase 0 and half size, while ball 2 has phase 0.5 and full
            // size.
            float phase = (progress + i / 4f) % 1f;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
            paint.setColor(colors[i]);
            canvas.drawCircle(width * (2 * i + 1) / 8, getBounds().height() / 2f, radius * scale, paint);
        }
    }
}
