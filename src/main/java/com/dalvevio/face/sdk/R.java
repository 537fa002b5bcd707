package com.dalvevio.face.sdk;

public final class R {

    public static final class attr {
        public static final int cpvCapRound = 2130969019;
        public static final int cpvCirclePadding = 2130969020;
        public static final int cpvDuration = 2130969021;
        public static final int cpvMax = 2130969022;
        public static final int cpvNormalColor = 2130969023;
        public static final int cpvPreviewBoxPadding = 2130969024;
        public static final int cpvProgress = 2130969025;
        public static final int cpvProgressColor = 2130969026;
        public static final int cpvShowPreviewBox = 2130969027;
        public static final int cpvStartAngle = 2130969028;
        public static final int cpvStrokeWidth = 2130969029;
        public static final int cpvSweepAngle = 2130969030;
        public static final int cpvTurn = 2130969031;

        private attr() {
        }
    }

    public static final class color {
        public static final int progress = 2131100053;
        public static final int state_text = 2131100078;
        public static final int transparent = 2131100095;
        public static final int white = 2131100134;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_loading_dialog = 2131230811;
        public static final int icon_close_black = 2131230969;
        public static final int icon_face_contour = 2131230970;

        private drawable() {
        }
    }

    public static final class id {
        public static final int circleProgressView = 2131361976;
        public static final int iv_cancel = 2131362293;
        public static final int previewView = 2131362592;
        public static final int tv_msg = 2131362974;
        public static final int tv_state = 2131363022;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_face_detect = 2131558434;
        public static final int dialog_loading = 2131558465;

        private layout() {
        }
    }

    public static final class style {
        public static final int base_dialog = 2131952425;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CircleProgressView_cpvCapRound = 0;
        public static final int CircleProgressView_cpvCirclePadding = 1;
        public static final int CircleProgressView_cpvDuration = 2;
        public static final int CircleProgressView_cpvMax = 3;
        public static final int CircleProgressView_cpvNormalColor = 4;
        public static final int CircleProgressView_cpvPreviewBoxPadding = 5;
        public static final int CircleProgressView_cpvProgress = 6;
        public static final int CircleProgressView_cpvProgressColor = 7;
        public static final int CircleProgressView_cpvShowPreviewBox = 8;
        public static final int CircleProgressView_cpvStartAngle = 9;
        public static final int CircleProgressView_cpvStrokeWidth = 10;
        public static final int CircleProgressView_cpvSweepAngle = 11;
        public static final int CircleProgressView_cpvTurn = 12;
        public static final int[] CircleProgressView = {R.attr.cpvCapRound, R.attr.cpvCirclePadding, R.attr.cpvDuration, R.attr.cpvMax, R.attr.cpvNormalColor, R.attr.cpvPreviewBoxPadding, R.attr.cpvProgress, R.attr.cpvProgressColor, R.attr.cpvShowPreviewBox, R.attr.cpvStartAngle, R.attr.cpvStrokeWidth, R.attr.cpvSweepAngle, R.attr.cpvTurn};

        private styleable() {
        }
    }
}
