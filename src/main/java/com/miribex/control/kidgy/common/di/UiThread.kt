package com.miribex.control.kidgy.common.di

import javax.inject.Qualifier

import kotlin.annotation.MustBeDocumented

/**
 * Qualifier that marks bindings meant for UI-thread work.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class UiThread
