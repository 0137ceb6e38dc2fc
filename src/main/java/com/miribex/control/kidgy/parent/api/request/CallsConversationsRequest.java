/*
 * Calls conversations request carrying only the account reference.
 */
package com.miribex.control.kidgy.parent.api.request;

public class CallsConversationsRequest extends AccountRequest {
    public CallsConversationsRequest(String accountRef) {
        super(accountRef);
    }
}
