/*
 * Account request for contacts by id. The Set drops duplicate ids and is serialized under the
 * singular key contactId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class ContactsRequest extends AccountRequest {
    @Expose
    @SerializedName("contactId")
    private Set<String> mContactsIds;

    public ContactsRequest(String accountRef, Set<String> contactsIds) {
        super(accountRef);
        mContactsIds = contactsIds;
    }
}
