package com.bravobex.mine.model;

import com.bravobex.mine.contract.MMMineContract;

/**
 * The mine page's model: the page reads the user and the login state through the presenter and
 * needs no call of its own here.
 */
public class MMMineModel implements MMMineContract.HMMineModel {
}
