/*
 * Draws a round countdown indicator in four layers with one shared Paint: a thin border circle, a
 * filled inner disc, a gray full ring and a colored arc on top. setProgress turns a fraction into
 * degrees and invalidates, and draw reads that value on the next frame. Each layer's alpha is
 * scaled by the drawable alpha. A color filter affects all four layers because they share the
 * paint.
 */
package com.pribelio.usereasyhin.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;

/**
 * 倒计时进度
 */
public class CircleProgressDrawable extends Drawable {

    private final Paint paint;
    private int drawableAlpha = 255;
    protected final int strokeWidth;
    protected final RectF arcRect;
    protected float progress = 0;
    protected float fillRatio;
    protected int borderColor;
    protected int progressColor;
    protected int fillColor;
    protected boolean clockwise;

    public CircleProgressDrawable(int strokeWidth, float fillRatio, int borderColor, int progressColor, int fillColor) {
        this.borderColor = borderColor;
        this.progressColor = progressColor;
        this.fillColor = fillColor;
        paint = new Paint();
        paint.setAntiAlias(true);
        this.strokeWidth = strokeWidth;
        arcRect = new RectF();
        this.fillRatio = fillRatio;
        clockwise = false;
    }

    @Override
    public void draw(Canvas canvas) {

        Rect bounds = getBounds();
        // Integer division happens first. Bounds of 100x80 with strokeWidth 20 give radius 40 - 10
        // = 30, left (100 - 60) / 2 = 20 and top (80 - 60) / 2 = 10.
        float radius = Math.min(bounds.height(), bounds.width()) / 2 - strokeWidth / 2;
        float fillRadius = radius * fillRatio;
        float left = (bounds.width() - radius * 2) / 2;
        float top  = (bounds.height() - radius * 2) / 2;

        // 绘制外框边界
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(borderColor);
        // setColor has just reset the alpha to the color's own, so the scaling does not compound
        // across layers; color alpha 255 with drawableAlpha 128 gives 128.
        paint.setAlpha(paint.getAlpha() * drawableAlpha / 255);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);

        // 绘制内圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(paint.getAlpha() * drawableAlpha / 255);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), fillRadius, paint);

        // 绘制进度背景圆环
        int halfWidth = strokeWidth/2;  // 边框宽度的一半
        // Moves the arc box in by half the stroke; the example box becomes 20,10 to 80,70.
        left += halfWidth;
        top  += halfWidth;
        // With the numbers above, left 30 and top 20 give right 30 + 60 - 20 = 70 and bottom 20 +
        // 60 - 20 = 60. The ring's centerline radius is then 20, and its 20-pixel stroke spans
        // radius 10 to 30, inside the border.
        float right  = radius * 2 + left - halfWidth * 2;
        float bottom = radius * 2 + top - halfWidth * 2;
        paint.setColor(android.support.v4.content.ContextCompat.getColor(UserPribeLioApp.getInstance(), R.color.eh_gray));
        paint.setAlpha(paint.getAlpha() * drawableAlpha / 255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        arcRect.set(left, top, right, bottom);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        // 绘制进度弧度
        paint.setColor(progressColor);
        paint.setAlpha(paint.getAlpha() * drawableAlpha / 255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcRect.set(left, top, right, bottom);
        // The constructor sets clockwise to false. In this branch progress is used as the start
        // angle of a fixed 90-degree arc.
        if(clockwise) {
            canvas.drawArc(arcRect, progress, 90, false, paint);
        } else {
            // 270 degrees is the top of the circle. A negative sweep runs counterclockwise, so
            // progress -180 draws the left half.
            canvas.drawArc(arcRect, 270, progress, false, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.drawableAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * In counterclockwise mode a fraction of 0.5 becomes -180 and 1 becomes -360, a full ring.
     */
    public void setProgress(float progress) {
        if(clockwise) {
            this.progress = progress;
        } else {
            this.progress = -360 * progress;
        }
        invalidateSelf();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidateSelf();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    /**
     * Fields that are not set stay 0, including borderColor, which has no setter here; fillRatio
     * defaults to 0.75.
     */
    public static class Builder {

        int strokeWidth;
        int borderColor;
        int progressColor;
        int fillColor;
        float fillRatio = 0.75f;

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public Builder setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder setFillRatio(float fillRatio) {
            this.fillRatio = fillRatio;
            return this;
        }

        public CircleProgressDrawable build() {
            return new CircleProgressDrawable(strokeWidth, fillRatio, borderColor, progressColor, fillColor);
        }

    }

}
