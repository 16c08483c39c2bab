/*
 * Names the modes in which a barrier can be shown to players.
 */
package com.selvolia.tagspawnprotection.combat.barrier;

public enum BarrierViewType {

    WHOLE,
    PROXIMITY,
    PROXIMITY_HEIGHT;
    
}
