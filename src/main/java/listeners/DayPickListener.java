package listeners;

/**
 * A weekday chosen in Dialog_choose_day, as a Calendar.DAY_OF_WEEK value (1 Sunday ... 7 Saturday).
 */
public interface DayPickListener {
    /**
     * Values follow Calendar.DAY_OF_WEEK, so 1 is Sunday, not Monday.
     */
    void onDaySelected(int day);
}
