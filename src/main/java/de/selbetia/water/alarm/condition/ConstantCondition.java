/*
 * Condition that ignores the time and returns the value fixed at construction.
 */
package de.selbetia.water.alarm.condition;

public class ConstantCondition implements NotificationCondition
{
    private boolean value;

    public ConstantCondition(boolean value)
    {
        this.value = value;
    }

    @Override public boolean isSatisfied(long time)
    {
        return value;
    }
}
