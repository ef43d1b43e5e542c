/*
 * Stand-in for the pay SDK's payer (billing is not rebuilt): the fields of the order's JSON.
 */
package com.dranonix.paysdk.bean;

public class UserInfo {
    private String userId;
    private String userName;
}
