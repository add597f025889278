package com.b2b.mengtu.pay;

/**
 * Outcome of a payment.
 */
public interface IPayResult {
    void success();

    void fail(String reason);
}
