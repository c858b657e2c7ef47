// Stands in for the Aliyun player SDK's ErrorCode.
package com.aliyun.player.bean;

/**
 * Only these network codes exist here; the SDK enum has many more.
 */
public enum ErrorCode {
    ERROR_NETWORK_UNSUPPORTED(0x20010001),
    ERROR_NETWORK_CONNECT_TIMEOUT(0x20010003),
    ERROR_NETWORK_COULD_NOT_CONNECT(0x20010004),
    ERROR_NETWORK_HTTP_403(0x20010005),
    ERROR_NETWORK_HTTP_404(0x20010006),
    ERROR_NETWORK_HTTP_4XX(0x20010007),
    ERROR_NETWORK_HTTP_5XX(0x20010008),
    ERROR_NETWORK_HTTP_400(0x2001000B);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
