/*
 * Splits the shown picture into a fixed three-by-three grid. setImageBitmap keeps the bitmap so
 * getBitmap can crop one cell out of it, and onTouchEvent maps the point where a touch is lifted
 * to a cell and hands it to the listener. The FIT_XY scale type makes view coordinates map
 * linearly onto the bitmap, so one grid divides both.
 */
package com.quamedor.easyapp.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture cut into a grid of three columns and three rows, stretched over the view. A tap
 * reports the cell under it.
 */
public class GridImageView extends ImageView {
    private static final int COLUMNS = 3, ROWS = 3;
    private Bitmap bitmap = null;
    private OnGridClickListener listener = null;

    public interface OnGridClickListener {
        void onGridClick(int col, int row);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setOnGridClickListener(OnGridClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * The cell's part of the picture, or null without a picture or outside the grid.
     */
    public Bitmap getBitmap(int col, int row) {
        if (bitmap == null || col < 0 || col >= COLUMNS || row < 0 || row >= ROWS) {
            return null;
        }
        // Integer division drops any remainder: a 301-pixel-wide bitmap gives 100-pixel cells, and
        // the last column of pixels is never part of a cell.
        int width = bitmap.getWidth() / COLUMNS;
        int height = bitmap.getHeight() / ROWS;

        return Bitmap.createBitmap(bitmap, col * width, row * height, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a lift at x = 250 on a 300-wide view gives 250 * 3 / 300 = 2.5, which the
            // cast turns into column 2.
            int col = (int) (event.getX() * COLUMNS / getWidth());
            int row = (int) (event.getY() * ROWS / getHeight());

            // The cast truncates toward zero, so a lift up to one cell's size left of or above the
            // view still lands in column or row 0; only points further out, or past the right or
            // bottom edge, are dropped.
            if (col >= 0 && col < COLUMNS && row >= 0 && row < ROWS) {
                listener.onGridClick(col, row);
            }
        }

        // True for every event, DOWN included, so the view keeps receiving the gesture up to UP
        // even when no listener is set.
        return true;
    }
}
