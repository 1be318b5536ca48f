package listeners;

/**
 * A tap on a news item (NewsAdapter to News_activity); the day picker's DayPickListener is another role.
 */
public interface NewsListener {
    /**
     * position is the item's place in the adapter's news list.
     */
    void onItemClick(int position);
}
