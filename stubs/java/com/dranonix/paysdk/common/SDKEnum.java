/*
 * Stand-in for the pay SDK's enums (billing is not rebuilt).
 */
package com.dranonix.paysdk.common;

public class SDKEnum {

    public enum PAY_TYPE {
        ALI(1),
        WX(2);

        private final int value;

        PAY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
