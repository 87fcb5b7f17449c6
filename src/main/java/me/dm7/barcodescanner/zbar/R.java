package me.dm7.barcodescanner.zbar;

/**
 * BarcodeScanner JAR resource constants.
 */
public final class R {

    private R() {}

    /**
     * Layout resource constants.
     */
    public static final class layout {

        private layout() {}

        public static final int merge_camera_preview_view_finder = 0x7f0b004b;
    }

    /**
     * Integer resource constants.
     */
    public static final class integer {

        private integer() {}

        public static final int viewfinder_border_length = 0x7f090009;
        public static final int viewfinder_border_width = 0x7f09000a;
    }

    /**
     * Id resource constants.
     */
    public static final class id {

        private id() {}

        public static final int camera_preview = 0x7f080053;
        public static final int view_finder_view = 0x7f08024f;
    }

    /**
     * Color resource constants.
     */
    public static final class color {

        private color() {}

        /** Color of the square border of the viewfinder */
        public static final int viewfinder_border = 0x7f050088;
        /** Color of the laser inside the viewfinder. */
        public static final int viewfinder_laser = 0x7f050089;
        /** Color of the mask drawn around the viewfinder. */
        public static final int viewfinder_mask = 0x7f05008a;
    }
}
