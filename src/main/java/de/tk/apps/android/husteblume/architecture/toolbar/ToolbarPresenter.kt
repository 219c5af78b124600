/*
 * Open presenter base that holds a ToolbarParams for subclasses to read.
 */
package de.tk.apps.android.husteblume.architecture.toolbar

import de.tk.apps.android.husteblume.architecture.BasePresenter

open class ToolbarPresenter(val toolbarParams: ToolbarParams) : BasePresenter
