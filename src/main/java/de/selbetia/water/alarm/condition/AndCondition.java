/*
 * Combines conditions so that a notification is allowed only when every one of them holds. They
 * are checked in iteration order, and checking stops at the first one that fails.
 */
package de.selbetia.water.alarm.condition;

import java.util.Arrays;

public class AndCondition implements NotificationCondition
{
    private Iterable<NotificationCondition> conditions;

    public AndCondition(Iterable<NotificationCondition> conditions)
    {
        this.conditions = conditions;
    }

    /**
     * An empty collection yields true.
     */
    @Override public boolean isSatisfied(long time)
    {
        for (NotificationCondition condition : conditions) {
            if (!condition.isSatisfied(time)) {
                return false;
            }
        }

        return true;
    }

    public static AndCondition of(NotificationCondition... conditions)
    {
        return new AndCondition(Arrays.asList(conditions));
    }
}
