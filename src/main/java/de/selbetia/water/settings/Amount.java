package de.selbetia.water.settings;

/**
 * Represents a water amount be it the value of one glass of water or the daily goal.
 *
 */
public interface Amount {
	/**
	 * Returns the value of this amount in the given unit
     *
     * @param unit The unit to convert this amount to.
	 * @return value of this amount in the given unit
	 */
	double in(Unit unit);
}
