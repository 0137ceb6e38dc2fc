package com.miribex.control.kidgy.common.di

import javax.inject.Qualifier

import kotlin.annotation.MustBeDocumented

/**
 * Qualifier that marks bindings meant for UI-thread work.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
// on the field, not the Kotlin property: kapt's stubs carry no Kotlin metadata for Dagger to find it there
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class UiThread
