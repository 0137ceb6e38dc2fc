/*
 * Account request to block a phone number, sending the number with a name beside it; both are
 * stored as given.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockPhoneNumberRequest extends AccountRequest {
    @Expose
    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    @Expose
    @SerializedName("name")
    private String mName;

    public BlockPhoneNumberRequest(String accountRef, String phoneNumber, String name) {
        super(accountRef);
        mPhoneNumber = phoneNumber;
        mName = name;
    }
}
