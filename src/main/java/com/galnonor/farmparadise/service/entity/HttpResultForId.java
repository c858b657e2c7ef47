/*
 * An HttpResult whose data carries the id and order number of a created record along with several
 * String fields for a payment step. Those fields are body, total amount, app id, merchant id,
 * prepay id, nonce, timestamp and signature. All are read-only and stay null when a response fills
 * only the id. The same envelope thus serves both plain creation replies and payment-bearing ones.
 */
package com.galnonor.farmparadise.service.entity;

public class HttpResultForId extends HttpResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Primitive, so it reads 0 when the response carries no id.
         */
        private long id;
        private String orderNo;
        private String body;
        private String totalAmount;
        private String appid;
        private String mchId;
        private String prepayId;
        private String nonceStr;
        private String timestamp;
        private String sign;

        public long getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getBody() {
            return body;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getAppid() {
            return appid;
        }

        public String getMchId() {
            return mchId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
