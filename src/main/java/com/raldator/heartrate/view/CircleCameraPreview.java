/*
 * Shows the camera preview through a SurfaceView that is clipped to a circle. Every constructor
 * calls init to create the clip path and centre point. onMeasure rebuilds the path as a circle
 * centred in the measured area, with a radius of half the shorter side, and draw clips the canvas
 * to that path before the normal drawing.
 */
package com.raldator.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

/**
 * 圆形的相机预览组件，为圆形
 * 这是一个自定义的 SurfaceView，用于显示相机预览，并裁剪成圆形
 */
public class CircleCameraPreview extends SurfaceView {

    /**
     * 剪切路径
     */
    public Path clipPath;

    /**
     * 中心点
     */
    public Point center;

    /**
     * 构造函数
     *
     * @param context Context
     */
    public CircleCameraPreview(Context context) {
        super(context);
        init();
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs 属性集
     */
    public CircleCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造函数
     *
     * @param context Context
     * @param attrs 属性集
     * @param defStyleAttr 默认样式属性
     */
    public CircleCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        // Focus is enabled both for key navigation and in touch mode.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        clipPath = new Path();
        center = new Point();
    }

    /**
     * 重写父类的draw方法，进行圆形的裁剪绘制
     *
     * @param canvas 绘制使用的画布，可能是一个可变或不可变的画布
     */
    @Override
    public void draw(Canvas canvas) {
        // 根据Sdk版本的不同，采取不一样的裁剪方式，这里是8.0版本了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Region.Op.REPLACE is passed only below API 26; newer versions use the
            // single-argument form, which intersects.
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        // Clipping comes before super.draw so that everything the view draws stays inside the
        // circle.
        super.draw(canvas);
    }

    /**
     * 重写父类的onMeasure方法，重新设置圆形的半径
     * <p>
     * 第一个参数widthMeasureSpec是测量的宽度，第二个参数heightMeasureSpec是测量的高度
     * 这两个参数都是 32 位的整数，高2位代表模式，低30位代表尺寸。
     * 1.UNSPECIFIED：父容器没有对当前View有任何限制，当前View可以任意取尺寸。
     * 2.EXACTLY：当前的尺寸就是当前View应该取的尺寸。例如match_parent、指定值。
     * 3.AT_MOST：当前尺寸是当前View能取的最大尺寸。例如wrap_content，根据我们内容的大小确定。
     *
     * @param widthMeasureSpec 测量规格，定义了测量宽度的方式和限制
     * @param heightMeasureSpec 测量规格，定义了测量高度的方式和限制
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are taken straight from the specs regardless of mode, so for AT_MOST the full
        // available size is used.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A shift by one halves each size; for example, 400x300 gives the centre (200, 150) and a
        // radius of 150.
        center.x = width >> 1;
        center.y = height >> 1;
        int radius = center.x > center.y ? center.y : center.x;
        Log.i("CircleCameraPreview", "onMeasure: " + center.toString());

        // reset clears the previous circle so that repeated measure passes do not stack several
        // circles in the path.
        clipPath.reset();
        clipPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
        // Replaces what super.onMeasure stored with the raw spec sizes used for the circle.
        setMeasuredDimension(width, height);
    }

}
