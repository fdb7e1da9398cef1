package com.tc.hearingtest.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * a 3d anim
 */
public final class FlipAnimation extends Animation {

    private final boolean forward;

    private final float pivotX;

    private final float pivotY;

    private Camera camera;

    private boolean rotateAroundY = true;

    private FlipProgressListener listener;

    /**
     * Creates a 3D flip animation.
     *
     * @param pivotX the X center of the animation
     * @param pivotY the Y center of the animation
     * @param forward whether to flip forward or backward
     * @param rotateAroundY whether to rotate on Y axis otherwise on X axis
     */
    public FlipAnimation(float pivotX, float pivotY, boolean forward, boolean rotateAroundY) {
        this.rotateAroundY = rotateAroundY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.forward = forward;
        // Each flip lasts 800 ms.
        setDuration(800);
    }

    public final void setListener(FlipProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.onProgress(interpolatedTime);
        }
        float fromDegrees = 0;
        // Forward turns +180 degrees and backward turns -180.
        float toDegrees = forward ? 180 : -180;
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        // After the midpoint the angle is shifted back by 180 so the far side shows upright rather
        // than mirrored.
        boolean overShoot = interpolatedTime > 0.5F;
        if (overShoot) {
            degrees -= 180;
        }
        // Peaks at 0.5 at the midpoint and is 0 at both ends, so the view moves up to 155 units
        // away from the camera mid-flip.
        float scale = 0.5F - Math.abs(interpolatedTime - 0.5F);
        float transzValue = 310 * scale;

        final Matrix matrix = t.getMatrix();

        camera.save();
        camera.translate(0, 0, transzValue);
        if (rotateAroundY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Shifts the pivot to the origin before the rotation and back afterwards, so the view
        // turns about pivotX and pivotY.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is only created here, so applyTransformation must not run before initialize.
        camera = new Camera();
    }

}
