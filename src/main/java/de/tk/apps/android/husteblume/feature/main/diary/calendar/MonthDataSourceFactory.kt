/*
 * Builds a new MonthDataSource each time the paging library asks for one, and posts that instance
 * to a private LiveData holder before returning it.
 */
package de.tk.apps.android.husteblume.feature.main.diary.calendar

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.ItemKeyedDataSource

import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Month

class MonthDataSourceFactory : DataSource.Factory<Long, Month>() {

    private val monthLiveDataSource: MutableLiveData<ItemKeyedDataSource<Long, Month>> by lazy { MutableLiveData<ItemKeyedDataSource<Long, Month>>() }

    override fun create(): DataSource<Long, Month> {
        val monthDataSource = MonthDataSource()
        // postValue hands the value over to the main thread later, so it can be called from
        // whatever thread the paging library runs create() on.
        monthLiveDataSource.postValue(monthDataSource)
        return monthDataSource
    }
}
