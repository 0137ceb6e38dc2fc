package com.miribex.control.kidgy.child.model

import java.io.Serializable

/**
 * One labelled value of a contact, for example a phone number or an email with its type.
 */
class Extra(val label: String?, val value: String?) : Serializable
