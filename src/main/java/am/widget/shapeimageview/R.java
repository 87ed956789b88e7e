package am.widget.shapeimageview;

public final class R {
    public static final class attr {
        public static final int sivBorderColor = 2130969193;
        public static final int sivBorderWidth = 2130969194;
        public static final int sivForeground = 2130969195;
        public static final int sivHeightScale = 2130969196;
        public static final int sivRoundRectRadius = 2130969197;
        public static final int sivScaleTarget = 2130969198;
        public static final int sivShape = 2130969199;
        public static final int sivWidthScale = 2130969200;
    }

    public static final class id {
        public static final int Circle = 2131296258;
        public static final int RoundRect = 2131296267;
        public static final int expand = 2131296542;
        public static final int height = 2131296592;
        public static final int inside = 2131296627;
        public static final int width = 2131297155;
    }

    public static final class styleable {
        public static final int[] ShapeImageView = new int[]{attr.sivBorderColor, attr.sivBorderWidth, attr.sivForeground, attr.sivHeightScale, attr.sivRoundRectRadius, attr.sivScaleTarget, attr.sivShape, attr.sivWidthScale};
        public static final int ShapeImageView_sivBorderColor = 0;
        public static final int ShapeImageView_sivBorderWidth = 1;
        public static final int ShapeImageView_sivForeground = 2;
        public static final int ShapeImageView_sivHeightScale = 3;
        public static final int ShapeImageView_sivRoundRectRadius = 4;
        public static final int ShapeImageView_sivScaleTarget = 5;
        public static final int ShapeImageView_sivShape = 6;
        public static final int ShapeImageView_sivWidthScale = 7;
    }
}
