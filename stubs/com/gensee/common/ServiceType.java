/*
 * Stand-in for the Gensee live-class SDK (com.gensee.common.ServiceType): the kind of live room a
 * Player joins.
 */
package com.gensee.common;

public enum ServiceType {
    ST_TRAINING,
    ST_CASTLINE
}
