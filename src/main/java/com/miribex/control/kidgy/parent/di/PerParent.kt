/*
 * Dagger scope for bindings that live once per ParentComponent instance.
 */
package com.miribex.control.kidgy.parent.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerParent
