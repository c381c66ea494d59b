// Stand-in for mCalendarView sun.bob.mcalendarview.MarkStyle (called members only).
package sun.bob.mcalendarview;

public class MarkStyle {

    private int mStyle;
    private int mColor;

    public MarkStyle(int style, int color) {
        mStyle = style;
        mColor = color;
    }

    public int getStyle() {
        return mStyle;
    }

    public int getColor() {
        return mColor;
    }
}
