/*
 * Empty marker interface; the fragment casts its hosting activity to it before passing it to the
 * presenter.
 */
package de.tk.apps.android.husteblume.feature.main.more.dashboardsettings

interface DashboardSettingsActionListener
