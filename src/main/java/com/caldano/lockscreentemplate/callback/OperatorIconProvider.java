package com.caldano.lockscreentemplate.callback;

import com.caldano.lockscreentemplate.domain.network.LevelOperatorKey;

/**
 * Cell bars icon for a level and operator.
 */
public interface OperatorIconProvider {
    Integer getOperatorIcon(LevelOperatorKey levelOperatorKey);
}
