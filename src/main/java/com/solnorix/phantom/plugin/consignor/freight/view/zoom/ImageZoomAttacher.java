/*
 * Installs itself as the image view's touch listener and passes touches to a pinch detector.
 * update fits the drawable, centred, inside the view as a base matrix. Each pinch step multiplies
 * one zoom factor, clamps it, and draws the base matrix scaled about the pinch centre.
 */
package com.solnorix.phantom.plugin.consignor.freight.view.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user pinch to zoom an image (1x to 4x), starting from the chosen fit.
 */
public class ImageZoomAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix base = new Matrix();
    private final ScaleGestureDetector detector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float scale = 1f;

    public ImageZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps to the range 1 to 4: at 3.5 a factor of 1.5 gives 5.25, which is kept at
                // 4; at 2 a factor of 0.2 gives 0.4, which is kept at 1.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                apply(d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    /**
     * Fits the current drawable again; call after the image changed.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Before a drawable is set or the view has a size, no fit can be computed, so only the
        // chosen scale type applies.
        if (drawable == null || imageView.getWidth() == 0) {
            imageView.setScaleType(scaleType);
            return;
        }
        // The fit always keeps the whole image inside the view, centred, whatever scale type was
        // chosen.
        base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        apply(0, 0);
    }

    private void apply(float focusX, float focusY) {
        Matrix matrix = new Matrix(base);
        matrix.postScale(scale, scale, focusX, focusY);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
