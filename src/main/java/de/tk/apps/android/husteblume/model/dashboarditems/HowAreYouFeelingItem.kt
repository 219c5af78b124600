/*
 * Dashboard entry holding a vas value, default 0, and an isOpen flag.
 */
package de.tk.apps.android.husteblume.model.dashboarditems

class HowAreYouFeelingItem(name: DashboardSettingsItem.Names,
                           var vas: Int = 0,
                           var isOpen: Boolean): DashboardItem(name)
