package com.tuita.sdk.im.db.module;

/**
 * Stand-in for the Tuita IM platform's local group record: the IM store is not carried, so no
 * group is ever found there (see ImServiceManager.getGroup).
 */
public class Group {
}
