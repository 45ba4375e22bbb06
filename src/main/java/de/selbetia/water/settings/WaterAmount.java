package de.selbetia.water.settings;

/**
 * Implementation of {@link Amount} as used to model the value of one glass of water or the daily
 * goal of water.
 */
public class WaterAmount implements Amount {

    private double value;
    private Unit unit;

    public WaterAmount(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public double in(Unit unit) {
        // 1500 ml in OZ is 1500 * 33.814 / 1000, about 50.7 oz.
        return value * this.unit.factorTo(unit);
    }
}
