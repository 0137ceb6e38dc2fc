package com.miribex.control.kidgy.common.model

import androidx.recyclerview.widget.DiffUtil

/**
 * Collections of items and there diff to be applied to the adapter
 * @param items changed data to be applied to an adapter's data collection
 * @param diff resulting delta to be applied to an adapter
 */
data class ItemsWithDiff<T>(val items: Collection<T>, val diff: DiffUtil.DiffResult)
