/*
 * Dagger root combining the common, database and network bindings. The parent graph is reached
 * through a builder, while the child graph is exposed directly.
 */
package com.miribex.control.kidgy.common.di

import com.miribex.control.kidgy.child.di.ChildComponent
import com.miribex.control.kidgy.parent.di.ParentComponent

import dagger.Component

import javax.inject.Singleton

/**
 * The root of the graph, built once by KidgyApp; the parent and child graphs are its
 * subcomponents.
 */
@Singleton
@Component(modules = [CommonModule::class, DbModule::class, NetworkModule::class])
interface AppComponent : CommonComponent {
    fun parentComponentBuilder(): ParentComponent.Builder
    fun childComponent(): ChildComponent
}
