/*
 * Pairs a cell signal level with an operator name as a value key, so two readings compare equal
 * when both parts match.
 */
package com.caldano.lockscreentemplate.domain.network;

/**
 * Cell signal level with the operator name; equal keys mean nothing changed.
 */
public class LevelOperatorKey {
    public final int level;
    public final String operator;

    public LevelOperatorKey(int level, String operator) {
        this.level = level;
        this.operator = operator;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LevelOperatorKey)) return false;
        LevelOperatorKey other = (LevelOperatorKey) o;
        return level == other.level && (operator == null ? other.operator == null : operator.equals(other.operator));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, including a null operator: level 3 with no operator hashes to
        // 93.
        return 31 * level + (operator == null ? 0 : operator.hashCode());
    }
}
