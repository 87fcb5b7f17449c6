package me.dm7.barcodescanner.core;

/**
 * R is for Resources.
 */
public final class R {

    private R() {}

    /**
     * layout resources
     */
    public static final class layout {

        private layout() {}

        public static final int merge_camera_preview_view_finder = 2131427403;
    }

    /**
     * integer resources
     */
    public static final class integer {

        private integer() {}

        public static final int viewfinder_border_length = 2131296265;
        public static final int viewfinder_border_width = 2131296266;
    }

    /**
     * id resources
     */
    public static final class id {

        private id() {}

        public static final int camera_preview = 2131230803;

        public static final int view_finder_view = 2131231311;
    }

    /**
     * color resources
     */
    public static final class color {

        private color() {}

        /** Color of the square border of the viewfinder */
        public static final int viewfinder_border = 2131034248;

        /** Color of the laser inside the viewfinder. */
        public static final int viewfinder_laser = 2131034249;

        /** Color of the mask drawn around the viewfinder. */
        public static final int viewfinder_mask = 2131034250;
    }
}
