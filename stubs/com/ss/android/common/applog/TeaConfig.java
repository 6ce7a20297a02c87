package com.ss.android.common.applog;

/**
 * Stand-in for the ByteDance analytics SDK, which no registry serves: the settings TeaAgent.init
 * takes.
 */
public class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
