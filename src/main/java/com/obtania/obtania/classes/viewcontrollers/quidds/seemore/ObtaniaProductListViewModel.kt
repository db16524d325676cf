/*
 * Holds a single paged product list, built when the view model is constructed from a fixed
 * relative path, so it survives configuration changes.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.seemore

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.obtania.obtania.models.realm.Obtania

class ObtaniaProductListViewModel : ViewModel() {
    private var url: String = "quidds/trending/by_set_purchasing_users"
    private val obtaniaRepo = ObtaniaProductListRepository(url)
    val obtaniaProductListLiveData: LiveData<PagedList<Obtania>> = obtaniaRepo.getObtaniaProductList()
}
