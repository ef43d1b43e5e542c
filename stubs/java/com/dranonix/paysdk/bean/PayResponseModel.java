/*
 * Stand-in for the pay SDK's payment answer (billing is not rebuilt): 0 paid, -1 cancelled,
 * -2 failed, -3 pay app missing, -4 not supported.
 */
package com.dranonix.paysdk.bean;

public class PayResponseModel {
    private final int result;

    public PayResponseModel(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
