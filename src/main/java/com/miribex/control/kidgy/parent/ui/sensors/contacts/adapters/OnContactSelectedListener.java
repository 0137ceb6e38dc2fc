/*
 * Callback receiving the contact whose row a user tapped.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import com.miribex.control.kidgy.parent.model.Contact;

public interface OnContactSelectedListener {
  void onContactSelected(Contact contact);
}
