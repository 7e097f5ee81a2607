/*
 * Callback that receives one message string. The type parameter T is not used by its single
 * method.
 */
package com.renmetro.networks.networkconnectivity;

public interface OnSmsCatchListener<T> {

    void onSmsCatch(String message);
}
