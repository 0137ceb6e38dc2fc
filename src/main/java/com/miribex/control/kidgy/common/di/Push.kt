package com.miribex.control.kidgy.common.di

import javax.inject.Qualifier

import kotlin.annotation.MustBeDocumented

/**
 * Qualifier separating the push-token String from other injected Strings.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class Push
