// Stand-in for mCalendarView sun.bob.mcalendarview.listeners.OnMonthChangeListener (called members only).
package sun.bob.mcalendarview.listeners;

public abstract class OnMonthChangeListener {

    /** Called when the calendar moves to another month; month is 1-12. */
    public abstract void onMonthChange(int year, int month);
}
