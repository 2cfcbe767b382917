/*
 * Panel that shows the current date three ways. The constructor reads today's Gregorian date and
 * converts it to a Persian date. It derives a Hijri date from that Persian date and passes the
 * Hijri date through DateUtil.decrementDate, then formats all three into label strings. paintInto
 * draws the Persian text at the left position, the Hijri text in the middle and the Gregorian text
 * on the right, each in a span 100 wide.
 */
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
     * Encodes the text with the Mitra font's encodeText, then draws those bytes with the Tahoma
     * font between x and x + width at y.
     */
    private static void drawLabel(Graphics g, int x, int y, int width, String text) {
        SdkUtils.getTahomaFont().drawBytes(SdkUtils.getMitraFont().encodeText(text), x, x + width, y, g);
    }

    public final boolean paintInto(Graphics g) {
        // The widths are reset to 100 on every paint, replacing their initial value of 0, and the
        // method returns false in every case.
        this.leftWidth = 100;
        this.rightWidth = 100;
        this.middleWidth = 100;
        drawLabel(g, this.leftX, this.leftY, this.leftWidth, this.leftText);
        drawLabel(g, this.middleX, this.middleY, this.middleWidth, this.middleText);
        drawLabel(g, this.rightX, this.rightY, this.rightWidth, this.rightText);
        return false;
    }

    /**
     * Drops the date and text references; drawLabel would receive null texts if paintInto ran
     * after this.
     */
    public final void onDispose() {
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
     * The parameters are the positions of the left, middle and right labels.
     */
    public DatePanel(int leftX, int leftY, int middleX, int middleY, int rightX, int rightY, ComponentCanvas canvas) {
        super(canvas);
        // Message 57 is what each label holds until the conversions below replace it.
        this.leftText = ActionLabels.getInstance().getMessage(57);
        this.rightText = ActionLabels.getInstance().getMessage(57);
        this.middleText = ActionLabels.getInstance().getMessage(57);
        this.leftX = 0;
        this.leftY = 0;
        this.middleX = 0;
        this.middleY = 0;
        this.rightX = 0;
        this.rightY = 0;
        this.leftX = leftX;
        this.leftY = leftY;
        this.middleX = middleX;
        this.middleY = middleY;
        this.rightX = rightX;
        this.rightY = rightY;
        // Order matters: toHijri takes the Persian result, not today, and the Hijri object goes
        // through DateUtil.decrementDate before it is formatted.
        this.today = CalendarConverter.today();
        this.persianDate = CalendarConverter.toPersian(this.today);
        this.hijriDate = CalendarConverter.toHijri(this.persianDate);
        DateUtil.decrementDate(this.hijriDate);
        this.leftText = CalendarConverter.formatPersian(this.persianDate);
        // The Gregorian text uses the type 4 names, so it depends on the language index when the
        // panel is built.
        this.rightText = CalendarConverter.formatGregorian(this.today);
        this.middleText = CalendarConverter.formatHijri(this.hijriDate);
    }
}
