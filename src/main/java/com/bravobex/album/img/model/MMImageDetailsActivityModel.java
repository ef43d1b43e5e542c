package com.bravobex.album.img.model;

import com.bravobex.album.img.contract.MMImageDetailsContract;

/**
 * The details screen keeps no data of its own: the presenter reads and deletes files through the
 * device SDK.
 */
public class MMImageDetailsActivityModel implements MMImageDetailsContract.MMImageDetailsActivityModel {

}
