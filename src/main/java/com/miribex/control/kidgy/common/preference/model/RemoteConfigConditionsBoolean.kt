/*
 * A list of boolean condition items whose overrides only forward to ArrayList, so it behaves
 * exactly like ArrayList<RemoteConfigConditionsBooleanItem>.
 */
package com.miribex.control.kidgy.common.preference.model

class RemoteConfigConditionsBoolean : ArrayList<RemoteConfigConditionsBooleanItem>(){
    /**
     * Items are data classes, so matching here and in contains, indexOf and lastIndexOf needs
     * equal countries, name and value; remove drops only the first match.
     */
    override fun remove(element: RemoteConfigConditionsBooleanItem): Boolean {
        return super.remove(element)
    }

    override fun contains(element: RemoteConfigConditionsBooleanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: RemoteConfigConditionsBooleanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: RemoteConfigConditionsBooleanItem): Int {
        return super.lastIndexOf(element)
    }

    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): RemoteConfigConditionsBooleanItem {
        return super.removeAt(index)
    }
}
