/*
 * Touches go from onTouchEvent to addCellAt, which finds the cell under the finger and appends it,
 * with any skipped middle cell, to cells while marking it in used. Each change calls invalidate so
 * that onDraw repaints the lines and circles. cells and used are the shared state and must change
 * together, which only addCell and clearPattern do. A new gesture starts by clearing, and a
 * finished pattern stays on screen, in whatever mode the owner sets with setDisplayMode, until the
 * next touch or clearPattern.
 */
package com.mivino.applock.inapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A simple 3x3 pattern-lock view. The user drags a finger across the grid; when the finger
 * is lifted the selected cells are reported to the {@link OnPatternListener} both as a list
 * of {@link Cell}s and as a text form made of the digits 1-9 (row * 3 + column + 1).
 */
public class MaterialLockView extends View {

    private static final int GRID_SIZE = 3;
    private static final int DEFAULT_SIZE_DP = 300;
    /**
     * Only Wrong switches to COLOR_WRONG; Correct and Animate are both drawn with COLOR_CORRECT.
     */
    private static final int COLOR_CORRECT = 0xFF1E88E5;
    private static final int COLOR_WRONG = 0xFFE53935;

    /** How the current pattern is drawn. */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** One cell of the 3x3 grid, identified by its row and column (both 0-2). */
    public static class Cell {
        /**
         * Cell does not override equals, so two Cells for the same square are different objects.
         * Duplicates are kept out through the used grid, never by comparing Cells.
         */
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /** Receives the pattern once the user lifts the finger. */
    public static abstract class OnPatternListener {
        /**
         * pattern is an unmodifiable copy and stays valid after the view clears. SimplePattern is
         * the digit string built by patternToString.
         */
        public abstract void onPatternDetected(List<Cell> pattern, String SimplePattern);
    }

    /**
     * Selected cells in drawing order. used mirrors them as a row-by-column grid, so checking a
     * cell takes constant time.
     */
    private final List<Cell> cells = new ArrayList<>();
    private final boolean[][] used = new boolean[GRID_SIZE][GRID_SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * While null, finished patterns are simply dropped.
     */
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.FILL);
        cellPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        // invalidate makes the new colour show even though no touch happened.
        invalidate();
    }

    /** Removes all selected cells and resets the display mode to {@link DisplayMode#Correct}. */
    public void clearPattern() {
        cells.clear();
        for (boolean[] row : used) {
            Arrays.fill(row, false);
        }
        // Resetting the mode as well means the next pattern is not drawn in a Wrong colour left
        // over from the last one.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** Prefers a square of about 300dp, keeping any exact size the parent imposes. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 300dp to pixels, rounded to the nearest pixel. At density 2.625 it gives 787.5
        // + 0.5 = 788.
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        // resolveSize takes the spec size under EXACTLY, the smaller of the default and the spec
        // under AT_MOST, and the default when UNSPECIFIED.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int side = Math.min(width, height);
        boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        // For example, density 3 gives a 900 default. Width EXACTLY 1080 and height AT_MOST 1500
        // resolve to 1080 and 900, side is 900, and the result is 1080 by 900: a fixed side is
        // kept and a free side takes the square side.
        setMeasuredDimension(exactWidth ? width : side, exactHeight ? height : side);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and does not consume the touch, so the pattern cannot
        // change while the owner keeps it disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch drops the previous pattern and its Wrong mode before the first
                // cell is added.
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points are the positions batched since the last move event. Checking
                // them too keeps a fast swipe from jumping over a cell's hit circle.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A tap that hit no cell reports nothing. The list is copied and wrapped, so the
                // listener's copy is unaffected when the next touch clears cells. The pattern
                // itself stays on screen.
                if (!cells.isEmpty() && listener != null) {
                    listener.onPatternDetected(
                            Collections.unmodifiableList(new ArrayList<>(cells)), patternToString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the half-drawn pattern without reporting it.
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes follow the smaller cell side so circles stay round on a non-square view. With 300
        // by 240 px after padding, unit is 80, so lines are 4 px wide, selected circles have
        // radius 13.3 and dots 6.7.
        float unit = Math.min(cellWidth(), cellHeight());
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        cellPaint.setColor(color);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(unit / 20f);
        // Lines are drawn first so that the selected circles drawn next cover their ends at each
        // center.
        for (int i = 1; i < cells.size(); i++) {
            Cell from = cells.get(i - 1);
            Cell to = cells.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row),
                    centerX(to.column), centerY(to.row), linePaint);
        }
        for (Cell cell : cells) {
            canvas.drawCircle(centerX(cell.column), centerY(cell.row), unit / 6f, cellPaint);
        }
        // All nine grey dots are drawn last, on top, so each selected cell shows a dot inside its
        // coloured circle.
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int column = 0; column < GRID_SIZE; column++) {
                canvas.drawCircle(centerX(column), centerY(row), unit / 12f, dotPaint);
            }
        }
    }

    /**
     * Adds the cell under the given point, if any and not used yet. When the new cell lies two
     * steps away from the previous one in a straight line, the skipped middle cell is added first.
     */
    private void addCellAt(float x, float y) {
        Cell hit = findCell(x, y);
        // Points between hit circles, and cells already in the pattern, add nothing, so each cell
        // appears at most once.
        if (hit == null || used[hit.row][hit.column]) {
            return;
        }
        if (!cells.isEmpty()) {
            Cell last = cells.get(cells.size() - 1);
            int rowDelta = Math.abs(hit.row - last.row);
            int columnDelta = Math.abs(hit.column - last.column);
            // Each delta is 0 to 2, so both even means the cells lie two apart in a row, column or
            // diagonal. For example, 1 to 9 is (0,0) to (2,2), whose middle is (1,1), digit 5. A
            // move such as 1 to 6 has a row delta of 1 and adds no middle.
            if (rowDelta % 2 == 0 && columnDelta % 2 == 0) {
                int middleRow = (hit.row + last.row) / 2;
                int middleColumn = (hit.column + last.column) / 2;
                // A middle that is already used is passed over. After 2 then 1, going to 3 adds
                // only 3, giving "213".
                if (!used[middleRow][middleColumn]) {
                    addCell(new Cell(middleRow, middleColumn));
                }
            }
        }
        // The middle goes in before the hit so the order follows the stroke: 1 to 3 gives "123".
        addCell(hit);
    }

    /**
     * The only place cells grows. It sets used at the same time, so the two never disagree.
     */
    private void addCell(Cell cell) {
        used[cell.row][cell.column] = true;
        cells.add(cell);
        invalidate();
    }

    /** Returns the cell whose hit circle (radius a third of the cell size) contains the point. */
    private Cell findCell(float x, float y) {
        // A radius of a third of the smaller cell side gives circles two thirds of a cell wide, so
        // they never touch. With 90 px cells the radius is 30, and a point 31 px from every center
        // hits nothing.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int column = 0; column < GRID_SIZE; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    // Cells are checked row by row and the first match is returned. Since the
                    // circles don't overlap, at most one can match.
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    private String patternToString() {
        // Each cell gives exactly one digit from 1 to 9, so the capacity is exact.
        StringBuilder builder = new StringBuilder(cells.size());
        for (Cell cell : cells) {
            // Cells are numbered row by row: row 1, column 2 gives 1*3+2+1 = 6, and row 2, column
            // 0 gives 7.
            builder.append(cell.row * GRID_SIZE + cell.column + 1);
        }
        return builder.toString();
    }

    private float cellWidth() {
        // Padding is taken out first, so the grid fills only the content area. A width of 330 with
        // 15 px padding on each side gives 100 px cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) GRID_SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) GRID_SIZE;
    }

    private float centerX(int column) {
        // The center is the column's left edge plus half a cell. With 100 px cells and 15 px left
        // padding, column 2 is at 15+200+50 = 265.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }
}
