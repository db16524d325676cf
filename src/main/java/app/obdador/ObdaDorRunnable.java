/*
 * Packages the arguments for one call to the dialog's static runCoinAnimation into final fields,
 * so the call can be handed around as a Runnable and run later. Each run repeats the same call
 * with the values captured at construction.
 */
package app.obdador;

import com.obtania.obtania.classes.viewcontrollers.coinanimation.ObdaDorAnimationOverlayDialog;

public final class ObdaDorRunnable implements Runnable {

    public final ObdaDorAnimationOverlayDialog dialog;
    public final double amount;
    public final float scale;
    public final long startTime;
    public final int coinCount;
    public final float startX;
    public final int rowCount;
    public final float startY;
    public final int stepCount;
    public final long duration;

    /**
     * The parameter order matches runCoinAnimation's argument order. Several arguments share a
     * type (scale, startX and startY are floats; coinCount, rowCount and stepCount are ints), so
     * swapping two of them still compiles.
     */
    public ObdaDorRunnable(ObdaDorAnimationOverlayDialog dialog, double amount,
                      float scale,
                      long startTime, int coinCount, float startX,
                      int rowCount, float startY, int stepCount, long duration) {
        this.dialog = dialog;
        this.amount = amount;
        this.scale = scale;

        this.startTime = startTime;
        this.coinCount = coinCount;
        this.startX = startX;
        this.rowCount = rowCount;
        this.startY = startY;
        this.stepCount = stepCount;
        this.duration = duration;
    }

    @Override
    public final void run() {
        ObdaDorAnimationOverlayDialog.runCoinAnimation(dialog, amount, scale, startTime, coinCount, startX,
                rowCount, startY,
                stepCount, duration);
    }
}
