/*
 * ConstraintBegin is an inner class, so every builder from one ConstraintUtil edits the same
 * ConstraintSet. A new begin call therefore overwrites any edits not yet committed, and changes
 * show only after commit.
 */
package com.drarivan.eyecar.Tools;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Changes the constraints of a ConstraintLayout's children in code: begin() copies the layout's
 * constraints, the ConstraintBegin calls change the copy, commit() applies it.
 */
public class ConstraintUtil {
    private final ConstraintLayout constraintLayout;
    private final ConstraintSet constraintSet = new ConstraintSet();

    public ConstraintUtil(ConstraintLayout constraintLayout) {
        this.constraintLayout = constraintLayout;
    }

    public ConstraintBegin begin() {
        constraintSet.clone(constraintLayout);
        return new ConstraintBegin();
    }

    public class ConstraintBegin {
        /**
         * Removes all constraints of each given view, for example before reconnecting it.
         */
        public ConstraintBegin clear(int... viewIds) {
            for (int viewId : viewIds) {
                constraintSet.clear(viewId);
            }
            return this;
        }

        /**
         * In each connect method the first id is the view being constrained and the second is the
         * view it attaches to: Top_toBottomOf(a, b) puts a's top at b's bottom.
         */
        public ConstraintBegin Start_toStartOf(int startId, int endId) {
            constraintSet.connect(startId, ConstraintSet.START, endId, ConstraintSet.START);
            return this;
        }

        public ConstraintBegin End_toEndOf(int startId, int endId) {
            constraintSet.connect(startId, ConstraintSet.END, endId, ConstraintSet.END);
            return this;
        }

        public ConstraintBegin Top_toTopOf(int startId, int endId) {
            constraintSet.connect(startId, ConstraintSet.TOP, endId, ConstraintSet.TOP);
            return this;
        }

        public ConstraintBegin Top_toBottomOf(int startId, int endId) {
            constraintSet.connect(startId, ConstraintSet.TOP, endId, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintBegin Bottom_toBottomOf(int startId, int endId) {
            constraintSet.connect(startId, ConstraintSet.BOTTOM, endId, ConstraintSet.BOTTOM);
            return this;
        }

        /**
         * ConstraintSet reads 0 as MATCH_CONSTRAINT, which lets the height follow the constraints
         * or a dimension ratio.
         */
        public ConstraintBegin setHeight(int viewId, int height) {
            constraintSet.constrainHeight(viewId, height);
            return this;
        }

        /**
         * The ratio is a ConstraintLayout ratio string such as "16:9".
         */
        public ConstraintBegin setDimensionRatio(int viewId, String ratio) {
            constraintSet.setDimensionRatio(viewId, ratio);
            return this;
        }

        public ConstraintBegin setMargin(int viewId, int left, int top, int right, int bottom) {
            // left and right map to START and END, so they swap sides in a right-to-left layout.
            constraintSet.setMargin(viewId, ConstraintSet.START, left);
            constraintSet.setMargin(viewId, ConstraintSet.TOP, top);
            constraintSet.setMargin(viewId, ConstraintSet.END, right);
            constraintSet.setMargin(viewId, ConstraintSet.BOTTOM, bottom);
            return this;
        }

        public void commit() {
            constraintSet.applyTo(constraintLayout);
        }
    }
}
