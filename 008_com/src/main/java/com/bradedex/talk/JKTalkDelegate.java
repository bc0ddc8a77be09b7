package com.bradedex.talk;

/**
 * The talk port's entry in JKDelegateManager, which keeps the SDK delegates that JKTalkPort.init
 * sets up.
 */
public class JKTalkDelegate {
}
