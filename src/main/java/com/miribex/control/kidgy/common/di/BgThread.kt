package com.miribex.control.kidgy.common.di

import javax.inject.Qualifier

import kotlin.annotation.MustBeDocumented

/**
 * Qualifier that marks bindings meant for background-thread work.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class BgThread
