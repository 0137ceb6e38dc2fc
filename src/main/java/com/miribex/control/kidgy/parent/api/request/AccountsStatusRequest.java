/*
 * Account status request; the no-argument constructor passes a null reference, and the other names
 * one account.
 */
package com.miribex.control.kidgy.parent.api.request;

public class AccountsStatusRequest extends AccountRequest {
    public AccountsStatusRequest() {
        super(null);
    }

    public AccountsStatusRequest(String accountRef) {
        super(accountRef);
    }
}
