/*
 * Saves a ConstraintLayout's constraints so they can be changed and put back later. The
 * constructor saves the start state. getBuilder copies the current constraints into the end set,
 * the builder edits that set, and apply() pushes it to the layout. restore() goes back to the
 * saved start state.
 */
package com.dalvevio.msp.commonres;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class ConstraintTransition {
    private ConstraintLayout layout;
    private ConstraintSet startSet;
    private ConstraintSet endSet;
    private ConstraintBuilder builder;

    public ConstraintTransition(ConstraintLayout layout) {
        startSet = new ConstraintSet();
        endSet = new ConstraintSet();
        this.layout = layout;
        startSet.clone(layout);
    }

    public ConstraintBuilder getBuilder() {
        synchronized (ConstraintBuilder.class){
            if (builder == null) {
                builder = new ConstraintBuilder();
            }
        }
        // Runs on every call, so builder edits that were never applied are dropped.
        endSet.clone(layout);
        return builder;
    }

    public void restore(){
        startSet.applyTo(layout);
    }

    public class ConstraintBuilder {
        public ConstraintBuilder connectTop(int flat, int id) {
            endSet.connect(flat, ConstraintSet.TOP, id, ConstraintSet.BOTTOM);
            return this;
        }



        public void apply() {
            endSet.applyTo(layout);
        }
    }
}
