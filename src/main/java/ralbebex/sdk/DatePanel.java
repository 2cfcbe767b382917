package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public final class DatePanel extends UiElement {

    private CalendarDate today;
    private CalendarDate persianDate;
    private CalendarDate hijriDate;
    private String rightText;
    private String leftText;
    private String middleText;
    private int leftX;
    private int leftY;
    private int middleX;
    private int middleY;
    private int rightX;
    private int rightY;

    /**
     * The text is reshaped with the Mitra font object, then drawn with the Tahoma font between x
     * and x + width.
     */
    private static void drawLabel(Graphics g, int x, int y, int width, String text) {
        SdkUtils.getTahomaFont().drawBytes(SdkUtils.getMitraFont().encodeText(text), x, x + width, y, g);
    }

    public final boolean paintInto(Graphics g) {
        // Widths are reset to 100 on every paint, overriding the field defaults of 0.
        this.leftWidth = 100;
        this.rightWidth = 100;
        this.middleWidth = 100;
        int leftY2 = this.leftY;
        int middleY2 = this.middleY;
        int rightY2 = this.rightY;
        int leftX2 = this.leftX;
        int middleX2 = this.middleX;
        int rightX2 = this.rightX;
        drawLabel(g, leftX2, leftY2, this.leftWidth, this.leftText);
        drawLabel(g, middleX2, middleY2, this.middleWidth, this.middleText);
        drawLabel(g, rightX2, rightY2, this.rightWidth, this.rightText);
        return false;
    }

    /**
     * Drops all dates and texts; only the constructor computes them.
     */
    public final void onLoad() {
        this.today = null;
        this.persianDate = null;
        this.hijriDate = null;
        this.leftText = null;
        this.rightText = null;
        this.middleText = null;
    }

    private int fontSize = 12;
    private int leftWidth = 0;
    private int rightWidth = 0;
    private int middleWidth = 0;

    /**
     * The parameters are positions, not sizes: x and y place the left label, width and height the
     * middle one, and right and left the right one.
     */
    public DatePanel(int x, int y, int width, int height, int right, int left, ComponentCanvas canvas) {
        super(canvas);
        this.leftText = ActionLabels.getInstance().getMessage(57);
        this.rightText = ActionLabels.getInstance().getMessage(57);
        this.middleText = ActionLabels.getInstance().getMessage(57);
        this.leftX = 0;
        this.leftY = 0;
        this.middleX = 0;
        this.middleY = 0;
        this.rightX = 0;
        this.rightY = 0;
        this.leftX = x;
        this.leftY = y;
        this.middleX = width;
        this.middleY = height;
        this.rightX = right;
        this.rightY = left;
        this.today = CalendarConverter.today();
        this.persianDate = CalendarConverter.toPersian(this.today);
        // The Hijri date is derived from the Persian date, then moved back one day before
        // formatting.
        this.hijriDate = CalendarConverter.toHijri(this.persianDate);
        DateUtil.decrementDate(this.hijriDate);
        this.leftText = CalendarConverter.formatPersian(this.persianDate);
        this.rightText = CalendarConverter.formatGregorian(this.today);
        this.middleText = CalendarConverter.formatHijri(this.hijriDate);
    }
}
