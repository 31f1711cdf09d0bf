/*
 * Stand-in for the ayeT-Studios publisher SDK's balance callback (the app passes none).
 */
package com.ayetstudios.publishersdk;

public interface UserBalanceCallback {
}
