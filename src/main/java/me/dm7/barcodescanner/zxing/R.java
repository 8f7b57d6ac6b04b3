package me.dm7.barcodescanner.zxing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int borderAlpha = 2130903159;
        public static final int borderColor = 2130903160;
        public static final int borderLength = 2130903161;
        public static final int borderWidth = 2130903164;
        public static final int cornerRadius = 2130903383;
        public static final int finderOffset = 2130903518;
        public static final int laserColor = 2130903667;
        public static final int laserEnabled = 2130903668;
        public static final int maskColor = 2130903775;
        public static final int roundedCorner = 2130903984;
        public static final int shouldScaleToFill = 2130904013;
        public static final int squaredFinder = 2130904048;

        private attr() {
        }
    }

    public static final class color {
        public static final int viewfinder_border = 2131034889;
        public static final int viewfinder_laser = 2131034890;
        public static final int viewfinder_mask = 2131034891;

        private color() {
        }
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131296324;
        public static final int viewfinder_border_width = 2131296325;

        private integer() {
        }
    }

    public static final class styleable {
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
        public static final int[] BarcodeScannerView = new int[]{2130903159, 2130903160, 2130903161, 2130903164, 2130903383, 2130903518, 2130903667, 2130903668, 2130903775, 2130903984, 2130904013, 2130904048};

        private styleable() {
        }
    }
}
