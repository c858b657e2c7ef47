// Stands in for the Aliyun player SDK's PlayerConfig (network and buffer settings, in milliseconds).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public int mMaxDelayTime = 5000;
    public int mMaxBufferDuration = 50000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
}
