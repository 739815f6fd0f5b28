package data;

/**
 * A labelled figure of the forum statistics card.
 */
public class StatisticsItem {
	public String label;
	public String value;
}
