/*
 * Names the three measuring units, each holding how many of it make one liter, and converts
 * between them by the ratio of those counts.
 */
package de.selbetia.water.settings;

/**
 * Represents the unit in which water is measured.
 *
 */
public enum Unit {
	ML(1000), L(1), OZ(33.814056503288420);

    private double factorToL;

	Unit(double factorToLiter) {
        this.factorToL = factorToLiter;
	}

	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}

	public static Unit fromString(String str) {
		String unitStr = str.toLowerCase();
        if ("ml".equals(unitStr)) {
			return ML;
		}
        if ("l".equals(unitStr)) {
			return L;
		}
        if ("oz".equals(unitStr)) {
			return OZ;
		}
        throw new IllegalArgumentException("unknown unit: " + str);
	}

    /**
     * For example, ML.factorTo(L) is 1/1000, so 1500 ml times this factor gives 1.5 l.
     */
    public double factorTo(Unit unit) {
        return unit.factorToL / factorToL;
    }
}
